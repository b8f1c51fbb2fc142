/*
 * Callback that receives a chosen face string and the Context it was picked in.
 */
package com.dravilix.emoji.keyboard.popup.textfaces;

import android.content.Context;

public interface FaceSelectListener {
	void onFaceSelected(Context context, String text);
}
