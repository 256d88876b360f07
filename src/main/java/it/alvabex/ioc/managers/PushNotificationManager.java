/*
 * Keeps push state in the default SharedPreferences: the Firebase messaging token and a status
 * string, where "1" means disabled and "2" means active. permissionsGranted checks
 * POST_NOTIFICATIONS and writes the status immediately. The token arrives later in an asynchronous
 * callback, so areNotificationsActive can be false until that callback runs. requestPermission
 * asks the system once, and on later manual triggers shows a settings dialog, also at most once.
 */
package it.alvabex.ioc.managers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.messaging.FirebaseMessaging;

import it.alvabex.ioc.R;
import it.alvabex.ioc.utils.AppLog;

public class PushNotificationManager {
    private static final String APNS_DEVICE_TOKEN = "push_device_token";
    private static final String PUSH_STATUS = "push_status";
    public PushNotificationManager() {

    }

    /**
     * Overwrites any earlier token. apply() writes to disk asynchronously, but the in-memory value
     * is visible at once.
     */
    public static void registerDeviceToken(Context context, String token) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = preferences.edit();
        editor.putString(APNS_DEVICE_TOKEN, token);
        editor.apply();
    }

    public static String retrieveDeviceToken(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Returns an empty string until a token has been stored.
        String regId = preferences.getString(APNS_DEVICE_TOKEN, "");
        return regId;
    }
    public static String retrieveNotificationStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PUSH_STATUS, "");
    }

    public static void registerNotificationStatus(Context context, String status) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PUSH_STATUS, status).apply();
    }
    /**
     * Both conditions are needed, so a granted permission with no token yet still counts as
     * inactive.
     */
    public static boolean areNotificationsActive(Context context) {
        return (retrieveNotificationStatus(context).equals("2") && !retrieveDeviceToken(context).isEmpty());
    }

    public static boolean permissionsGranted(Activity activity) {
        boolean status = false;
        // The status is recorded on every call, so revoking the permission in system settings is
        // reflected the next time this runs.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            status = false;
            registerNotificationStatus(activity, "1"); // disabled
        } else {
            status = true;
            registerNotificationStatus(activity, "2"); // active
            // The token fetch is only started here; the method returns before it completes.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener( new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // On failure, the status stays "2" from the synchronous write and any previous
                    // token is kept.
                    if (!task.isSuccessful()) {
                        AppLog.w(activity.getClass().getName(), "FCM registration token failed " + task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    AppLog.i(activity.getClass().getName(), "FCM token received");
                    PushNotificationManager.registerDeviceToken(activity, task.getResult());
                    PushNotificationManager.registerNotificationStatus(activity, "2");
                }
            });
        }
        return status;
    }

    public static void requestPermission(Activity activity, boolean manuallyTriggered) {
        // The flag is read before it is written, so only the first call sees false. It is set
        // before the SDK check, so on devices below API 33 it is recorded even though no request
        // is made.
        boolean didRequest = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("didRequestNotificationPermissions", false);
        if (!didRequest) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("didRequestNotificationPermissions", true).apply();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!didRequest) {
                // The result comes back to the activity's onRequestPermissionsResult under request
                // code 111.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 111);
            } else if (manuallyTriggered && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("didAskPushPermissionManually", false)) {
                // Later requests cannot reopen the system prompt, so a manual trigger falls back
                // to the settings dialog, and only if it has never been shown.
                PushNotificationManager.showSettingDialog(activity);
            }
        }
    }

    public static void showSettingDialog(Activity activity) {
        // The flag is set before the dialog appears, so cancelling still counts as having asked.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("didAskPushPermissionManually", true).apply();
        new MaterialAlertDialogBuilder(activity, R.style.MaterialAlertDialog_Material3)
                .setTitle("Permesso notifiche")
                .setMessage("È necessario dare il permesso per le notifiche push, per favore attivale dalle impostazioni")
                .setPositiveButton("Ok", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI opens this app's own details page in system settings, where
                    // notifications can be enabled.
                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                    intent.setData(uri);
                    activity.startActivity(intent);
                })
                .setNegativeButton("Annulla", null)
                .show();
    }
}
