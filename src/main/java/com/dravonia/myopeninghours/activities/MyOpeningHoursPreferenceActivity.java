/*
 * Shows the app's settings screen from the preferences XML and keeps five entries' summary lines
 * showing their current values. onResume fills those summaries and registers for shared-preference
 * changes, and onPause unregisters. While registered, onSharedPreferenceChanged refreshes only the
 * summary for the key that changed. The two indicator-time fields are checked with
 * Settings.parseValue; an invalid entry shows the setting's current value instead, and a change to
 * one also shows a short toast.
 */
package com.dravonia.myopeninghours.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;
import com.dravonia.myopeninghours.Strings;
import com.dravonia.myopeninghours.Xml;
import com.dravonia.myopeninghours.settings.ParseResult;
import com.dravonia.myopeninghours.settings.Preference;
import com.dravonia.myopeninghours.settings.Settings;

public class MyOpeningHoursPreferenceActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {


	private ListPreference languagePreference;
	private ListPreference hourModePreference;
	private ListPreference iconsPreference;
	private EditTextPreference redIndicatorPreference;
	private EditTextPreference yellowIndicatorPreference;
	/**
	 * A localized unit appended after the number in the indicator summaries.
	 */
	private String minutesUnit;
	private Settings settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(Xml.preferences);

		PreferenceScreen prefScreen = getPreferenceScreen();
		languagePreference = (ListPreference) prefScreen.findPreference("language");
		hourModePreference = (ListPreference) prefScreen.findPreference("hourMode");
		iconsPreference = (ListPreference) prefScreen.findPreference("icons");
		redIndicatorPreference = (EditTextPreference) prefScreen.findPreference("redIndicatorTime");
		yellowIndicatorPreference = (EditTextPreference) prefScreen.findPreference("yellowIndicatorTime");
		minutesUnit = getResources().getString(Strings.minutes);
		settings = Settings.getInstance(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so changes are handled only while this screen
		// is in the foreground.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CharSequence entry = languagePreference.getEntry();
		// getEntry gives null when the stored value matches no listed entry, and the summary then
		// reads "Default".
		String value = entry == null? "Default": entry.toString();
		languagePreference.setSummary(value);
		hourModePreference.setSummary(hourModePreference.getEntry().toString());
		// A value of "1" selects the doors label; any other value selects circles.
		iconsPreference.setSummary(iconsPreference.getValue().equals("1")? Strings.doors: Strings.circles);
		updateIndicatorSummary(redIndicatorPreference, Settings.redIndicatorTime);
		updateIndicatorSummary(yellowIndicatorPreference, Settings.yellowIndicatorTime);
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Returns whether the typed text parses. If it does not, the summary shows settingsPref's
	 * value instead. For example, text "15" that parses gives "15 " plus minutesUnit.
	 */
	private boolean updateIndicatorSummary(EditTextPreference pref, Preference settingsPref) {
		String value = pref.getText();
		ParseResult parseResult = settings.parseValue(2, value, null);
		if (!parseResult.valid) {
			value = String.valueOf(settingsPref.getValue());
		}
		pref.setSummary(value + " " + minutesUnit);
		return parseResult.valid;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Stays true for every key except the two indicator times, so only those keys can raise
		// the toast.
		boolean valid = true;
		if (key.equals("language")) {
			languagePreference.setSummary(languagePreference.getEntry().toString());
		} else if (key.equals("hourMode")) {
			hourModePreference.setSummary(hourModePreference.getEntry().toString());
		} else if (key.equals("redIndicatorTime")) {
			valid = updateIndicatorSummary(redIndicatorPreference, Settings.redIndicatorTime);
		} else if (key.equals("yellowIndicatorTime")) {
			valid = updateIndicatorSummary(yellowIndicatorPreference, Settings.yellowIndicatorTime);
		} else if (key.equals("icons")) {
			iconsPreference.setSummary(iconsPreference.getValue().equals("1")? Strings.doors: Strings.circles);
		}
		if (!valid) {
			Toast.makeText(this, Strings.invalidValueEntered, Toast.LENGTH_SHORT).show();
		}
	}
}
