package it.alvabex.ioc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts sent with the bonjour handshake.
 */
public class OSUtils {

    /**
     * Settings.Secure.ANDROID_ID: stable for this app signing key, user and device until a factory
     * reset. An empty string when the system has none, which WebUtils reports as "no_oudid".
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getSystemName(Context context) {
        return "Android";
    }

    /**
     * The user-visible release, e.g. "14".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Manufacturer and model, e.g. "samsung SM-T505".
     */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
