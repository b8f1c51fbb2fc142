/*
 * Drives InitialActivity through its steps under Robolectric: the enable and default buttons,
 * moving on once this keyboard is both enabled and default, and the timed slideshow in its pager.
 * Input method state is faked through Settings.Secure and the shadow InputMethodManager. Each
 * change is picked up by pausing and resuming the controller, as leaving the screen and coming
 * back would.
 */
package com.dravilix.emoji.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.dravilix.emoji.keyboard.ui.InitialActivity;
import com.dravilix.emoji.keyboard.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private Context context;
    /**
     * Set by start and paused by leave, so every test must call start, or leave fails on a null
     * controller.
     */
    private ActivityController<InitialActivity> controller;

    @Before
    public void otherKeyboardIsDefault() {
        context = RuntimeEnvironment.getApplication();
        // Names another package's keyboard, so this app is not the default when a test begins.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");
    }

    private InitialActivity start() {
        controller = Robolectric.buildActivity(InitialActivity.class).setup();
        return controller.get();
    }

    /** Stops the slideshow's timer thread, as leaving the screen does. */
    @After
    public void leave() {
        controller.pause();
    }

    private void enableThisKeyboard(boolean enabled) {
        // Fakes whether this app's LatinIME is among the enabled input methods; an empty list
        // means it is not.
        List<InputMethodInfo> list = enabled ? Collections.singletonList(new InputMethodInfo(
                context.getPackageName(), LatinIME.class.getName(), "Emoji", null)) : Collections.emptyList();
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(list);
    }

    @Test
    public void enableThenDefaultThenMainScreen() {
        InitialActivity activity = start();
        // There are 13 pages, indexed 0 to 12, and the slideshow test relies on 12 being the last.
        assertEquals(13, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());

        // Pressing default before enabling only shows a toast that asks to enable first.
        activity.findViewById(R.id.buttonDefault).performClick();
        assertEquals(context.getString(R.string.enable_emoji_keyboard_first), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.buttonEnable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        enableThisKeyboard(true);
        // Pausing and resuming stands in for coming back from the system settings, which is when
        // the screen checks the state again.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.buttonEnable).getVisibility());

        // This names this app's package and LatinIME, so the keyboard is now both enabled and
        // default.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                context.getPackageName() + "/.LatinIME");
        controller.pause().resume();
        // With both steps done, resuming moves on to the main screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void disabledMeanwhileShowsEnableAgain() {
        enableThisKeyboard(true);
        start();
        enableThisKeyboard(false);
        // The keyboard was disabled while the screen was away, so the enable button returns and
        // default again asks to enable first.
        controller.pause().resume();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.buttonEnable).getVisibility());
        controller.get().findViewById(R.id.buttonDefault).performClick();
        assertEquals(context.getString(R.string.enable_emoji_keyboard_first), ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the slideshow's next tick, which runs on the timer's thread. */
    private void tick(InitialActivity activity, int from) throws InterruptedException {
        // Stopping first keeps a running timer from moving the page while currentPage is reset.
        activity.stopSlideshow();
        activity.currentPage = from;
        activity.startSlideshow();
        // The tick must come within these 300 ms, and the idle then runs what it left on the main
        // looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        activity.stopSlideshow();
    }

    @Test
    public void slideshowWrapsAndGoesOnFromASwipe() throws InterruptedException {
        InitialActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // From the last of the 13 pages, the next tick wraps to 0.
        tick(activity, 12);
        assertEquals(0, pager.getCurrentItem());

        activity.stopSlideshow();
        // Setting the pager directly stands in for a swipe; the next tick gives 6, so the
        // slideshow goes on from where the pager stands.
        pager.setCurrentItem(5);
        activity.startSlideshow();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        activity.stopSlideshow();
        assertEquals(6, pager.getCurrentItem());
    }
}
