/*
 * Offers normal, bold and italic text for the keyboard in a three-column grid, starting from the
 * style already saved. The fragment keeps the Typeface style values and their string resource
 * labels, and hands both to the inner adapter. Taps update the adapter's marker and come back
 * through onItemSelected into selectedStyle. The floating button saves selectedStyle to
 * KeyboardPrefs and to default preferences under "fontstyle", then opens the name dialog and shows
 * a snackbar.
 */
package com.dravilix.emoji.keyboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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

/**
 * Handles font style and saving font style for keyboard
 */
public class FontStyleFragment extends Fragment implements OnColorSelectedListener {

    private RecyclerView recyclerView;

    /**
     * Typeface style constants, in the same order as fontStyleLabels.
     */
    private int[] fontStyles = {Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC};
    /**
     * These are string resource ids, not text. The adapter passes them to setText(int), which
     * looks up the string.
     */
    private int[] fontStyleLabels = {R.string.normal, R.string.bold, R.string.italic};

    /**
     * 0 is Typeface.NORMAL. onCreateView replaces it with the saved or fallback style.
     */
    private int selectedStyle = 0;

    public static FontStyleFragment newInstance() {
        FontStyleFragment fragment = new FontStyleFragment();
        return fragment;
    }

    public FontStyleFragment() {
    }

    private void showNameDialog() {

        FragmentManager fm = getFragmentManager();
        NameDialogFragment fragment = new NameDialogFragment();
        fragment.show(fm, "fragment_edit_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_font_style, container, false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        recyclerView = view.findViewById(R.id.recycler_view_font_style);

        FloatingActionButton fab = view.findViewById(R.id.fab_font_style);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Written both to KeyboardPrefs and to the default preferences under "fontstyle".
                KeyboardPrefs.setFontStyle(getActivity(), selectedStyle);

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                        getActivity()).edit();
                editor.putInt("fontstyle", selectedStyle);

                EditorApplier.apply(editor);

                showNameDialog();

                Snackbar.make(getActivity().getWindow().getDecorView(), R.string.font_style_changed_bar, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);

        int currentStyle = KeyboardPrefs.getFontStyle(getActivity());

        // A saved value that is not one of the three styles, such as Typeface.BOLD_ITALIC, matches
        // nothing, so index 0 (normal) is highlighted and would be saved.
        int selectedIndex = 0;
        // right now loop through and find
        for (int i = 0; i < fontStyles.length; i++) {
            if (fontStyles[i] == currentStyle) {
                selectedIndex = i;
                break;
            }
        }

        FontStyleAdapter adapter = new FontStyleAdapter(getActivity(), R.layout.row_fontstyle, fontStyles, fontStyleLabels);

        adapter.setSelectedIndex(selectedIndex);

        // Sets the value the button saves, so it matches the highlighted row before any tap.
        selectedStyle = fontStyles[selectedIndex];

        adapter.setListener(this);

        recyclerView.setAdapter(adapter);


        return view;
    }

    @Override
    public void onItemSelected(int position) {
        // position is the adapter row and indexes fontStyles.
        selectedStyle = fontStyles[position];
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Shows each style's label and a sample text in that style. The adapter marks one row, and
     * selectedPosition is -1 until it is set.
     */
    public class FontStyleAdapter extends RecyclerView.Adapter {

        private int[] labels;
        Activity activity;
        private int[] styles = null;
        private int selectedPosition = -1;
        private OnColorSelectedListener listener;

        public FontStyleAdapter(Context context, int textViewResourceId, int[] fontStyles, int[] labels) {

            this.styles = fontStyles;
            this.labels = labels;
            // The context has to be an Activity, or this cast fails.
            this.activity = (Activity) context;

        }


        @Override
        public int getItemCount() {
            return styles.length;
        }

        public FontStyleHolder createHolder(ViewGroup parent, int viewType) {
            //Inflating layout
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_fontstyle, parent, false);
            return new FontStyleHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((FontStyleHolder) holder, position);
        }


        public class FontStyleHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView contentText;

            public ImageButton selectedButton;

            public FontStyleHolder(View itemView) {
                super(itemView);

                titleText = itemView.findViewById(R.id.textViewFontStyleTitle);
                contentText = itemView.findViewById(R.id.textViewFontStyleCOntent);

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
         * The click handler captures its position, marks that row, redraws all rows to clear the
         * old marker, then notifies the fragment. A listener must already be set.
         */
        public void bindHolder(FontStyleHolder holder, final int position) {

            holder.selectedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setSelected(position);

                    notifyDataSetChanged();

                    listener.onItemSelected(position);
                }
            });

            // Rows that are not selected are reset to the transparent drawable, because holders
            // are reused.
            if (position == selectedPosition) {
                holder.selectedButton.setImageResource(R.drawable.btn_small_selected);
            } else {
                holder.selectedButton.setImageResource(R.drawable.bg_transparant);
            }
            holder.titleText.setText(labels[position]);
            // With a null family, setTypeface applies the style to the default typeface, so the
            // sample shows plain, bold or italic.
            holder.contentText.setTypeface(null, styles[position]);

        }


        public void setSelected(int position) {
            this.selectedPosition = position;
        }

        /**
         * Sets the starting row. Taps use setSelected, which writes the same field.
         */
        public void setSelectedIndex(int index) {
            this.selectedPosition = index;
        }
    }
}
