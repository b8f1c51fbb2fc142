/*
 * Callback that receives a tapped face together with a Context.
 */
package com.dravilix.emoji.keyboard.popup.faces;

import android.content.Context;

public interface FaceClickListener {
    void onFaceClick(Context context, Integer face);
}
