/*
 * Lets the user pick the keyboard's key text color from a three-column grid of color tiles, then
 * save it with a floating action button. Each tile tap reaches onItemSelected through
 * OnColorSelectedListener. The first tile opens a picker dialog; confirming it writes the pick
 * under "color_2" and raises customColorPending. Every other tile sets selectedColor from
 * colorValues. Pressing the button reads "color_2" if the picker was confirmed, stores the color
 * under "keytextcolor", applies it through KeyboardPrefs and opens a name dialog.
 */
package com.dravilix.emoji.keyboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.dravilix.emoji.keyboard.EditorApplier;
import com.dravilix.emoji.keyboard.KeyboardPrefs;
import com.dravilix.emoji.keyboard.R;

public class FontColorFragment extends Fragment implements OnColorSelectedListener {

    private RecyclerView colorList;
    /**
     * Color the button saves; reset from the stored key text color each time the view is created,
     * and replaced when a tile other than the first is tapped.
     */
    private int selectedColor;
    /**
     * Raised by the picker's OK handler and cleared by the button, which then takes its color from
     * "color_2" instead of selectedColor.
     */
    private boolean customColorPending;


    /**
     * Built in onCreateView from color resources; the adapter's item count is this array's length,
     * and entry 0 stands for the picker tile rather than a color.
     */
    private int[] colorValues = null;
    /**
     * Tile backgrounds by position, parallel to colorValues; the adapter indexes both with the
     * same position, so they must keep the same length and order.
     */
    private int[] colorIcons = {R.drawable.ic_colorpicker_normal, R.drawable.ic_color_green,R.drawable.ic_color_lightorange, R.drawable.ic_color_lightteal,R.drawable.ic_color_red, R.drawable.ic_color_yellow};


