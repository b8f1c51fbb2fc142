/*
 * Gives one folder, EmojiKeyboard, under the shared external storage root; the thumbnail code
 * writes files into it and reads them back from it.
 */
package com.dravilix.emoji.keyboard;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder for picked wallpapers and their thumbnails; MainActivity creates it.
 */
public class AppStorage {

    public static final String DIRECTORY =
            new File(Environment.getExternalStorageDirectory(), "EmojiKeyboard").getPath();
}
