/*
 * Developer settings screen that shows and edits endpoint URLs and a timeout stored in
 * BuildValues. Each value is bound to an edit-text preference whose key is the BuildValues key
 * name. Three clickable preferences each set the API and PS URLs together to a fixed local, test
 * or production pair, then force a sync through SyncUtils. Summaries are refreshed from
 * BuildValues when a matching key changes, and all values are reloaded into the preferences on
 * every resume.
 */
package it.alvabex.ioc.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.constants.BuildValues;
import it.alvabex.ioc.customviews.FAEditTextPreference;
import it.alvabex.ioc.utils.syncing.SyncUtils;

public class AdvancedPreferencesDetailFragment extends BasePreferenceFragment {

    /**
     * Each edit field's preference key equals the toString of its BuildValues key, which is how
     * the change handler maps a key back to its value.
     */
    private FAEditTextPreference servicePreference;
    private FAEditTextPreference serviceB2BPreference;
    private FAEditTextPreference psPreference;
    private FAEditTextPreference getResourcePreference;
    private FAEditTextPreference getAppReleasePreference;
    private FAEditTextPreference bonjourPreference;
    private FAEditTextPreference timeoutConnection;
    /**
     * These act as buttons; clicks on them are handled by listeners set in onCreatePreferences.
     */
    private Preference switchLocal;
    private Preference switchTest;
    private Preference switchProduction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.advanced_preference_screen);

        // findPreference returns null for a key missing from the inflated XML, which would make
        // the later fa() and setText calls throw. The casts require the XML to declare these
        // entries as FAEditTextPreference.
        servicePreference = (FAEditTextPreference) findPreference(BuildValues.Key.API_URL.toString());
        serviceB2BPreference = (FAEditTextPreference) findPreference(BuildValues.Key.B2B_URL.toString());
        psPreference = (FAEditTextPreference) findPreference(BuildValues.Key.PS_URL.toString());
        bonjourPreference = (FAEditTextPreference) findPreference(BuildValues.Key.BONJOUR_ENDPOINT.toString());
        getResourcePreference = (FAEditTextPreference) findPreference(BuildValues.Key.GETRESOURCE_ENDPOINT.toString());
        getAppReleasePreference = (FAEditTextPreference) findPreference(BuildValues.Key.GETAPPRELEASE_ENDPOINT.toString());
        timeoutConnection = (FAEditTextPreference) findPreference(BuildValues.Key.API_TIMEOUT.toString());

        switchLocal = (Preference) findPreference("demo_switch_local");
        switchTest = (Preference) findPreference("demo_switch_test");
        switchProduction = (Preference) findPreference("demo_switch_production");

        // Each listener passes an API base URL and a matching PS base URL. Returning true marks
        // the click as handled.
        switchLocal.setOnPreferenceClickListener(preference -> {
            switchEnvironment("http://local-server.example/ioc/public/api", "http://local-server.example", preference);
            return true;
        });

        switchTest.setOnPreferenceClickListener(preference -> {

            switchEnvironment("https://staging-server.example/ps_clienti_test/appmanager/public/api", "http://staging-server.example/ps_clienti_test", preference);
            return true;
        });

        switchProduction.setOnPreferenceClickListener(preference -> {

            switchEnvironment("https://prod-server.example/psioc/ioc/public/api", "https://prod-server.example/psioc", preference);
            return true;
        });
    }

    /**
     * Switches the environment by updating build values and triggering sync.
     */
    protected void switchEnvironment(String apiUrl, String psUrl, Preference preference){
        BuildValues.set(BuildValues.Key.API_URL, apiUrl, true);
        BuildValues.set(BuildValues.Key.PS_URL, psUrl, true);
        // Update summaries immediately
        if (getContext() != null) {
            // Reached only while the fragment has a context. Otherwise the summary refresh is
            // skipped, but BuildValues still change and the sync still runs.
            onSharedPreferenceChanged(PreferenceManager.getDefaultSharedPreferences(getContext()), preference.getKey());
        }
        // Runs only after both URLs have been written to BuildValues.
        SyncUtils.getInstance().forceUpdate();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
        // The checks are independent ifs on exact key equality, and summaries are read back from
        // BuildValues rather than from the sharedPreferences argument. A key that matches none of
        // them only reaches the superclass handler.
        if(key.equals(BuildValues.Key.API_URL.toString())){
            servicePreference.fa().setSummary(BuildValues.get(BuildValues.Key.API_URL));
        }
        if(key.equals(BuildValues.Key.B2B_URL.toString())){
            serviceB2BPreference.fa().setSummary(BuildValues.get(BuildValues.Key.B2B_URL));
        }
        if(key.equals(BuildValues.Key.PS_URL.toString())){
            psPreference.fa().setSummary(BuildValues.get(BuildValues.Key.PS_URL));
        }
        if(key.equals((BuildValues.Key.BONJOUR_ENDPOINT.toString()))){
            bonjourPreference.fa().setSummary(BuildValues.get(BuildValues.Key.BONJOUR_ENDPOINT));
        }
        if(key.equals(BuildValues.Key.GETRESOURCE_ENDPOINT.toString())){
            getResourcePreference.fa().setSummary(BuildValues.get(BuildValues.Key.GETRESOURCE_ENDPOINT));
        }
        if(key.equals(BuildValues.Key.GETAPPRELEASE_ENDPOINT.toString())){
            getAppReleasePreference.fa().setSummary(BuildValues.get(BuildValues.Key.GETAPPRELEASE_ENDPOINT));
        }
        if(key.equals(BuildValues.Key.API_TIMEOUT.toString())){
            timeoutConnection.fa().setSummary(BuildValues.get(BuildValues.Key.API_TIMEOUT));
        }
        // The superclass handler runs last, after any summary here has been set.
        super.onSharedPreferenceChanged(sharedPreferences, key);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferencevalue();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void getPreferencevalue() {// Restore preferences
        // All seven values are read from BuildValues first. Each is then written to its preference
        // as both the summary and the editor text.
        final String API_URL = BuildValues.get(BuildValues.Key.API_URL);
        final String B2B_URL = BuildValues.get(BuildValues.Key.B2B_URL);
        final String PS_URL = BuildValues.get(BuildValues.Key.PS_URL);
        final String BONJOUR_ENDPOINT = BuildValues.get(BuildValues.Key.BONJOUR_ENDPOINT);
        final String GETRESOURCE_ENDPOINT =  BuildValues.get(BuildValues.Key.GETRESOURCE_ENDPOINT);
        final String GETAPPRELEASE_ENDPOINT =  BuildValues.get(BuildValues.Key.GETAPPRELEASE_ENDPOINT);
        final String API_TIMEOUT =  BuildValues.get(BuildValues.Key.API_TIMEOUT);

        servicePreference.fa().setSummary(API_URL);
        servicePreference.setText(API_URL);
        serviceB2BPreference.setSummary(B2B_URL);
        serviceB2BPreference.setText(B2B_URL);
        psPreference.setSummary(PS_URL);
        psPreference.setText(PS_URL);
        bonjourPreference.fa().setSummary(BONJOUR_ENDPOINT);
        bonjourPreference.setText(BONJOUR_ENDPOINT);

        getResourcePreference.fa().setSummary(GETRESOURCE_ENDPOINT);
        getResourcePreference.setText(GETRESOURCE_ENDPOINT);
        timeoutConnection.fa().setSummary(API_TIMEOUT);
        timeoutConnection.setText(API_TIMEOUT);


        getAppReleasePreference.fa().setSummary(GETAPPRELEASE_ENDPOINT);
        getAppReleasePreference.setText(GETAPPRELEASE_ENDPOINT);

    }
}
