/*
 * Drives the SelfHome registration screen under Robolectric and checks what it stores in the
 * database and SharedPref, and what the main AlertActivity shows afterwards. The first test
 * registers, reaches the screen again through the main screen's drawer, feeds it a photo through a
 * faked gallery result and edits the profile. The second checks that a blank field blocks saving.
 * fill and selfRows are the helpers both tests share.
 */
package com.garteVel.protectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteVel.common.CommonKeys;
import com.garteVel.common.SharedPref;
import com.garteVel.database.ProtectMeDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

public class SelfHomeTest extends AppTest {

	/**
	 * Number and address are fixed and the email is built from the name, so only name and password
	 * differ between two calls.
	 */
	static void fill(Activity self, String name, String password) {
		type(self, R.id.edtSelfName, name);
		type(self, R.id.edtSelfNumber, "9000000000");
		type(self, R.id.edtSelfEmail, name + "@example.com");
		type(self, R.id.edtSelfAddress, "Park Street");
		type(self, R.id.edtSelfPassword, password);
	}

	/**
	 * Counts SELF_TABLE rows through a new database helper and closes it again before returning.
	 */
	long selfRows() {
		ProtectMeDatabase db = new ProtectMeDatabase(app);
		long rows = DatabaseUtils.queryNumEntries(db.getReadableDatabase(), CommonKeys.SELF_TABLE);
		db.close();
		return rows;
	}

	@Test
	public void registerThenEditWithPhotoFromTheDrawer() throws Exception {
		SelfHome self = launch(SelfHome.class);
		fill(self, "Asha", "one");
		self.findViewById(R.id.btnSaveSelf).performClick();
		// The main screen is built from the very Intent the save click started, so it receives
		// whatever extras SelfHome put on it.
		ActivityController<AlertActivity> main = Robolectric.buildActivity(AlertActivity.class,
				shadowOf(self).getNextStartedActivity()).setup();
		assertEquals("Asha", ((TextView) main.get().findViewById(R.id.tvDisplayName)).getText());

		((ListView) main.get().findViewById(R.id.drawer_list)).performItemClick(null, 3, 3);
		// The drawer click at position 3 is expected to have started SelfHome again, this time
		// from the main screen.
		self = open(main.get(), SelfHome.class);
		// A real 7 by 5 PNG is written so it can be decoded later; the width of 7 is what the
		// final check on the main screen looks for.
		File photo = new File(app.getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri picked = Uri.parse("content://gallery/images/1");
		// The gallery pick is faked: the returned URI resolves, through the shadow content
		// resolver, to a cursor whose _data column holds the file path.
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Collections.singletonList("_data"));
		cursor.setResults(new Object[][] { { photo.getPath() } });
		shadowOf(app.getContentResolver()).setCursor(picked, cursor);
		self.findViewById(R.id.imgSelfPhoto).performClick();
		// Delivers RESULT_OK with the picked URI for the intent that the photo click started.
		shadowOf(self).receiveResult(shadowOf(self).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));
		fill(self, "Meera", "two");
		self.findViewById(R.id.btnSaveSelf).performClick();
		assertTrue(self.isFinishing());

		// The main screen goes through pause and resume before its name and picture are checked,
		// so those must reflect the edit after onResume.
		main.pause().resume();
		// Two rows: the edit adds a second row rather than replacing the first.
		assertEquals(2, selfRows());
		// Neither password may appear as plain text, whether in SharedPref or in any table row.
		assertFalse(SharedPref.readString(SharedPref.USER_SELF_PASSWORD).contains("two"));
		ProtectMeDatabase db = new ProtectMeDatabase(app);
		assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(),
				CommonKeys.SELF_TABLE, CommonKeys.SELF_PASSWORD + " IN ('one', 'two')"));
		assertEquals(photo.getPath(), SharedPref.readString(SharedPref.USER_IMAGE_PATH));
		assertEquals("Meera", ((TextView) main.get().findViewById(R.id.tvDisplayName)).getText());
		// btnStartService is an ImageView here; a width of 7 shows it holds the decoded picked
		// file.
		ImageView shown = (ImageView) main.get().findViewById(R.id.btnStartService);
		assertEquals(7, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void emptyFieldIsRefused() throws Exception {
		SelfHome self = launch(SelfHome.class);
		// A password of a single space must count as an empty field.
		fill(self, "Asha", " ");
		self.findViewById(R.id.btnSaveSelf).performClick();
		assertEquals("Please Enter all fields", ShadowToast.getTextOfLatestToast());
		assertEquals(0, selfRows());
		assertNull(SharedPref.readString(SharedPref.USER_SELF_NAME));
		assertNull(shadowOf(self).getNextStartedActivity());
	}
}
