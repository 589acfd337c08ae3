/*
 * Prints the screen the app opens on a fresh launch, as text, by walking its view tree.
 */
package com.garteVel.protectme;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start example, run on its own: opens the app from its launcher in the host, as a
 * fresh install, and prints which screen the splash opened and what that screen shows.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Activity screen = launch();
		System.out.println("Opened " + screen.getLocalClassName() + ", which shows:");
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Walks depth first and prints only leaves; groups are descended but never printed, and
	 * isShown also drops leaves under a hidden parent.
	 */
	static void print(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view.isShown() && view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty view prints its hint in brackets instead of its text.
			System.out.println("  " + view.getClass().getSimpleName() + ": "
					+ (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		} else if (view.isShown() && view instanceof ImageView) {
			System.out.println("  picture");
		}
	}
}
