/*
 * Shows the available keyboard fonts in a two-column grid, highlights the one already saved, and
 * saves the chosen font when the floating button is tapped. Names and paths come from the
 * font_names and font_path string arrays, and the two arrays are used index for index. The inner
 * adapter tracks which row is highlighted and reports taps through onItemSelected, which turns the
 * position into the path held in selectedPath. The button writes that path to KeyboardPrefs and to
 * default shared preferences under "font", then shows a snackbar and the name dialog.
 */
package com.dravilix.emoji.keyboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravilix.emoji.keyboard.EditorApplier;
import com.dravilix.emoji.keyboard.KeyboardPrefs;
import com.dravilix.emoji.keyboard.R;
import com.dravilix.emoji.keyboard.utils.FontUtils;

import java.util.ArrayList;

/**
 * Handles Displaying and saving default font for keyboard
 */
public class FontFragment extends Fragment implements OnColorSelectedListener {

    private RecyclerView fontRecycler;
    /**
     * Path the floating button will save. onCreateView sets it before any tap, so saving without a
     * tap keeps the matched font or falls back to the first one.
     */
    private String selectedPath;
    private ArrayList<String> fontNames = new ArrayList<>();

    /**
     * Indexed the same way as fontNames, so position i in the grid means fontPaths[i].
     */
    private String[] fontPaths;

    public static FontFragment newInstance() {
        FontFragment fragment = new FontFragment();
        return fragment;
    }

    public FontFragment() {

    }

    /**
     * Opens a NameDialogFragment with the tag "fragment_edit_name" after each save.
     */
    private void showNameDialog() {

        FragmentManager fm = getFragmentManager();
        NameDialogFragment fragment = new NameDialogFragment();
        fragment.show(fm, "fragment_edit_name");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_font, container, false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        fontRecycler = view.findViewById(R.id.recycler_view_font);

        FloatingActionButton fab = view.findViewById(R.id.fab_font);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same path goes to KeyboardPrefs and to the default preferences under "font",
                // so both readers see the new value.
                KeyboardPrefs.setFont(getActivity(), selectedPath);


                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                        getActivity()).edit();
                editor.putString("font", selectedPath);

                EditorApplier.apply(editor);

                Snackbar.make(getActivity().getWindow().getDecorView(), R.string.font_style_changed_text, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();


                // The name dialog opens on top of the snackbar that was just shown.
                showNameDialog();
            }
        });

        // Fixed size lets the grid skip re-measuring itself when rows are redrawn after a
        // selection change.
        fontRecycler.setHasFixedSize(true);
        fontRecycler.setLayoutManager(gridLayoutManager);

        // The list is a field, so it can outlive the view. Without this clear, recreating the view
        // would add every name a second time.
        fontNames.clear();
        String[] names = getResources().getStringArray(R.array.font_names);
        fontPaths = getResources().getStringArray(R.array.font_path);

        for (int i = 0; i < names.length; i++) {
            fontNames.add(names[i]);
        }
        // The field is set from the matched index further down.
        String savedPath = KeyboardPrefs.getFont(getActivity());

        // Stays 0 when nothing matches, for example when the saved value is null
        // (equalsIgnoreCase(null) is false) or names a path no longer in the array. The match
        // ignores case, so "Fonts/A.ttf" matches "fonts/a.ttf".
        int selectedIndex = 0;
        // right now loop through and find
        for (int i = 0; i < fontPaths.length; i++) {
            if (fontPaths[i].equalsIgnoreCase(savedPath)) {
                selectedIndex = i;
                break;
            }
        }

        // getActivity() must be non-null here, because the adapter casts its context to Activity.
        FontAdapter adapter = new FontAdapter(getActivity(), R.layout.spinner_row, fontNames, true, fontPaths);

        adapter.setSelectedIndex(selectedIndex);


        // Keeps the saved value and the highlighted row in step before the user taps anything.
        this.selectedPath = fontPaths[selectedIndex];

        // Without the listener, a tap on a row would fail in bindHolder's click handler.
        adapter.setListener(this);

        fontRecycler.setAdapter(adapter);


        return view;
    }

    @Override
    public void onItemSelected(int position) {
        // position is the adapter row, which is the same index as in fontPaths.
        this.selectedPath = fontPaths[position];
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Previews each font on three text views per row. selectedPosition starts at -1, so no row is
     * marked until setSelectedIndex or a tap sets it.
     */
    public class FontAdapter extends RecyclerView.Adapter {

        private ArrayList<String> fontNames;
        Activity activity;
        LayoutInflater inflater;
        private String[] fontPaths = null;
        private boolean showPreview;
        private int selectedPosition = -1;
        private OnColorSelectedListener listener;

        public FontAdapter(Context context, int textViewResourceId, ArrayList<String> fontNames, boolean showPreview, String[] fontPaths) {

            this.fontPaths = fontPaths;
            // The context has to be an Activity, or this cast throws ClassCastException.
            this.activity = (Activity) context;
            this.fontNames = fontNames;
            this.showPreview = showPreview;
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }


        @Override
        public int getItemCount() {
            // Row count comes from the paths. fontNames must have at least as many entries, or
            // fontNames.get fails for the extra rows.
            return fontPaths.length;
        }

        public FontHolder createHolder(ViewGroup parent, int viewType) {
            //Inflating layout
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.spinner_row, parent, false);
            return new FontHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((FontHolder) holder, position);
        }


        public class FontHolder extends RecyclerView.ViewHolder {
            TextView alphaText;
            TextView numericText;
            TextView nameText;

            public ImageButton selectedButton;

            public FontHolder(View itemView) {
                super(itemView);

                alphaText = itemView.findViewById(R.id.textViewFontAlpha);
                numericText = itemView.findViewById(R.id.textViewFontNumeric);
                nameText = itemView.findViewById(R.id.textViewFontName);

                selectedButton = itemView.findViewById(R.id.imageSelectedFont);


            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }


        public void setListener(OnColorSelectedListener listener) {
            this.listener = listener;
        }

        /**
         * The click handler is attached again on every bind and captures that bind's position.
         * notifyDataSetChanged redraws every row, so the previously marked row loses its marker;
         * only then is the fragment told, through the listener.
         */
        public void bindHolder(FontHolder holder, final int position) {


            holder.selectedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setSelected(position);

                    notifyDataSetChanged();

                    listener.onItemSelected(position);
                }
            });

            // Only the row equal to selectedPosition gets the selected drawable. All other rows
            // are reset to the transparent one, because recycled holders may still show an old
            // marker.
            if (position == selectedPosition) {
                holder.selectedButton.setImageResource(R.drawable.keyboard_theme_selected);
            } else {
                holder.selectedButton.setImageResource(R.drawable.bg_transparant);
            }

            String fontName = fontNames.get(position);


            // All three texts get the row's path through FontUtils.applyFont, so the letters,
            // digits and name all preview the same font.
            FontUtils.applyFont(activity, holder.alphaText, fontPaths[position]);
            FontUtils.applyFont(activity, holder.numericText, fontPaths[position]);
            FontUtils.applyFont(activity, holder.nameText, fontPaths[position]);

            holder.nameText.setText(fontName.trim());

        }

        public void setSelected(int position) {
            this.selectedPosition = position;
        }

        /**
         * Does the same as setSelected. The fragment calls this one for the starting row, and taps
         * go through setSelected.
         */
        public void setSelectedIndex(int index) {
            this.selectedPosition = index;
        }
    }
}
