/*
 * An activity that pages through a list of titled entries. A right-edge drawer lists the titles,
 * and a WebView shows the page for the selected position. The field index is the one cursor for
 * the whole screen: drawer taps, the next and back buttons, and restored state all set it, and
 * setValuesOfTextViews renders it. Share, email and copy build their text from the title and body
 * arrays at that same index, plus a store link built from the package name.
 */
package com.raldetro.alkhreedaalbahia;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class Pages extends AppCompatActivity implements AdapterView.OnItemClickListener {

	Context context;
	/**
	 * Held statically, so it points to the drawer of the most recently created instance of this
	 * activity.
	 */
	static DrawerLayout mDrawerLayout;
	private MyAdapter adapter;
	/**
	 * These are parallel arrays read at the same position: itemsOfListView holds the titles shown
	 * in the drawer, and itemsOfPrayBody holds the body text used when sharing.
	 */
	String[] itemsOfListView, itemsOfPrayBody;
	TypedArray itemsOfimgs;
	TextView tv_title, tv_content, toolbarTitle;
	ImageView toolbarImage, img_page;
	private ListView listView;
	Typeface typeface, typeface_content;
	/**
	 * This is the current position in itemsOfListView. Every render and every outgoing message
	 * reads it.
	 */
	int index = 0;
	ScrollView scrollView;
	WebView webView;
	String book ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pages);
		MobileAds.initialize(this, getString(R.string.app_id));
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.build();
		mAdView.loadAd(adRequest);

		AdView mAdView2 = findViewById(R.id.adView2);
		AdRequest adRequest2 = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.build();
		mAdView2.loadAd(adRequest2);

		webView = findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);

		Typeface typeface = Typeface.createFromAsset(getAssets(), "elham.ttf");
		Typeface inner = Typeface.createFromAsset(getAssets(), "inner.ttf");

		// On a fresh start the activity opens at the first entry. After recreation it resumes from
		// the value onSaveInstanceState stored under "counter", or 0 if that key is absent.
		if (savedInstanceState == null) {
			index = 0;
		} else {
			L.m("else index==" + index);
			index = savedInstanceState.getInt("counter", 0);
		}
		context = this;
		tv_title = findViewById(R.id.tv_title);
		Toolbar toolbar = findViewById(R.id.title_bar); // Attaching the
		// layout to the toolbar object
		setSupportActionBar(toolbar);
		toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
		toolbarImage = toolbar.findViewById(R.id.ic);
		tv_title.setTypeface(inner);
		toolbarTitle.setTypeface(typeface);

		// get array from res folder
		int cat_num = getIntent().getIntExtra("cat", 0);
		if (cat_num != 100) {
			itemsOfListView = context.getResources().getStringArray(R.array.links_menu);
			book = "links";
			toolbarTitle.setText("روابط   تهمك");
		} else {
			itemsOfListView = context.getResources().getStringArray(R.array.links_menu);
			book = "links";
			toolbarTitle.setText("روابط   تهمك");
		}
		// Bodies are looked up at the same index as titles, so this array needs at least as many
		// entries as links_menu.
		itemsOfPrayBody = context.getResources().getStringArray(R.array.links_body);

		adapter = new MyAdapter(context);
		// set adapter to listview
		listView = findViewById(R.id.listDrawer);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The drawer and the list must both be assigned before setValuesOfTextViews runs below.
		// That method selects a list row and closes the drawer.
		mDrawerLayout = findViewById(R.id.drawerLayout);
		LinearLayout drawerVLayout = findViewById(R.id.linerVDrawer);
		// fn to open and close drawer throw btn in top
		openOrCloseDrawer();
		// Renders the starting index: position 0 on a fresh start, or the restored position after
		// recreation.
		setValuesOfTextViews();
		setBtnNavigation(R.id.id_menu);
		setBtnNavigation(R.id.pray_next);
		setBtnNavigation(R.id.pray_back);
		setBtnNavigation(R.id.share);
		setBtnNavigation(R.id.mesg);
		setBtnNavigation(R.id.copy);
		// /// show icon of back button
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_back_toolbar);

	}

	/**
	 * Saves the cursor so onCreate can restore the same page after the activity is recreated.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("counter", index);
	}

	/**
	 * img is a view id and also picks the action in onClick.
	 */
	private void setBtnNavigation(final int img) {
		// One shared listener body serves every button; the captured view id chooses the branch.
		findViewById(img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (img) {
				case R.id.id_menu:
					checkDrawer();
					break;
				case R.id.pray_next:
					// set next request
					index++;
					if (index < itemsOfListView.length) {
						setValuesOfTextViews();
					} else {
						index = 0;
						setValuesOfTextViews();
					}
					break;
				case R.id.pray_back:
					// set previous request
					index--;
					if (index < 0) {
						index = itemsOfListView.length - 1;
						setValuesOfTextViews();
					} else {
						setValuesOfTextViews();
					}
					break;
				case R.id.share:
					shareMethod();
					break;
				case R.id.mesg:
					String message = itemsOfListView[index] + "\n" + itemsOfPrayBody[index] + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();

					Intent i = new Intent(Intent.ACTION_SEND);
					// The message/rfc822 type narrows the chooser to apps that handle mail. If
					// none resolves, startActivity throws ActivityNotFoundException, which the
					// catch handles.
					i.setType("message/rfc822");
					i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + "-" + getResources().getString(R.string.my_app_name));
					i.putExtra(Intent.EXTRA_TEXT, message);
					try {
						startActivity(Intent.createChooser(i, "Send mail..."));
					} catch (ActivityNotFoundException ex) {
						L.m(context, "There are no email clients installed");
					}

					break;
				case R.id.copy:
					// Same text as shareMethod builds: title, body, app name line and store link.
					String copyMsg = itemsOfListView[index] + "\n" + itemsOfPrayBody[index] + "\n" + "تطبيق " + getResources().getString(R.string.my_app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("text", copyMsg);
					clipboard.setPrimaryClip(clip);
					L.m(context, "تم االنسخ");
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * Builds one explicit text/plain ACTION_SEND per app that can receive it, skipping one package
	 * by name. The first of these becomes the chooser's base intent and the rest are offered
	 * through EXTRA_INITIAL_INTENTS. Each copy carries the current title, body and store link.
	 */
	private void shareMethod() {

		String text = itemsOfListView[index] + "\n" + itemsOfPrayBody[index] + "\n" + "تطبيق " + getResources().getString(R.string.my_app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
		// share to every text app except facebook

		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
		for (ResolveInfo resolveInfo : resInfo) {
			String packageName = resolveInfo.activityInfo.packageName;
			// The skipped app gets no targeted intent and so does not appear in the chooser.
			if (packageName.equals("com.facebook.katana")) //Do nothing
				continue;
			Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
			targetedShare.setType("text/plain"); // put here your mime type

			targetedShare.putExtra(Intent.EXTRA_TEXT, text);
			targetedShare.setPackage(packageName);
			targetedShareIntents.add(targetedShare);
		}
		// remove(0) takes the first intent out of the list, so it is not offered a second time
		// among the initial intents.
		Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
		startActivity(chooserIntent);
	}

	// Custom adapter
	class MyAdapter extends BaseAdapter {
		public MyAdapter(Context context) {
		}

		@Override
		public int getCount() {
			return itemsOfListView.length;
		}

		@Override
		public Object getItem(int position) {
			return itemsOfListView[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			Typeface inner = Typeface.createFromAsset(getAssets(), "inner.ttf");
			// A new row layout is inflated only when the list has no recycled view to reuse. The
			// font and text are set on every call.
			if (v == null) {
				v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.da_item, parent, false);
			}
			TextView textView = v.findViewById(R.id.tv_list);
			textView.setTypeface(inner);
			textView.setText(itemsOfListView[position]);

			return v;
		}
	}// /// Adapter

	private void setValuesOfTextViews() {
		listView.setSelection(index);
		listView.setItemChecked(index, true);
		if(index==3) {
			webView.loadUrl("https://docs.google.com/viewer?embedded=true&url=http://books.example/bahia/pdf_alkhreedaalbahia.pdf");
		}else
		webView.loadUrl("file:///android_asset/" + book + "/chapter" + index + ".html");
		tv_title.setText(itemsOfListView[index]);
		// The page image is set only when an image array has been assigned to itemsOfimgs.
		if (itemsOfimgs != null) {
			img_page.setBackgroundResource(itemsOfimgs.getResourceId(index, 0));
		}
		mDrawerLayout.closeDrawer(Gravity.RIGHT);

	}

	private void openOrCloseDrawer() {

		toolbarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkDrawer();
			}
		});

	}

	/**
	 * Toggles the right-edge drawer. Both the menu button and the toolbar icon route here.
	 */
	private void checkDrawer() {
		if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			mDrawerLayout.closeDrawer(Gravity.RIGHT);
		} else {
			mDrawerLayout.openDrawer(Gravity.RIGHT);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar's up arrow closes this screen and returns to the previous one.
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setTitle(adapter.getItem(position));
		index = position;
		setValuesOfTextViews();
		mDrawerLayout.closeDrawers();
	}

	private void setTitle(Object item) {
		tv_title.setText((CharSequence) item);

	}

}
