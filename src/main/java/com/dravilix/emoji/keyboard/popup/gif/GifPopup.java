/*
 * Shows a GIF picker in a popup window placed over the keyboard area and anchored to a given view.
 * Its content holds a ViewPager with one GifPanel page built from the whole catalog. It also has
 * backspace, alphabet, space and return keys that report to a KeyActionListener, and a background
 * chosen from the keyboard preferences. GIF taps reach the caller through clickListener, which
 * GifPanel reads each time a tap happens. The popup takes the anchor's height once that is known,
 * and dismissing it saves the recent list held by RecentFaces.
 */
package com.dravilix.emoji.keyboard.popup.gif;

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

import com.dravilix.emoji.keyboard.BitmapUtils;
import com.dravilix.emoji.keyboard.KeyboardPrefs;
import com.dravilix.emoji.keyboard.R;
import com.dravilix.emoji.keyboard.ThumbnailMaker;
import com.dravilix.emoji.keyboard.popup.emoticons.EmoticonLoader;
import com.dravilix.emoji.keyboard.popup.faces.GifCatalog;

import java.util.Arrays;
import java.util.List;

public class GifPopup extends PopupWindow implements ViewPager.OnPageChangeListener, GifListener {

    /**
     * Serves panel views that were built in advance. Each page's view is created once by GifPanel
     * and is only attached to or detached from the container, so paging away and back reuses the
     * same view.
     */
    private static class GifPagerAdapter extends PagerAdapter {

        private List<GifPanel> panels;

        public GifPagerAdapter(List<GifPanel> panels) {
            super();
            this.panels = panels;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = panels.get(position).view;
            // The view itself is returned as the page key, which is why isViewFromObject compares
            // the two by identity.
            container.addView(view, 0);
            return view;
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
            return panels.size();
        }
    }

    public interface GifPanelCallback {
    }

    public interface KeyActionListener {
        public void onBackspace(View view);
        public void onAlphabet(View view);
        public void onSpace(View view);
        public void onReturn(View view);
    }

    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    /**
     * -1 stands for no page selected yet and is the value onPageSelected compares against.
     */
    private int currentPage = -1;
    private int pendingPage = 0;
    private Boolean dismissed = false;
    private Boolean keyboardOpen = false;
    public View rootView;
    Context context;
    KeyActionListener keyListener;
    GifPanel.OnGifClickListener clickListener;
    GifPanelCallback callback;

    private RecentFaces recentFaces;


    /**
     * The anchor is kept as rootView and is also the parent that show() places the popup against.
     * Its height is 0 until it has been laid out; in that case the popup height falls back to the
     * popup_height dimension.
     */
    public GifPopup(View anchor, Context context) {
        super(context);
        this.context  = context;
        rootView = anchor;
        Log.e("popup", "rootView height =" + rootView.getHeight());
        setContentView(createContentView());


        // Asks the window to keep the soft input visible while this popup is up.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        if (anchor.getHeight() > 0)
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, anchor.getHeight());

