/*
 * Builds one pager page by inflating a grid layout and filling it with face strings, using the
 * happy set when faces is null. A tap on a face goes first to the popup's faceListener and then to
 * the page's FaceSelectListener. For category pages that listener is the popup itself, so the face
 * is also recorded as recent.
 */
package com.dravilix.emoji.keyboard.popup.textfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.dravilix.emoji.keyboard.R;
import com.dravilix.emoji.keyboard.popup.emoticons.Emoticons;

import java.util.Arrays;

public  class TextFacesPage {

	public View view;
	String[] faces;
	FaceSelectListener selectListener;

	TextFacesPopup popup;

	public interface FaceSelectedListener {
		void onFaceSelected(String text);
	}

	public TextFacesPage(Context context, String[] faces,
			FaceSelectListener selectListener, TextFacesPopup popup,String[]recents) {


		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.popup = popup;
		view = inflator.inflate(R.layout.text_faces_grid, null);

		setSelectListener(selectListener);

		GridView faceGrid = view
				.findViewById(R.id.textfaces_GridView);

		if (faces == null) {
			this.faces = Emoticons.happyEmoticons;
		} else {
			// The caller's strings are copied into a new array of the same length, so later
			// changes to the passed array do not show in the grid.
			this.faces = Arrays.asList(faces).toArray(new String[faces.length]);
		}

		FaceGridAdapter adapter = new FaceGridAdapter(view.getContext(),
				this.faces);

		adapter.setListener(new FaceSelectedListener() {

			@Override
			public void onFaceSelected(String text) {
				// popup is read without a null check, so every page needs a non-null popup before
				// its faces are tapped.
				if (TextFacesPage.this.popup.faceListener != null) {
					TextFacesPage.this.popup.faceListener.onFaceSelected(text);
				}
				if (TextFacesPage.this.selectListener != null) {
					TextFacesPage.this.selectListener.onFaceSelected(view.getContext(), text);
				}
			}
		});

		faceGrid.setAdapter(adapter);

	}


	private void setSelectListener(
			FaceSelectListener selectListener) {
		this.selectListener = selectListener;
	}

}
