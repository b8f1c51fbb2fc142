/*
 * Lets the user pick one of three keyboard text sizes from a three-column grid, starting from the
 * size already saved. The fragment holds the size values and labels, and passes them to the inner
 * adapter. The adapter marks the tapped row and calls onItemSelected, which copies the matching
 * size into selectedSize. The floating button saves selectedSize to KeyboardPrefs and to default
 * preferences under "fontsize", then opens the name dialog and shows a snackbar.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravilix.emoji.keyboard.EditorApplier;
import com.dravilix.emoji.keyboard.KeyboardPrefs;
import com.dravilix.emoji.keyboard.R;

/**
 * To update preferences and update SharedPrefernce
 */
public class FontSizeFragment extends Fragment implements OnColorSelectedListener {

    private RecyclerView recyclerView;
    /**
     * Sizes in dip, as applied to each row's preview. They line up index for index with
     * fontSizeLabels, so 19 is "MEDIUM".
     */
    private int[] fontSizes = {16, 19, 22};
    private String[] fontSizeLabels = {"SMALL", "MEDIUM", "LARGE"};
    /**
     * The starting value is replaced in onCreateView by the saved size, or by 16 when the saved
     * size is not in the list.
     */
    private int selectedSize = 19;

    public static FontSizeFragment newInstance() {
        FontSizeFragment fragment = new FontSizeFragment();
        return fragment;
    }

    public FontSizeFragment() {
    }

    private void showNameDialog() {

        FragmentManager fm = getFragmentManager();
        NameDialogFragment fragment = new NameDialogFragment();
        fragment.show(fm, "fragment_edit_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fontsize, container, false);

        // Three columns put all three sizes in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        recyclerView = view.findViewById(R.id.recycler_view_fontsize);


        FloatingActionButton fab = view.findViewById(R.id.fab_fontsize);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saved both to KeyboardPrefs and to the default preferences under "fontsize".
                KeyboardPrefs.setFontSize(getActivity(), selectedSize);

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                        getActivity()).edit();
                editor.putInt("fontsize", selectedSize);

                EditorApplier.apply(editor);

                showNameDialog();

                Snackbar.make(getActivity().getWindow().getDecorView(), R.string.font_style_changed_bar, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);

        int currentSize = KeyboardPrefs.getFontSize(getActivity());

        // Only an exact match counts. A saved 22 gives index 2. A saved 20 matches nothing and
        // falls back to index 0, so tapping save without choosing would change the stored size to
        // 16.
        int selectedIndex = 0;
        // right now loop through and find
        for (int i = 0; i < fontSizes.length; i++) {
            if (fontSizes[i] == currentSize) {
                selectedIndex = i;
                break;
            }
        }

        FontSizeAdapter adapter = new FontSizeAdapter(getActivity(), R.layout.row_fontsize, fontSizes, fontSizeLabels);

        adapter.setSelectedIndex(selectedIndex);

        // Seeds the value the button saves, so it agrees with the highlighted row.
        this.selectedSize = fontSizes[selectedIndex];

        adapter.setListener(this);

        recyclerView.setAdapter(adapter);


        return view;
    }

    @Override
    public void onItemSelected(int position) {
        // The position comes from the adapter and indexes the same fontSizes array.
        this.selectedSize = fontSizes[position];
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Shows each size's label and a sample text at that size, and marks one row at a time.
     * selectedPosition is -1 until it is set.
     */
    public class FontSizeAdapter extends RecyclerView.Adapter {

        private String[] labels;
        Activity activity;
        private int[] sizes = null;
        private int selectedPosition = -1;
        private OnColorSelectedListener listener;

        public FontSizeAdapter(Context context, int textViewResourceId, int[] fontSizes, String[] labels) {

            this.sizes = fontSizes;
            this.labels = labels;
            // The context must be an Activity, or this cast throws.
            this.activity = (Activity) context;

        }


        @Override
        public int getItemCount() {
            // Row count follows the sizes. labels must be at least as long.
            return sizes.length;
        }

        public FontSizeHolder createHolder(ViewGroup parent, int viewType) {
            //Inflating layout
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_fontsize, parent, false);
            return new FontSizeHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((FontSizeHolder) holder, position);
        }


        public class FontSizeHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView contentText;

            public ImageButton selectedButton;

            public FontSizeHolder(View itemView) {
                super(itemView);

                titleText = itemView.findViewById(R.id.textViewFontSizeTitle);
                contentText = itemView.findViewById(R.id.textViewFontSizeCOntent);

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
         * Each bind attaches a click handler that captures its position. The handler records the
         * position, redraws every row so only one marker shows, and then tells the fragment.
         * setListener must have been called before any tap.
         */
        public void bindHolder(FontSizeHolder holder, final int position) {

            holder.selectedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setSelected(position);

                    notifyDataSetChanged();

                    listener.onItemSelected(position);
                }
            });

            // Recycled holders are reset to the transparent drawable unless they are the selected
            // row.
            if (position == selectedPosition) {
                holder.selectedButton.setImageResource(R.drawable.btn_small_selected);
            } else {
                holder.selectedButton.setImageResource(R.drawable.bg_transparant);
            }
            holder.titleText.setText(labels[position].trim());
            // The sample text uses the size in dip, so the row for 22 shows 22 dip text.
            holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizes[position]);

        }


        public void setSelected(int position) {
            this.selectedPosition = position;
        }

        /**
         * Used for the starting row, while taps use setSelected. Both write the same field.
         */
        public void setSelectedIndex(int index) {
            this.selectedPosition = index;
        }
    }
}
