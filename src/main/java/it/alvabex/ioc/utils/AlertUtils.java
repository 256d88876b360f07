package it.alvabex.ioc.utils;

import android.app.Activity;
import android.app.AlertDialog;

import it.alvabex.ioc.R;

public class AlertUtils {

    /**
     * Shows a warning dialog with a single OK button that only closes it.
     */
    public static void showWarningAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.warning_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
