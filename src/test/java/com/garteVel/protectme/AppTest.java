/*
 * Serves as the base for every test: before each test it binds the preferences, empties the shared
 * records and makes background tasks run on the calling thread. The helpers start screens the way
 * the app does, from the launcher through the splash, and then follow a screen's next started
 * intent to build the screen it opened.
 */
package com.garteVel.protectme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.garteVel.common.SharedPref;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app in its host, Robolectric, from the launcher on: the phone's SMS and geocoder are
 * the two host shadows below (robolectric.properties installs them), and background tasks run at
 * once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * These lists are static so that the shadow classes, which Robolectric creates itself, can add
	 * to them and read them; host clears both before each test.
	 */
	static final List<String> sms = new ArrayList<String>();
	static final List<Address> addresses = new ArrayList<Address>();
	Application app;

	/** Records every SMS sent, as "number: text". */
	@Implements(SmsManager.class)
	public static class RecordingSmsManager extends ShadowSmsManager {
		@Implementation
		@Override
		protected void sendTextMessage(String destination, String scAddress,
				String text, PendingIntent sent, PendingIntent delivered) {
			// Calling the parent keeps the parent shadow's own record of the message as well as
			// this list.
			super.sendTextMessage(destination, scAddress, text, sent, delivered);
			sms.add(destination + ": " + text);
		}
	}

	/** Answers every look-up with the addresses a test gives. */
	@Implements(Geocoder.class)
	public static class FixedGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude,
				double longitude, int maxResults) {
			return addresses;
		}
	}

	@Before
	public void host() {
		app = RuntimeEnvironment.getApplication();
		sms.clear();
		addresses.clear();
		new SharedPref(app);
		// Runs each AsyncTask's background work at once on the calling thread, so its results are
		// in place when the call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Starts the manifest's launcher activity, lets the splash pass and opens the next screen. */
	Activity launch() throws Exception {
		Activity landing = start(app.getPackageManager().getLaunchIntentForPackage(
				app.getPackageName()));
		// Waits in real time, for up to 100 sleeps of 50 ms, until the splash starts its next
		// screen; the peek leaves that intent in place for the get below.
		for (int i = 0; i < 100 && shadowOf(landing).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
		}
		return start(shadowOf(landing).getNextStartedActivity());
	}

	<T extends Activity> T launch(Class<T> expected) throws Exception {
		return expected.cast(launch());
	}

	static Activity start(Intent intent) throws Exception {
		// setup takes the screen through create, start and resume, so its views exist and its
		// listeners are attached when it returns.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Opens the screen that the given one started last, checking which one that is. */
	static <T extends Activity> T open(Activity from, Class<T> expected) throws Exception {
		// getNextStartedActivity consumes the intent, so a second call sees the following one; a
		// wrong class fails with ClassCastException.
		return expected.cast(start(shadowOf(from).getNextStartedActivity()));
	}

	/** The main screen, for a user who has registered. */
	AlertActivity main() throws Exception {
		// A stored password makes the splash choose the main screen over the profile form, and the
		// stored name is what the main screen displays.
		SharedPref.writeString(SharedPref.USER_SELF_NAME, "Asha");
		SharedPref.writeString(SharedPref.USER_SELF_PASSWORD, "secret");
		return launch(AlertActivity.class);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
