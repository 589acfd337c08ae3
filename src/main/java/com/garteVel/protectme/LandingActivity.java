/*
 * Shows a full-screen splash for about one second, then opens the next screen depending on whether
 * a self password is stored. onCreate sets up the window, builds SharedPref, reads the password
 * and starts a background thread that waits, then launches SelfHome when no password is stored or
 * AlertActivity otherwise.
 */
package com.garteVel.protectme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.garteVel.common.SharedPref;

public class LandingActivity extends Activity {
	Context _con;
	SharedPref sp;
	String strPassWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android throws if a window feature
		// is requested after content is added.
		fullScreen();
		_con = this;
		setContentView(R.layout.activity_landing);
		setClasses();
		// setClasses runs first, so SharedPref is constructed with this context before its static
		// readString is used.
		readSharedPref();
		splashFunction();
	}

	public void setClasses() {
		sp = new SharedPref(_con);
	}

	public void fullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void readSharedPref() {
		strPassWord = SharedPref.readString(SharedPref.USER_SELF_PASSWORD);
	}

	private void splashFunction() {
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Ten sleeps of 100 ms give about one second in total; an interruption ends
					// the wait early.
					while (waited < 1000) {
						sleep(100);
						waited += 100;
					}
				} catch (InterruptedException e) {
					// interrupted: continue straight to the next screen
				} finally {
					// A null password sends the user to SelfHome. Both branches call finish, so
					// pressing back does not return to the splash.
					if (strPassWord == null) {
						Intent i = new Intent(LandingActivity.this,
								SelfHome.class);
						startActivity(i);
						finish();
					} else {
						Intent i = new Intent(LandingActivity.this,
								AlertActivity.class);
						startActivity(i);
						finish();
					}
				}
			}
		};
		splashThread.start();
	}
}
