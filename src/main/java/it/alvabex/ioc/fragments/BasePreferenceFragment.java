package it.alvabex.ioc.fragments;

import android.content.SharedPreferences;

import androidx.preference.PreferenceFragmentCompat;

import it.alvabex.ioc.SettingsActivity;

/**
 * Base of the settings screens hosted by SettingsActivity. It listens to the preferences only
 * between onResume and onPause, and reports every changed key to the activity, which collects the
 * keys to hand back when the settings are closed.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /**
     * Subclasses call this from their own handler. A key still present counts as changed; a key no
     * longer present was removed, and the activity records removals separately.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Since Android 11 a clear() of all preferences is reported with a null key, which names
        // no preference; before, it was not reported at all.
        if (key == null)
            return;
        SettingsActivity activity = (SettingsActivity) getActivity();
        // A change applied on another thread (a sync task) is reported later on the main thread, to
        // the listeners registered when it was applied: by then the screen may have been left.
        if (activity == null)
            return;
        if (sharedPreferences.contains(key)) {
            activity.onPreferenceChanged(key);
        } else {
            activity.onPreferenceDeleted(key);
        }
    }
}
