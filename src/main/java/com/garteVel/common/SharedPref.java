/*
 * Wraps one private preferences file in a static handle that every caller shares, so a value
 * written on one screen can be read on any other. Each construction rebinds the handle to the
 * given context's file. Until one construction has run, the static methods meet a null handle.
 */
package com.garteVel.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's settings in one preferences file. The constructor binds the file to a context;
 * after that the static readString and writeString may be used from anywhere.
 */
public class SharedPref {

	public static final String USER_SELF_NAME = "USER_SELF_NAME";
	public static final String USER_SELF_PASSWORD = "USER_SELF_PASSWORD";
	public static final String USER_IMAGE_PATH = "USER_IMAGE_PATH";
	public static final String SELECTED_PROTECTOR = "SELECTED_PROTECTOR";
	public static final String SELECTED_PROTECTOR_EMAIL = "SELECTED_PROTECTOR_EMAIL";
	public static final String SERVICE_FLAG = "SERVICE_FLAG";
	public static final String CURRENT_LOCATION = "CURRENT_LOCATION";

	static final String PREF_NAME = "ProtectMePref";
	static SharedPreferences mPreferences;

	public SharedPref(Context context) {
		mPreferences = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * @return the stored value, or null for a key never written
	 */
	public static String readString(String key) {
		return mPreferences.getString(key, null);
	}

	public static void writeString(String key, String value) {
		// commit writes synchronously, so the value is stored before the next read from another
		// screen.
		mPreferences.edit().putString(key, value).commit();
	}
}
