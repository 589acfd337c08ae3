/*
 * Lists the protectors stored in ProtectMeDatabase and lets the user view, add and delete them
 * through dialogs. onCreate runs setClasses before declareView because declareView loads the list
 * from dbProtect. A tap shows a protector's details, a long press opens a delete confirmation, and
 * the add button opens an entry form that stores at most five protectors and sets a fresh adapter.
 * After a delete, the activity restarts itself with CLEAR_TOP to reload the list. setDrawer
 * configures a navigation drawer whose toggle switches the action bar title.
 */
package com.garteVel.protectme;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteVel.common.Validation;
import com.garteVel.database.ProtectMeDatabase;

import java.util.ArrayList;

/**
 * mDialog holds whichever dialog was opened most recently, and each dialog's button handlers
 * dismiss it through that field.
 */
@SuppressLint("NewApi")
public class ProtectorActivity extends ActionBarActivity implements
		android.view.View.OnClickListener {
	Context mContext;
	ActionBar mActionBar;
	Button btnAddProtector, btnAddSingleProtector, btnDelete;
	EditText edtProtectorEmail, edtProtectorMobile, edtProtectorName;
	TextView tvProtectorEmail, tvProtectorMobile, tvProtectorName, tvEmtyView;
	ListView lvProtector;
	/**
	 * These fields are overwritten with the chosen row's values on each tap or long press.
	 */
	String strEmail, strMobile, strName;
	Dialog mDialog;
	ProtectMeDatabase dbProtect;
	ArrayList<ProtectorPojo> arrProtector;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protector_listview);
		mContext = this;
		setActionBar();
		// declareView reads dbProtect, so calling it before setClasses would throw a
		// NullPointerException.
		setClasses();
		declareView();
		setListeners();
	}

	public void setActionBar() {
		mActionBar = getSupportActionBar();
		mActionBar.setBackgroundDrawable(getResources().getDrawable(
				R.color.primary_color));
		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(true);

		// The up arrow's press arrives as android.R.id.home in onOptionsItemSelected, which calls
		// onBackPressed.
		mActionBar.setDisplayHomeAsUpEnabled(true);
	}

	public void declareView() {
		btnAddProtector = (Button) findViewById(R.id.btnAddListProtector);
		lvProtector = (ListView) findViewById(R.id.lvProtectorList);

		// The click handlers index this list by row position, so it is always the list that the
		// adapter shows; addProtector reassigns it with the new adapter.
		arrProtector = dbProtect.getAllProtectors();
		lvProtector.setAdapter(new ProtectorAdapter(mContext, arrProtector));
		// When there are no rows, the layout's view with id android.R.id.empty is shown in place
		// of the list.
		lvProtector.setEmptyView(findViewById(android.R.id.empty));
		lvProtector.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position that no longer matches the list raises IndexOutOfBoundsException; it
				// is caught, and the user is asked to try again.
				try {
					strName = arrProtector.get(position).getProtectorName();
					strEmail = arrProtector.get(position).getProtectorEmail();
					strMobile = arrProtector.get(position)
							.getProtectorNumber();
					viewProtectorInfo(strName, strMobile, strEmail);	
				} catch (IndexOutOfBoundsException e) {
					Toast.makeText(mContext, "Please try again!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		lvProtector.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				try {
					// Copies the row's three fields into a new ProtectorPojo, which
					// deleteProtector later hands to the database.
					ProtectorPojo p=new ProtectorPojo();
					strName = arrProtector.get(position).getProtectorName();
					strEmail = arrProtector.get(position).getProtectorEmail();
					strMobile = arrProtector.get(position)
							.getProtectorNumber();
					p.setProtectorEmail(strEmail);
					p.setProtectorNumber(strMobile);
					p.setProtectorName(strName);
					deleteProtector(p);
				} catch (IndexOutOfBoundsException e) {
					Toast.makeText(mContext, "Please try again!",
							Toast.LENGTH_SHORT).show();
				}
				// The long press is consumed, so releasing the finger delivers no item click.
				return true;
			}
		});
	}

	public void setListeners() {
		btnAddProtector.setOnClickListener(this);
	}

	public void setClasses() {
		dbProtect = new ProtectMeDatabase(mContext);
	}

	public void viewProtectorInfo(String name, String number, String email) {
		// Each call creates a new Dialog and stores it in mDialog, so the close button dismisses
		// this one.
		mDialog = new Dialog(mContext);
		mDialog.setContentView(R.layout.fragment_view_protector);
		mDialog.setTitle("Protector");

		tvProtectorName = (TextView) mDialog.findViewById(R.id.tvProtectorName);
		tvProtectorMobile = (TextView) mDialog
				.findViewById(R.id.tvProtectorNumber);
		tvProtectorEmail = (TextView) mDialog
				.findViewById(R.id.tvProtectorEmail);
		// In this layout, the button with id btnAddProtector serves as the close button.
		btnAddSingleProtector = (Button) mDialog
				.findViewById(R.id.btnAddProtector);

		tvProtectorName.setText(name);
		tvProtectorMobile.setText(number);
		tvProtectorEmail.setText(email);

		btnAddSingleProtector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	public void deleteProtector(final ProtectorPojo proPojo) {
		mDialog = new Dialog(mContext);
		mDialog.setContentView(R.layout.delete_view);
		mDialog.setTitle("Delete Protector");

		btnDelete = (Button) mDialog.findViewById(R.id.btnDelete);
		// In the delete layout, the button with id btnAddProtector cancels: it dismisses the
		// dialog without deleting anything.
		btnAddProtector = (Button) mDialog.findViewById(R.id.btnAddProtector);
		btnAddProtector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();

			}
		});
		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes using the copied name, email and number, then restarts this activity so
				// declareView reloads the list.
				dbProtect.deleteProtector(proPojo);
				mDialog.dismiss();
				Intent i = new Intent(ProtectorActivity.this,
						ProtectorActivity.class);
				// With CLEAR_TOP, the running instance of this activity and anything above it are
				// replaced by a fresh one, so back does not return to the stale list.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		mDialog.show();
	}

	public void addProtector() {
		mDialog = new Dialog(mContext);
		mDialog.setContentView(R.layout.fragment_add_protector);
		mDialog.setTitle("Add Protector");
		edtProtectorEmail = (EditText) mDialog
				.findViewById(R.id.edtProtectorEmail);
		edtProtectorMobile = (EditText) mDialog
				.findViewById(R.id.edtProtectorNumber);
		edtProtectorName = (EditText) mDialog.findViewById(R.id.edtProtectorName);
		btnAddSingleProtector = (Button) mDialog
				.findViewById(R.id.btnAddProtector);
		btnAddSingleProtector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkValidation()) {
					ProtectorPojo pPojo = new ProtectorPojo();
					pPojo.setProtectorName(edtProtectorName.getText().toString());
					pPojo.setProtectorEmail(edtProtectorEmail.getText()
							.toString());
					pPojo.setProtectorNumber(edtProtectorMobile.getText()
							.toString());
					// The count is read before inserting. With 4 stored, the insert makes 5. With
					// 5 stored, 5 > 4 and the insert is refused. So this form never stores more
					// than five.
					ArrayList<ProtectorPojo> arrPojo = dbProtect
							.getAllProtectors();
					if (arrPojo.size() > 4) {
						Toast.makeText(mContext,
								"You can not add protector than five",
								Toast.LENGTH_SHORT).show();
					} else {
						dbProtect.addProtectorInfo(pPojo);
						// Reloads the rows from the database so the new protector appears in the
						// order the database returns.
						arrProtector = dbProtect.getAllProtectors();
						Toast.makeText(mContext,
								"Protector Added Successfully",
								Toast.LENGTH_SHORT).show();
						lvProtector.setAdapter(new ProtectorAdapter(mContext,
								arrProtector));
					}
					// The dialog closes after a successful add and after a refusal. When
					// validation fails, it stays open so the user can fill in the missing fields.
					mDialog.dismiss();
				} else {
					Toast.makeText(mContext, "Please Enter all fields",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		mDialog.show();
	}

	private boolean checkValidation() {
		// Every check runs even after one fails, and the result is true only when all three fields
		// have text.
		boolean ret = true;
		// All fields are required.

		if (!Validation.hasText(edtProtectorEmail))
			ret = false;
		if (!Validation.hasText(edtProtectorMobile))
			ret = false;
		if (!Validation.hasText(edtProtectorName))
			ret = false;
		return ret;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.drawer_list);
		// On close and on open, the toggle sets the action bar title and invalidates the options
		// menu so it is rebuilt.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
			/** Called when a drawer has settled in a completely closed state. */
			@Override
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onDrawerClosed(View view) {
				getActionBar().setTitle("Nirbhaya");
				invalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()
			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle("Protectors");
				invalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()
			}
		};

		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Drawer items come from the place_type string array. A tap only toasts its position and
		// closes the drawer.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getBaseContext(), R.layout.drawer_list_item, getResources()
						.getStringArray(R.array.place_type));

		mDrawerList.setAdapter(adapter);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(mContext, "Position is:" + position,
						Toast.LENGTH_SHORT).show();
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// setListeners registers only the list screen's add button with this listener; other ids
		// fall through.
		switch (v.getId()) {
		case R.id.btnAddListProtector:
			addProtector();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}
		// After handling home, the item is still passed to the superclass, whose result is
		// returned.
		return super.onOptionsItemSelected(item);
	}
}
