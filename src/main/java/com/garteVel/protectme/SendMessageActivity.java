/*
 * Checks that the typed message is not blank, sends it unchanged by SMS to every number in the
 * stored protector selection, and confirms with a toast. The selection is one preferences string
 * of numbers separated by single spaces, and it is split the same way ShakeService splits it.
 */
package com.garteVel.protectme;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garteVel.common.SharedPref;
import com.garteVel.common.Validation;

/**
 * Sends a typed message by SMS to the selected protectors.
 */
public class SendMessageActivity extends ActionBarActivity implements
		View.OnClickListener {
	Context mContext;
	EditText edtMessage;
	Button btnSend;
	SharedPref sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message);
		mContext = this;
		// Binds the shared preferences handle before the click handler reads the selection through
		// it.
		sp = new SharedPref(mContext);
		edtMessage = (EditText) findViewById(R.id.edtMessage);
		btnSend = (Button) findViewById(R.id.btnSendMessage);
		btnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!Validation.hasText(edtMessage)) {
			Toast.makeText(mContext, "Please Enter all fields",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// As in AlertActivity.sendMessage: no stored selection throws NullPointerException, an
		// empty one makes SmsManager reject the empty number with IllegalArgumentException.
		try {
			// For a selection of "111 222", the split yields two numbers and one SMS goes to each;
			// the success toast appears only after the whole loop has finished.
			for (String strNumber : SharedPref.readString(
					SharedPref.SELECTED_PROTECTOR).split(" ")) {
				SmsManager.getDefault().sendTextMessage(strNumber, null,
						edtMessage.getText().toString(), null, null);
			}
			Toast.makeText(mContext, "Message sent", Toast.LENGTH_SHORT).show();
		} catch (NullPointerException npe) {
			Toast.makeText(mContext, "Please add protectors first!!",
					Toast.LENGTH_SHORT).show();
		} catch (IllegalArgumentException iae) {
			Toast.makeText(mContext, "Please Select protectors first!!",
					Toast.LENGTH_SHORT).show();
		}
	}
}
