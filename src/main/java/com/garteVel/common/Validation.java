/*
 * Treats a form field as required: a field whose text is empty after trimming fails, so a value of
 * only spaces fails too.
 */
package com.garteVel.common;

import android.widget.EditText;

/**
 * Checks form fields.
 */
public class Validation {

	static final String REQUIRED_MSG = "required";

	/**
	 * @return false, with an error shown on the field, when it is empty or blank
	 */
	public static boolean hasText(EditText editText) {
		editText.setError(null);
		if (editText.getText().toString().trim().length() == 0) {
			editText.setError(REQUIRED_MSG);
			return false;
		}
		return true;
	}
}
