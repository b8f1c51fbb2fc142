/*
 * Checks under Robolectric how MainActivity fills its container, both from the purpose extra and
 * from drawer items, and how its settings rows open LatinIMESettings, where flipping a preference
 * marks backup data as changed. start builds the activity through resume and then idles the main
 * looper, so posted fragment transactions have landed before screen reads the class of the
 * container's fragment.
 */
package com.dravilix.emoji.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dravilix.emoji.keyboard.ui.LatinIMESettings;
import com.dravilix.emoji.keyboard.ui.MainActivity;
import com.dravilix.emoji.keyboard.ui.SettingsFragment;
import com.dravilix.emoji.keyboard.ui.TabsFragment;
import com.dravilix.emoji.keyboard.ui.WallpaperFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An Integer, so null leaves the purpose extra out altogether rather than sending 0.
     */
    private MainActivity start(Integer purpose) {
        Intent intent = new Intent(context, MainActivity.class);
        if (purpose != null) {
            intent.putExtra("purpose", purpose);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Class<?> screen(MainActivity main) {
        // Reads the fragment now in the container; an empty container makes getClass throw a
        // NullPointerException.
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getClass();
    }

    @Test
    public void purposePicksTheScreen() {
        // Only 5 and 6 pick other screens; no extra and the other values tried here, 3, 9 and 0,
        // all give the tabs.
        assertEquals(TabsFragment.class, screen(start(null)));
        assertEquals(TabsFragment.class, screen(start(3)));
        assertEquals(WallpaperFragment.class, screen(start(5)));
        assertEquals(SettingsFragment.class, screen(start(6)));
        assertEquals(TabsFragment.class, screen(start(9)));
        assertEquals(TabsFragment.class, screen(start(0)));
    }

    @Test
    public void drawerItemOpensItsScreen() {
        MainActivity main = start(null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation leaves nothing to wait for before the menu is used.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Runs the item's action as a tap would, and the idle lets the fragment swap commit before
        // the container is read.
        nav.getMenu().performIdentifierAction(R.id.nav_wallpaper, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WallpaperFragment.class, screen(main));
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingsFragment.class, screen(main));
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        MainActivity main = start(6);
        // The array order matters, because a row's index is the which extra its click must send.
        int[] rows = {R.id.tableRow_key_behaviour_settings, R.id.tableRow_key_feedback_settings,
                R.id.tableRow_word_suggestion_settings, R.id.tableRow_input_mode_settings};
        for (int which = 0; which < rows.length; which++) {
            main.findViewById(rows[which]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the one
            // its own click started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(LatinIMESettings.class.getName(), started.getComponent().getClassName());
            assertEquals(which, started.getIntExtra("which", -1));

            // Built from the captured intent, so its which extra picks the preference set being
            // checked.
            LatinIMESettings settings = Robolectric.buildActivity(LatinIMESettings.class, started).setup().get();
            PreferenceScreen prefs = settings.getPreferenceScreen();
            assertTrue(prefs.getPreferenceCount() > 0);
            View shown = settings.getListView();
            assertNotNull(shown);
            // The home button must finish the settings screen.
            settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(settings.isFinishing());
        }
    }

    @Test
    public void everySettingsChangeRequestsABackup() {
        // A which of 2 is the word suggestion row's index, and that screen holds quick_fixes.
        Intent intent = new Intent(context, LatinIMESettings.class).putExtra("which", 2);
        LatinIMESettings settings = Robolectric.buildActivity(LatinIMESettings.class, intent).setup().get();
        CheckBoxPreference quickFixes = (CheckBoxPreference) settings.findPreference("quick_fixes");
        assertFalse(shadowOf(new BackupManager(context)).isDataChanged());
        // Flipping whatever value is stored makes this a real change on every run.
        quickFixes.setChecked(!quickFixes.isChecked());
        assertTrue(shadowOf(new BackupManager(context)).isDataChanged());
    }
}
