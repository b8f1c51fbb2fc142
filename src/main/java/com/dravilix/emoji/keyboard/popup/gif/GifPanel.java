/*
 * Builds one page of the GIF popup by inflating a grid layout and filling it through GifAdapter
 * with a list of GIF ids. Taps on a cell go to the owning GifPopup's clickListener. That listener
 * is read at the moment of each tap, so one set on the popup after the panel is built is still
 * used. The built view is exposed as a field for the pager adapter to attach.
 */
package com.dravilix.emoji.keyboard.popup.gif;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.dravilix.emoji.keyboard.R;
import com.dravilix.emoji.keyboard.popup.faces.GifCatalog;

import java.util.Arrays;

public class GifPanel  {


    public interface OnGifClickListener {
        public void onGifClick(Integer gif);
    }

    public View view;
    GifPopup popup;
    Integer[] gifs;

    public GifPanel(Context context, Integer[] gifs, final GifListener listener, final GifPopup popup, String members[]) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popup = popup;
        view = inflater.inflate(R.layout.gif_grid, null);

        GridView gridView = view.findViewById(R.id.gif_recyclerView);
        // A null array falls back to the whole catalog. Otherwise the ids are copied into a new
        // array of the same length, so later changes to the caller's array do not reach the grid.
        if (gifs == null)
            this.gifs = GifCatalog.GIFS;
        else {
            this.gifs = Arrays.asList(gifs).toArray(new Integer[gifs.length]);
        }

        GifAdapter adapter =  new GifAdapter(context, this.gifs);
        adapter.setListener(new OnGifClickListener() {
            @Override
            public void onGifClick(Integer gif) {
                // With no popup-level listener set, taps are ignored.
                if (popup.clickListener != null)
                    popup.clickListener.onGifClick(gif);
            }
        });
        gridView.setAdapter(adapter);

    }
}
