/*
 * Robolectric tests that run LatinIME against a real EditText. Setup binds the service's input
 * connection to a field holding abcdefgh with the cursor at the end and a fake editor package
 * name, then inflates the input view. Each test opens a popup with open(), which clicks a bar
 * button, takes the newest PopupWindow and lays its content out 1080 pixels wide so pager pages
 * and grids exist. The test then taps grid items, touches keys and checks the field text, sent
 * intents, recents and backgrounds. freshRecents clears the three recents singletons through
 * reflection, so no state carries over between tests.
 */
package com.dravilix.emoji.keyboard;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.dravilix.emoji.keyboard.popup.emoticons.EmoticonSets;
import com.dravilix.emoji.keyboard.popup.emoticons.Emoticons;
import com.dravilix.emoji.keyboard.popup.faces.GifCatalog;
import com.dravilix.emoji.keyboard.popup.textfaces.RecentFaces;
import com.dravilix.emoji.keyboard.popup.textfaces.TextFacesTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

/**
 * NATIVE graphics mode decodes real pixels, which the bitmap size checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {

    private Application ctx;
    private EditText edit;
    private View input;

    @Before
    public void keyboardInEditor() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Cleared before the service starts, so the popups are built from empty recents.
        freshRecents();
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        edit = new EditText(editor);
        editor.setContentView(edit);
        edit.setText("abcdefgh");
        // With the cursor at 8, the end, commits append and backspace removes from the end.
        edit.setSelection(8);
        LatinIME ime = Robolectric.setupService(LatinIME.class);
        EditorInfo info = new EditorInfo();
        InputConnection ic = edit.onCreateInputConnection(info);
        // Set after the connection is created; LatinIME.send reads this name as the target
        // package.
        info.packageName = "com.example.chat";
        // startInput makes the service's current input connection and editor info return these.
        ime.onCreateInputMethodInterface().startInput(ic, info);
        input = ime.onCreateInputView();
    }

    @Test
    public void imageFaceIsSentKeysTypeAndThemeShows() throws Exception {
        // Theme 4 is stored as a string, the form the settings screen writes.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("pref_keyboard_layout", "4").commit();
        PopupWindow popup = open(R.id.button_image_faces);
        View content = popup.getContentView();
        assertTrue(popup.isShowing());
        // The stored index 4 selects bg_theme_4 for the popup's main layout.
        assertEquals(R.drawable.bg_theme_4,
                shadowOf(content.findViewById(R.id.image_main_layout).getBackground()).getCreatedFromResId());

        // Finds the sad page by its first face and taps the third cell.
        tap(content, R.id.textfaces_GridView, EmoticonSets.SAD[0], 2, R.id.imageview_image);
        assertSent(EmoticonSets.SAD[2], "image/png");
        // The sent face is recorded first in the image-faces recents, which are a different class
        // from the text-faces RecentFaces imported above.
        assertEquals(EmoticonSets.SAD[2],
                com.dravilix.emoji.keyboard.popup.faces.RecentFaces.getInstance(ctx).get(0));

        // The keys act on ACTION_DOWN, so no ACTION_UP is sent.
        touch(content, R.id.buttonSpace, ACTION_DOWN);
        touch(content, R.id.buttonReturn, ACTION_DOWN);
        // A space and then a newline are appended to abcdefgh.
        assertEquals("abcdefgh \n", edit.getText().toString());
        touch(content, R.id.buttonAlphabet, ACTION_DOWN);
        // The alphabet key goes through onAlphabet and dismisses the popup.
        assertFalse(popup.isShowing());

        // A picture of the user's own, cropped to 720x720, replaces the theme.
        File picture = new File(ctx.getCacheDir(), "wallpaper.png");
        // Copies a bundled drawable from the source tree, with the path taken relative to the
        // directory the test runs in.
        Files.copy(new File("src/main/res/drawable/pre_theme_1.png").toPath(), picture.toPath());
        KeyboardPrefs.setCustomBackground(ctx, true);
        KeyboardPrefs.setBackgroundPath(ctx, picture.getPath());
        // A new popup reads the custom flag and path when it is built.
        View layout = open(R.id.button_image_faces).getContentView().findViewById(R.id.image_main_layout);
        Bitmap bitmap = ((BitmapDrawable) layout.getBackground()).getBitmap();
        assertEquals(720, bitmap.getWidth());
        assertEquals(720, bitmap.getHeight());
    }

    @Test
    public void textFaceIsTypedAndRecentsAndPageSurvive() throws Exception {
        PopupWindow popup = open(R.id.button_text_faces);
        View content = popup.getContentView();
        content.findViewById(R.id.textface_tab_2_sad).performClick();
        String face = "★~(◠︿◕✿)";
        // Tapped by its index in the sad list rather than a fixed position, so reordering the list
        // doesn't break the test.
        tap(content, R.id.textfaces_GridView, Emoticons.sadEmoticons[0],
                java.util.Arrays.asList(Emoticons.sadEmoticons).indexOf(face), R.id.textface);
        assertEquals("abcdefgh" + face, edit.getText().toString());
        // Typed faces also go into the text-faces recents.
        assertEquals(face, RecentFaces.getInstance(ctx).get(0));

        touch(content, R.id.buttonAlphabet, ACTION_DOWN);
        assertFalse(popup.isShowing());
        // As after a restart of the process: the next popup loads what the dismiss saved.
        freshRecents();
        View again = open(R.id.button_text_faces).getContentView();
        // Page 2 is the sad tab chosen earlier, restored when the popup reopens.
        assertEquals(2, ((ViewPager) again.findViewById(R.id.textfaces_pager)).getCurrentItem());
        assertEquals(face, RecentFaces.getInstance(ctx).get(0));
        // A size of 1 shows that the saved list was loaded once and not duplicated.
        assertEquals(1, RecentFaces.getInstance(ctx).size());
    }

    @Test
    public void gifIsSentAsGif() {
        View content = open(R.id.button_gif).getContentView();
        // The first GIF identifies the page, and tapping position 3 sends GIFS[3].
        tap(content, R.id.gif_recyclerView, GifCatalog.GIFS[0], 3, R.id.gif_image_viewer);
        assertSent(GifCatalog.GIFS[3], "image/gif");
    }

    @Test
    public void textFaceViewReadsItsSizeAndSpansItsText() throws Exception {
        TextFacesTextView view = (TextFacesTextView) View.inflate(ctx, R.layout.textface_item, null);
        // The emoji size read from the inflated item equals 20sp in pixels, truncated to an int.
        assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                ctx.getResources().getDisplayMetrics()), size(view));
        view.setText("(^_^)");
        // setText wraps the text in a Spanned, and null becomes empty text.
        assertTrue(view.getText() instanceof Spanned);
        assertEquals("(^_^)", view.getText().toString());
        view.setText(null);
        assertEquals("", view.getText().toString());
        TextFacesTextView plain = new TextFacesTextView(ctx);
        // Built in code with no attributes, the view falls back to its own text size.
        assertEquals((int) plain.getTextSize(), size(plain));
    }

    @Test
    public void heldBackspaceRepeatsUntilReleased() {
        View content = open(R.id.button_image_faces).getContentView();
        touch(content, R.id.emojis_backspace, ACTION_DOWN);
        // Deletes the char before the cursor on the press, then at 1000, 1050 and 1100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1120));
        touch(content, R.id.emojis_backspace, ACTION_UP);
        // Four deletions take abcdefgh down to abcd.
        assertEquals("abcd", edit.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the release, a further second deletes nothing more.
        assertEquals("abcd", edit.getText().toString());
    }

    /** The recents are process-wide singletons: each test starts as a new process would. */
    private static void freshRecents() throws Exception {
        for (Class<?> type : new Class<?>[]{RecentFaces.class, com.dravilix.emoji.keyboard.popup.faces.RecentFaces.class,
                com.dravilix.emoji.keyboard.popup.gif.RecentFaces.class}) {
            // Each class keeps its singleton in a static field named instance; clearing it makes
            // the next getInstance start over.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private PopupWindow open(int button) {
        input.findViewById(button).performClick();
        PopupWindow popup = shadowOf(ctx).getLatestPopupWindow();
        View content = popup.getContentView();
        int height = ctx.getResources().getDimensionPixelSize(R.dimen.popup_height);
        // Runs two measure-and-layout passes with idling in between, so views added or posted
        // during the first pass get laid out too.
        for (int i = 0; i < 2; i++) {
            content.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            content.layout(0, 0, 1080, height);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return popup;
    }

    /** Clicks the item at position on the pager's page whose first item is first. */
    private static void tap(View content, int gridId, Object first, int position, int itemId) {
        ViewGroup pager = content.findViewById(R.id.textfaces_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(gridId);
            // Pages are matched by their first item, since the pager holds only some pages as
            // children.
            if (grid.getAdapter().getCount() > 0 && grid.getAdapter().getItem(0).equals(first)) {
                // getView builds a fresh item view, so the click goes through the adapter's own
                // listener wiring rather than an on-screen cell.
                grid.getAdapter().getView(position, null, grid).findViewById(itemId).performClick();
                return;
            }
        }
        fail("no page shown starting with " + first);
    }

    private static void touch(View content, int key, int action) {
        // The event sits at 0,0 with zero times and no meta state; only its action matters to the
        // keys.
        content.findViewById(key).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private void assertSent(int resId, String type) {
        Intent sent = shadowOf(ctx).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(type, sent.getType());
        assertEquals("com.example.chat", sent.getPackage());
        // The URI carries the app's package and the resource id.
        assertEquals(Uri.parse("android.resource://com.dravilix.emoji.keyboard/" + resId),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static Object size(TextFacesTextView view) throws Exception {
        // The private field is read through reflection and comes back boxed, so assertEquals
        // compares it with the int as an Integer.
        Field field = TextFacesTextView.class.getDeclaredField("emojiconSize");
        field.setAccessible(true);
        return field.get(view);
    }
}
