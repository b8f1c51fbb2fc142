/*
 * Page for recently used faces. It reuses the base page's inflated grid but swaps in an adapter
 * that reads the shared RecentFaces list directly, and it moves faces picked on other pages to the
 * front of that list.
 */
package com.dravilix.emoji.keyboard.popup.textfaces;

import android.content.Context;
import android.widget.GridView;

import com.dravilix.emoji.keyboard.R;

public class RecentFacesPage extends TextFacesPage implements FaceSelectListener {

	FaceGridAdapter adapter;

	public RecentFacesPage(Context context, String[] faces,
			FaceSelectListener selectListener, TextFacesPopup popup) {

		super(context,faces,selectListener,popup,null);

		RecentFaces recents = RecentFaces.getInstance(view.getContext());
		adapter = new FaceGridAdapter(view.getContext(), recents);
		// Taps here reach only the popup's faceListener, so choosing a recent face does not
		// reorder the list.
		adapter.setListener(new FaceSelectedListener() {

			@Override
			public void onFaceSelected(String text) {
				if (RecentFacesPage.this.popup.faceListener != null) {
					RecentFacesPage.this.popup.faceListener.onFaceSelected(text);
				}
			}
		});

		GridView faceGrid = view
				.findViewById(R.id.textfaces_GridView);

		faceGrid.setAdapter(adapter);
	}

	@Override
	public void onFaceSelected(Context context, String text) {
		RecentFaces recents = RecentFaces.getInstance(context);
		recents.moveToFront(text);
		if (adapter != null) {
			// The grid is redrawn from the list just reordered, since the adapter wraps that same
			// RecentFaces object.
			adapter.notifyDataSetChanged();
		}
	}

}
