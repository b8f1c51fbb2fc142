/*
 * Shows one of four keyboard preference screens, chosen by the integer extra "which", with an up
 * arrow in the action bar and a black list background. From onCreate to onDestroy the activity is
 * registered as a shared preference listener and asks BackupManager for a backup on each change.
 * On resume it removes the quick fixes option when AutoText reports no entries. A loaded
 * interstitial ad is shown on create and on back press.
 */
package com.dravilix.emoji.keyboard.ui;

import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.text.AutoText;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;

import com.dexati.adclient.AdManager;
import com.dravilix.emoji.keyboard.R;

import java.util.HashMap;
import java.util.Map;

public class LatinIMESettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, DialogInterface.OnDismissListener {
    /**
     * Looked up by key after the XML loads; null when the chosen screen has no "quick_fixes"
     * entry.
     */
    private CheckBoxPreference quickFixesPreference;
    private ListPreference settingsKeyPreference;
    private Preference inputConnectionPreference;
    private boolean voiceModeOn;
    /**
     * String resource used both as the default and as the off value when reading "voice_mode".
     */
    private String voiceModeOffValue;

    // readable names of the input type classes and their variations
    static Map<Integer, String> inputClassNames = new HashMap<Integer, String>();
    static {
        // Keys are InputType class constants, each mapped to a short label.
        inputClassNames.put(InputType.TYPE_CLASS_DATETIME, "DATETIME");
        inputClassNames.put(InputType.TYPE_CLASS_NUMBER, "NUMBER");
        inputClassNames.put(InputType.TYPE_CLASS_PHONE, "PHONE");
        inputClassNames.put(InputType.TYPE_CLASS_TEXT, "TEXT");
        inputClassNames.put(InputType.TYPE_NULL, "NULL");
    }
    /**
     * Variation labels are kept per class because variation values overlap: 0x10 is DATE for
     * date-time, PASSWORD for numbers and URI for text.
     */
    static Map<Integer, String> dateTimeVariations = new HashMap<Integer, String>();
    static Map<Integer, String> textVariations = new HashMap<Integer, String>();
    static Map<Integer, String> numberVariations = new HashMap<Integer, String>();
    static {
        dateTimeVariations.put(InputType.TYPE_DATETIME_VARIATION_DATE, "DATE");
        dateTimeVariations.put(InputType.TYPE_DATETIME_VARIATION_TIME, "TIME");
        numberVariations.put(InputType.TYPE_NUMBER_VARIATION_PASSWORD, "PASSWORD");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, "EMAIL_ADDRESS");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT, "EMAIL_SUBJECT");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_FILTER, "FILTER");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE, "LONG_MESSAGE");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_PASSWORD, "PASSWORD");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_PERSON_NAME, "PERSON_NAME");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_PHONETIC, "PHONETIC");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS, "POSTAL_ADDRESS");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE, "SHORT_MESSAGE");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_URI, "URI");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, "VISIBLE_PASSWORD");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT, "WEB_EDIT_TEXT");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS, "WEB_EMAIL_ADDRESS");
        textVariations.put(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD, "WEB_PASSWORD");
    }

    private boolean initialized = false;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow arrives as android.R.id.home and closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
	}

    private AppCompatDelegate delegate;
    @Override
    public void onBackPressed() {

        // Back handling goes on either way, so the activity closes behind the interstitial.
        if( AdManager.isInterstitialLoaded(getApplication()) ) {
            AdManager.showInterstitial();
        }
        super.onBackPressed();
    }
    /**
     * Created lazily with no callback, and every later call gets the same delegate.
     */
    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Read without a null check, so callers must start this activity with "which" set: 0 key
		// behavior, 1 key feedback, 2 word suggestion, 3 input mode, and any other value leaves
		// the screen empty.
		int type = getIntent().getExtras().getInt("which");

        Log.v("KM","GEtting 0");

        switch (type) {
            case 3:
                addPreferencesFromResource(R.xml.prefs_inputmode);
                break;

            case 0:
                addPreferencesFromResource(R.xml.prefs_key_behavior);
                break;

            case 1:
                addPreferencesFromResource(R.xml.prefs_key_feedback);
                break;

            case 2:
                addPreferencesFromResource(R.xml.prefs_word_suggestion);
                break;

            default:
                break;
        }

        // The support action bar setup runs only on Honeycomb and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


            Drawable topBar = getResources().getDrawable(R.drawable.topbar);
            actionBar.setBackgroundDrawable(topBar);
        }


        getListView().setBackgroundColor(Color.BLACK);
		// These lookups run after the XML is added, and each is null when the chosen screen lacks
		// that key.
		quickFixesPreference = (CheckBoxPreference) findPreference("quick_fixes");
		settingsKeyPreference = (ListPreference) findPreference("settings_key");
		inputConnectionPreference = findPreference("input_connection_info");
		SharedPreferences sp = getPreferenceManager().getSharedPreferences();
		sp.registerOnSharedPreferenceChangeListener(this);
		voiceModeOffValue = getString(R.string.voice_mode_off);
		// Voice mode counts as on for any stored value other than the off label; a missing value
		// reads as off.
		voiceModeOn = !sp.getString("voice_mode", voiceModeOffValue).equals(voiceModeOffValue);

        if( AdManager.isInterstitialLoaded(getApplication()) ) {
            AdManager.showInterstitial();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no AutoText entries the quick fixes option is taken out of the prediction category.
		if (AutoText.getSize(getListView()) < 1) {
			PreferenceGroup textCorrectionCategory =
				(PreferenceGroup) findPreference("prediction_settings");
			textCorrectionCategory.removePreference(quickFixesPreference);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener added in onCreate before the activity is destroyed.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Any changed key marks the app's data for the next backup pass; the key itself is not
		// inspected.
		new BackupManager(this).dataChanged();
	}

}
