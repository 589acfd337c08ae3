/*
 * Main alert screen: it shows the saved profile name and picture, toggles the shake service, opens
 * the protector, message and tracking screens, and offers map searches and other screens through a
 * navigation drawer. On creation it connects a Play services location client. Once that client is
 * connected, the last known location is reverse-geocoded on a background task. The resulting
 * address becomes the text for help messages and is saved to shared preferences. Releasing the
 * volume-up key texts that address to every number in the saved protector selection.
 */
package com.garteVel.protectme;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.garteVel.common.CircularImageView;
import com.garteVel.common.ConnectionDetector;
import com.garteVel.common.IntenetStatusDialouge;
import com.garteVel.common.SharedPref;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AlertActivity extends ActionBarActivity implements
		View.OnClickListener, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {
	Button btnProtector, btnPoliceStation, btnTrackMe;
	boolean isGpsEnabled = false;
	boolean isNetworkProviderEnabled = false;
	Context mContext;
	CircularImageView cImageView;
	TextView tvDisplayName;
	Button btnStartHelp;

	String userName;
	String userImageUrl;

	LocationManager mLocationManager;
	LocationClient mLocationClient;
	Location mLocation;

	/**
	 * Filled from the last known location in onConnected; they stay null when no location is
	 * available.
	 */
	Double cLattitude;
	Double cLongitude;
	String addressText;
	/**
	 * Body of each help SMS after the Need Help- prefix; it is null until the address task
	 * finishes, and sendMessage substitutes a fallback while it is still null.
	 */
	String sendSMSText;
	ConnectionDetector cd;
	IntenetStatusDialouge isd;
	SharedPref sp;
	ProgressDialog progressDialog;
	/* Navigation drawer */
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	ActionBar mActionBar;

	/* Navigation drawer ends */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert);
		mContext = AlertActivity.this;
		// Order matters here. The views must exist before listeners are attached, and cd is
		// created in setClasses before the connectivity check below.
		setDrawer();
		setClasses();
		locConnection();
		declareView();
		setListeners();
		// Only warns; setup has already finished and the screen stays usable without a connection.
		if (!cd.isConnectingToInternet()) {
			isd.showAlertDialog(mContext, "No Internet Connection",
					"Please check your internet connection!", false);
		}
	}

	/**
	 * The preferences are read before setImageName shows them, here so that a profile edited
	 * from the drawer shows when this screen comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		readSharedPref();
		setImageName();
	}

	/**
	 * The location client connected in onCreate is released here.
	 */
	@Override
	protected void onDestroy() {
		mLocationClient.disconnect();
		super.onDestroy();
	}

	/**
	 * Method to enable full screen
	 */
	@SuppressWarnings("deprecation")
	public void fullScreen() {
		// requestWindowFeature must run before setContentView, so this only takes effect if called
		// before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	/**
	 * Sets up the support action bar
	 */
	public void setActionBar() {

		mActionBar = getSupportActionBar();
		mActionBar.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(true);

	}

	public void setClasses() {
		sp = new SharedPref(AlertActivity.this);
		isd = new IntenetStatusDialouge();
		cd = new ConnectionDetector(AlertActivity.this);
	}

	@SuppressLint("CutPasteId")
	public void declareView() {
		btnProtector = (Button) findViewById(R.id.btnProtector);
		btnPoliceStation = (Button) findViewById(R.id.btnPoliceStation);
		btnTrackMe = (Button) findViewById(R.id.btnTrackMe);
		tvDisplayName = (TextView) findViewById(R.id.tvDisplayName);

		cImageView = (CircularImageView) findViewById(R.id.btnStartService);
		btnStartHelp = (Button) findViewById(R.id.btnStartHelp);

	}

	public void setListeners() {
		btnPoliceStation.setOnClickListener(this);
		btnProtector.setOnClickListener(this);
		btnTrackMe.setOnClickListener(this);
		btnStartHelp.setOnClickListener(this);
	}

	public void readSharedPref() {
		userName = SharedPref.readString(SharedPref.USER_SELF_NAME);
		userImageUrl = SharedPref.readString(SharedPref.USER_IMAGE_PATH);

	}

	public void locConnection() {
		// The activity serves as context, connection callback and failure listener; connect
		// returns at once and onConnected runs later, which starts the address lookup.
		mLocationClient = new LocationClient(this, this, this);
		mLocationClient.connect();

		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// getting GPS status
		isGpsEnabled = mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// getting network provider status
		isNetworkProviderEnabled = mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// These provider checks only write log lines and change nothing else.
		if (isGpsEnabled) {
			Log.e("GPS is enabled", "GPS is enabled");
		} else if (isNetworkProviderEnabled) {
			Log.e("network_enabled is enabled", "network_enabled is enabled");
		} else {

			Log.e("No provider selected", "No provider selected");

		}

	}

	public void setImageName() {
		try {

			// decodeFile gives null when the saved path can't be decoded, which selects the
			// bundled default picture below.
			Bitmap bmpImage = BitmapFactory.decodeFile(userImageUrl);
			Bitmap bmpOriginal = BitmapFactory.decodeResource(getResources(),
					R.drawable.chat_profile_image);
			if (bmpImage == null) {
				cImageView.setImageBitmap(bmpOriginal);
				tvDisplayName.setText(userName);
			} else {
				cImageView.setImageBitmap(bmpImage);
				tvDisplayName.setText(userName);
			}
		} catch (OutOfMemoryError oome) {
			// Image too large to decode; leave the view unchanged
		}

	}

	public void getAccount() {

		Pattern ePattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(mContext).getAccountsByType(
				"com.google");
		// Each Google account name that looks like an email overwrites the label, so with several
		// the last one in the returned order is shown.
		for (Account account : accounts) {
			if (ePattern.matcher(account.name).matches()) {
				String possibleEmail = account.name;
				Log.e(getClass().getName(), possibleEmail);
				tvDisplayName.setText(possibleEmail);
			}
		}
	}

	public void sendMessage() {

		try {

			String strProtectorNumber = SharedPref
					.readString(SharedPref.SELECTED_PROTECTOR);
			System.out.print("strProtectorNumber:" + strProtectorNumber);
			// The saved selection is a space-separated list, e.g. 111 222 gives two numbers and
			// two messages; two spaces in a row give an empty entry.
			String[] strNumber = strProtectorNumber.split(" ");

			// The fallback is set only when no address has arrived yet; a later address task
			// result overwrites it.
			if (sendSMSText == null) {
				sendSMSText = "Not able to get  " + userName + "'s location";
			}

			for (int i = 0; i < strNumber.length; i++) {

				String strSMSReceipts = strNumber[i];

				Log.e(getPackageName(), strSMSReceipts);
				System.out.println("strSMSReceipts:" + strSMSReceipts);
				SmsManager smsManager = SmsManager.getDefault();
				// Every number gets the same text; an exception ends the loop, so the numbers
				// before it have already been sent.
				smsManager.sendTextMessage(strSMSReceipts, null, "Need Help-"
						+ sendSMSText, null, null);
			}
		} catch (NullPointerException npe) {
			Toast.makeText(mContext, "Please add protectors first!!",
					Toast.LENGTH_SHORT).show();
		} catch (IllegalArgumentException iae) {
			Toast.makeText(mContext, "Please Select protectors first!!",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void startStopService() {

		String strStartService = SharedPref.readString(SharedPref.SERVICE_FLAG);
		try {

			// A missing flag counts as stopped, so the first press starts the service; matches
			// needs the whole value to equal the word.
			if (strStartService == null || strStartService.matches("stop")) {
				// The flag is written first, so the next press takes the stop branch and the
				// button label shows the opposite action.
				SharedPref.writeString(SharedPref.SERVICE_FLAG, "start");
				btnStartHelp.setText("Stop Alert!");
				Intent in = new Intent(AlertActivity.this, ShakeService.class);
				startService(in);
				Log.d(getLocalClassName(), strStartService);
			} else if (strStartService.matches("start")) {

				SharedPref.writeString(SharedPref.SERVICE_FLAG, "stop");
				btnStartHelp.setText("Start Alert!");
				Intent i = new Intent(mContext, ShakeService.class);
				mContext.stopService(i);
				Log.d(getLocalClassName(), strStartService);

			}
		} catch (NullPointerException npe) {

		}

	}

	@Override
	public void onClick(View v) {
		// Button ids route to the service toggle or to one of three other screens; any other id
		// does nothing.
		switch (v.getId()) {
		case R.id.btnStartHelp:
			startStopService();
			break;
		case R.id.btnProtector:
			Intent iPr = new Intent(AlertActivity.this, ProtectorActivity.class);
			startActivity(iPr);
			break;
		case R.id.btnPoliceStation:
			Intent iPo = new Intent(AlertActivity.this,
					SendMessageActivity.class);
			startActivity(iPo);
			break;
		case R.id.btnTrackMe:
			Intent iTr = new Intent(AlertActivity.this, TrackMeActivity.class);
			startActivity(iTr);
			break;

		}

	}

	/**
	 * Navigation drawer
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.drawer_list);
		// The drawer toggle drives the action bar home icon; its open and close callbacks reset
		// the title and rebuild the options menu.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle("Nirbhaya");
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle("Nirbhaya ");
				invalidateOptionsMenu();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Items come from the menu_drawer array, and DrawerItemClickListener switches on their
		// positions, so reordering the array changes the action each item runs.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getBaseContext(), R.layout.drawer_list_item,
				getResources().getStringArray(R.array.menu_drawer));
		mDrawerList.setAdapter(adapter);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

	}

	/**
	 * Starts an Intent to access phone's map application.
	 * 
	 * @param type
	 *            What to search on the map
	 */

	public void startMap(String type) {

		// The search word goes into the query text; for example, police asks the map for
		// maps?q=police.
		Intent mapIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://maps.google.co.in/maps?q=" + type));
		// Pins the intent to the Maps app's component, so that app must be present for
		// startActivity to resolve it.
		mapIntent.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");
		startActivity(mapIntent);

	}

	/**
	 * Starts an Intent to fetch app's details on play store.
	 * 
	 */
	public void playStore() {

		Intent storeIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + getPackageName()));
		// A missing store app and any other failure are both swallowed, leaving the user on this
		// screen.
		try {
			startActivity(storeIntent);
		} catch (ActivityNotFoundException e) {
		} catch (Exception exception) {
		}

	}

	/**
	 * The click listener for ListView in the navigation drawer
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions 0 to 2 run map searches, 3 opens the profile screen and 4 the guideline
			// screen; any other position only closes the drawer.
			switch (position) {
			case 0:

				startMap("beauty_salon");

				break;

			case 1:

				startMap("police");

				break;

			case 2:

				startMap("hospital");

				break;

			case 3:
				Intent i = new Intent(AlertActivity.this, SelfHome.class);
				i.putExtra("flag", "a");
				startActivity(i);

				break;

			case 4:
				 Intent ig = new Intent(AlertActivity.this, GuidlineActivity.class);
				 startActivity(ig);

				break;

			}
			// Runs after every choice, so the drawer closes whichever item was tapped.
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}

	/**
	 * Shows a toast on a long key press
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		Toast.makeText(this, "Pressed for a long time =) ", Toast.LENGTH_SHORT)
				.show();
		// Returning true marks the long press as consumed.
		return true;

	}

	/**
	 * Gets the volume keys
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume keys return true without calling super, so they never change the system volume
		// from this screen.
		boolean response = true;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Acting on release gives one message per press; down events, including repeats while
			// the key is held, are ignored.
			if (action == KeyEvent.ACTION_UP) {
				sendMessage();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			break;

		default:
			response = super.dispatchKeyEvent(event);
			break;
		}
		return response;
	}

	/**
	 * Sync the toggle state after onRestoreInstanceState has occurred.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Matches the drawer icon to whether the drawer was open when state was restored.
		mDrawerToggle.syncState();
	}

	/**
	 * Lets the drawer toggle handle the home button first
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item))
			return true;
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Location Client Methods
	 */
	private class GetAddressTask extends AsyncTask<Location, Void, String> {
		Context mContext;

		public GetAddressTask(Context context) {
			super();
			mContext = context;
		}

		@Override
		protected String doInBackground(Location... params) {
			// Runs off the UI thread because a Geocoder lookup can block on the network; at most
			// one result is requested.
			Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
			Location loc = params[0];
			List<Address> addresses = null;
			try {
				addresses = geocoder.getFromLocation(loc.getLatitude(),
						loc.getLongitude(), 1);
			} catch (IOException e1) {
				Log.e("LocationSampleActivity",
						"IO Exception in getFromLocation()");
				e1.printStackTrace();
				// Error paths return a message but leave addressText unchanged, so onPostExecute
				// passes on whatever address was last found, or null.
				return ("IO Exception trying to get address");
			} catch (IllegalArgumentException e2) {
				String errorString = "Illegal arguments "
						+ Double.toString(loc.getLatitude()) + " , "
						+ Double.toString(loc.getLongitude())
						+ " passed to address service";
				Log.e("LocationSampleActivity", errorString);
				e2.printStackTrace();
				return errorString;
			}
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);

				// The first address line is used whenever there is one (index 0 or more).
				addressText = String.format(
						"%s, %s",
						address.getMaxAddressLineIndex() >= 0 ? address
								.getAddressLine(0) : "", address.getLocality());

				System.out.println("Address:" + addressText);
				return addressText;
			} else {
				return "No address found";
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Copies the addressText field rather than result, so error messages never reach the
			// SMS text or the saved location.
			sendSMSText = addressText;
			SharedPref.writeString(SharedPref.CURRENT_LOCATION, addressText);
		}
	}

	/**
	 * Nothing happens here; without a connection onConnected is not called, so no address is
	 * looked up and help messages keep the fallback text.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	@Override
	public void onConnected(Bundle bundle) {
		try {
			if (mLocationClient != null && mLocationClient.isConnected()) {
				// getLastLocation can return null; getLatitude then throws, the catch ignores it
				// and no address task starts.
				mLocation = mLocationClient.getLastLocation();
				cLattitude = mLocation.getLatitude();
				cLongitude = mLocation.getLongitude();
				(new GetAddressTask(mContext)).execute(mLocation);
			} else {
				Toast.makeText(getApplicationContext(),
						"Not able to connect location client",
						Toast.LENGTH_SHORT).show();
			}
		} catch (NullPointerException npe) {

		}

	}

	@Override
	public void onDisconnected() {

	}

	/* Location client ends */
}
