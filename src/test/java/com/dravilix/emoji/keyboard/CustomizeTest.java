/*
 * Robolectric tests of the main screen's customisation tabs. Each test builds MainActivity, moves
 * its ViewPager to one tab, taps a row's selector and presses that tab's save button. It then
 * checks what was stored in KeyboardPrefs and in the default shared preferences. The helpers find
 * a tab's fragment by the pager's android:switcher tag and reach rows through RecyclerView view
 * holders. They idle the main looper after each click so posted work runs before the asserts. The
 * colour test also drives the RGB picker dialog, finding its sliders by walking the view tree.
 */
package com.dravilix.emoji.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravilix.emoji.keyboard.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomizeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Set by tab() and read by nameDialog(), so each test must call tab() first.
     */
    private Fragment tabs;

    private static void idle() {
        // Runs everything posted to the main looper, such as fragment transactions and follow-up
        // work from click handlers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the main screen's customisation tabs on the given tab and gives that tab's view. */
    private View tab(int position) {
        // setup() takes the activity through create, start and resume, so its fragments exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        // Lets the pager attach the chosen page's fragment before it is looked up.
        idle();
        tabs = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so the tab is found without touching the adapter.
        return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    private View row(View tab, int list, int position) {
        // Only laid-out rows have a view holder; an off-screen position gives null, and this line
        // then throws.
        return ((RecyclerView) tab.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(View tab, int list, int position, int button) {
        row(tab, list, position).findViewById(button).performClick();
        idle();
    }

    private void save(View tab, int fab) {
        tab.findViewById(fab).performClick();
        idle();
    }

    private DialogFragment nameDialog() {
        // Gives null once the dialog has been dismissed and its fragment removed.
        return (DialogFragment) tabs.getChildFragmentManager().findFragmentByTag("fragment_edit_name");
    }

    @Test
    public void themeSavesTheMarkedThemeAndAsksTheName() {
        // Starts with a custom background on, so the test can see that saving a theme switches it
        // off.
        KeyboardPrefs.setCustomBackground(context, true);
        View tab = tab(0);
        // Before any save, the theme 0 defaults hold.
        assertTrue(KeyboardPrefs.useAlternateIcons(context));
        assertEquals(Color.parseColor("#2c3c45"), KeyboardPrefs.getKeyTextColor(context));

        // Marks theme index 3 in the list.
        tap(tab, R.id.recycler_view, 3, R.id.imageSelected);
        save(tab, R.id.fab);
        // The default store keeps the theme index as a string.
        assertEquals("3", defaults.getString("pref_keyboard_layout", null));
        assertFalse(KeyboardPrefs.isCustomBackground(context));
        // Theme 3 turns alternate icons off and makes the key text white, unlike the theme 0
        // defaults.
        assertFalse(KeyboardPrefs.useAlternateIcons(context));
        assertEquals(Color.WHITE, KeyboardPrefs.getKeyTextColor(context));

        // Saving also opens the name dialog, which is found by its fragment tag.
        DialogFragment dialog = nameDialog();
        assertTrue(dialog.getDialog().isShowing());
        dialog.getView().findViewById(R.id.buttonDialogDone).performClick();
        idle();
        // Done dismisses the dialog and removes its fragment.
        assertNull(nameDialog());
    }

    @Test
    public void fontRowsShowTheirFontAndTheTappedOneIsSaved() {
        View tab = tab(1);
        // Each row draws its font name in its own font, so two rows must give different typefaces.
        Typeface first = ((TextView) row(tab, R.id.recycler_view_font, 0).findViewById(R.id.textViewFontName)).getTypeface();
        Typeface second = ((TextView) row(tab, R.id.recycler_view_font, 1).findViewById(R.id.textViewFontName)).getTypeface();
        assertNotNull(first);
        assertNotEquals(first, second);

        // Row 1 holds the serif font path checked below.
        tap(tab, R.id.recycler_view_font, 1, R.id.imageSelectedFont);
        save(tab, R.id.fab_font);
        assertEquals("fonts/DejaVuSerif.ttf", KeyboardPrefs.getFont(context));
        // The path is mirrored under "font" in the default store.
        assertEquals("fonts/DejaVuSerif.ttf", defaults.getString("font", null));
        assertNotNull(nameDialog());
    }

    @Test
    public void sizeSavesTheTappedSize() {
        View tab = tab(2);
        // Row 2 stands for size 22.
        tap(tab, R.id.recycler_view_fontsize, 2, R.id.imageSelectedFont);
        save(tab, R.id.fab_fontsize);
        assertEquals(22, KeyboardPrefs.getFontSize(context));
        // The fallback of 0 makes a missing key fail the check.
        assertEquals(22, defaults.getInt("fontsize", 0));
    }

    @Test
    public void styleSavesTheTappedStyle() {
        View tab = tab(3);
        // Row 1 is bold.
        tap(tab, R.id.recycler_view_font_style, 1, R.id.imageSelectedFont);
        save(tab, R.id.fab_font_style);
        assertEquals(Typeface.BOLD, KeyboardPrefs.getFontStyle(context));
        // The fallback of -1 keeps a missing key from passing as NORMAL, which is 0; BOLD is 1.
        assertEquals(Typeface.BOLD, defaults.getInt("fontstyle", -1));
    }

    /**
     * Walks the tree depth first and collects SeekBars into found in layout order. count[0] is the
     * next free slot, held in an array so that the recursive calls share it. found must be big
     * enough for every slider present.
     */
    private static SeekBar[] sliders(View view, SeekBar[] found, int[] count) {
        if (view instanceof SeekBar) {
            found[count[0]++] = (SeekBar) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sliders(((ViewGroup) view).getChildAt(i), found, count);
            }
        }
        return found;
    }

    @Test
    public void colourSavesThePresetThePickedOrTheStoredColour() {
        View tab = tab(4);
        // Saving with nothing tapped keeps the colour already in force.
        int inForce = KeyboardPrefs.getKeyTextColor(context);
        // The colour tab uses the size tab's ids for its save button and list.
        save(tab, R.id.fab_fontsize);
        assertEquals(inForce, KeyboardPrefs.getKeyTextColor(context));

        // Row 1 is the green preset.
        tap(tab, R.id.recycler_view_fontsize, 1, R.id.imageColor);
        save(tab, R.id.fab_fontsize);
        assertEquals(context.getResources().getColor(R.color.green), KeyboardPrefs.getKeyTextColor(context));
        // The colour is mirrored under keytextcolor in the default store.
        assertEquals(KeyboardPrefs.getKeyTextColor(context), defaults.getInt("keytextcolor", 0));

        // Seeds the value that row 0's picker opens with; commit() writes synchronously, before
        // the tap.
        defaults.edit().putInt("color_2", Color.rgb(10, 20, 30)).commit();
        tap(tab, R.id.recycler_view_fontsize, 0, R.id.imageColor);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Expects three sliders, red, green and blue in that order; green shows 20 from rgb(10,
        // 20, 30).
        SeekBar[] rgb = sliders(picker.getWindow().getDecorView(), new SeekBar[3], new int[1]);
        assertEquals(20, rgb[1].getProgress());
        // Cancelling leaves the green saved earlier in place.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        save(tab, R.id.fab_fontsize);
        assertEquals(context.getResources().getColor(R.color.green), KeyboardPrefs.getKeyTextColor(context));

        tap(tab, R.id.recycler_view_fontsize, 0, R.id.imageColor);
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reuses the array with the count back at 0, so the new dialog's sliders overwrite it. Red
        // is set to 200, while green and blue keep the seeded 20 and 30.
        sliders(picker.getWindow().getDecorView(), rgb, new int[1])[0].setProgress(200);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        save(tab, R.id.fab_fontsize);
        // The saved colour comes out as rgb(200, 20, 30).
        assertEquals(Color.rgb(200, 20, 30), KeyboardPrefs.getKeyTextColor(context));
    }
}
