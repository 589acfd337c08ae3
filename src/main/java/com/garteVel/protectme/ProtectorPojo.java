/*
 * Plain holder for a protector's name, email and number, read and written through getters and
 * setters. The selected flag defaults to false and is kept only on this object.
 */
package com.garteVel.protectme;

public class ProtectorPojo {
	String strProtectorName, strProtectorEmail, strProtectorNumber;
	boolean selected = false;

	public String getProtectorName() {
		return strProtectorName;
	}

	public void setProtectorName(String pName) {
		this.strProtectorName = pName;
	}

	public String getProtectorEmail() {
		return strProtectorEmail;
	}

	public void setProtectorEmail(String pEmail) {
		this.strProtectorEmail = pEmail;
	}

	public String getProtectorNumber() {
		return strProtectorNumber;
	}

	public void setProtectorNumber(String pNumber) {
		this.strProtectorNumber = pNumber;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
