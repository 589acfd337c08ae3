/*
 * Stand-in for Google Play services' GooglePlayServicesClient, which no registry serves at a
 * version that still has LocationClient. It holds the two callbacks that a client reports to.
 */
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Declares no connect, disconnect or isConnected, unlike the library interface, which does.
 */
public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
