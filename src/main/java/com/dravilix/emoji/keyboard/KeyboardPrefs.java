/*
 * Wraps one private SharedPreferences file, keyboard_prefs, with a getter and a setter for each
 * setting. Every setter goes through EditorApplier, so writes are asynchronous but later reads see
 * them at once. A getter returns a fixed default when its key is absent. The wallpaper list is
 * kept as one newline-joined string.
 */
package com.dravilix.emoji.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The keyboard's own settings store. Defaults fit theme 0: key text #2c3c45, alternate key icons
 * on, no custom background.
 */
public class KeyboardPrefs {

    /**
     * Looked up on every call, so callers need only a Context and this class holds no instance.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("keyboard_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Null until a font is saved; the font tab then marks its first font.
     */
    public static String getFont(Context context) {
        return prefs(context).getString("font", null);
    }

    public static void setFont(Context context, String path) {
        EditorApplier.apply(prefs(context).edit().putString("font", path));
    }

    public static int getFontSize(Context context) {
        // Gives 16 until a size has been saved.
        return prefs(context).getInt("font_size", 16);
    }

    public static void setFontSize(Context context, int size) {
        EditorApplier.apply(prefs(context).edit().putInt("font_size", size));
    }

    public static int getFontStyle(Context context) {
        // Holds a Typeface style constant such as NORMAL or BOLD.
        return prefs(context).getInt("font_style", Typeface.NORMAL);
    }

    public static void setFontStyle(Context context, int style) {
        EditorApplier.apply(prefs(context).edit().putInt("font_style", style));
    }

    public static int getKeyTextColor(Context context) {
        return prefs(context).getInt("key_text_color", Color.parseColor("#2c3c45"));
    }

    public static void applyKeyTextColor(Context context, int color) {
        EditorApplier.apply(prefs(context).edit().putInt("key_text_color", color));
    }

    public static boolean isCustomBackground(Context context) {
        return prefs(context).getBoolean("custom_background", false);
    }

    public static void setCustomBackground(Context context, boolean custom) {
        EditorApplier.apply(prefs(context).edit().putBoolean("custom_background", custom));
    }

    public static String getBackgroundPath(Context context) {
        return prefs(context).getString("background_path", null);
    }

    public static void setBackgroundPath(Context context, String path) {
        EditorApplier.apply(prefs(context).edit().putString("background_path", path));
    }

    /**
     * The user's own pictures, oldest first, stored one path a line.
     */
    public static ArrayList<String> getWallpapers(Context context) {
        // The empty default has to be tested first, because splitting an empty string would give
        // one empty path. Example: "a.png\nb.png" gives [a.png, b.png].
        String joined = prefs(context).getString("wallpapers", "");
        ArrayList<String> paths = new ArrayList<>();
        if (!joined.isEmpty()) {
            paths.addAll(Arrays.asList(joined.split("\n")));
        }
        return paths;
    }

    public static void setWallpapers(Context context, ArrayList<String> paths) {
        // Joined with newlines so that getWallpapers can split the paths back apart. An empty list
        // is stored as an empty string and reads back as an empty list.
        EditorApplier.apply(prefs(context).edit().putString("wallpapers", TextUtils.join("\n", paths)));
    }

    public static boolean useAlternateIcons(Context context) {
        return prefs(context).getBoolean("alternate_icons", true);
    }

    public static void setAlternateIcons(Context context, boolean alternate) {
        EditorApplier.apply(prefs(context).edit().putBoolean("alternate_icons", alternate));
    }
}
