package com.valmerix.app.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows or hides the soft keyboard for an input field.
 */
public class SoftInputUtils {

	/**
	 * Focuses the field and opens the keyboard once the field is on screen.
	 */
	public static void initSoftInput(final EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.post(new Runnable() {
			@Override
			public void run() {
				manager(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	public static void downSoftInput(EditText editText) {
		manager(editText).hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private static InputMethodManager manager(EditText editText) {
		return (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
