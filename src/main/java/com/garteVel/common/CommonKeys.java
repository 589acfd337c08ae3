/*
 * Holds the SQLite table and column names shared by the database helper. The helper uses them to
 * build its CREATE TABLE statements and again in every query, insert, update and delete, so a name
 * changed here changes both.
 */
package com.garteVel.common;

public class CommonKeys {

	// database common keys
	
	public static String SELF_TABLE = "SELF_TABLE";
	public static String SELF_NAME = "SELF_NAME";
	public static String SELF_NUNMBER = "SELF_NUNMBER";
	public static String SELF_EMAIL = "SELF_EMAIL";
	public static String SELF_ADDRESS = "SELF_ADDRESS";
	public static String SELF_LATTITUDE = "SELF_LATTITUDE";
	public static String SELF_LONGITUDE = "SELF_LONGITUDE";
	public static String SELF_PASSWORD = "SELF_PASSWORD";

	public static String PROTECTOR_TABLE = "PROTECTOR_TABLE";
	public static String PROTECTOR_NAME = "PROTECTOR_NAME";
	public static String PROTECTOR_EMAIL = "PROTECTOR_EMAIL";
	public static String PROTECTOR_NUMBER = "PROTECTOR_NUMBER";
	
}
