/*
 * Commits an editor's pending changes asynchronously through apply(); every KeyboardPrefs setter
 * writes through this one path.
 */
package com.dravilix.emoji.keyboard;

import android.content.SharedPreferences;

/**
 * Writes a preferences editor's changes.
 */
public class EditorApplier {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
