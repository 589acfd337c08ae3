/*
 * Shows a fixed layout holding the guideline text, and keeps no state and handles no input.
 */
package com.garteVel.protectme;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Shows the personal-safety guidelines.
 */
public class GuidlineActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidline);
	}
}
