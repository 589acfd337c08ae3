/*
 * Stores the user's own profile and a list of protector contacts in a local SQLite database with
 * two tables named from CommonKeys. Each public data method opens a writable database into the
 * shared db field, runs one query or change, and closes it again before returning, so callers need
 * no open or close calls of their own. Protector rows are found by name for updates and deletes.
 * The password column is written only through hashPassword, as a salted PBKDF2 string.
 */
package com.garteVel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.garteVel.common.CommonKeys;
import com.garteVel.protectme.ProtectorPojo;
import com.garteVel.protectme.SeldPojo;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class ProtectMeDatabase extends SQLiteOpenHelper {

	public static String DB_NAME = "ProtectDb";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Shared by every data method: openDB sets it and closeDB closes it, so it is only usable
	 * between those two calls.
	 */
	SQLiteDatabase db;

	/**
	 * The self table has no primary key or unique column, so its rows are told apart only by their
	 * contents.
	 */
	String SELF_TABLE = " CREATE TABLE " + CommonKeys.SELF_TABLE + " ( "
			+ CommonKeys.SELF_NAME + " TEXT , " + CommonKeys.SELF_EMAIL
			+ " TEXT , " + CommonKeys.SELF_ADDRESS + " TEXT , "
			+ CommonKeys.SELF_NUNMBER + " TEXT , " + CommonKeys.SELF_PASSWORD
			+ " TEXT , " + CommonKeys.SELF_LATTITUDE + " DOUBLE , "
			+ CommonKeys.SELF_LONGITUDE + " DOUBLE ) ";

	/**
	 * Name is the column that updateProtector and deleteProtector match on, but nothing makes it
	 * unique, so two protectors with the same name are changed or removed together.
	 */
	String PROTECTOR_TABLE = " CREATE TABLE " + CommonKeys.PROTECTOR_TABLE
			+ " ( " + CommonKeys.PROTECTOR_NAME + " TEXT , "
			+ CommonKeys.PROTECTOR_NUMBER + " TEXT , "
			+ CommonKeys.PROTECTOR_EMAIL + " TEXT ) ";

	String DROP_SELF_TABLE = " DROP TABLE IF EXISTS " + CommonKeys.SELF_TABLE;
	String DROP_PROTECTOR_TABLE = " DROP TABLE IF EXISTS "
			+ CommonKeys.PROTECTOR_TABLE;

	Context context;

	public ProtectMeDatabase(Context context) {
		// With version 1 here, onUpgrade runs only once DATABASE_VERSION is raised above the
		// version stored in an existing database file.
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SELF_TABLE);
		db.execSQL(PROTECTOR_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are dropped and recreated empty, so every stored row is lost on a version
		// change.
		db.execSQL(DROP_SELF_TABLE);
		db.execSQL(DROP_PROTECTOR_TABLE);
		onCreate(db);
	}

	public void deleteDatabase() {
		// Removes the whole database file named DB_NAME through the context, not just its rows.
		context.deleteDatabase(DB_NAME);
	}

	/**
	 * to open the database
	 */
	public void openDB() {
		db = this.getWritableDatabase();
	}

	/**
	 * to close the database
	 */
	public void closeDB() {
		db.close();
	}

	/**
	 * 
	 * @return List of all protectors
	 */
	public ArrayList<ProtectorPojo> getAllProtectors() {
		openDB();
		ArrayList<ProtectorPojo> arrProtector = new ArrayList<ProtectorPojo>();
		String query = " SELECT * FROM  " + CommonKeys.PROTECTOR_TABLE;
		Cursor c = db.rawQuery(query, null);
		// The count check means an empty table returns an empty list without reading any column.
		c.moveToFirst();
		if (c.getCount() > 0) {
			// Walks exactly getCount rows, advancing after each read; three stored protectors give
			// a list of three in cursor order.
			for (int i = 0; i < c.getCount(); i++) {
				ProtectorPojo pPojo = new ProtectorPojo();
				// Columns are looked up by name, so the order they were created in does not
				// matter.
				pPojo.setProtectorName(c.getString(c
						.getColumnIndex(CommonKeys.PROTECTOR_NAME)));
				pPojo.setProtectorNumber(c.getString(c
						.getColumnIndex(CommonKeys.PROTECTOR_NUMBER)));
				pPojo.setProtectorEmail(c.getString(c
						.getColumnIndex(CommonKeys.PROTECTOR_EMAIL)));
				arrProtector.add(pPojo);
				c.moveToNext();
			}
		}
		c.close();
		closeDB();
		return arrProtector;

	}

	/**
	 * 
	 * @param pSelf
	 *            Self pojo
	 * 
	 */
	public void addSelfInfo(SeldPojo pSelf) {
		openDB();
		ContentValues values = new ContentValues();
		values.put(CommonKeys.SELF_NAME, pSelf.getSelfName());
		values.put(CommonKeys.SELF_ADDRESS, pSelf.getSelfLocationl());
		values.put(CommonKeys.SELF_EMAIL, pSelf.getSelfEmail());
		// A new salted hash is made on each call, so the stored text differs even when the same
		// password is saved twice.
		values.put(CommonKeys.SELF_PASSWORD, hashPassword(pSelf.getSelfPassword()));
		values.put(CommonKeys.SELF_NUNMBER, pSelf.getSelfNumber());
		values.put(CommonKeys.SELF_LATTITUDE, pSelf.getSelfLattitude());
		values.put(CommonKeys.SELF_LONGITUDE, pSelf.getSelfLongitude());
		// Always inserts a new row; calling this again adds a second self row rather than
		// replacing the first.
		db.insert(CommonKeys.SELF_TABLE, null, values);
		closeDB();
	}

	/**
	 * @return a PBKDF2 hash of the password with a random salt, as Base64 "salt:hash", so that the
	 *         password itself is never stored
	 */
	public static String hashPassword(String password) {
		try {
			// 16 random salt bytes, 10000 iterations and a 256-bit key give a 32-byte hash; as
			// NO_WRAP Base64 that is 24 characters of salt, a colon and 44 of hash, 69 in all.
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			// Checking a password later needs the salt split off at the colon, decoded, and run
			// through the same algorithm, iteration count and key length.
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
					new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
					+ Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// A missing PBKDF2 algorithm surfaces as an unchecked exception, so addSelfInfo stops
			// before inserting any row.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 
	 * @param pPojo
	 *            protector info pojo
	 * 
	 */
	public void addProtectorInfo(ProtectorPojo pPojo) {
		openDB();
		ContentValues values = new ContentValues();
		values.put(CommonKeys.PROTECTOR_NAME, pPojo.getProtectorName());
		values.put(CommonKeys.PROTECTOR_EMAIL, pPojo.getProtectorEmail());
		values.put(CommonKeys.PROTECTOR_NUMBER, pPojo.getProtectorNumber());
		db.insert(CommonKeys.PROTECTOR_TABLE, null, values);
		closeDB();

	}

	/**
	 * 
	 * @param pojo
	 *            of type protectorPojo
	 * 
	 */
	public void updateProtector(ProtectorPojo pojo) {
		openDB();
		ContentValues values = new ContentValues();
		values.put(CommonKeys.PROTECTOR_EMAIL, pojo.getProtectorEmail());
		// Only email and number change; the name is the match key and stays as it was.
		values.put(CommonKeys.PROTECTOR_NUMBER, pojo.getProtectorNumber());

		// Every row with this name is updated; String.valueOf turns a null name into the text
		// null, which matches only rows stored with that literal name.
		db.update(CommonKeys.PROTECTOR_TABLE, values,
				CommonKeys.PROTECTOR_NAME + " = ?", new String[] { String
						.valueOf(pojo.getProtectorName()) });

		closeDB();

	}

	/**
	 * 
	 * @param pojo
	 *            of type protector pojo
	 * 
	 */
	public void deleteProtector(ProtectorPojo pojo) {
		openDB();
		// Deletes every row whose name matches, following the same matching rule as
		// updateProtector.
		db.delete(CommonKeys.PROTECTOR_TABLE, CommonKeys.PROTECTOR_NAME
				+ " = ?",
				new String[] { String.valueOf(pojo.getProtectorName()) });
		closeDB();
	}

}
