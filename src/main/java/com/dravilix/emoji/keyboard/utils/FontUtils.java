/*
 * Sets an asset font on a TextView; each call loads the Typeface afresh from the activity's
 * assets.
 */
package com.dravilix.emoji.keyboard.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    /**
     * Sets the font at an asset path, an entry of R.array.font_path, on the view.
     */
    public static void applyFont(Activity activity, TextView view, String path) {
        view.setTypeface(Typeface.createFromAsset(activity.getAssets(), path));
    }
}
