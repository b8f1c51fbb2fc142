/*
 * Adapts a list or array of face strings to grid cells that each show one face in a TextView, and
 * passes the tapped cell's face string to the FaceSelectedListener given through setListener.
 * Cells are reused through a ViewHolder kept in each view's tag.
 */
package com.dravilix.emoji.keyboard.popup.textfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dravilix.emoji.keyboard.R;

import java.util.List;

class FaceGridAdapter extends ArrayAdapter<String> {
	/**
	 * The click handler calls this without a null check, so it must be set before any face in the
	 * grid is tapped.
	 */
	TextFacesPage.FaceSelectedListener listener;

	public FaceGridAdapter(Context context, List<String> faces) {
		
		super(context, R.layout.emojicon_item, faces);
	}

	public FaceGridAdapter(Context context, String[] faces) {
		super(context, R.layout.emojicon_item, faces);
	}

	public void setListener(TextFacesPage.FaceSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.textface_item,
					null);
			holder = new ViewHolder();
			holder.faceText = convertView.findViewById(R.id.textface);
			convertView.setTag(holder);
		}

		String text = getItem(position);

		// The holder is read from the tag on both paths, so a recycled view reuses the TextView
		// found when it was first inflated.
		holder = (ViewHolder) convertView.getTag();
		holder.faceText.setText(text);
		// A new click listener replaces the old one on each bind, so a recycled cell reports its
		// current position rather than the one it was first built for.
		holder.faceText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				listener.onFaceSelected(getItem(position));
			}

		});

		return convertView;
	}

	class ViewHolder {
		TextView faceText;
	}
}
