package it.alvabex.ioc.utils.syncing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.BonjourEntity;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.WebUtils;

/**
 * Periodic job scheduled by SyncUtils.startUpdatePolling (every 30 minutes) and by forceUpdate. It
 * runs the bonjour handshake once, records whether a new app version is out, and hands the same
 * reply to SyncUtils.downloadNewDatabases, which downloads new databases in the background.
 * ReplaceDatabasesThread applies them later.
 */
public class UpdateDatabasesThread implements Runnable {
    /**
     * Value of the "message" extra that asks SyncUtils to offer the new app version.
     */
    public static final String ShowUpdateDialog = "ShowUpdateDialog";
    /**
     * Action of the local broadcast that SyncUtils listens to while polling.
     */
    public static final String UpdateServiceIntent = "UpdateServiceIntent";

    private final Context context;

    public UpdateDatabasesThread(Context context) {
        this.context = context;
    }

    /**
     * Exceptions are caught and logged: an exception escaping a periodic task would stop the
     * executor from running it again.
     */
    @Override
    public void run() {
        try {
            BonjourEntity bonjour = new WebUtils(context).bonjour();

            if (bonjour.getStatus().equals("OK") && bonjour.getData().getAppVersion() != null) {
                checkAppVersion(bonjour);
            }

            SyncUtils.getInstance().downloadNewDatabases(context, bonjour, result -> {});
        } catch (Exception e) {
            AppLog.e(UpdateDatabasesThread.class.getName(), e.getMessage() == null ? e.getClass().getName() : e.getMessage());
        }
    }

    /**
     * Keeps the app bit of the update notification state in step with the server: 0 becomes 2 and
     * 1 becomes 3 when the server version differs from the installed one, and back when they
     * match. With a different version, the version is stored for the settings screen and the
     * ShowUpdateDialog broadcast is sent with the version and the token for the store link.
     */
    private void checkAppVersion(BonjourEntity bonjour) throws Exception {
        String installedVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        String remoteVersion = bonjour.getData().getAppVersion();
        boolean newVersion = SyncUtils.isVersionDifferent(installedVersion, remoteVersion);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String stateKey = context.getString(R.string.update_service_notification_key);
        int state = preferences.getInt(stateKey, 0);
        SharedPreferences.Editor editor = preferences.edit();
        if (newVersion) {
            editor.putString(context.getString(R.string.new_version_available_key), remoteVersion);
            if (state == 0) {
                editor.putInt(stateKey, 2);
            } else if (state == 1) {
                editor.putInt(stateKey, 3);
            }
        } else {
            if (state == 2) {
                editor.putInt(stateKey, 0);
            } else if (state == 3) {
                editor.putInt(stateKey, 1);
            }
        }
        editor.apply();

        if (newVersion) {
            Intent intent = new Intent(UpdateServiceIntent);
            intent.putExtra("message", ShowUpdateDialog);
            intent.putExtra("appversion", remoteVersion);
            intent.putExtra("token", bonjour.getToken());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
