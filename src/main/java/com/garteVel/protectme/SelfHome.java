/*
 * Collects the user's profile in a form of five required fields and a photo, stores it, and then
 * either moves on to the main screen or just closes. onCreate binds the preferences and the
 * database before it finds the views and attaches listeners, because the click handlers use all of
 * them. A tap on the photo starts the gallery picker, whose answer returns through
 * onActivityResult under PICK_IMAGE. The save button validates the form, writes to the database
 * and the preferences, and ends the screen.
 */
package com.garteVel.protectme;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garteVel.common.CircularImageView;
import com.garteVel.common.SharedPref;
import com.garteVel.common.Validation;
import com.garteVel.database.ProtectMeDatabase;

/**
 * The user's own profile: registered on first run, and edited from the main screen's drawer, which
 * opens it with the extra "flag" = "a".
 */
public class SelfHome extends ActionBarActivity implements
		View.OnClickListener {
	/**
	 * This request code ties the gallery answer in onActivityResult to the pick that the photo tap
	 * started.
	 */
	static final int PICK_IMAGE = 1;
	Context mContext;
	EditText edtSelfName, edtSelfNumber, edtSelfEmail, edtSelfAddress,
			edtSelfPassword;
	CircularImageView cImageView;
	Button btnSave;
	ProtectMeDatabase dbProtect;
	SharedPref sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_home);
		mContext = this;
		setClasses();
		declareView();
		setListeners();
	}

	public void setClasses() {
		// Constructing SharedPref binds its static handle to this screen before any static read or
		// write below.
		sp = new SharedPref(mContext);
		dbProtect = new ProtectMeDatabase(mContext);
	}

	public void declareView() {
		edtSelfName = (EditText) findViewById(R.id.edtSelfName);
		edtSelfNumber = (EditText) findViewById(R.id.edtSelfNumber);
		edtSelfEmail = (EditText) findViewById(R.id.edtSelfEmail);
		edtSelfAddress = (EditText) findViewById(R.id.edtSelfAddress);
		edtSelfPassword = (EditText) findViewById(R.id.edtSelfPassword);
		cImageView = (CircularImageView) findViewById(R.id.imgSelfPhoto);
		btnSave = (Button) findViewById(R.id.btnSaveSelf);
	}

	public void setListeners() {
		cImageView.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgSelfPhoto:
			Intent iPick = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(iPick, PICK_IMAGE);
			break;
		case R.id.btnSaveSelf:
			saveSelf();
			break;
		}
	}

	/**
	 * Stores the picked image's file path, which AlertActivity shows as the user's photo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns a result other than RESULT_OK, and then nothing is stored.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			String[] column = { MediaStore.Images.Media.DATA };
			Cursor c = getContentResolver().query(data.getData(), column, null,
					null, null);
			// The cursor may be null or empty; in either case no path is stored and the previous
			// photo stays.
			if (c != null && c.moveToFirst()) {
				String strImagePath = c.getString(c.getColumnIndex(column[0]));
				SharedPref.writeString(SharedPref.USER_IMAGE_PATH, strImagePath);
				cImageView.setImageBitmap(BitmapFactory.decodeFile(strImagePath));
			}
			if (c != null) {
				c.close();
			}
		}
	}

	public void saveSelf() {
		if (!checkValidation()) {
			Toast.makeText(mContext, "Please Enter all fields",
					Toast.LENGTH_SHORT).show();
			return;
		}
		SeldPojo pSelf = new SeldPojo();
		pSelf.setSelfName(edtSelfName.getText().toString());
		pSelf.setSelfNumber(edtSelfNumber.getText().toString());
		pSelf.setSelfEmail(edtSelfEmail.getText().toString());
		pSelf.setSelfLocationl(edtSelfAddress.getText().toString());
		pSelf.setSelfPassword(edtSelfPassword.getText().toString());
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// GPS gives the preferred fix, and the network provider is tried only when GPS has none;
		// with neither, the position fields stay null.
		Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc == null) {
			loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (loc != null) {
			pSelf.setSelfLattitude(loc.getLatitude());
			pSelf.setSelfLongitude(loc.getLongitude());
		}
		dbProtect.addSelfInfo(pSelf);
		// The name goes to the preferences unchanged, but the password passes through
		// ProtectMeDatabase.hashPassword first, so the stored value is that method's result and
		// not the typed text.
		SharedPref.writeString(SharedPref.USER_SELF_NAME, pSelf.getSelfName());
		SharedPref.writeString(SharedPref.USER_SELF_PASSWORD,
				ProtectMeDatabase.hashPassword(pSelf.getSelfPassword()));
		// Without the "a" flag this is the first registration, so the main screen opens next. In
		// both cases this screen finishes, so Back does not return to the form.
		if (!"a".equals(getIntent().getStringExtra("flag"))) {
			startActivity(new Intent(SelfHome.this, AlertActivity.class));
		}
		finish();
	}

	/**
	 * All five fields are required; all checks run so each empty field shows its error.
	 */
	private boolean checkValidation() {
		boolean ret = true;
		if (!Validation.hasText(edtSelfName))
			ret = false;
		if (!Validation.hasText(edtSelfNumber))
			ret = false;
		if (!Validation.hasText(edtSelfEmail))
			ret = false;
		if (!Validation.hasText(edtSelfAddress))
			ret = false;
		if (!Validation.hasText(edtSelfPassword))
			ret = false;
		return ret;
	}
}