    public FontColorFragment() {
        // Required empty public constructor
        customColorPending = false;

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FontColorFragment.
     */
    public static FontColorFragment newInstance() {
        FontColorFragment fragment = new FontColorFragment();

        return fragment;
    }

    /**
     * Shows NameDialogFragment under a fixed tag using the fragment manager this fragment is
     * attached to.
     */
    private void showEditNameDialog() {
        FragmentManager fm = getFragmentManager();
        NameDialogFragment editNameDialogFragment = new NameDialogFragment();
        editNameDialogFragment.show(fm, "fragment_edit_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflating the layout xml file.
        View v = inflater.inflate(R.layout.fragment_fontsize, container, false);

        // Three columns, so the six tiles fill two rows.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        colorList = v.findViewById(R.id.recycler_view_fontsize);

        FloatingActionButton fab = v.findViewById(R.id.fab_fontsize);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // a color picked in the dialog replaces the selected one
                if (customColorPending) {

                    customColorPending = false;


                    // The picker's OK handler commits "color_2" in the same step that raises the
                    // flag, so the value is present here and black is only a fallback.
                    selectedColor = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("color_2",Color.BLACK);
                }
                KeyboardPrefs.applyKeyTextColor(getActivity(), selectedColor);

                // Persists the choice under "keytextcolor", kept apart from the picker's own
                // "color_2" entry.
                SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putInt("keytextcolor",selectedColor);
                EditorApplier.apply(editor);

                KeyboardPrefs.applyKeyTextColor(getActivity(), selectedColor);

                showEditNameDialog();
                // Attached to the activity window's decor view, so the message shows whatever
                // layout hosts this fragment.
                Snackbar.make(getActivity().getWindow().getDecorView(), R.string.font_style_changed, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // Enhance performance
        colorList.setHasFixedSize(true);

        colorList.setLayoutManager(gridLayoutManager);


        // Entry 0 is 0 because the first tile opens the picker instead of naming a color; the rest
        // follow colorIcons in order: green, light orange, light teal, red, yellow.
        colorValues = new int[]{0, getResources().getColor(R.color.green),
                getResources().getColor(R.color.lightorange),
                getResources().getColor(R.color.lightteal),
                getResources().getColor(R.color.red),
                getResources().getColor(R.color.yellow)

        };
        // Read on every view creation, so a recreated view drops a tile choice that was never
        // saved with the button.
        selectedColor = KeyboardPrefs.getKeyTextColor(getActivity());
        ColorAdapter adapter = new ColorAdapter(getActivity(), R.layout.row_fontsize, colorIcons, colorValues);
        // Must be set before any tile can be tapped, since the adapter's click handler calls the
        // listener without a check.
        adapter.setListener(this);
        // make the adapter to know which item has been selected.
        colorList.setAdapter(adapter);
        return v;
    }

    /**
     * Opens the picker preset with the last picked color, or white if none; OK commits the pick to
     * "color_2" and raises customColorPending, Cancel leaves both alone, and the key text color
     * changes only when the button is pressed afterwards.
     */
    public void showColorPickerDialog() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        int color =  preferences.getInt("color_2",Color.WHITE);

        String tag = "mColorPicker";
        Log.d(tag, "initial value:" + color);


        final ColorPickerDialog picker = new ColorPickerDialog(getActivity(), color);
        picker.setTitle("Pick a Color ");


        picker.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                customColorPending = true;

                SharedPreferences.Editor editor=preferences.edit();
                editor.putInt("color_2",picker.getColor());
                // commit writes synchronously, so the value is stored before this handler returns.
                editor.commit();

            }
        });
        picker.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        picker.show();
    }

    @Override
    public void onItemSelected(int position) {

        // the first item opens the color picker
        if (position == 0) {
            showColorPickerDialog();

        } else {
            // Only records the choice. If no tile is tapped, the stored colour stays selected.
            selectedColor = colorValues[position];



        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Binds one image button per entry in colors, with the matching icon as its background, and
     * remembers the last tapped position for a highlight overlay.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

        /**
         * -1 means no tile is highlighted until the first tap.
         */
        private int selectedPosition = -1;
        private int[] colors;
        private int[] icons;
        private Activity activity;
        private OnColorSelectedListener listener;

        /**
         * The context is cast to Activity, so any other Context type throws ClassCastException
         * here.
         */
        public ColorAdapter(Context context, int resource, int[] icon, int[] color) {
            colors = color;
            icons = icon;
            activity = (Activity) context;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {

            return inflateHolder(parent, viewType);
        }

        public ColorViewHolder inflateHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            final View view = inflater.inflate(R.layout.row_fontcolor,

                    parent, false);
            return new ColorViewHolder(view);

        }

        /**
         * A fresh click listener is set on every bind and captures this position, so a recycled
         * holder always reports the row it currently shows.
         */
        public void bindHolder(ColorViewHolder viewHolder, final int position) {
            viewHolder.colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedPosition(position);
                    // Rebinds every row so the previous highlight is cleared and the new one drawn
                    // before the listener hears of the tap.
                    notifyDataSetChanged();
                    listener.onItemSelected(position);

                }
            });



            // mark the selected color, except for the picker item
            if (position == selectedPosition && position != 0) {
                viewHolder.colorButton.setImageResource(R.drawable.btn_small_selected);
            } else {
                viewHolder.colorButton.setImageResource(R.drawable.bg_transparant);
            }

            viewHolder.colorButton.setScaleType(ImageView.ScaleType.FIT_XY);
            // The swatch is the background, and the foreground is either the selection overlay or
            // transparent, stretched with FIT_XY to cover it.
            viewHolder.colorButton.setBackgroundResource(icons[position]);


        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            bindHolder(holder, position);
        }
        @Override
        public int getItemCount() {
            // The count follows colors, so icons needs at least as many entries.
            return colors.length;
        }
        public void setListener(OnColorSelectedListener listener) {
            this.listener = listener;
        }
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public ImageButton colorButton;

            public ColorViewHolder(View v) {
                super(v);

                colorButton = v.findViewById(R.id.imageColor);

            }

        }

    }
}
