/*
 * Keyboard popup window holding a ViewPager of six face pages, recents first and then five
 * EmoticonSets categories, with a tab strip and backspace, alphabet, space and return keys.
 * createContentView builds every page up front, wires the tabs and keys, restores the last page
 * saved in RecentFaces and applies the background and key styling from KeyboardPrefs and shared
 * preferences. Taps on category faces come back through onFaceClick, which pushes the face to the
 * front of the recents page. Key presses go to the KeyActionListener, and dismiss writes the
 * recents list to storage.
 */
package com.dravilix.emoji.keyboard.popup.faces;

import android.app.ActivityManager;
import android.content.Context;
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

import com.dravilix.emoji.keyboard.R;
import com.dravilix.emoji.keyboard.ThumbnailMaker;
import com.dravilix.emoji.keyboard.KeyboardPrefs;
import com.dravilix.emoji.keyboard.BitmapUtils;
import com.dravilix.emoji.keyboard.popup.emoticons.EmoticonSets;
import com.dravilix.emoji.keyboard.popup.emoticons.EmoticonLoader;

import java.util.Arrays;
import java.util.List;

/**
 * Popup window showing the face pages, shown at the bottom of the root view.
 */
public class FacePopup extends PopupWindow implements
        ViewPager.OnPageChangeListener, FaceClickListener {

    /**
     * The window is shown anchored at the bottom of this view, and its height sets the popup
     * height when it is known.
     */
    public View rootView;
    Context context;
    FaceGrid.OnFaceSelectedListener faceSelectedListener;
    /**
     * May be null; each key handler checks it before calling.
     */
    KeyActionListener keyListener;
    PopupCallback callback;
    private ViewPager pager;
    /**
     * -1 means no page has been selected yet, so onPageSelected acts on its first call even for
     * page 0 and skips the tab deselect.
     */
    private int currentPage = -1;
    private PagerAdapter adapter;
    /**
     * Tab views indexed like the pager pages: 0 is recents and 1 to 5 are the categories.
     */
    private View[] tabs;
    private int defaultPage = 0;
    private RecentFaces recentFaces;

    private Boolean pendingFlag = false;
    private Boolean enabledFlag = false;

    public FacePopup(View rootView, Context context) {
        super(context);
        this.context = context;

        this.rootView = rootView;

        Log.e("popup", "rootView height =" + rootView.getHeight());

        setContentView(createContentView());

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A height of 0 means the root view has not been laid out yet, so the popup_height
        // dimension is used instead.
        if (rootView.getHeight() > 0) {
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, rootView.getHeight());
        } else {
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources()
                    .getDimension(R.dimen.popup_height));
        }

        Log.e("popup", "hardcoded rootView height =" + (int) context.getResources()
                .getDimension(R.dimen.popup_height));
    }

    private View createContentView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View root = layoutInflater.inflate(R.layout.image_faces, null, false);
        this.pager = root.findViewById(R.id.textfaces_pager);
        // Set before the adapter and the page restore below, so the restoring setCurrentItem
        // reaches onPageSelected.
        this.pager.setOnPageChangeListener(this);

        // Called before any FaceGrid is built from EmoticonSets.
        EmoticonLoader.load();

        // The order of this list is the page order and must match tabs[0..5] and the page numbers
        // saved by onPageSelected. The recents grid gets this popup only as its popup. The
        // category grids also get it as their FaceClickListener, so their taps reach onFaceClick.
        this.adapter = new FacePagerAdapter(Arrays.asList(
                new FaceGrid[]{
                        new RecentFacesGrid(context, null, null, this),
                        new FaceGrid(context, EmoticonSets.HAPPY, this,
                                this, null),
                        new FaceGrid(context, EmoticonSets.SAD, this,
                                this, null),
                        new FaceGrid(context, EmoticonSets.MAD, this,
                                this, null),
                        new FaceGrid(context, EmoticonSets.LOVE, this,
                                this, null),
                        new FaceGrid(context, EmoticonSets.PARTY,
                                this, this, null)

                }));
        this.pager.setAdapter(this.adapter);

        this.tabs = new View[6];
        tabs[0] = root.findViewById(R.id.textface_tab_0_recents);
        tabs[1] = root.findViewById(R.id.textface_tab_1_happy);
        tabs[2] = root.findViewById(R.id.textface_tab_2_sad);
        tabs[3] = root.findViewById(R.id.textface_tab_3_mad);
        tabs[4] = root.findViewById(R.id.textface_tab_4_love);
        tabs[5] = root.findViewById(R.id.textface_tab_5_party);
        for (int x = 0; x < this.tabs.length; x++) {
            // Copy of the loop index, captured by the click listener.
            final int page = x;
            this.tabs[x].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(page);
                }
            });
        }

        // Backspace fires once on press, then repeats every 50 ms once the key has been held for
        // 1000 ms.
        root.findViewById(R.id.emojis_backspace).setOnTouchListener(new RepeatTouchListener(1000, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyListener != null) {
                    keyListener.onBackspace(v);
                }
            }
        }));

        root.findViewById(R.id.buttonAlphabet).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Alphabet, space and return act only on ACTION_DOWN. Returning true consumes
                // every event of the gesture, so no click events follow.
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    if (keyListener != null) {
                        keyListener.onAlphabet(v);
                    }
                }
                return true;
            }
        });

        root.findViewById(R.id.buttonSpace).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    if (keyListener != null) {
                        keyListener.onSpace(v);
                    }
                }
                return true;
            }
        });

        root.findViewById(R.id.buttonReturn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    if (keyListener != null) {
                        keyListener.onReturn(v);
                    }
                }
                return true;
            }
        });

        // restore the last selected page
        this.recentFaces = RecentFaces.getInstance(root.getContext());
        // Read from the same prefs file that RecentFaces uses; defaults to 0.
        int setItem = recentFaces.getSavedPage();
        // if the saved page is recents and there are no entries in the
        // recentFaces list, go to the first category page
        if (setItem == 0 && recentFaces.size() == 0) {
            setItem = 1;
        }

        if (setItem == 0) {
            // page 0 is already current, so apply the selection directly
            this.onPageSelected(setItem);
        } else {
            // false jumps to the page without the smooth scroll; the pager still reports the
            // change through onPageSelected.
            this.pager.setCurrentItem(setItem, false);
        }

        // set the background of the main layout

        String bgPath = KeyboardPrefs.getBackgroundPath(context);
        // Custom background images are decoded as a 720 by 720 thumbnail.
        ThumbnailMaker maker = new ThumbnailMaker(context, 720, 720);

        RelativeLayout layout = root.findViewById(R.id.image_main_layout);

        // set images background
        if (KeyboardPrefs.isCustomBackground(context)) {
            // An empty path under a custom background leaves the layout's own background in place.
            if (!TextUtils.isEmpty(bgPath)) {
                Bitmap b = maker.createThumbnail(bgPath, true);
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), b);
                // View.setBackground exists only from API 16 (Jelly Bean), so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    layout.setBackgroundDrawable(drawable);
                } else {
                    layout.setBackground(drawable);
                }
            }
        } else {

            // built-in background chosen in preferences
            String background = PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_keyboard_layout",
                    "0"
            );
            // The preference holds the index as a string, and it is used directly as an index into
            // BitmapUtils.KeyboardThemes.BACKGROUNDS.
            int bgIndex = Integer.valueOf(background);

            layout.setBackgroundResource(BitmapUtils.KeyboardThemes.BACKGROUNDS[bgIndex]);
        }


        ImageView spaceImage = root.findViewById(R.id.buttonSpace);
        ImageView returnImage = root.findViewById(R.id.buttonReturn);
        Button abcButton = root.findViewById(R.id.buttonAlphabet);

        // The alternate-icon setting swaps the space and return images together.
        boolean alternateIcons = KeyboardPrefs.useAlternateIcons(context);
        if (alternateIcons) {
            spaceImage.setImageResource(R.drawable.sym_keyboard_space_g);
            returnImage.setImageResource(R.drawable.sym_keyboard_return_g);
        } else {
            spaceImage.setImageResource(R.drawable.sym_keyboard_space);
            returnImage.setImageResource(R.drawable.sym_keyboard_return);
        }


        int textColor = KeyboardPrefs.getKeyTextColor(context);

        abcButton.setTextColor(textColor);

        return root;
    }


    public void show() {
        Log.v("test", "isRunning(mContext) " + isRunning(context));
        // Anchored to the bottom of rootView with no offset. isRunning only feeds the log line
        // above.
        this.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }


    /**
     * Sets the popup window's size; the constructor calls it with a MATCH_PARENT width.
     */
    public void setSize(int width, int height) {
        this.setWidth(width);
        this.setHeight(height);
    }

    @Override
    public void onFaceClick(Context context, Integer face) {
        // The tapped face came from a category page; moving it to the front of RecentFaces and
        // refreshing the recents grid makes it appear first there.
        RecentFacesGrid gv = ((FacePagerAdapter) this.pager.getAdapter())
                .getRecentGrid();
        gv.onFaceClick(context, face);
    }

    public void setFaceSelectedListener(FaceGrid.OnFaceSelectedListener listener) {
        this.faceSelectedListener = listener;
    }

    public void setKeyListener(KeyActionListener listener) {
        this.keyListener = listener;
    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }


    /**
     * Returns true when any running task's base activity belongs to this package, comparing
     * package names without regard to case; an empty task list gives false.
     */
    public boolean isRunning(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (ctx.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName()))
                return true;
        }

        return false;
    }

    @Override
    public void onPageSelected(int page) {
        // Selecting the page that is already current does nothing, which also skips a preference
        // write.
        if (this.currentPage == page) {
            return;
        }

        switch (page) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Guards the first call, when currentPage is still -1.
                if (this.currentPage >= 0 && this.currentPage < tabs.length) {
                    this.tabs[this.currentPage].setSelected(false);
                }

                this.tabs[page].setSelected(true);
                this.currentPage = page;
                // Written on every page change, so the next popup reopens on this page.
                this.recentFaces.setSavedPage(page);
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Recents are kept in memory while the popup is open and are written to preferences only
        // here.
        RecentFaces rf = RecentFaces.getInstance(this.context);
        rf.save();

    }


    /**
     * Turns a held press into repeated clicks. The click fires at once on ACTION_DOWN, then again
     * after initialDelay and every interval after that, until the finger lifts, the gesture is
     * cancelled or the touch goes outside. With 1000 and 50, a press released at 1120 ms gives
     * clicks at 0, 1000, 1050 and 1100 ms.
     */
    public static class RepeatTouchListener implements View.OnTouchListener {

        /**
         * Bound to the Looper of the thread that creates the listener; scheduled repeats run on
         * that thread.
         */
        private Handler handler = new Handler();

        private int initialDelay;
        private final int interval;
        private View pressedView;

        private final View.OnClickListener clickListener;

        private Runnable repeater = new Runnable() {
            @Override
            public void run() {
                // pressedView is null after release, so a run that slips through does nothing and
                // does not reschedule.
                if (pressedView != null) {
                    // Drops pending posts tagged with this view before scheduling the next one, so
                    // only one repeat is queued at a time.
                    handler.removeCallbacksAndMessages(pressedView);
                    // The view is the message token, so release can cancel exactly these posts.
                    handler.postAtTime(this, pressedView, SystemClock.uptimeMillis() + interval);
                    clickListener.onClick(pressedView);
                }
            }
        };


        public RepeatTouchListener(int delay, int interval, View.OnClickListener clickListener) {
            if (clickListener == null) throw new java.lang.IllegalArgumentException("null runnable");
            if (delay < 0 || interval < 0)
                throw new java.lang.IllegalArgumentException("negative interval");

            this.initialDelay = delay;
            this.interval = interval;
            this.clickListener = clickListener;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressedView = v;
                    // Clears any repeat left from an earlier press before scheduling a new one.
                    handler.removeCallbacks(repeater);
                    handler.postAtTime(repeater, pressedView, SystemClock.uptimeMillis() + initialDelay);
                    clickListener.onClick(v);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    handler.removeCallbacksAndMessages(pressedView);
                    pressedView = null;
                    return true;
            }
            // Other actions, such as ACTION_MOVE, return false and are not consumed.
            return false;
        }
    }

    /**
     * Serves prebuilt FaceGrid views. Pages are never recreated, so instantiateItem adds the same
     * view again each time the pager brings a page back.
     */
    private static class FacePagerAdapter extends PagerAdapter {

        private List<FaceGrid> pages;

        public FacePagerAdapter(List<FaceGrid> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = this.pages.get(position).view;
            container.addView(v, 0);
            return v;
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page object, so an identity
            // comparison is enough.
            return object == view;
        }

        /**
         * Returns the first RecentFacesGrid in page order, or null if there is none.
         */
        public RecentFacesGrid getRecentGrid() {
            RecentFacesGrid result = null;
            for (FaceGrid page : this.pages) {
                if (page instanceof RecentFacesGrid) {
                    result = (RecentFacesGrid) page;
                    break;
                }
            }

            return result;
        }
    }

    public interface PopupCallback {
    }

    public interface KeyActionListener {
        void onBackspace(View v);

        void onAlphabet(View v);

        void onSpace(View v);

        void onReturn(View v);
    }
}
