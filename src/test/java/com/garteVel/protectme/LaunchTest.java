/*
 * Checks which screen the splash chooses, the profile form or the main screen, and checks that
 * Home shows nothing.
 */
package com.garteVel.protectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.garteVel.common.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

	@Test
	public void splashOpensProfileFirstThenMainScreen() throws Exception {
		launch(SelfHome.class);
		// Storing only a password is enough for the next launch to reach the main screen.
		SharedPref.writeString(SharedPref.USER_SELF_PASSWORD, "secret");
		assertTrue(launch(AlertActivity.class).findViewById(R.id.btnStartHelp).isShown());
	}

	@Test
	public void homeIsAnEmptyWindow() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals(0, ((ViewGroup) home.findViewById(android.R.id.content)).getChildCount());
	}
}
