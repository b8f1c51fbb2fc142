/*
 * Exercises WallpaperFragment's grid under Robolectric: picking a gallery picture, switching
 * between the built-in and the picked background, keeping pictures over a view rebuild, and
 * removing one. The Before method opens MainActivity on that fragment. pick hands the fragment a
 * result as the gallery would, and tap clicks a cell by adapter position, then idles the main
 * looper so the click's work is done. Stored state is read back through KeyboardPrefs.
 */
package com.dravilix.emoji.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dravilix.emoji.keyboard.ui.MainActivity;
import com.dravilix.emoji.keyboard.ui.WallpaperFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private WallpaperFragment fragment;
    private RecyclerView grid;

    @Before
    public void openWallpaperScreen() {
        // Purpose 5 puts WallpaperFragment in the container, so the cast below holds.
        Intent intent = new Intent(context, MainActivity.class).putExtra("purpose", 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        fragment = (WallpaperFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        grid = main.findViewById(R.id.recycler_view_wallpaper);
    }

    /** Gives back a picture as the gallery does, a copy of a preview under the given name. */
    private String pick(String name) throws Exception {
        File picture = new File(context.getCacheDir(), name);
        // Copies a real drawable from the source tree, so the tests must run from the project
        // folder; REPLACE_EXISTING lets the same name be picked again.
        Files.copy(new File("src/main/res/drawable/pre_theme_1.png").toPath(), picture.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        fragment.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        return picture.getPath();
    }

    private void tap(int position) {
        // findViewHolderForAdapterPosition gives null for a cell that is not laid out, so the
        // position must be on screen.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedPictureIsShownStoredAndChosen() throws Exception {
        // With no pictures yet, position 1 opens a chooser for the gallery.
        tap(1);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(fragment.getActivity()).getNextStartedActivity().getAction());
        String a = pick("a.png");
        // The grid holds 3 cells plus one per picture, so one picture gives 4 and two give 5.
        assertEquals(4, grid.getAdapter().getItemCount());
        BitmapDrawable thumb = (BitmapDrawable) grid.findViewHolderForAdapterPosition(1).itemView.getBackground();
        assertNotNull(thumb.getBitmap());
        assertEquals(Arrays.asList(a), KeyboardPrefs.getWallpapers(context));
        assertTrue(KeyboardPrefs.isCustomBackground(context));
        assertEquals(a, KeyboardPrefs.getBackgroundPath(context));

        // Position 0 switches to the built-in background, and position 1, now the picture,
        // switches back.
        tap(0);
        assertFalse(KeyboardPrefs.isCustomBackground(context));
        tap(1);
        assertTrue(KeyboardPrefs.isCustomBackground(context));

        // Detaching and attaching rebuilds the view, so the grid is looked up again, and its count
        // shows the picture outlived the rebuild.
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        grid = fragment.getView().findViewById(R.id.recycler_view_wallpaper);
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    @Test
    public void removeModeDeletesTheTappedPicture() throws Exception {
        String a = pick("a.png");
        String b = pick("b.png");
        pick("c.png");
        // With three pictures the last cell is 5, and tapping it turns on remove mode.
        tap(5);
        // Pictures sit newest first from position 1, so this removes c, the current background,
        // which leaves a and b and turns the custom background off.
        tap(1);
        assertEquals(Arrays.asList(a, b), KeyboardPrefs.getWallpapers(context));
        assertFalse(KeyboardPrefs.isCustomBackground(context));
        assertEquals(5, grid.getAdapter().getItemCount());
        // This tap on 1, which now holds b, chooses b instead of removing it.
        tap(1);
        assertEquals(b, KeyboardPrefs.getBackgroundPath(context));
    }
}
