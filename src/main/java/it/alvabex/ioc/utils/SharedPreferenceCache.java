package it.alvabex.ioc.utils;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import it.alvabex.ioc.interfaces.Cache;
import it.alvabex.ioc.managers.iOCApplication;

/**
 * Cache kept in the default SharedPreferences, so its entries survive restarts. The advanced
 * settings screen edits the same entries there, under the BuildValues key names. The preferences
 * are looked up on each call, because the instance can be built (BuildValues keeps one in a static
 * field) before the application context is set.
 */
public class SharedPreferenceCache implements Cache {
    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(iOCApplication.getAppContext());
    }

    @Override
    public void set(String id, String value) {
        getPreferences().edit().putString(id, value).apply();
    }

    /**
     * null when the id was never set.
     */
    @Override
    public String get(String id) {
        return getPreferences().getString(id, null);
    }

    @Override
    public void remove(String id) {
        getPreferences().edit().remove(id).apply();
    }

    @Override
    public void clear() {
        getPreferences().edit().clear().apply();
    }
}
