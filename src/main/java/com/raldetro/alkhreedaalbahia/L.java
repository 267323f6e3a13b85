/*
 * Sends a short message either to the debug log under the tag "Pages" or to a toast that shows
 * briefly on screen.
 */
package com.raldetro.alkhreedaalbahia;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Short helpers for messages: m(String) writes to the log, m(Context, String) shows a toast.
 */
public class L {

	public static void m(String message) {
		Log.d("Pages", message);
	}

	public static void m(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
