/*
 * Finds the launcher activity by its class name from the package manager instead of naming Pages,
 * so it follows whatever the manifest declares. It asserts nothing and only reports the title, the
 * current entry and the URL that was loaded.
 */
package com.raldetro.alkhreedaalbahia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as Android would: the manifest's launcher activity,
 * then prints what the screen shows. Run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Activity screen = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		System.out.println("Title: " + ((TextView) screen.findViewById(R.id.toolbar_title)).getText());
		System.out.println("Entry: " + ((TextView) screen.findViewById(R.id.tv_title)).getText());
		// The URL comes from the WebView's shadow, because nothing is rendered here.
		System.out.println("Page: " + shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
