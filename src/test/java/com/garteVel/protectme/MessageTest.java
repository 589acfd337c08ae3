/*
 * The SMS screen must send to each selected number and refuse a blank message. The track screen
 * must show the stored location and hand a chooser an email addressed to each selected address.
 */
package com.garteVel.protectme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garteVel.common.SharedPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Send a message and Track me, opened from the main screen's buttons. */
public class MessageTest extends AppTest {

	SendMessageActivity sendMessage() throws Exception {
		// The selection is stored before the main screen opens, which works because host has
		// already bound the preferences.
		SharedPref.writeString(SharedPref.SELECTED_PROTECTOR, "111 222");
		AlertActivity alert = main();
		alert.findViewById(R.id.btnPoliceStation).performClick();
		return open(alert, SendMessageActivity.class);
	}

	@Test
	public void messageGoesToEachSelectedProtector() throws Exception {
		SendMessageActivity screen = sendMessage();
		type(screen, R.id.edtMessage, "I am late, call me");
		screen.findViewById(R.id.btnSendMessage).performClick();
		assertEquals(Arrays.asList("111: I am late, call me", "222: I am late, call me"), sms);
		assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyMessageIsRefused() throws Exception {
		SendMessageActivity screen = sendMessage();
		// A message of only spaces trims to nothing, so validation refuses it and no SMS is sent.
		type(screen, R.id.edtMessage, "  ");
		screen.findViewById(R.id.btnSendMessage).performClick();
		assertEquals("Please Enter all fields", ShadowToast.getTextOfLatestToast());
		assertTrue(sms.isEmpty());
	}

	TrackMeActivity trackMe(String emails) throws Exception {
		// With the geocoder list empty, the main screen stores no address of its own, so this text
		// is the one the track screen shows.
		SharedPref.writeString(SharedPref.CURRENT_LOCATION, "12 Park Street, Kolkata");
		SharedPref.writeString(SharedPref.SELECTED_PROTECTOR_EMAIL, emails);
		AlertActivity alert = main();
		alert.findViewById(R.id.btnTrackMe).performClick();
		return open(alert, TrackMeActivity.class);
	}

	@Test
	public void trackMeEmailsTheLocation() throws Exception {
		TrackMeActivity screen = trackMe("a@x.in b@x.in");
		assertEquals("12 Park Street, Kolkata",
				((TextView) screen.findViewById(R.id.tvCurrentLocation)).getText().toString());
		screen.findViewById(R.id.btnSendLocation).performClick();
		// The chooser wraps the email intent in EXTRA_INTENT, so the test unwraps it before
		// checking the action, the recipients and the body.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "a@x.in", "b@x.in" },
				email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("12 Park Street, Kolkata"));
	}

	@Test
	public void trackMeNeedsASelection() throws Exception {
		// An empty address string makes the button show the toast instead of starting any
		// activity.
		TrackMeActivity screen = trackMe("");
		screen.findViewById(R.id.btnSendLocation).performClick();
		assertEquals("Please Select protectors first!!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
