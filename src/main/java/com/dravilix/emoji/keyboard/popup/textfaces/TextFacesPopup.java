/*
 * Shows a popup window anchored at the bottom, holding six swipeable pages of text faces (recents
 * first, then five category sets), a matching tab row, and backspace, alphabet, space and return
 * keys whose events go to a TextFacesActionListener. A tapped face is sent to faceListener.
 * Category pages also report the face back through onFaceSelected, which moves it to the front of
 * the shared RecentFaces list via the recents page. The selected page is written to RecentFaces on
 * every change and restored at creation, and the recents list is saved when the popup is
 * dismissed.
 */
package com.dravilix.emoji.keyboard.popup.textfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dravilix.emoji.keyboard.KeyboardPrefs;
import com.dravilix.emoji.keyboard.R;
import com.dravilix.emoji.keyboard.ThumbnailMaker;
import com.dravilix.emoji.keyboard.BitmapUtils;
import com.dravilix.emoji.keyboard.popup.emoticons.EmoticonLoader;
import com.dravilix.emoji.keyboard.popup.emoticons.Emoticons;

import java.util.Arrays;
import java.util.List;

public class TextFacesPopup extends PopupWindow implements ViewPager.OnPageChangeListener,	FaceSelectListener {
	/**
	 * Receives every tapped face. It may be null, and taps on category pages still update recents
	 * in that case.
	 */
	TextFacesPage.FaceSelectedListener faceListener;
	TextFacesDismissListener dismissListener;
	TextFacesActionListener actionListener;
	Context context;
	private ViewPager pager;
	/**
	 * -1 means no tab has been marked yet, so onPageSelected skips clearing a previous tab.
	 */
	private  int currentTab = -1;
	/**
	 * Indexed by page position; the order must match the pages list and the RecentFaces PAGE_
	 * constants.
	 */
	private View[] tabs;
	private int defaultTab = 0;
	private PagerAdapter pagerAdapter;
	public View anchor;
	private RecentFaces recentFaces;

	public interface TextFacesDismissListener {
    }

    public interface TextFacesActionListener {
        void onBackspace(View view);
        void onAlphabet(View view);
        void onSpace(View view);
        void onReturn(View view);
    }
    /**
     * Turns a held press into repeated clicks: one click on press, then after initialDelay ms one
     * click every interval ms, until the finger lifts, the gesture is cancelled or a touch lands
     * outside.
     */
    public static class RepeatTouchListener implements View.OnTouchListener {
        private Handler handler = new Handler();

        private int initialDelay;
        private final View.OnClickListener clickListener;
        private final int interval;
        /**
         * The pressed view also serves as the token for posted callbacks, so a release removes
         * exactly the pending repeats for this press.
         */
        private View currentView;

        private Runnable repeater = new Runnable() {
            @Override
            public void run() {
                if ( currentView != null ) {
                    // Clearing before rescheduling keeps only one repeat pending. Posting the next
                    // repeat before calling the listener keeps the listener's own run time from
                    // stretching the period.
                    handler.removeCallbacksAndMessages(currentView);
                    handler.postAtTime(this, currentView, SystemClock.uptimeMillis() + interval);
                    clickListener.onClick(currentView);
                }
            }
        };

