/*
 * Walks the user through enabling this app's keyboard and making it the default input method,
 * while a pager of theme previews advances every two seconds. onResume starts the slideshow timer
 * and checks the enabled input methods for this package to set up the buttons. It moves to
 * MainActivity once the system default input method belongs to this package; onPause stops the
 * timer. The timer task posts to the UI thread, where it advances currentPage and repeats the
 * default keyboard check, so the screen leaves by itself after the user switches keyboards.
 */
package com.dravilix.emoji.keyboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.dexati.adclient.promo.PromoAd;
import com.dravilix.ads.AdBannerLoader;
import com.dravilix.emoji.keyboard.CirclePageIndicator;
import com.dravilix.emoji.keyboard.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InitialActivity extends Activity implements View.OnClickListener {

	private ViewPager viewPager;

	private CirclePageIndicator indicator;

	private Button enableButton;
	private Button defaultButton;

	private InputMethodManager inputMethodManager;

	/**
	 * True when the enabled input method list holds this package; recomputed on each resume and
	 * read by the default button.
	 */
	private boolean imeEnabled;

	private List<InputMethodInfo> enabledInputMethods;

	private PagerImageAdapter adapter;
	/**
	 * One preview page per drawable; its length also sets where the slideshow wraps.
	 */
	private int[] pageImages = { R.drawable.pre_theme_google,R.drawable.pre_theme_1, R.drawable.pre_theme_2,
			R.drawable.pre_theme_3, R.drawable.pre_theme_4,R.drawable.pre_theme_5,R.drawable.pre_theme_6,
            R.drawable.pre_theme_7,R.drawable.pre_theme_8,R.drawable.pre_theme_9,R.drawable.pre_theme_10,
            R.drawable.pre_theme_11, R.drawable.pre_theme_12 };
	private int pagerIndex = 0;

	/**
	 * Builds a full screen promo for another app from an image, a store link, a package and a
	 * name, and hands it to AdManager.
	 */
	private void showCallerLocationAd(){
		//show the full screen ad

		PromoAd myAd = new PromoAd();
		myAd.setImageResource(R.drawable.callerlocationad2);
		myAd.setMarketUrl("market://details?id=com.dravilix.calldetailscreen");


		myAd.setPackageName("com.dravilix.calldetailscreen");

		myAd.setName("callerlocation");


		AdManager.showPromoAd(this, getApplication(),myAd,false);


	}

	/**
	 * Shows an InputMethodPickerDialog for user to choose desired IME.
	 */
	private void showInputMethodPicker() {
		// Falls back to a toast when the service lookup returns null.
		InputMethodManager imm = (InputMethodManager)
				getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showInputMethodPicker();
		} else {
			Toast.makeText(this,
					R.string.not_possible_im_picker , Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Start a timer, switching the displayed page every 2 seconds
	 */
	protected static Timer slideshowTimer;

	/**
	 * No delay and a 2000 ms period, so the first advance happens at once; each call puts a new
	 * Timer in the static field, which depends on onPause having stopped the previous one.
	 */
	public void startSlideshow() {
		slideshowTimer = new Timer();

		slideshowTimer.schedule(new SlideshowTask(viewPager), 0, 2000);
	}

	/**
	 * Nulling after cancel lets later calls and the timer task see that no timer is running.
	 */
	public void stopSlideshow() {
		if (slideshowTimer != null) {
			slideshowTimer.cancel();
			slideshowTimer = null;
		}
	}


	@Override
	public void onBackPressed() {

		// When an exit ad is ready it takes the place of the default back behavior.
		if( AdManager.isExitAdAvailable(getApplication()) ) {
			AdManager.showExitAd(InitialActivity.this);
		}
		else {
			super.onBackPressed();
		}
	}

	/**
	 * TimerTask that advances the currently displayed page
	 *
	 */
	private class SlideshowTask extends TimerTask {

		/**
		 * Called when the TimerTask is executed
		 */
		@Override
		public void run() {
			advancePage();
		}

		private ViewPager viewPager;

		private SlideshowTask(ViewPager viewPager) {
			this.viewPager = viewPager;
		}

		/**
		 * The timer runs on its own thread, so the page change and the settings check are posted
		 * to the UI thread.
		 */
		private void advancePage() {
			runOnUiThread(new Runnable() {
				public void run() {
					// From the last preview it wraps to the first.
					currentPage = (currentPage + 1) % pageImages.length;
					// With thirteen previews, page 12 advances to (12 + 1) % 13 = 0.
					viewPager.setCurrentItem(currentPage);
					viewPager.invalidate();

					//once this keyboard is the default one, go on to the main screen

					if (Settings.Secure.getString(getContentResolver(),
							Settings.Secure.DEFAULT_INPUT_METHOD).contains(getPackageName())) {

						// Stops the timer from inside its own task so no further advances run
						// after leaving.
						if ( slideshowTimer != null) {
							slideshowTimer.cancel();
						}
						slideshowTimer = null;

						Intent i = new Intent();
						i.setClass(InitialActivity.this, MainActivity.class);
						// REORDER_TO_FRONT brings a running MainActivity forward instead of
						// stacking a new one.
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
						finish();

					}

				}
			});
		}
	}

	/**
	 * Shared by the slideshow task and the page change listener, so swipes and timed advances
	 * continue from the same page.
	 */
	public int currentPage;

	/**
	 * Creates one page per image id; destroyItem and isViewFromObject cast each page to
	 * LinearLayout, so the pager item layout's root must be one.
	 */
	public class PagerImageAdapter extends PagerAdapter {
		private Context context;
		private int[] imageIds;

		public PagerImageAdapter(Context context, int[] imageIds) {
			this.context = context;
			this.imageIds = imageIds;
		}

		// load the item view using LayoutInflater, set its image
		// using the imageId and return the inflated View
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View itemView = inflater.inflate(R.layout.pager_item, container,
					false);
			((ImageView) itemView.findViewById(R.id.img_pager_item))
					.setImageResource(imageIds[position]);

			// PagerAdapter expects instantiateItem to add the page to the container itself.
			container.addView(itemView);

			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((LinearLayout) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((LinearLayout) object);
		}

		@Override
		public int getCount() {
			// one page per image
			return imageIds.length;
		}
	}

	@Override
	public void onClick(View view) {
		// The enable button opens the system input method settings; the default button opens the
		// picker only once the keyboard is enabled, as the picker lists enabled input methods.
		switch (view.getId()) {
			case R.id.buttonEnable:
				Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
				startActivity(intent);
				break;
			case R.id.buttonDefault:
				if (imeEnabled) {
					showInputMethodPicker();
				} else {
					Toast.makeText(this,
							R.string.enable_emoji_keyboard_first, Toast.LENGTH_LONG).show();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initialkeyboard);
		// Initialized before any other ad call in this activity, including the promo and the back
		// handling.
		AdManager.initialize(getApplication());

		viewPager = findViewById(R.id.viewpager);
		enableButton = findViewById(R.id.buttonEnable);
		defaultButton = findViewById(R.id.buttonDefault);

		inputMethodManager =
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		adapter = new PagerImageAdapter(this, pageImages);

		viewPager.setAdapter(adapter);

		indicator = findViewById(R.id.indicator);
		// The indicator follows the pager and starts on the first dot.
		indicator.setViewPager(viewPager);
		indicator.setCurrentItem(0);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int pos) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int pos) {

				// The slideshow goes on from the page shown, swiped or advanced.
				currentPage = pos;
				indicator.setCurrentItem(pos);
			}
		});

		//if not already set, show the other ad
		if (!Settings.Secure.getString(getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD).contains(getPackageName())) {
			// When this keyboard is already the default, no ads load, since onResume leaves for
			// MainActivity.
			showCallerLocationAd();

			//add banner ad
			LinearLayout adLayout = findViewById(R.id.adViewBottom);
			AdBannerLoader.loadBanner(this, adLayout );
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with startSlideshow in onResume so only one timer runs at a time.
		stopSlideshow();
	}


	@Override
	protected void onResume() {
		super.onResume();
		startSlideshow();
		pagerIndex = 0;
		// Each resume shows the state as it is, so a keyboard disabled meanwhile counts as such.
		imeEnabled = false;
		enabledInputMethods = inputMethodManager.getEnabledInputMethodList();
		// A null list counts as empty, leaving the keyboard marked disabled.
		final int N = enabledInputMethods == null ? 0 : enabledInputMethods.size();
		for (int i = 0; i < N; ++i) {
			final InputMethodInfo imi = enabledInputMethods.get(i);
			// Matches on package name, ignoring case.
			if (imi.getPackageName().equalsIgnoreCase(getPackageName())) {
				imeEnabled = true;
				break;
			}
			// Logs each enabled input method checked before a match is found.
			Log.e("IME", imi.getPackageName() +" "+ imi.getServiceName());
		}
		// Enabled hides the enable button and gives the default button its active style; otherwise
		// both show and the default button looks inactive.
		if (imeEnabled) {
			defaultButton.setBackgroundResource(R.drawable.selector_button_enabled);
			enableButton.setVisibility(View.GONE);
		} else {
			defaultButton.setBackgroundResource(R.drawable.selector_button_disabled);
			enableButton.setVisibility(View.VISIBLE);
		}

		//once this keyboard is the default one, go on to the main screen

		if (Settings.Secure.getString(getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD).contains(getPackageName())) {

			// Checked after the button state so a keyboard already set as default skips this
			// screen; the slideshow started above is stopped by onPause as the activity finishes.
			Intent i = new Intent();
			i.setClass(InitialActivity.this, MainActivity.class);
			startActivity(i);
			finish();

		}

	}

}
