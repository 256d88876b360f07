/*
 * Loads the "other" preference screen from XML and keeps the selection-order list preference
 * showing the label of its stored value. The summary is refreshed on every resume and whenever
 * that preference key changes.
 */
package it.alvabex.ioc.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import it.alvabex.ioc.R;

public class OtherPreferenceFragment extends BasePreferenceFragment {

    private ListPreference selectionOrderListPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.other_preference_screen);
        selectionOrderListPreference = (ListPreference) findPreference(getString(R.string.selection_orders_key));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
        // Only changes to the selection-order key refresh the summary; other keys are left to the
        // base class.
        if (key.equals(getString(R.string.selection_orders_key))) {
            updateSummaryValue();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSummaryValue();

    }

    private void updateSummaryValue() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String[] entries = getResources().getStringArray(R.array.order_selection_type_label);
        // With nothing stored the value defaults to "1". The stored string is used as an index
        // into the label array, e.g. "1" picks entries[1], so every stored value must be a valid
        // 0-based index into that array.
        String selectionOrder = prefs.getString(getString(R.string.selection_orders_key), "1");
        selectionOrderListPreference.setSummary(entries[Integer.parseInt(selectionOrder)]);
        // setValue keeps the list's checked item in step with the stored preference.
        selectionOrderListPreference.setValue(selectionOrder);
    }
}
