/*
 * Turns a picture path and an optional thumbnail name into a bitmap. When a name is given, the
 * thumbnail file is read from AppStorage.DIRECTORY.
 */
package com.dravilix.emoji.keyboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads a thumbnail that ThumbnailMaker stored for a picture.
 */
public class ThumbnailDecoder {

    /**
     * Without a stored thumbnail, the picture itself is decoded.
     */
    public static Bitmap decode(String path, String thumbName) {
        if (thumbName == null) {
            // Decodes at full size; BitmapFactory gives null if the file can't be decoded.
            return BitmapFactory.decodeFile(path);
        }
        // Only the file name is stored, so the folder is joined here; saveThumbnail returns names
        // of this form.
        return BitmapFactory.decodeFile(new File(AppStorage.DIRECTORY, thumbName).getPath());
    }
}
