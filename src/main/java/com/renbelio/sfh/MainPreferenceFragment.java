/*
 * Shows the settings screen from the main_preferences XML and keeps each text preference's summary
 * in step with its current value. Original summaries are captured in onCreate so an emptied value
 * can restore them. The change listener is live only between onResume and onPause. Every pause
 * relaunches the app's launch activity with its task cleared.
 */
package com.renbelio.sfh;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class MainPreferenceFragment extends PreferenceFragment  implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Summary text from the XML for each key, captured before any summary is overwritten by a
     * value; it is the fallback shown when a value is empty.
     */
    Map<String,String> prefSummaryTexts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.main_preferences);

        prefSummaryTexts = new HashMap<>();
        SharedPreferences sharedPrefs =
                PreferenceManager.getDefaultSharedPreferences(getActivity());
        Map<String,?> prefs = sharedPrefs.getAll();
        // Only keys already saved in the default SharedPreferences are visited, so never-stored
        // preferences get no map entry. Each summary is recorded before onSharedPreferenceChanged
        // replaces it; reversing the two would save the value instead of the original text.
        for (Map.Entry<String, ?> prefEntry : prefs.entrySet()) {
            Preference pref = findPreference(prefEntry.getKey());
            if(pref != null) {
                prefSummaryTexts.put(prefEntry.getKey(), String.valueOf(pref.getSummary()));
                onSharedPreferenceChanged(sharedPrefs, prefEntry.getKey());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        Preference preference = findPreference(key);
        if (preference != null) {
            // Only EditTextPreference summaries are rewritten; other preference types keep their
            // XML summary.
            if (preference instanceof EditTextPreference) {
                String textValue = sharedPreferences.getString(key, "");
                if(!textValue.isEmpty()) {
                    if(key.equals(PreferenceHandler.pref_key_theme_selection)) {
                        // Theme value "0" shows the dark theme label; any other non-empty value,
                        // such as "1", shows the light label.
                        textValue = (textValue.equals("0") ? getActivity().getString(R.string.theme_dark) : getActivity().getString(R.string.theme_light));
                    }
                    preference.setSummary(textValue);
                } else {
                    // An empty value shows the summary captured in onCreate.
                    preference.setSummary(prefSummaryTexts.get(key));
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPause unregisters the listener.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }


    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
    {
        boolean rval = false;
        // Returns true only when the preference names a fragment and the hosting activity
        // implements OnPreferenceStartFragmentCallback and reports handling it; every other click
        // is reported as unhandled.
        if (preference.getFragment() != null) {
            if (getActivity() instanceof OnPreferenceStartFragmentCallback) {
                rval = ((OnPreferenceStartFragmentCallback) getActivity()).onPreferenceStartFragment(this, preference);
            }
        }
        return rval;
    }

    @Override
    public void onPause() {

        super.onPause();
        // Pairs with the registration in onResume, so changes made while paused do not reach this
        // fragment.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        //Restart the app from its launch activity ...
        Intent mStartActivity = getActivity().getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());

        // CLEAR_TOP and CLEAR_TASK make the launch activity start over instead of returning to the
        // existing back stack. This runs on every pause, including back navigation and the app
        // going to the background.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
    }

}
