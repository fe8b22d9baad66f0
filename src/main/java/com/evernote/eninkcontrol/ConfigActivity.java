/*
 * Provides a header-based settings screen for the ink control and copies each changed preference
 * into the shared InkConfig instance. The two nested fragments load their preference XML into the
 * file named ENInkControl_prefs. The activity listens on InkConfig's preferences from onCreate
 * until onDestroy. Each change arrives in onSharedPreferenceChanged, which parses the new value
 * for its key and stores it in the matching config field.
 */
package com.evernote.eninkcontrol;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.evernote.eninkcontrol.config.InkConfig;
import com.obnevio.verse.R;

import java.util.List;

public class ConfigActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private final String logTag = "SendLog";

	InkConfig config;

	@Override
	protected boolean isValidFragment(String fragmentName) {
        // Only the two nested fragment classes are accepted, so a header naming any other fragment
        // is refused.
        return DevPrefsFragment.class.getName().equals(fragmentName)
                || AppPrefsFragment.class.getName().equals(fragmentName);
	}

	@Override
	public void onBuildHeaders(List<PreferenceActivity.Header> target) {
		loadHeadersFromResource(R.xml.preference_headers, target);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		config = InkConfig.getInstance(this);
		// This pairs with the unregister in onDestroy; without that call, the preferences would
		// keep a listener that refers to a destroyed activity.
		config.getPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		config.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	public static class DevPrefsFragment extends PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Makes the fragment read and write the named preferences file instead of the app
			// default.
			getPreferenceManager().setSharedPreferencesName("ENInkControl_prefs");
			addPreferencesFromResource(R.xml.preferences_dev);
		}
	}

	public static class AppPrefsFragment extends PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getPreferenceManager().setSharedPreferencesName("ENInkControl_prefs");
			addPreferencesFromResource(R.xml.preferences_app);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("ShapesReco")) {
			// The value is read as text and trimmed. "1" and "2" map to those numbers, and
			// anything else, such as "5", sets 0. When the key is absent, the fallback is the
			// current config value.
			String value = sharedPreferences.getString("ShapesReco", "" + config.shapesReco).trim();
			if ("1".equals(value)) {
				config.shapesReco = 1;
			} else if ("2".equals(value)) {
				config.shapesReco = 2;
			} else {
				config.shapesReco = 0;
			}
		}
		// This is a separate if rather than an else, but the keys differ, so at most one branch of
		// the two chains runs per call.
		if (key.equals("PageScroll")) {
			String value = sharedPreferences.getString("PageScroll", "" + config.pageScroll).trim();
			if ("1".equals(value)) {
				config.pageScroll = 1;
			} else if ("2".equals(value)) {
				config.pageScroll = 2;
			} else {
				config.pageScroll = 0;
			}
		} else if (key.equals("Rated")) {
			// Each fallback is the config's current value, so a missing key leaves the field
			// unchanged.
			config.rated = sharedPreferences.getBoolean("Rated", config.rated);
		} else if (key.equals("LockToPortrait")) {
			config.lockToPortrait = sharedPreferences.getBoolean("LockToPortrait", config.lockToPortrait);
		} else if (key.equals("CreateIosSizedNotebooks")) {
			config.createIosSizedNotebooks = sharedPreferences.getBoolean("CreateIosSizedNotebooks", config.createIosSizedNotebooks);
		} else if (key.equals("SmallStrokeSize")) {
			config.smallStrokeSize = sharedPreferences.getInt("SmallStrokeSize", config.smallStrokeSize);
		} else if (key.equals("LastPenColor")) {
			config.lastPenColor = sharedPreferences.getInt("LastPenColor", config.lastPenColor);
		} else if (key.equals("LastPenStyle")) {
			config.lastPenStyle = sharedPreferences.getInt("LastPenStyle", config.lastPenStyle);
		}
	}

}
