/*
 * Stand-in for Google Play services' ConnectionResult, which no registry serves at a version that
 * still has LocationClient. It only names the type that a failed connection reports.
 */
package com.google.android.gms.common;

/**
 * Holds no error code or resolution, unlike the library class, which has getErrorCode.
 */
public class ConnectionResult {
}
