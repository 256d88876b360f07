package it.alvabex.ioc.utils;

import android.content.Context;

public class DefaultsUtils {

    /**
     * Reads a build default kept as a string resource holding "true" or "false". Any other text
     * counts as false.
     */
    public static boolean getPreferencesDefault(Context context, int resId) {
        return Boolean.parseBoolean(context.getString(resId));
    }
}
