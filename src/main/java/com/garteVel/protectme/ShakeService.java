/*
 * Listens to the accelerometer from creation until destruction and turns each reading into a
 * multiple of earth gravity. A strong enough reading counts as a shake, which sends the help text
 * with the last stored location by SMS to each selected number. Readings inside the window that
 * follows are ignored, so one shake sends only once. The service binds nothing and is only started
 * and stopped.
 */
package com.garteVel.protectme;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.util.Log;

import com.garteVel.common.SharedPref;

/**
 * Runs while the alert is started from the main screen. A shake of the phone sends the help SMS
 * with the stored location to each selected protector.
 */
public class ShakeService extends Service implements SensorEventListener {
	/** A reading this many times the earth's gravity counts as a shake. */
	static final float SHAKE_THRESHOLD = 2.5f;
	/** Readings this soon after a shake belong to the same shake. */
	static final long SHAKE_WINDOW_MS = 3000;

	SensorManager mSensorManager;
	SharedPref sp;
	/**
	 * Starts one window before zero so the very first shake passes: with now at 0, 0 minus -3000
	 * is 3000, which meets the window.
	 */
	long lastShake = -SHAKE_WINDOW_MS;

	@Override
	public void onCreate() {
		super.onCreate();
		sp = new SharedPref(this);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onDestroy() {
		// Unregistering here is what stops shakes from sending once the service is stopped.
		mSensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		double gForce = Math.sqrt(x * x + y * y + z * z)
				/ SensorManager.GRAVITY_EARTH;
		long now = SystemClock.elapsedRealtime();
		// A reading of (0, 0, 29.4) is about 3 g and counts as a shake; a second such reading 1000
		// ms later fails the window test and is ignored.
		if (gForce > SHAKE_THRESHOLD && now - lastShake >= SHAKE_WINDOW_MS) {
			lastShake = now;
			sendMessage();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Sends as AlertActivity.sendMessage does; with nothing selected there is no one to tell.
	 */
	public void sendMessage() {
		String strLocation = SharedPref.readString(SharedPref.CURRENT_LOCATION);
		if (strLocation == null) {
			strLocation = "Not able to get  "
					+ SharedPref.readString(SharedPref.USER_SELF_NAME)
					+ "'s location";
		}
		try {
			for (String strNumber : SharedPref.readString(
					SharedPref.SELECTED_PROTECTOR).split(" ")) {
				SmsManager.getDefault().sendTextMessage(strNumber, null,
						"Need Help-" + strLocation, null, null);
			}
		} catch (NullPointerException | IllegalArgumentException e) {
			Log.e(getPackageName(), "No protector selected");
		}
	}
}