        public RepeatTouchListener(int initialDelay, int interval, View.OnClickListener clickListener) {
            if (clickListener == null) {
                throw new IllegalArgumentException("null runnable");
            }
            // Zero is allowed for either value; only negative values are rejected.
            if (initialDelay < 0 || interval < 0) {
                throw new IllegalArgumentException("negative interval");
            }

            this.initialDelay = initialDelay;
            this.interval = interval;
            this.clickListener = clickListener;
        }
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            boolean handled = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.currentView = view;
                    // Any repeat left from an earlier press is dropped before a new one starts.
                    // Example with 1000 and 50: the first click fires at once, the second about
                    // 1000 ms later, then one every 50 ms while the key is held.
                    this.handler.removeCallbacks(repeater);
                    this.handler.postAtTime(repeater, currentView, SystemClock.uptimeMillis() + initialDelay);
                    this.clickListener.onClick(view);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    this.handler.removeCallbacksAndMessages(currentView);
                    currentView = null;
                    break;
                default:
                    // Other actions, such as moves, return false and leave the pending repeat
                    // running.
                    handled=false;
                    break;
            }
            return handled;
        }
    }

	public TextFacesPopup(View anchor, Context context) {
		super(context);

		this.context = context;
		this.anchor = anchor;

		// in case it is not a regular view, let's assume something sane for
		// now...
		Log.e("popup","rootView height ="+anchor.getHeight());

		setContentView(createContentView());
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		// An anchor that has not been laid out yet reports a height of 0, so the popup falls back
		// to the popup_height dimension; otherwise it takes the anchor's height at full width.
		if(anchor.getHeight()>0)
			setSize(WindowManager.LayoutParams.MATCH_PARENT, anchor.getHeight());
		else
			setSize(WindowManager.LayoutParams.MATCH_PARENT,(int)context.getResources().getDimension(R.dimen.popup_height));

		Log.e("popup","hardcoded rootView height ="+(int)context.getResources().getDimension(R.dimen.popup_height));
	}

	private View createContentView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.text_faces,null, false);
		pager = v.findViewById(R.id.textfaces_pager);
		pager.setOnPageChangeListener(this);

		// Loading emoji
		EmoticonLoader.load();

		// The page order fixes the positions used everywhere else: 0 is recents, then happy, sad,
		// angry, love and dance, matching the tabs array and the RecentFaces PAGE_ constants. The
		// recents page gets no select listener, and each category page gets this popup as both
		// select listener and owner.
		pagerAdapter = new FacePagerAdapter(Arrays.asList(
				new TextFacesPage[]{
								new RecentFacesPage(context, null,null,this),
								new TextFacesPage(context,Emoticons.happyEmoticons,this,this,null),
								new TextFacesPage(context, Emoticons.sadEmoticons, this,this,null),
								new TextFacesPage(context, Emoticons.angryEmoticons, this,this,null),
								new TextFacesPage(context, Emoticons.loveEmoticons, this,this,null),
								new TextFacesPage(context, Emoticons.danceEmoticons, this,this,null)
						}));

		pager.setAdapter(pagerAdapter);

		tabs = new View[6];
		tabs[0] = v.findViewById(R.id.textface_tab_0_recents);
		tabs[1] = v.findViewById(R.id.textface_tab_1_happy);
		tabs[2] = v.findViewById(R.id.textface_tab_2_sad);
		tabs[3] = v.findViewById(R.id.textface_tab_3_mad);
		tabs[4] = v.findViewById(R.id.textface_tab_4_love);
		tabs[5] = v.findViewById(R.id.textface_tab_5_party);

		// A tab only moves the pager; the highlight is updated in onPageSelected, which the pager
		// calls when its current item changes.
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);

				}
			});
		}

		// Backspace fires once on press, again after 1000 ms, then every 50 ms while held.
		v.findViewById(R.id.emojis_backspace).setOnTouchListener(new RepeatTouchListener(1000, 50, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onBackspace(view);
                }
            }
        }));

		// Alphabet and space act on the press rather than the release, and they return true for
		// every event, so this listener consumes the whole gesture.
		v.findViewById(R.id.buttonAlphabet).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
            	if (event.getAction()==MotionEvent.ACTION_DOWN)
					if (actionListener != null) {
						actionListener.onAlphabet(view);
					}
                return true;
            }
        });

		v.findViewById(R.id.buttonSpace).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
            	if (event.getAction()==MotionEvent.ACTION_DOWN)
					if (actionListener != null) {
						actionListener.onSpace(view);
					}
                return true;
            }
        });

		// Return, unlike the keys above, uses a click listener and so fires on release.
		v.findViewById(R.id.buttonReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Log.v("test","buttonReturn popup");
            	if (actionListener != null) {
						actionListener.onReturn(view);
				}
            }
        });


		recentFaces = RecentFaces.getInstance(v.getContext());

        int currentPosition = recentFaces.getPage();
        // A stored recents position with an empty list would open a blank page, so the happy page
        // is used instead.
        if ( currentPosition == RecentFaces.PAGE_RECENT && recentFaces.size() == 0 )
            currentPosition = RecentFaces.PAGE_HAPPY;
        // The pager starts on item 0, and setCurrentItem on the item already shown does not call
        // onPageSelected, so position 0 is marked directly. Any other position jumps there without
        // animation, and the pager's callback marks the tab and stores the page.
        if ( currentPosition == RecentFaces.PAGE_RECENT )
            onPageSelected(currentPosition);
        else {
            pager.setCurrentItem(currentPosition, false);
        }

        String backgroundPath = KeyboardPrefs.getBackgroundPath(context);
        ThumbnailMaker maker = new ThumbnailMaker(context,720,720);

        RelativeLayout mainLayout = v.findViewById(R.id.textface_main_layout);

		if(KeyboardPrefs.isCustomBackground(context))
		{
			// With custom backgrounds enabled but no path stored, the layout keeps the background
			// it was inflated with.
			if (!TextUtils.isEmpty(backgroundPath)) {
				Bitmap resizedBackground = maker.createThumbnail(backgroundPath, true);
				BitmapDrawable d = new BitmapDrawable(context.getResources(), resizedBackground);

				// setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					mainLayout.setBackgroundDrawable(d);
				} else {
					mainLayout.setBackground(d);
				}
			}
		}
		else
		{
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			String storedString = settings.getString("pref_keyboard_layout", "0");
			// The preference must hold an integer string that indexes BitmapUtils.KeyboardThemes.BACKGROUNDS.
			int layoutNumber = Integer.valueOf(storedString);
			// Example: a stored "2" selects BACKGROUNDS[2], and the default "0" used when nothing
			// is stored selects the first entry.
			mainLayout.setBackgroundResource(BitmapUtils.KeyboardThemes.BACKGROUNDS[layoutNumber]);
		}

		ImageView space = v.findViewById(R.id.buttonSpace);
		ImageView returnButton = v.findViewById(R.id.buttonReturn);
		Button alphabet = v.findViewById(R.id.buttonAlphabet);

		// The alternate icon setting changes only the space and return images; the alphabet key
		// instead takes its text colour from the preferences.
		if(KeyboardPrefs.useAlternateIcons(context))
		{
			space.setImageResource(R.drawable.sym_keyboard_space_g);
			returnButton.setImageResource(R.drawable.sym_keyboard_return_g);
		}
		else
		{
			space.setImageResource(R.drawable.sym_keyboard_space);
			returnButton.setImageResource(R.drawable.sym_keyboard_return);
		}

		alphabet.setTextColor(KeyboardPrefs.getKeyTextColor(context));

		return v;
	}

	public void show() {

		// Places the popup at the bottom of the anchor's window with no offset.
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void setSize(int width, int height) {
		setWidth(width);
		setHeight(height);

	}

	/**
	 * Serves the page views built once in createContentView. Pages are never recreated; their
	 * views are only added to and removed from the pager's container.
	 */
	private static class FacePagerAdapter extends PagerAdapter {
		private List<TextFacesPage> pages;

		public FacePagerAdapter(List<TextFacesPage> pages) {
			this.pages = pages;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is returned as the page key, and isViewFromObject compares it by
			// identity.
			View v = pages.get(position).view;
			container.addView(v, 0);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return object == view;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		/**
		 * Returns the first RecentFacesPage in the list, or null if there is none.
		 */
		public RecentFacesPage getRecentPage() {
			for (TextFacesPage page : pages) {
				if (page instanceof RecentFacesPage) {
					return (RecentFacesPage) page;
				}
			}
			return null;
		}

	}

	public void setFaceListener(TextFacesPage.FaceSelectedListener listener) {
		this.faceListener = listener;
	}

	@Override
	public void onFaceSelected(Context context, String text) {
		// Category pages call this after each tap, and the recents page then moves the face to the
		// front and refreshes its grid.
		RecentFacesPage recents = ((FacePagerAdapter) pager.getAdapter()).getRecentPage();
		recents.onFaceSelected(context, text);
	}


	public void setDismissListener(TextFacesDismissListener listener)
	{
		this.dismissListener = listener;
	}

	public void setActionListener(TextFacesActionListener listener) {
        this.actionListener = listener;
    }



	@Override
	public void onPageSelected(int position) {

		// Selecting the page already marked does nothing, and positions outside 0 to 5 fall
		// through the switch unchanged.
		if (this.currentTab != position) {
			switch (position) {
				case  RecentFaces.PAGE_RECENT:
				case  RecentFaces.PAGE_HAPPY:
				case  RecentFaces.PAGE_SAD:
				case  RecentFaces.PAGE_ANGRY:
				case  RecentFaces.PAGE_LOVE:
				case  RecentFaces.PAGE_DANCE:

				if ( this.currentTab >= 0 && this.currentTab < tabs.length )
	                    tabs[this.currentTab].setSelected(false);
				tabs[position].setSelected(true);
				this.currentTab = position;

				// The page is stored on every change so the next popup reopens on it.
				recentFaces.setPage(position);

					break;
			}
		}
	}

	@Override
	public void dismiss() {
	    super.dismiss();
	    // Recents changed while the popup was open are kept only in memory until this save.
	    RecentFaces.getInstance(context).save();
	}

}
