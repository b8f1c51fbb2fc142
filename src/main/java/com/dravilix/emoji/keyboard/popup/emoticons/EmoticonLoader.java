/*
 * On the first call, fills the static mood arrays in EmoticonSets and the GIF list in GifCatalog
 * with resource ids; later calls return at once. Callers must run load before reading any of those
 * fields, since the fields are null until then.
 */
package com.dravilix.emoji.keyboard.popup.emoticons;

import com.dravilix.emoji.keyboard.R;
import com.dravilix.emoji.keyboard.popup.faces.GifCatalog;

/**
 * Fills EmoticonSets and GifCatalog once, before the popups build their pages.
 */
public class EmoticonLoader {

    public static void load() {
        // HAPPY serves as the loaded flag, because every field is set together below.
        if (EmoticonSets.HAPPY != null) {
            return;
        }
        EmoticonSets.HAPPY = new Integer[]{R.drawable.face_happy_1, R.drawable.face_happy_2,
                R.drawable.face_happy_3, R.drawable.face_happy_4};
        EmoticonSets.SAD = new Integer[]{R.drawable.face_sad_1, R.drawable.face_sad_2,
                R.drawable.face_sad_3, R.drawable.face_sad_4};
        EmoticonSets.MAD = new Integer[]{R.drawable.face_mad_1, R.drawable.face_mad_2,
                R.drawable.face_mad_3, R.drawable.face_mad_4};
        EmoticonSets.LOVE = new Integer[]{R.drawable.face_love_1, R.drawable.face_love_2,
                R.drawable.face_love_3, R.drawable.face_love_4};
        EmoticonSets.PARTY = new Integer[]{R.drawable.face_party_1, R.drawable.face_party_2,
                R.drawable.face_party_3, R.drawable.face_party_4};
        // These are raw resource ids, unlike the drawable ids in the face sets.
        GifCatalog.GIFS = new Integer[]{R.raw.blush, R.raw.gif_1, R.raw.gif_2, R.raw.gif_3, R.raw.gif_4};
    }
}
