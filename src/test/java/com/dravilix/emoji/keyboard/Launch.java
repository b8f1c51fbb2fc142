/*
 * Builds one screen of the app under Robolectric, draws its root view into a bitmap and writes
 * that bitmap to a PNG file. The screen property is split on its colon, and the first part picks
 * the path. Activities go through start, which passes the second part as an int extra. The
 * keyboard path binds the input method to a plain host activity, clicks one popup button and lays
 * out the popup content by hand. Every path hands back a view that already has a size, because the
 * bitmap is made from its width and height.
 */
package com.dravilix.emoji.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dravilix.emoji.keyboard.ui.InitialActivity;
import com.dravilix.emoji.keyboard.ui.LatinIMESettings;
import com.dravilix.emoji.keyboard.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as the README tells, and saves a PNG of the screen.
 * -Dscreen= picks what starts: nothing for the launcher's InitialActivity, main:PURPOSE,
 * settings:WHICH, or keyboard:faces|textfaces|gif for the keyboard with that popup open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As on a phone where another keyboard is still the default input method.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");
        // "main:3" becomes [main, 3], and an unset property gives [""], which falls to the
        // launcher; main, settings and keyboard need a part after the colon, or screen[1] is out
        // of range.
        String[] screen = System.getProperty("screen", "").split(":");
        View view;
        switch (screen[0]) {
            case "main":
                view = start(MainActivity.class, "purpose", screen[1]);
                break;
            case "settings":
                view = start(LatinIMESettings.class, "which", screen[1]);
                break;
            case "keyboard":
                view = keyboard(screen[1]);
                break;
            default:
                view = start(InitialActivity.class, null, null);
        }
        // Width and height come from the last layout, so a view that was never laid out would give
        // a zero size, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist there;
        // the absolute form only makes the printed message exact.
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file);
    }

    private View start(Class<? extends Activity> type, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extra != null) {
            // The value must parse as an int, so "main:x" throws NumberFormatException.
            intent.putExtra(extra, Integer.parseInt(value));
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs what the activity posted to the main looper, such as fragment transactions, before
        // the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView();
    }

    private View keyboard(String popup) {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(editor);
        editor.setContentView(edit);
        LatinIME ime = Robolectric.setupService(LatinIME.class);
        EditorInfo info = new EditorInfo();
        // The EditText's connection fills info before startInput receives both, which binds the
        // service to that field as a focused editor would.
        ime.onCreateInputMethodInterface().startInput(edit.onCreateInputConnection(info), info);
        View input = ime.onCreateInputView();
        // Any name other than faces or textfaces opens the GIF popup.
        int id = popup.equals("faces") ? R.id.button_image_faces
                : popup.equals("textfaces") ? R.id.button_text_faces : R.id.button_gif;
        input.findViewById(id).performClick();
        // The click shows a popup window, and its content is sized below by hand to the host's
        // width and the popup_height dimension.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int width = editor.getWindow().getDecorView().getWidth();
        int height = editor.getResources().getDimensionPixelSize(R.dimen.popup_height);
        // The second pass lays out the pages that the first one added to the pager.
        for (int pass = 0; pass < 2; pass++) {
            content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, width, height);
            // Idling after each layout runs the work that the layout posted, such as creating
            // pager pages, before the next pass measures them.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return content;
    }
}
