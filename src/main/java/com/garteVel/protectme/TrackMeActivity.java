/*
 * Shows the location text that the main screen stored, or a placeholder, and the button opens an
 * email chooser addressed to the stored protector emails. The email body is taken from the
 * displayed text, so the placeholder is sent when no location was stored.
 */
package com.garteVel.protectme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garteVel.common.SharedPref;

/**
 * Shows the current location that the main screen stored and emails it to the selected
 * protectors.
 */
public class TrackMeActivity extends ActionBarActivity implements
		View.OnClickListener {
	Context mContext;
	TextView tvLocation;
	Button btnSend;
	SharedPref sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_me);
		mContext = this;
		sp = new SharedPref(mContext);
		tvLocation = (TextView) findViewById(R.id.tvCurrentLocation);
		btnSend = (Button) findViewById(R.id.btnSendLocation);
		btnSend.setOnClickListener(this);
		String strLocation = SharedPref.readString(SharedPref.CURRENT_LOCATION);
		tvLocation.setText(strLocation != null ? strLocation
				: "Current location not known yet");
	}

	@Override
	public void onClick(View v) {
		String strEmail = SharedPref
				.readString(SharedPref.SELECTED_PROTECTOR_EMAIL);
		// A missing or blank selection stops here with a toast and starts no activity.
		if (strEmail == null || strEmail.trim().length() == 0) {
			Toast.makeText(mContext, "Please Select protectors first!!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Intent iEmail = new Intent(Intent.ACTION_SEND);
		iEmail.setType("message/rfc822");
		iEmail.putExtra(Intent.EXTRA_EMAIL, strEmail.trim().split(" "));
		iEmail.putExtra(Intent.EXTRA_SUBJECT, "Track me");
		iEmail.putExtra(Intent.EXTRA_TEXT, "I am at: " + tvLocation.getText());
		startActivity(Intent.createChooser(iEmail, "Send location"));
	}
}
