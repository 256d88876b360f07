/*
 * Preference screen that shows the installed package's version name as the summary of the version
 * entry.
 */
package it.alvabex.ioc.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import it.alvabex.ioc.R;
import it.alvabex.ioc.utils.AppLog;

public class AboutPreferenceFragment extends PreferenceFragmentCompat{
    private final String TAG = "AboutPreferenceFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference already exists here because PreferenceFragmentCompat's onCreate calls
        // onCreatePreferences, which inflates the screen. On NameNotFoundException only a log
        // entry is written and the summary stays unset.
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            Preference infoPreference = findPreference(getString(R.string.app_version_info_title_key));
            infoPreference.setSummary(version);
        }
        catch (PackageManager.NameNotFoundException ex) {
            AppLog.e(TAG, ex.getMessage());
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.about_preference_screen);
    }
}
