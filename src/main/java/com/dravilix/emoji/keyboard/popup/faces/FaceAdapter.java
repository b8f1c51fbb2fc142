/*
 * Shows each Integer item as an image, loaded by Glide as a drawable resource id, and reports taps
 * on it. Rows are inflated once and reused through a ViewHolder kept in the view tag. Each bind
 * reloads the image and replaces the click listener. setListener must be called before any image
 * is tapped, since the click handler calls the listener without a null check.
 */
package com.dravilix.emoji.keyboard.popup.faces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dravilix.emoji.keyboard.R;

import java.util.List;

class FaceAdapter extends ArrayAdapter<Integer> {

    /**
     * Receives the tapped item; FaceGrid and RecentFacesGrid each install their own.
     */
    FaceGrid.OnFaceSelectedListener listener;
    private Context context;
    private ProgressBar progressBar;

    // setter
    public void setListener(FaceGrid.OnFaceSelectedListener listener) {
        this.listener = listener;
    }

    public FaceAdapter(Context context, List<Integer> faces) {
        super(context, R.layout.images_item, faces);

        this.context = context;
    }

    public FaceAdapter(Context context, Integer[] faces) {
        super(context, R.layout.images_item, faces);

        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = View.inflate(getContext(), R.layout.images_item, null);
            ViewHolder holder = new ViewHolder();
            holder.image = row.findViewById(R.id.imageview_image);
            progressBar = row.findViewById(R.id.loading);
            row.setTag(holder);


        }

        int imageId = getItem(position);

        ViewHolder holder = (ViewHolder) row.getTag();

        GlideDrawableImageViewTarget imageTarget = new GlideDrawableImageViewTarget(
                holder.image);

        Glide.with(context)
                .load(imageId)
                .into(imageTarget);

        // Set on every bind, not only on inflation, so a reused row reports the item at its
        // current position rather than the one it was first built for.
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onFaceSelected(getItem(position));
            }
        });

        return row;
    }

    class ViewHolder {
        ImageView image;
    }

}
