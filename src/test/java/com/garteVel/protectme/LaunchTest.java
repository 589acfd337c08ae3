package com.garteVel.protectme;

import static org.junit.Assert.assertTrue;

import com.garteVel.common.SharedPref;

import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void splashOpensProfileFirstThenMainScreen() throws Exception {
		launch(SelfHome.class);
		SharedPref.writeString(SharedPref.USER_SELF_PASSWORD, "secret");
		assertTrue(launch(AlertActivity.class).findViewById(R.id.btnStartHelp).isShown());
	}
}
