/*
 * Exercises the protector list opened from the main screen: adding through the dialog with a cap
 * of five, showing details on tap, deleting after a confirmed long press, keeping ticks in the
 * preferences, and calling or editing from a row. Each check reads the database or the preferences
 * back.
 */
package com.garteVel.protectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garteVel.common.SharedPref;
import com.garteVel.database.ProtectMeDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

public class ProtectorTest extends AppTest {
	/**
	 * Kept across openList calls within a test, so the list is always reopened from the same main
	 * screen, which also sends the help messages.
	 */
	AlertActivity alert;

	ProtectorActivity openList() throws Exception {
		if (alert == null) {
			alert = main();
		}
		alert.findViewById(R.id.btnProtector).performClick();
		return open(alert, ProtectorActivity.class);
	}

	void store(String name, String number) {
		ProtectorPojo p = new ProtectorPojo();
		p.setProtectorName(name);
		p.setProtectorNumber(number);
		p.setProtectorEmail(name + "@x.in");
		// Each stored protector gets the email name plus "@x.in", which the selection checks
		// expect.
		new ProtectMeDatabase(app).addProtectorInfo(p);
	}

	ArrayList<ProtectorPojo> stored() {
		return new ProtectMeDatabase(app).getAllProtectors();
	}

	/** Fills the latest dialog's fields, in the order given, and presses its button. */
	static Dialog fillDialog(int[] ids, String... texts) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int i = 0; i < ids.length; i++) {
			((EditText) dialog.findViewById(ids[i])).setText(texts[i]);
		}
		dialog.findViewById(R.id.btnAddProtector).performClick();
		return dialog;
	}

	static View row(ProtectorActivity list, int position, int id) {
		ListView lv = (ListView) list.findViewById(R.id.lvProtectorList);
		// Builds a fresh row from the adapter without a recycled view, so the row reflects the
		// adapter's current state.
		return lv.getAdapter().getView(position, null, lv).findViewById(id);
	}

	static final int[] ADD = { R.id.edtProtectorName, R.id.edtProtectorEmail,
			R.id.edtProtectorNumber };

	@Test
	public void addFiveAtMostThenTapShowsDetails() throws Exception {
		ProtectorActivity list = openList();
		assertEquals(View.VISIBLE, list.findViewById(android.R.id.empty).getVisibility());
		list.findViewById(R.id.btnAddListProtector).performClick();
		// A blank email keeps the dialog open and shows the required-fields toast, so nothing is
		// added.
		assertTrue(fillDialog(ADD, "P0", "", "100").isShowing());
		assertEquals("Please Enter all fields", ShadowToast.getTextOfLatestToast());
		// Six adds, P1 to P6 with numbers 101 to 106: the first five are stored and the sixth is
		// refused with the limit toast.
		for (int i = 1; i <= 6; i++) {
			list.findViewById(R.id.btnAddListProtector).performClick();
			fillDialog(ADD, "P" + i, "p" + i + "@x.in", "10" + i);
		}
		assertEquals("You can not add protector than five", ShadowToast.getTextOfLatestToast());
		assertEquals(5, stored().size());
		ListView lv = (ListView) list.findViewById(R.id.lvProtectorList);
		assertEquals(5, lv.getAdapter().getCount());
		// Position 2 holds the third protector added, so its details read P3 and 103.
		lv.performItemClick(null, 2, 2);
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals("P3", ((TextView) details.findViewById(R.id.tvProtectorName)).getText());
		assertEquals("103", ((TextView) details.findViewById(R.id.tvProtectorNumber)).getText());
	}

	@Test
	public void longPressDeletesAfterTheConfirm() throws Exception {
		ProtectMeDatabase db = new ProtectMeDatabase(app);
		// Runs the database upgrade path before storing, so the deletion is tested on the tables
		// that the upgrade leaves.
		db.onUpgrade(db.getWritableDatabase(), 1, 2);
		db.close();
		store("A", "111");
		store("B", "222");
		store("C", "333");
		ProtectorActivity list = openList();
		ListView lv = (ListView) list.findViewById(R.id.lvProtectorList);
		assertTrue("the long press is consumed",
				lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1));
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Deleting position 1 removes B, closes the confirm dialog and leaves A and C, with C now
		// second; the list then restarts itself, which the final open checks.
		confirm.findViewById(R.id.btnDelete).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(2, stored().size());
		assertEquals("C", stored().get(1).getProtectorName());
		open(list, ProtectorActivity.class);
	}

	@Test
	public void ticksAreKeptAndUntickingLeavesTheRest() throws Exception {
		store("A", "111");
		store("B", "+911234567890");
		ProtectorActivity list = openList();
		((CheckBox) row(list, 0, R.id.chkProSelect)).setChecked(true);
		((CheckBox) row(list, 1, R.id.chkProSelect)).setChecked(true);
		// Reopening builds new rows, so the ticks seen here come from stored state and not from
		// the old views.
		list = openList();
		CheckBox first = (CheckBox) row(list, 0, R.id.chkProSelect);
		assertTrue(first.isChecked());
		assertTrue(((CheckBox) row(list, 1, R.id.chkProSelect)).isChecked());
		first.setChecked(false);
		// Unticking A leaves only B's number and email in the selection.
		assertEquals("+911234567890", SharedPref.readString(SharedPref.SELECTED_PROTECTOR));
		assertEquals("B@x.in", SharedPref.readString(SharedPref.SELECTED_PROTECTOR_EMAIL));
		// No geocoder address was given, so the help text carries the fallback built from the
		// stored name.
		alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(Collections.singletonList(
				"+911234567890: Need Help-Not able to get  Asha's location"), sms);
	}

	@Test
	public void rowDialsAndEdits() throws Exception {
		store("A", "+91111");
		ProtectorActivity list = openList();
		row(list, 0, R.id.btnCall).performClick();
		Intent dial = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI encodes the plus sign of the number as %2B.
		assertEquals("tel:%2B91111", dial.getDataString());
		row(list, 0, R.id.btnEdit).performClick();
		// The edit dialog has only the email and number fields; pressing its button updates the
		// stored protector and restarts the list.
		fillDialog(new int[] { R.id.edtProtectorEmail, R.id.edtProtectorNumber }, "new@x.in", "999");
		assertEquals("new@x.in", stored().get(0).getProtectorEmail());
		assertEquals("999", stored().get(0).getProtectorNumber());
		open(list, ProtectorActivity.class);
	}
}
