package it.alvabex.ioc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import it.alvabex.ioc.interfaces.Cache;
import it.alvabex.ioc.managers.iOCApplication;

/**
 * Cache kept in its own SharedPreferences file, so its entries survive restarts and are not
 * touched when the default preferences are cleared. The file is looked up on each call, because
 * the instance can be built (BuildValues keeps one in a static field) before the application
 * context is set.
 */
public class SharedPreferenceCache implements Cache {
    private static final String PREFERENCES_NAME = "shared_preference_cache";

    private SharedPreferences getPreferences() {
        return iOCApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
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
