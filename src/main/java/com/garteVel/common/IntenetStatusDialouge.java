/*
 * Builds and shows the dialog at once; because the button listener is null, the OK button does
 * only its default closing.
 */
package com.garteVel.common;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows an alert dialog with a title, a message and an OK button that closes it.
 */
public class IntenetStatusDialouge {

	public void showAlertDialog(Context context, String title, String message,
			boolean status) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
