/*
 * Shows theme preview bitmaps in a list and marks one position as selected with an overlay image
 * on each row's button. Binding the selected row also writes that theme's key text color and
 * alternate-icon setting through KeyboardPrefs, so these preferences follow whichever row is bound
 * as selected. A tap on a row's button stores its position, rebinds every row and then reports the
 * position to the OnColorSelectedListener, which must be set through setListener before any tap.
 */
package com.dravilix.emoji.keyboard.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dravilix.emoji.keyboard.EditorApplier;
import com.dravilix.emoji.keyboard.KeyboardPrefs;
import com.dravilix.emoji.keyboard.R;

import java.util.ArrayList;

/**
 * Adapter that shows the keyboard theme previews
 */
public class ThemeAdapter extends RecyclerView.Adapter {
	private Context context;
	private OnColorSelectedListener listener;
	ArrayList<Bitmap> bitmaps;
	/**
	 * A value of -1 matches no row, so nothing is marked and no preference is written during
	 * binding; the constructor overwrites it.
	 */
	private int selectedPosition = -1;

	public ThemeAdapter(Context context, ArrayList<Bitmap> bitmaps, int selectedPosition) {
		this.context = context;
		this.selectedPosition = selectedPosition;
		this.bitmaps = bitmaps;
	}

	@Override
	public int getItemCount() {
		return bitmaps.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemView((ThemeViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public ThemeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem, parent, false);
		return new ThemeViewHolder(v);
	}

	public void setListener(OnColorSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * The selection branch below runs on every rebind of the selected row, not only after a tap,
	 * so each rebind writes that theme's preferences again.
	 */
	public void bindItemView(final ThemeViewHolder holder, final int position) {
		holder.clearSelection();

		holder.selectedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is stored before notifyDataSetChanged so the rebind moves the
				// marker to this row and writes its preferences; the listener is told last.
				setSelectedPosition(position);
				notifyDataSetChanged();
				listener.onItemSelected(position);
			}
		});

		if (position == selectedPosition) {
			// Position 0 is the default theme, with alternate icons on and a fixed dark key text
			// color; every other position turns alternate icons off.
			if (position == 0) {
				Log.v("pref", "def them selected");//default them
				KeyboardPrefs.setAlternateIcons(context, true);
				KeyboardPrefs.applyKeyTextColor(context, Color.parseColor("#2c3c45"));

			} else {
				Log.v("pref", "def them not selected");//default them
				KeyboardPrefs.applyKeyTextColor(context, Color.WHITE);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefs.edit();
				// Copies the value returned by KeyboardPrefs.getKeyTextColor(context) into "keytextcolor".
				editor.putInt("keytextcolor", KeyboardPrefs.getKeyTextColor(context));
				EditorApplier.apply(editor);
				KeyboardPrefs.applyKeyTextColor(context, KeyboardPrefs.getKeyTextColor(context));
				KeyboardPrefs.setAlternateIcons(context, false);

			}
			holder.selectedButton.setImageResource(R.drawable.keyboard_theme_selected);

		} else {
			holder.selectedButton.setImageResource(R.drawable.bg_transparant);
		}
		// FIT_XY stretches the preview to fill the view in both directions, ignoring the bitmap's
		// aspect ratio.
		holder.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.previewImage.setImageBitmap(bitmaps.get(position));

	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public class ThemeViewHolder extends RecyclerView.ViewHolder {
		ImageView previewImage;
		public ImageButton selectedButton;

		public ThemeViewHolder(View itemView) {
			super(itemView);

			previewImage = itemView.findViewById(R.id.image);
			selectedButton = itemView.findViewById(R.id.imageSelected);
		}

		public void clearSelection() {
			selectedButton.setImageResource(0);
		}
	}
}
