/*
 * Runs ShakeService against a fake accelerometer and checks that a strong enough shake texts every
 * selected protector with the current location, and that texts stop once the alert button stops
 * the service. startAlert prepares the sensor and prefs, presses the start button on the main
 * screen, and creates the service from the intent that button started. reading then pushes one
 * accelerometer value to every registered listener, and the sms list gathers what was sent.
 */
package com.garteVel.protectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.garteVel.common.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Arrays;

public class ShakeServiceTest extends AppTest {
	ShadowSensorManager sensors;
	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	ServiceController<ShakeService> service;

	/** Opens the main screen with two protectors selected and starts the alert with its button. */
	View startAlert() throws Exception {
		// The accelerometer is added to the shadow manager before the service is created at the
		// end of this method.
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
		// Numbers are separated by a space, and each gets one text of "Need Help-" followed by the
		// location, as the expected messages show.
		SharedPref.writeString(SharedPref.SELECTED_PROTECTOR, "111 222");
		SharedPref.writeString(SharedPref.CURRENT_LOCATION, "12 Park Street, Kolkata");
		View button = main().findViewById(R.id.btnStartHelp);
		button.performClick();
		// The service is only created here; no later lifecycle step runs before the readings
		// arrive.
		service = Robolectric.buildService(ShakeService.class,
				shadowOf(app).getNextStartedService()).create();
		return button;
	}

	void reading(float x, float y, float z) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
	}

	@Test
	public void shakeSendsHelpUntilTheAlertIsStopped() throws Exception {
		View button = startAlert();
		// These two opposed readings are enough to send exactly one text to each protector.
		reading(30f, 20f, 9.8f);
		reading(-30f, -20f, 9.8f);
		assertEquals(Arrays.asList("111: Need Help-12 Park Street, Kolkata",
				"222: Need Help-12 Park Street, Kolkata"), sms);
		button.performClick();
		assertEquals(ShakeService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// After destroy, a further strong reading must leave the count at 2.
		service.destroy();
		reading(30f, 20f, 9.8f);
		assertEquals(2, sms.size());
	}

	@Test
	public void readingsNearGravitySendNothing() throws Exception {
		startAlert();
		// These vectors have lengths of about 9.8, 13 and 22, against about 37 for the shake
		// readings above, and none of them may send a text.
		reading(0f, 0f, 9.8f);
		reading(3f, 4f, 12f);
		reading(-9f, 2f, 20f);
		assertTrue(sms.isEmpty());
	}
}
