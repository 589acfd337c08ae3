/*
 * Activity that only runs the base setup and sets no layout of its own.
 */
package com.garteVel.protectme;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class Home extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
