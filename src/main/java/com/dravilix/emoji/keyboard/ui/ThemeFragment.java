/*
 * Lists the keyboard theme previews in a two-column grid, marks the theme index stored under
 * "pref_keyboard_layout", and keeps the user's current pick in selectedTheme. Taps on the grid
 * reach onItemSelected through the adapter and only update that field. The choice is saved when
 * the floating button is pressed, which stores the index as a string, turns off the custom
 * background, shows a confirmation snackbar and opens the name dialog.
 */
package com.dravilix.emoji.keyboard.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import com.dravilix.emoji.keyboard.BitmapUtils;
import com.dravilix.emoji.keyboard.EditorApplier;
import com.dravilix.emoji.keyboard.KeyboardPrefs;
import com.dravilix.emoji.keyboard.R;

import java.util.ArrayList;

public class ThemeFragment extends Fragment implements OnColorSelectedListener {
	private ThemeAdapter adapter;
	RecyclerView recyclerView;
	ArrayList<Bitmap> previewBitmaps = new ArrayList<>();
	/**
	 * The array index is the theme number saved in the preference, so entry 0, the first preview,
	 * is the one the adapter treats as the default theme.
	 */
	private static int[] themeDrawables = new int[]{
			R.drawable.pre_theme_google,
			R.drawable.pre_theme_1,
			R.drawable.pre_theme_2,
			R.drawable.pre_theme_3,
			R.drawable.pre_theme_4,
			R.drawable.pre_theme_5,
			R.drawable.pre_theme_6,
			R.drawable.pre_theme_7,
			R.drawable.pre_theme_8,
			R.drawable.pre_theme_9,
			R.drawable.pre_theme_10,
			R.drawable.pre_theme_11,
			R.drawable.pre_theme_12
	};
	/**
	 * Stays 0 when no theme is stored, and keeps its previous value when the stored value is not a
	 * number.
	 */
	private int selectedTheme = 0;

	public static ThemeFragment newInstance() {
		return new ThemeFragment();
	}

	private void showEditNameDialog() {
		FragmentManager fm = getFragmentManager();
		NameDialogFragment editNameDialogFragment = new NameDialogFragment();
		editNameDialogFragment.show(fm, "fragment_edit_name");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_themes, container, false);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		recyclerView = v.findViewById(R.id.recycler_view);
		FloatingActionButton fab = v.findViewById(R.id.fab);

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = prefs.edit();
				// Saved as a string and parsed back in onCreateView; tapping the third tile, for
				// example, stores "2".
				editor.putString("pref_keyboard_layout", Integer.toString(selectedTheme));
				EditorApplier.apply(editor);
				Snackbar.make(view, R.string.theme_set_sucessfully, Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();

				KeyboardPrefs.setCustomBackground(getActivity(), false);
				showEditNameDialog();
			}
		});
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(gridLayoutManager);

		for (int i = 0; i < themeDrawables.length; i++) {
			Bitmap b = BitmapUtils.ResourceBitmapLoader.load(getResources(), themeDrawables[i]);
			previewBitmaps.add(b);
		}

		// Created with -1 so nothing is marked until the stored theme is applied below.
		adapter = new ThemeAdapter(getActivity(), previewBitmaps, -1);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);

		String selectedThemeStr = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("pref_keyboard_layout", "0");
		try {
			selectedTheme = Integer.parseInt(selectedThemeStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Marking the stored theme and rebinding makes the adapter bind that row as selected,
		// which also rewrites its key text preferences.
		adapter.setSelectedPosition(selectedTheme);
		adapter.notifyDataSetChanged();
		return v;
	}


	@Override
	public void onItemSelected(int position) {
		// Only remembered here; nothing is saved until the floating button is pressed.
		selectedTheme = position;
	}
}
