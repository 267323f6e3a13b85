/*
 * Drives the Pages activity under Robolectric and checks what a user would see after each action:
 * the chosen entry, the page in the WebView, the drawer and the share, mail and copy buttons.
 * JUnit makes a new instance for each test, so the field initialisers give every test a fresh
 * activity on entry 0. The click and settle helpers run queued main-thread work so that each check
 * sees the finished result. Expected strings come from the app's own resources, so the tests
 * follow the menu's length and order.
 */
package com.raldetro.alkhreedaalbahia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/**
	 * Entry 3 is expected to load this link through Google's online document viewer instead of a
	 * local chapter page.
	 */
	static final String PDF = "https://docs.google.com/viewer?embedded=true&url=http://books.example/bahia/pdf_alkhreedaalbahia.pdf";
	static final String STORE = "https://play.google.com/store/apps/details?id=com.raldetro.alkhreedaalbahia";
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Row order in links_menu is the entry order the activity steps through.
	 */
	final String[] menu = app.getResources().getStringArray(R.array.links_menu);
	final String body = app.getResources().getStringArray(R.array.links_body)[0];
	/**
	 * Expected share text: the first menu row, the first body string, "تطبيق " with the app name,
	 * and the store link, each on its own line.
	 */
	final String shared = menu[0] + "\n" + body + "\nتطبيق " + app.getString(R.string.my_app_name) + "\n" + STORE;
	/**
	 * setup() runs the activity through create, start and resume, so its views exist before any
	 * test touches them.
	 */
	final ActivityController<Pages> controller = Robolectric.buildActivity(Pages.class).setup();
	Pages pages = controller.get();

	void click(int id) {
		pages.findViewById(id).performClick();
		settle();
	}

	void settle() {
		// Waiting one second lets delayed posts run, and computeScroll moves the drawer's slide
		// forward because no frames are drawn to do it; the last idle runs whatever that step
		// posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((DrawerLayout) pages.findViewById(R.id.drawerLayout)).computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean drawerOpen() {
		// The drawer sits on the right edge, so only that side is checked.
		return ((DrawerLayout) pages.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.RIGHT);
	}

	/**
	 * Title text, loaded URL and checked drawer row must all agree on the same entry.
	 */
	void assertShown(int entry, String url) {
		assertEquals(menu[entry], ((TextView) pages.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(url, shadowOf((WebView) pages.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals(entry, ((ListView) pages.findViewById(R.id.listDrawer)).getCheckedItemPosition());
	}

	static String page(int entry) {
		return "file:///android_asset/links/chapter" + entry + ".html";
	}

	@Test
	public void launcherOpensFirstEntry() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms that the manifest's launcher is Pages before starting it through that same
		// intent.
		assertEquals(Pages.class.getName(), launcher.getComponent().getClassName());
		pages = Robolectric.buildActivity(Pages.class, launcher).setup().get();
		// The expected title is matched exactly, including its run of spaces.
		assertEquals("روابط   تهمك", ((TextView) pages.findViewById(R.id.toolbar_title)).getText().toString());
		ListView list = (ListView) pages.findViewById(R.id.listDrawer);
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = (String) list.getAdapter().getItem(i);
		}
		assertArrayEquals(menu, rows);
		assertShown(0, page(0));
		ActionBar bar = pages.getSupportActionBar();
		// The up arrow is shown only when the DISPLAY_HOME_AS_UP bit is set in the display
		// options.
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertNotNull(((Toolbar) pages.findViewById(R.id.title_bar)).getNavigationIcon());
		assertTrue(pages.findViewById(R.id.adView) instanceof AdView);
		assertTrue(pages.findViewById(R.id.adView2) instanceof AdView);
	}

	@Test
	public void nextShowsFollowingEntryAndWrapsToFirst() {
		click(R.id.pray_next);
		assertShown(1, page(1));
		// After the first click has reached entry 1, menu.length - 1 more clicks land on index
		// menu.length, which wraps to 0; with 5 entries that makes 5 clicks in all.
		for (int i = 1; i < menu.length; i++) {
			click(R.id.pray_next);
		}
		assertShown(0, page(0));
	}

	@Test
	public void backWrapsFromFirstToLastAndThenStepsBack() {
		// From entry 0, back wraps to the last entry, and a second back moves to the one before
		// it.
		click(R.id.pray_back);
		assertShown(menu.length - 1, page(menu.length - 1));
		click(R.id.pray_back);
		assertEquals(menu[menu.length - 2], ((TextView) pages.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void entryThreeLoadsPdfThroughOnlineViewer() {
		// Three steps forward from entry 0 reach entry 3.
		for (int i = 0; i < 3; i++) {
			click(R.id.pray_next);
		}
		assertShown(3, PDF);
	}

	@Test
	public void iconAndMenuButtonToggleRightDrawer() {
		// Each pair of clicks opens and then closes the drawer, so the second button also starts
		// from a closed drawer.
		for (int id : new int[] {R.id.ic, R.id.id_menu}) {
			click(id);
			assertTrue(drawerOpen());
			click(id);
			assertFalse(drawerOpen());
		}
	}

	@Test
	public void pickingDrawerRowShowsEntryAndClosesDrawer() {
		click(R.id.id_menu);
		ListView list = (ListView) pages.findViewById(R.id.listDrawer);
		// performItemClick needs a row view, so the adapter builds one; the position and the id
		// are both 2.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		settle();
		assertShown(2, page(2));
		assertFalse(drawerOpen());
	}

	@Test
	public void toolbarBackArrowClosesScreen() {
		Toolbar toolbar = (Toolbar) pages.findViewById(R.id.title_bar);
		// The navigation arrow has no id, so it is found as the toolbar's ImageButton child.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		assertTrue(pages.isFinishing());
	}

	@Test
	public void recreationKeepsShownEntry() {
		click(R.id.pray_next);
		click(R.id.pray_next);
		// recreate() goes through saved instance state, so entry 2 must survive a new activity
		// instance.
		pages = controller.recreate().get();
		assertShown(2, page(2));
	}

	@Test
	public void shareOffersTextToEveryAppButFacebook() {
		Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// The Facebook package is registered between the other two, so the test also shows that
		// filtering it out keeps the remaining order.
		for (String name : new String[] {"com.example.notes", "com.facebook.katana", "com.example.chat"}) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = name;
			shadowOf(pages.getPackageManager()).addResolveInfoForIntent(text, info);
		}
		click(R.id.share);
		Intent chooser = shadowOf(pages).getNextStartedActivity();
		// The first remaining app becomes the chooser's main intent, and the others go in as
		// initial intents, each addressed to its own package.
		Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.example.notes", first.getPackage());
		assertEquals(shared, first.getStringExtra(Intent.EXTRA_TEXT));
		Parcelable[] rest = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(1, rest.length);
		assertEquals("com.example.chat", ((Intent) rest[0]).getPackage());
		assertEquals(shared, ((Intent) rest[0]).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void mailSendsEntryOrSaysNoClientIsInstalled() {
		click(R.id.mesg);
		Intent mail = shadowOf(pages).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		// The subject is app_name and my_app_name joined by a hyphen.
		assertEquals(app.getString(R.string.app_name) + "-" + app.getString(R.string.my_app_name),
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Unlike the shared text, the mail body has no app-name line.
		assertEquals(menu[0] + "\n" + body + "\n" + STORE, mail.getStringExtra(Intent.EXTRA_TEXT));
		// With activity checks on, startActivity throws when nothing can handle the intent, so the
		// second click takes the no-client path and shows the toast.
		shadowOf(app).checkActivities(true);
		click(R.id.mesg);
		assertEquals("There are no email clients installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void copyPutsSharedTextOnClipboard() {
		click(R.id.copy);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("تم االنسخ", ShadowToast.getTextOfLatestToast());
	}
}
