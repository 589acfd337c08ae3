/*
 * Binds protectors to list rows, each with a name, a selection check box, a dial button and an
 * edit button. The selection is kept in SharedPref as two space-separated strings, one of numbers
 * and one of emails. The constructor loads them into strPNumber and strEMail, and each check
 * change updates them and writes them back. getView ticks a row's box when its number appears in
 * the stored list, then attaches listeners that read arrPojo at the row's position. Editing opens
 * a dialog that updates the email and number, then restarts ProtectorActivity to reload.
 */
package com.garteVel.protectme;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garteVel.common.SharedPref;
import com.garteVel.common.Validation;
import com.garteVel.database.ProtectMeDatabase;

import java.util.ArrayList;
import java.util.Arrays;

public class ProtectorAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<ProtectorPojo> arrPojo;
	LayoutInflater inflater;
	CheckBox chkSelect;
	Dialog mDialog;
	EditText edtProtectorEmail, edtProtectorMobile, edtProtectorName;
	Button btnAddProtector, btnAddSingleProtector;
	ProtectMeDatabase pDataBase;
	/**
	 * These start from the selection stored in SharedPref, so a check after a rebuild adds to it.
	 */
	String strPNumber = "", strEMail = "", strSelectedNumber = "";
	ArrayList<Integer> checkedPositions = new ArrayList<Integer>();

	public ProtectorAdapter(Context c, ArrayList<ProtectorPojo> arrP) {
		mContext = c;
		arrPojo = arrP;
		pDataBase = new ProtectMeDatabase(mContext);
		// If no selection is stored, both strings stay empty, so the first tick starts a new list
		// rather than appending.
		String strStored = SharedPref.readString(SharedPref.SELECTED_PROTECTOR);
		if (strStored != null) {
			strPNumber = strStored;
			strEMail = SharedPref.readString(SharedPref.SELECTED_PROTECTOR_EMAIL);
		}
	}

	public ArrayList<Integer> getCheckedPositions() {
		return checkedPositions;
	}

	public void setCheckedPositions(ArrayList<Integer> checkedPositions) {
		this.checkedPositions = checkedPositions;
	}

	@Override
	public int getCount() {
		return arrPojo.size();
	}

	@Override
	public Object getItem(int position) {
		return arrPojo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, not database keys.
		return position;
	}

	@Override
	public View getView(final int position, View cv, ViewGroup parent) {
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call without reusing cv, so each row gets its own check
		// box and listeners. The chkSelect field ends up holding the box of the last row built.
		View view = inflater.inflate(R.layout.list_protector, null);

		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		chkSelect = (CheckBox) view.findViewById(R.id.chkProSelect);
		tvName.setText(arrPojo.get(position).getProtectorName());
		try {
			strSelectedNumber = SharedPref
					.readString(SharedPref.SELECTED_PROTECTOR);

			// selected protector numbers are stored space-separated
			String[] pProtector = strSelectedNumber.split(" ");
			// Matching is exact per token: a stored "111 222" splits into "111" and "222", so a
			// row whose number is 222 is ticked.
			for (int i = 0; i < pProtector.length; i++) {
				String strAllProtectorToMatch = arrPojo.get(position)
						.getProtectorNumber();
				String strReceipts = pProtector[i];
				// Ticked before the listener is set, so restoring the tick stores nothing.
				if (strAllProtectorToMatch.equals(strReceipts)) {
					chkSelect.setChecked(true);
				}
			}
		} catch (NullPointerException e) {
		}
		chkSelect
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Appends only when both strings already have content; otherwise both
							// restart from this row. Example: "111" and "a@x" plus a row with 222
							// and b@x give "111 222" and "a@x b@x".
							if (strPNumber.length() != 0 && strEMail.length() != 0) {
								strPNumber = strPNumber + " "
										+ arrPojo.get(position)
												.getProtectorNumber();
								strEMail = strEMail + " "
										+ arrPojo.get(position)
												.getProtectorEmail();
							} else {
								strPNumber = arrPojo.get(position)
										.getProtectorNumber();
								strEMail = arrPojo.get(position)
										.getProtectorEmail();
							}
							// Both keys are rewritten on every tick, and a toast shows the
							// resulting number list.
							SharedPref.writeString(SharedPref.SELECTED_PROTECTOR,
									strPNumber);
							SharedPref.writeString(
									SharedPref.SELECTED_PROTECTOR_EMAIL, strEMail);
							Toast.makeText(mContext, strPNumber,
									Toast.LENGTH_SHORT).show();
						} else {
							// The value is removed as plain text with its separating space:
							// removing "111" from "111 222" leaves "222".
							if (strPNumber.contains(arrPojo.get(position)
									.getProtectorNumber())) {
								strPNumber = removeItem(strPNumber, arrPojo
										.get(position).getProtectorNumber());

								SharedPref.writeString(
										SharedPref.SELECTED_PROTECTOR, strPNumber);
							}
							if (strEMail.contains(arrPojo.get(position)
									.getProtectorEmail())) {
								strEMail = removeItem(strEMail, arrPojo.get(
										position).getProtectorEmail());
								SharedPref.writeString(
										SharedPref.SELECTED_PROTECTOR_EMAIL, strEMail);
								Toast.makeText(mContext, " Email:" + strEMail,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

		// call button
		final Button btnCall = (Button) view.findViewById(R.id.btnCall);
		btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = arrPojo.get(position).getProtectorNumber();
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				// Uri.encode escapes characters such as '#' so the number survives in the tel:
				// URI. ACTION_DIAL opens the dialer with the number but does not place the call.
				callIntent.setData(Uri.parse("tel:" + Uri.encode(number)));
				// NEW_TASK lets the start work when mContext is not an Activity.
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(callIntent);
			}
		});

		// edit button
		final Button btnEdit = (Button) view.findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row's name is passed on unchanged, because the edit dialog hides the name
				// field.
				addProtector(arrPojo.get(position).getProtectorName());
			}
		});
		return view;
	}

	/**
	 * @return the space-separated list without the first item equal to the given one
	 */
	private String removeItem(String list, String item) {
		// ArrayList.remove(Object) drops only the first equal token, so removeItem("111 222 111",
		// "111") gives "222 111".
		ArrayList<String> items = new ArrayList<String>(Arrays.asList(list
				.split(" ")));
		items.remove(item);
		return TextUtils.join(" ", items);
	}

	public void addProtector(final String name) {
		mDialog = new Dialog(mContext);
		mDialog.setContentView(R.layout.fragment_add_protector);
		mDialog.setTitle("Edit Protector");
		edtProtectorEmail = (EditText) mDialog
				.findViewById(R.id.edtProtectorEmail);
		edtProtectorMobile = (EditText) mDialog
				.findViewById(R.id.edtProtectorNumber);
		edtProtectorName = (EditText) mDialog.findViewById(R.id.edtProtectorName);
		// The name cannot be edited; the name passed in from the row is stored unchanged in the
		// updated protector.
		edtProtectorName.setVisibility(View.GONE);

		btnAddSingleProtector = (Button) mDialog
				.findViewById(R.id.btnAddProtector);
		btnAddSingleProtector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkValidation()) {
					ProtectorPojo pPojo = new ProtectorPojo();
					pPojo.setProtectorName(name);
					pPojo.setProtectorEmail(edtProtectorEmail.getText()
							.toString());
					pPojo.setProtectorNumber(edtProtectorMobile.getText()
							.toString());
					// After the update, the dialog closes and ProtectorActivity is restarted with
					// CLEAR_TOP so its list is read again from the database.
					pDataBase.updateProtector(pPojo);
					mDialog.dismiss();
					Intent i = new Intent(mContext, ProtectorActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(i);
				} else {
					Toast.makeText(mContext, "Please Enter all fields",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		mDialog.show();
	}

	private boolean checkValidation() {
		boolean ret = true;
		// Email and number are required; the name is not editable.

		if (!Validation.hasText(edtProtectorEmail))
			ret = false;
		if (!Validation.hasText(edtProtectorMobile))
			ret = false;
		return ret;
	}
}
