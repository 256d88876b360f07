package it.alvabex.ioc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public enum Status {
        NONE,
        WIFI,
        MOBILE
    }

    /**
     * Reads the active network from ConnectivityManager. Cellular and its variants give MOBILE;
     * any other connected link (Wi-Fi, Ethernet, ...) gives WIFI; no connected network gives NONE.
     */
    public static Status getConnectionStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return Status.NONE;
        }
        switch (activeNetwork.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
                return Status.MOBILE;
            default:
                return Status.WIFI;
        }
    }
}
