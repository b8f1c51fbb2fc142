/*
 * Builds one inflated grid page of faces. It copies the given face ids, or uses EmoticonSets.HAPPY
 * when given null, wraps them in a FaceAdapter and attaches that adapter to the page's GridView. A
 * tap goes first to the popup's faceSelectedListener, then to the FaceClickListener passed in, and
 * each is called only when set. FacePopup's pager adds the view field to its container.
 */
package com.dravilix.emoji.keyboard.popup.faces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.dravilix.emoji.keyboard.R;
import com.dravilix.emoji.keyboard.popup.emoticons.EmoticonSets;

import java.util.Arrays;

/**
 * Grid page of faces, used for each category page and, through a subclass, for the recent page.
 */
public class FaceGrid {

    public View view;
    FacePopup popup;
    FaceClickListener faceListener;
    Integer[] faces;


    public FaceGrid(Context context, Integer[] faces,
                    FaceClickListener imageClickListener, FacePopup popup, String[] groupName) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.popup = popup;

        view = inflater.inflate(R.layout.images_grid, null);

        setFaceListener(imageClickListener);


        GridView grid = view.findViewById(R.id.textfaces_GridView);

        if (faces == null) {
            this.faces = EmoticonSets.HAPPY;
        } else {
            // Copies the caller's array, so later changes to that array do not alter this page.
            this.faces = Arrays.asList(faces).toArray(
                    new Integer[faces.length]);
        }

        FaceAdapter adapter = new FaceAdapter(view.getContext(),
                this.faces);

        adapter.setListener(new OnFaceSelectedListener() {

            @Override
            public void onFaceSelected(Integer face) {
                // Read at tap time, not at construction, so a listener set on the popup after the
                // grids are built is still reached.
                if (FaceGrid.this.popup.faceSelectedListener != null) {
                    FaceGrid.this.popup.faceSelectedListener.onFaceSelected(face);
                }

                if (faceListener != null) {
                    faceListener.onFaceClick(view.getContext(),
                            face);
                }
            }
        });

        grid.setAdapter(adapter);

    }

    private void setFaceListener(FaceClickListener imageClickListener) {
        this.faceListener = imageClickListener;
    }

    public interface OnFaceSelectedListener {
        void onFaceSelected(Integer face);
    }
}
