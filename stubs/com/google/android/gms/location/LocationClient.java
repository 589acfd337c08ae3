/*
 * Stand-in for Google Play services' LocationClient, which no registry serves at a version that
 * still has it. It hands on to the framework's LocationManager: connect() reports onConnected later
 * on the main thread unless disconnect() comes first, and getLastLocation() gives the last GPS
 * fix, else the last network fix.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient implements GooglePlayServicesClient {
	private final Context context;
	private final ConnectionCallbacks callbacks;
	private boolean connected;

	/**
	 * failedListener is ignored, so onConnectionFailed is never called, unlike the library client,
	 * which reports failed connections to it.
	 */
	public LocationClient(Context context, ConnectionCallbacks callbacks,
			OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public void connect() {
		connected = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * @return the last known fix, or null when there is none
	 */
	public Location getLastLocation() {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = manager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return location != null ? location : manager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}
}
