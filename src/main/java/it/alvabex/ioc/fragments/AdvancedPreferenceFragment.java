/*
 * Settings screen that lists languages from LanguageDataSource in a list preference. When the
 * language preference changes, it switches the application language and updates the resources'
 * locale. Entries are rebuilt on every resume, so the list reflects the data source's current
 * contents and selection.
 */
package it.alvabex.ioc.fragments;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.LanguageDataSource;
import it.alvabex.ioc.entities.Language;
import it.alvabex.ioc.managers.iOCApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdvancedPreferenceFragment extends BasePreferenceFragment {
    private Preference otherPreference;
    private ListPreference listPreference;
    private LanguageDataSource lds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.advanced_preference_screen);

        // These fields are used later by the change handler, so onSharedPreferenceChanged relies
        // on this method having run first.
        otherPreference = findPreference(getString(R.string.other_preference_key));
        listPreference = (ListPreference) findPreference(getString(R.string.language_key));
        lds = new LanguageDataSource(getActivity());

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
        if(key.equals(getString(R.string.language_key))) {
            // Falls back to "it" when the key holds no value. The displayed name and the locale
            // come from lds.getLanguage() after the switch, not from newLang directly.
            String newLang = sharedPreferences.getString(getString(R.string.language_key), "it");
            iOCApplication.switchLanguage(newLang);
            Language current = lds.getLanguage();
            listPreference.setSummary(current.getName());
            Configuration config = getActivity().getResources().getConfiguration();
            config.locale = new Locale(current.getIso());
            getActivity().getResources().updateConfiguration(config, null);
            // Titles are set again after updateConfiguration so that their string resources are
            // looked up under the new locale.
            otherPreference.setTitle(R.string.preference_advanced_label);
            listPreference.setTitle(R.string.preference_language_label);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferencevalue();
    }

    /**
     * Entry labels are the language names and entry values their ISO codes, both in data source
     * order. setValue then selects the current language's code.
     */
    private void getPreferencevalue() {// Restore preferences
        LanguageDataSource lds = new LanguageDataSource(getActivity());
        Language current = lds.getLanguage();
        listPreference.setSummary(current.getName());
        List<Language> languages = lds.getLanguageList();
        List<String> entryName = new ArrayList<>();
        List<String> entryValues = new ArrayList<>();
        for(Language x : languages) {
            entryName.add(x.getName());
            entryValues.add(String.valueOf(x.getIso()));
        }
        listPreference.setEntries(entryName.toArray(new CharSequence[0]));
        listPreference.setEntryValues(entryValues.toArray(new CharSequence[0]));
        listPreference.setValue(current.getIso());
    }


}
