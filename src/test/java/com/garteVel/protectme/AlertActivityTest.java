/*
 * Drives the main screen from the launcher with a registered user. The tests check what the screen
 * shows, the address it stores, how volume-up sends help, how the alert button starts and stops
 * the shake service, and where each drawer entry and button leads. Each test fakes only the device
 * state it needs: connectivity, a last known fix or a geocoder answer.
 */
package com.garteVel.protectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteVel.common.SharedPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

public class AlertActivityTest extends AppTest {

	/** A last known fix and a one-line geocoder address, as the geocoder mostly answers. */
	void located() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.55);
		fix.setLongitude(88.35);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// The geocoder shadow returns this list for every look-up, so the main screen turns the
		// fix into this single address.
		Address address = new Address(Locale.US);
		address.setAddressLine(0, "12 Park Street");
		address.setLocality("Kolkata");
		addresses.add(address);
	}

	@Test
	public void showsNameAndPictureAndOfflineDialog() throws Exception {
		// A null active network makes ConnectionDetector report offline, and the main screen
		// answers with the dialog checked below.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		AlertActivity alert = main();
		assertEquals("Asha", ((TextView) alert.findViewById(R.id.tvDisplayName)).getText());
		assertNotNull(((ImageView) alert.findViewById(R.id.btnStartService)).getDrawable());
		assertEquals("No Internet Connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void storesTheCurrentAddress() throws Exception {
		located();
		AlertActivity alert = main();
		// The expected text shows that the main screen joins the address line and the locality
		// with a comma and a space.
		assertEquals("12 Park Street, Kolkata",
				SharedPref.readString(SharedPref.CURRENT_LOCATION));
		// Recreating destroys this instance; once the looper has run its pending work, the old
		// location client must be disconnected.
		alert.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.mLocationClient.isConnected());
	}

	@Test
	public void volumeUpSendsHelpToEachSelectedProtector() throws Exception {
		located();
		AlertActivity alert = main();
		// With no selection stored, the read yields null, so sending fails with the first toast.
		alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals("Please add protectors first!!", ShadowToast.getTextOfLatestToast());
		// An empty selection splits into one empty number, which produces the second toast.
		SharedPref.writeString(SharedPref.SELECTED_PROTECTOR, "");
		alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals("Please Select protectors first!!", ShadowToast.getTextOfLatestToast());
		SharedPref.writeString(SharedPref.SELECTED_PROTECTOR, "111 222");
		// Volume-down and the key-down of volume-up must send nothing; only the key-up of
		// volume-up sends, once per number.
		alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(sms.isEmpty());
		alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(Arrays.asList("111: Need Help-12 Park Street, Kolkata",
				"222: Need Help-12 Park Street, Kolkata"), sms);
	}

	@Test
	public void buttonStartsAndStopsTheAlert() throws Exception {
		// Each click of the button flips its text, the stored service flag, and whether
		// ShakeService is started or stopped.
		Button button = (Button) main().findViewById(R.id.btnStartHelp);
		button.performClick();
		assertEquals("Stop Alert!", button.getText());
		assertEquals("start", SharedPref.readString(SharedPref.SERVICE_FLAG));
		assertEquals(ShakeService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		button.performClick();
		assertEquals("Start Alert!", button.getText());
		assertEquals("stop", SharedPref.readString(SharedPref.SERVICE_FLAG));
		assertEquals(ShakeService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void drawerAndButtonsOpenTheirScreens() throws Exception {
		AlertActivity alert = main();
		DrawerLayout layout = (DrawerLayout) alert.findViewById(R.id.drawer_layout);
		// Opening the drawer animates, so the loop steps the scroll and advances the looper clock
		// 20 ms at a time, for up to 100 steps, until the drawer reports open.
		layout.openDrawer(Gravity.START);
		for (int i = 0; i < 100 && !layout.isDrawerOpen(Gravity.START); i++) {
			layout.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(layout.isDrawerOpen(Gravity.START));
		ListView drawer = (ListView) alert.findViewById(R.id.drawer_list);
		String[] places = { "beauty_salon", "police", "hospital" };
		// The first three drawer entries each start a map query for their place keyword, in the
		// order of places.
		for (int i = 0; i < places.length; i++) {
			drawer.performItemClick(null, i, i);
			Intent map = shadowOf(alert).getNextStartedActivity();
			assertEquals("https://maps.google.co.in/maps?q=" + places[i], map.getDataString());
		}
		// Entry 3 opens the profile in edit mode, marked by the "a" flag, and each button opens
		// its own screen; nothing else is left started afterwards.
		drawer.performItemClick(null, 3, 3);
		assertEquals("a", open(alert, SelfHome.class).getIntent().getStringExtra("flag"));
		alert.findViewById(R.id.btnProtector).performClick();
		open(alert, ProtectorActivity.class);
		alert.findViewById(R.id.btnPoliceStation).performClick();
		open(alert, SendMessageActivity.class);
		alert.findViewById(R.id.btnTrackMe).performClick();
		open(alert, TrackMeActivity.class);
		assertNull(shadowOf(alert).getNextStartedActivity());
	}

	@Test
	public void drawerShowsGuidelines() throws Exception {
		AlertActivity alert = main();
		((ListView) alert.findViewById(R.id.drawer_list)).performItemClick(null, 4, 4);
		// Entry 4 opens the guidelines, whose text view must be visible and must hold the
		// guidelines string.
		TextView text = (TextView) open(alert, GuidlineActivity.class).findViewById(R.id.tvGuidlines);
		assertTrue(text.isShown());
		assertEquals(alert.getString(R.string.guidelines), text.getText().toString());
	}
}
