/*
 * Recents page: it reuses FaceGrid's inflated grid but gives it an adapter over the RecentFaces
 * singleton, so the page shows the live recents list. onFaceClick moves a face to the front and
 * refreshes the grid.
 */
package com.dravilix.emoji.keyboard.popup.faces;

import android.content.Context;
import android.util.Log;
import android.widget.GridView;

import com.dravilix.emoji.keyboard.R;

public class RecentFacesGrid extends FaceGrid implements FaceClickListener {

    FaceAdapter adapter;

    public RecentFacesGrid(Context context, Integer[] faces,
                           FaceClickListener faceListener, FacePopup popup) {
        // With faces null, the superclass first fills the grid with EmoticonSets.HAPPY; that
        // adapter is replaced below.
        super(context, faces, faceListener, popup, null);

        RecentFaces recents = RecentFaces.getInstance(view.getContext());

        Log.v("size", "ImagesRecentsGridView recents1 "
                + recents.size());


        adapter = new FaceAdapter(view.getContext(), recents);

        // Forwards only to the popup's listener, so picking a face from recents does not reorder
        // them.
        adapter.setListener(new OnFaceSelectedListener() {
            @Override
            public void onFaceSelected(Integer face) {
                if (RecentFacesGrid.this.popup.faceSelectedListener != null) {
                    RecentFacesGrid.this.popup.faceSelectedListener.onFaceSelected(face);
                }
            }
        });

        GridView grid = view.findViewById(R.id.textfaces_GridView);

        grid.setAdapter(adapter);
    }

    @Override
    public void onFaceClick(Context context, Integer face) {
        // The adapter wraps this same list, so the new order shows once notifyDataSetChanged runs.
        RecentFaces.getInstance(context).moveToFront(face);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
