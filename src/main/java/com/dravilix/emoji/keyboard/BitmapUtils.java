/*
 * Groups two small bitmap helpers: one decodes a drawable resource into a bitmap, and the other is
 * a fixed table that maps a theme index to that theme's keyboard background drawable.
 */
package com.dravilix.emoji.keyboard;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static class ResourceBitmapLoader {

        public static Bitmap load(Resources resources, int drawableId) {
            // BitmapFactory gives null when the resource's data can't be decoded as an image.
            return BitmapFactory.decodeResource(resources, drawableId);
        }
    }

    public static class KeyboardThemes {

        /**
         * The keyboard background of each theme, in ThemeFragment's order: the stored
         * "pref_keyboard_layout" index picks one.
         */
        public static final int[] BACKGROUNDS = {
                R.drawable.bg_theme_0, R.drawable.bg_theme_1, R.drawable.bg_theme_2,
                R.drawable.bg_theme_3, R.drawable.bg_theme_4, R.drawable.bg_theme_5,
                R.drawable.bg_theme_6, R.drawable.bg_theme_7, R.drawable.bg_theme_8,
                R.drawable.bg_theme_9, R.drawable.bg_theme_10, R.drawable.bg_theme_11,
                R.drawable.bg_theme_12
        };
    }
}