        else
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.popup_height));

        Log.e("popup", "hardcoded rootView height =" + (int) context.getResources().getDimension(R.dimen.popup_height));

    }

    /**
     * Called from the constructor only after context is assigned, because inflation, the panel and
     * the preference lookups all need it.
     */
    private View createContentView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.gif_layout, null, false);

        pager = contentView.findViewById(R.id.textfaces_pager);
        pager.setOnPageChangeListener(this);

        EmoticonLoader.load();
        // The popup passes itself twice: as the GifListener, and as the popup whose clickListener
        // receives GIF taps.
        pagerAdapter = new GifPagerAdapter(
                Arrays.asList(
                        new GifPanel(context, GifCatalog.GIFS, this, this, null)
                )
        );

        pager.setAdapter(pagerAdapter);

        // Backspace fires once on press, again after 1000 ms, then every 50 ms while held, each
        // time only if a key listener is set.
        contentView.findViewById(R.id.emojis_backspace)
                .setOnTouchListener(new RepeatTouchListener(1000, 50, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (keyListener != null)
                            keyListener.onBackspace(v);
                    }
                }));
        contentView.findViewById(R.id.buttonAlphabet)
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        // Acting on ACTION_DOWN fires the key the moment it is touched. Returning
                        // true consumes the whole gesture, so the view's own click handling never
                        // runs.
                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                            if (keyListener != null)
                                keyListener.onAlphabet(v);
                        return true;
                    }
                });
        contentView.findViewById(R.id.buttonSpace)
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                            if (keyListener != null)
                                keyListener.onSpace(v);
                        return true;
                    }
                });
        contentView.findViewById(R.id.buttonReturn)
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                            if (keyListener != null)
                                keyListener.onReturn(v);
                        return true;
                    }
                });


        // Setup recent tab
        recentFaces = RecentFaces.getInstance(contentView.getContext());
        int startPage = recentFaces.getRecentPage();
        // A saved page of 0 while the recent list is empty moves the starting page to 1.
        if (startPage == 0 && recentFaces.size() == 0) startPage = 1;

        // Page 0 is the pager's default item, and setting the current item to the same value does
        // not report a selection, so onPageSelected is called directly instead.
        if (startPage == 0)
            onPageSelected(startPage);
        else
            pager.setCurrentItem(startPage, false);


        // Setting backgrounds
        String path = KeyboardPrefs.getBackgroundPath(context);
        ThumbnailMaker maker = new ThumbnailMaker(context, 720, 720);

        RelativeLayout mainLayout = contentView.findViewById(R.id.gif_main_layout);

        // With a custom background, the image at the saved path is used only when that path is
        // non-empty; otherwise the layout keeps its inflated background.
        if (KeyboardPrefs.isCustomBackground(context)) {
            if (!TextUtils.isEmpty(path)) {
                Bitmap b = maker.createThumbnail(path, true);

                BitmapDrawable background = new BitmapDrawable(context.getResources(), b);

                // setBackground exists only from Jelly Bean (API 16), so older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mainLayout.setBackgroundDrawable(background);
                } else {
                    mainLayout.setBackground(background);
                }
            }
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String storedLayout = prefs.getString("pref_keyboard_layout", "0");

            // The layout preference is stored as a string and parsed into an index into the theme
            // backgrounds; the default "0" selects the first one.
            int position = Integer.valueOf(storedLayout);
            mainLayout.setBackgroundResource(BitmapUtils.KeyboardThemes.BACKGROUNDS[position]);
        }


        // Set spacebar, return button and alphabet
        ImageView spaceImage = contentView.findViewById(R.id.buttonSpace);
        ImageView returnImage = contentView.findViewById(R.id.buttonReturn);

        Button abcButton = contentView.findViewById(R.id.buttonAlphabet);

        // The alternate icon setting swaps the space and return drawables together, so the pair
        // always comes from one set.
        if (KeyboardPrefs.useAlternateIcons(context)) {
            spaceImage.setImageResource(R.drawable.sym_keyboard_space_g);
            returnImage.setImageResource(R.drawable.sym_keyboard_return_g);

        } else {
            spaceImage.setImageResource(R.drawable.sym_keyboard_space);
            returnImage.setImageResource(R.drawable.sym_keyboard_return);

        }

        abcButton.setTextColor(KeyboardPrefs.getKeyTextColor(context));

        return contentView;
    }


    public void show() {
        // The popup is placed at the bottom of the window that holds rootView, with no offset.
        showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * PopupWindow size changes take effect on the next show or update, so the constructor sets the
     * size before the popup is shown.
     */
    public void setSize(int w, int h) {
        setWidth(w);
        setHeight(h);

    }

    /**
     * Can be set or replaced at any time after construction, since GifPanel reads this field on
     * every tap.
     */
    public void setClickListener(GifPanel.OnGifClickListener listener) {
        this.clickListener = listener;
    }

    public void setKeyListener(KeyActionListener listener) {
        this.keyListener = listener;
    }

    public void setCallback(GifPanelCallback listener) {
        this.callback = listener;
    }

    @Override
    public void onPageSelected(int position) {
        if (currentPage == position) {
        }
    }

    /**
     * The recent list is written after the window closes, so it holds whatever RecentFaces
     * contains at dismissal.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        RecentFaces.getInstance(context).saveRecent();
    }


    /**
     * Turns a press into one click at once, then repeated clicks while the press lasts: the first
     * repeat comes after delay ms and later ones every interval ms, until up, cancel or outside
     * ends it.
     */
    public static class RepeatTouchListener implements View.OnTouchListener {
        private   Handler handler = new Handler();

        private  View target;
        private  final int interval;
        private  int delay;
        private  final View.OnClickListener clickListener;

        /**
         * Each run reschedules itself before clicking, tagged with the target view as token, so
         * clearing that token on release cancels the pending repeat.
         */
        private Runnable repeatRunnable = new Runnable() {
            public void run() {
                if (target != null) {
                    // Removing earlier posts for the same target first leaves at most one repeat
                    // queued.
                    handler.removeCallbacksAndMessages(target);
                    handler.postAtTime(this, target, SystemClock.uptimeMillis() + interval);
                    clickListener.onClick(target);
                }
            }
        };

        /**
         * Negative times are rejected, while zero is allowed and repeats on the next message loop
         * pass.
         */
        public RepeatTouchListener(int delayBeforeRepeat, int repeatInterval, View.OnClickListener listener) {
            if (listener == null)
                throw new IllegalArgumentException("null runnable");
            if (delayBeforeRepeat < 0 || repeatInterval < 0)
                throw new IllegalArgumentException("negative interval");

            this.delay = delayBeforeRepeat;
            this.interval = repeatInterval;
            this.clickListener = listener;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    target = view;
                    // Example with delay 1000 and interval 50: a press at time t clicks at t,
                    // t+1000, t+1050, t+1100 and so on until release.
                    handler.removeCallbacks(repeatRunnable);
                    handler.postAtTime(repeatRunnable, target, SystemClock.uptimeMillis() + delay);
                    clickListener.onClick(view);
                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // The posts carry target as their token, so this removes them all. Setting
                    // target to null also stops a run that has already been taken from the queue
                    // from rescheduling.
                    handler.removeCallbacksAndMessages(target);
                    target = null;
                    return true;
            }
            // Other actions, such as moves, are not consumed.
            return false;
        }

    }
}
