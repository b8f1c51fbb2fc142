/*
 * Resizes a picture file to a target box fixed at construction. It first decodes with a
 * power-of-two sample size to save memory, then scales exactly, with an optional centre crop.
 * saveThumbnail runs createThumbnail and writes the result as a PNG into AppStorage.DIRECTORY. It
 * returns only the file name, which ThumbnailDecoder later resolves against the same folder.
 */
package com.dravilix.emoji.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes bitmaps of a picture file sized for width x height, and stores thumbnails in
 * AppStorage.DIRECTORY.
 */
public class ThumbnailMaker {

    private final int width;
    private final int height;

    public ThumbnailMaker(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * With crop, the picture covers width x height and is cut to it around its centre; without,
     * it is scaled to fit inside, keeping its proportions. Null if the file can't be decoded.
     */
    public Bitmap createThumbnail(String path, boolean crop) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This pass reads only the picture's size and allocates no pixels.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Keeps doubling while the next halving still covers the box on both sides, so the sampled
        // image is never smaller than the target. Example: for a 4000x3000 picture and a 720x720
        // box, 2000x1500 fits and 1000x750 fits, but 500x375 doesn't, so the sample size is 4.
        while (bounds.outWidth / (options.inSampleSize * 2) >= width
                && bounds.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        float scaleX = (float) width / source.getWidth();
        float scaleY = (float) height / source.getHeight();
        // The larger scale makes the picture cover the box, and the smaller makes it fit inside.
        // Example: a 1000x750 decode into 720x720 scales by 0.96 with crop, giving 960x720, or by
        // 0.72 without, giving 720x540.
        float scale = crop ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        // Each side is at least 1 pixel, so a very thin picture still gives a valid bitmap. The
        // final true asks for filtering while scaling.
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        if (!crop) {
            return scaled;
        }
        // Rounding can leave a side a pixel short of the box, so the crop takes the smaller of the
        // box and the scaled size.
        int w = Math.min(width, scaled.getWidth());
        int h = Math.min(height, scaled.getHeight());
        // In the 960x720 example, the x offset is (960 - 720) / 2 = 120 and the y offset is 0,
        // giving a 720x720 centre cut.
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - w) / 2, (scaled.getHeight() - h) / 2, w, h);
    }

    /**
     * Stores the thumbnail of the picture at path and gives its file name in AppStorage.DIRECTORY,
     * or null if none could be made.
     */
    public String saveThumbnail(String path, boolean crop) {
        Bitmap thumbnail = createThumbnail(path, crop);
        if (thumbnail == null) {
            return null;
        }
        // The name carries both the source file name and the box size, so the same picture at
        // another size gets its own file, and a repeat run overwrites the earlier file.
        String name = "thumb_" + new File(path).getName() + "_" + width + "x" + height + ".png";
        // try-with-resources closes the stream on both paths. A write failure gives null, just as
        // an undecodable picture does.
        try (FileOutputStream out = new FileOutputStream(new File(AppStorage.DIRECTORY, name))) {
            // PNG is lossless, so the quality argument has no effect.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
            return name;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
