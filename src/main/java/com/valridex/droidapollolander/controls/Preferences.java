/*
 * Shows the settings screen built from the preferences XML resource, and the platform stores each
 * change in the default shared preferences.
 */
package com.valridex.droidapollolander.controls;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.valridex.droidapollolander.R;

/**
 * Settings screen; the game reads the stored values in IO.getPreferences at its next start.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
