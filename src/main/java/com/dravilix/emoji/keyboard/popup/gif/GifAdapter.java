/*
 * Binds an array of GIF resource ids to grid cells, loading each into the cell's image view with
 * Glide and reporting taps to a listener. Cells are reused through a ViewHolder kept as the view's
 * tag. setListener has to be called before the first tap, because the click handler calls the
 * listener directly.
 */
package com.dravilix.emoji.keyboard.popup.gif;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dravilix.emoji.keyboard.R;

class GifAdapter extends ArrayAdapter<Integer> {

    private Context context;
    GifPanel.OnGifClickListener listener;

    public GifAdapter(Context context,Integer[] values) {
        super(context, R.layout.gif_item, values);
        this.context = context;
    }

    public void setListener(GifPanel.OnGifClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        ImageView imageView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // A cell is inflated only when the grid has none to recycle. Its holder is built once and
        // stored in the tag, so later binds skip findViewById.
        if(v == null) {
            v = View.inflate(getContext(), R.layout.gif_item, null);
            holder = new GifAdapter.ViewHolder();
            holder.imageView = v.findViewById(R.id.gif_image_viewer);
            v.setTag(holder);
        }

        final int gif= getItem(position);
        holder = (GifAdapter.ViewHolder) v.getTag();

        // Wrapping the image view in a GlideDrawableImageViewTarget lets Glide play the GIF's
        // animation rather than show a still.
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(holder.imageView);

        Glide.with(context)
                .load(gif)
                .into(imageViewTarget);

        // Each bind replaces the listener set for the cell's earlier position, so a recycled cell
        // reports the id at its current position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onGifClick(getItem(position));
            }
        });

        return v;
    }

}
