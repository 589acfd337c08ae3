/*
 * Carries the profile values from the form to the database call in one object, with a getter and
 * setter pair per field and no checks of its own.
 */
package com.garteVel.protectme;

/**
 * Holds the user's own profile: name, number, email, address, password and the position where it
 * was saved. All start null.
 */
public class SeldPojo {
	/**
	 * The address the user types is kept in strSelfLocation, which is reached through the
	 * getSelfLocationl and setSelfLocationl pair.
	 */
	String strSelfName, strSelfNumber, strSelfEmail, strSelfLocation,
			strSelfPassword;
	/**
	 * These are boxed Doubles, so null means no position was found; SelfHome leaves them null when
	 * there is no last known fix.
	 */
	Double selfLattitude, selfLongitude;

	public String getSelfName() {
		return strSelfName;
	}

	public void setSelfName(String sName) {
		this.strSelfName = sName;
	}

	public String getSelfNumber() {
		return strSelfNumber;
	}

	public void setSelfNumber(String sNumber) {
		this.strSelfNumber = sNumber;
	}

	public String getSelfEmail() {
		return strSelfEmail;
	}

	public void setSelfEmail(String sEmail) {
		this.strSelfEmail = sEmail;
	}

	public String getSelfLocationl() {
		return strSelfLocation;
	}

	public void setSelfLocationl(String sLocation) {
		this.strSelfLocation = sLocation;
	}

	public String getSelfPassword() {
		return strSelfPassword;
	}

	public void setSelfPassword(String sPassword) {
		this.strSelfPassword = sPassword;
	}

	public Double getSelfLattitude() {
		return selfLattitude;
	}

	public void setSelfLattitude(Double sLattitude) {
		this.selfLattitude = sLattitude;
	}

	public Double getSelfLongitude() {
		return selfLongitude;
	}

	public void setSelfLongitude(Double sLongitude) {
		this.selfLongitude = sLongitude;
	}
}
