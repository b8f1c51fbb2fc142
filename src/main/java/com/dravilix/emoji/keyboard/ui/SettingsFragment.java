/*
 * Lists four keyboard settings rows, and each opens the LatinIMESettings activity with an int
 * extra "which" that picks the section. The fragment itself is the click listener, and onClick
 * maps the row id to a code. Creating the view also loads a bottom banner through AdBannerLoader,
 * and shows an ad when AdManager allows one.
 */
package com.dravilix.emoji.keyboard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dexati.adclient.AdManager;
import com.dravilix.ads.AdBannerLoader;
import com.dravilix.emoji.keyboard.R;

/**
 * Fragment to show the settings parent view
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Codes sent in the "which" extra. Each settings row sends exactly one of them.
     */
    private static final int BEHAVIOUR_ACTIVITY = 0;
    private static final int FEEDBACK_ACTIVITY = 1;
    private static final int SUGGESTION_ACTIVITY = 2;
    private static final int INPUTMODE_ACTIVITY = 3;
    private RelativeLayout inputModeRow;
    private RelativeLayout keyBehaviourRow;
    private RelativeLayout wordSuggestionRow;
    private RelativeLayout keyFeedbackRow;

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        // An empty argument bundle is attached, so getArguments() is non-null for this fragment.
        fragment.setArguments(args);
        return fragment;
    }

    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyboard_setting, container, false);

        inputModeRow = view.findViewById(R.id.tableRow_input_mode_settings);
        keyBehaviourRow = view.findViewById(R.id.tableRow_key_behaviour_settings);
        wordSuggestionRow = view.findViewById(R.id.tableRow_word_suggestion_settings);
        keyFeedbackRow = view.findViewById(R.id.tableRow_key_feedback_settings);


        inputModeRow.setOnClickListener(this);
        keyBehaviourRow.setOnClickListener(this);
        wordSuggestionRow.setOnClickListener(this);
        keyFeedbackRow.setOnClickListener(this);

        LinearLayout bottomBannerLayout = view.findViewById(R.id.adViewBottom);
        AdBannerLoader.loadBanner(getActivity(), bottomBannerLayout);

        // This check runs every time the view is created, for example when returning to this page,
        // not just once.
        if (AdManager.canShowAd(getActivity().getApplication())) {
            AdManager.showAd();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // A new explicit intent is built for each click. Only the extra value differs between
        // rows.
        final Intent intent = new Intent();

        // Ids that are not one of the four rows fall through without starting anything.
        switch (viewId) {
            case R.id.tableRow_input_mode_settings:
                intent.putExtra("which", INPUTMODE_ACTIVITY);
                intent.setClass(getActivity(), LatinIMESettings.class);
                startActivity(intent);

                break;
            case R.id.tableRow_key_behaviour_settings:
                intent.putExtra("which", BEHAVIOUR_ACTIVITY);
                intent.setClass(getActivity(), LatinIMESettings.class);
                startActivity(intent);

                break;
            case R.id.tableRow_key_feedback_settings:
                intent.putExtra("which", FEEDBACK_ACTIVITY);
                intent.setClass(getActivity(), LatinIMESettings.class);
                startActivity(intent);

                break;


            case R.id.tableRow_word_suggestion_settings:
                intent.putExtra("which", SUGGESTION_ACTIVITY);
                intent.setClass(getActivity(), LatinIMESettings.class);
                startActivity(intent);

                break;
        }

    }
}
