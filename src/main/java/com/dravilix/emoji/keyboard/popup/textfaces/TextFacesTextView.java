/*
 * A TextView that passes every text it shows through a SpannableStringBuilder. It reads three
 * Emojicon attributes from XML (size, alignment and length), defaulting to the current text size,
 * 0 and -1.
 */
package com.dravilix.emoji.keyboard.popup.textfaces;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dravilix.emoji.keyboard.R;

public class TextFacesTextView extends TextView {
	private int emojiconSize;
	private int alignment = 0;
	private int maxLength = -1;

	public TextFacesTextView(Context context) {
		super(context);
		applyAttributes(null);
	}

	public TextFacesTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public TextFacesTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attrs) {
		if (attrs == null) {
			// Without XML attributes only the size is set; alignment and maxLength keep their
			// field defaults of 0 and -1.
			emojiconSize = (int) getTextSize();

		} else {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.Emojicon);
			emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
			alignment = a.getInteger(R.styleable.Emojicon_emojiconTextAlignment, 0);
			maxLength = a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
			a.recycle();
		}
		
		// The current text is set again after the attributes are read, so text applied from XML
		// passes through the override below.
		setText(getText());
	}
	public void setEmojiconSize(int pixels) {
		// Only the stored value changes; the current text is not set again.
		emojiconSize = pixels;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Every text set, including plain strings, is copied into a SpannableStringBuilder before
		// it is shown. Null clears the view, as in a plain TextView.
		super.setText(new SpannableStringBuilder(text == null ? "" : text), type);
	}
}
