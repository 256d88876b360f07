/*
 * Shows styled notices from any thread. The Message overload maps the message's severity onto a
 * Type, and success and documents fix the Type. All three delegate to the four-argument toast.
 * That method posts to the main looper, inflates custom_toast, sets the background and icon by
 * Type, and shows the view as a custom Toast.
 */
package it.alvabex.ioc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;

/**
 * Toasts drawn with the custom_toast layout: a coloured background, an icon and the text. They are
 * posted to the main looper, so they can be shown from background threads too (the database
 * replace job runs on an executor thread).
 */
public class ToastUtils {

    /**
     * Each constant selects a background and an icon in toast. DOCUMENTS uses the same background
     * as SUCCESS but a file icon.
     */
    public enum Type {
        INFO,
        SUCCESS,
        DOCUMENTS,
        WARNING,
        ERROR
    }

    /**
     * The Message type picks the look: INFO, WARNING or ERROR.
     */
    public static void toast(Context context, Message message, int duration) {
        Type type;
        switch (message.getType()) {
            case ERROR:
                type = Type.ERROR;
                break;
            case WARNING:
                type = Type.WARNING;
                break;
            // Default covers INFO. A message whose type is null throws NullPointerException at the
            // switch instead of reaching it.
            default:
                type = Type.INFO;
                break;
        }
        toast(context, message.getText(), type, duration);
    }

    public static void success(Context context, String text, int duration) {
        toast(context, text, Type.SUCCESS, duration);
    }

    public static void documents(Context context, String text, int duration) {
        toast(context, text, Type.DOCUMENTS, duration);
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void toast(Context context, String text, Type type, int duration) {
        // Posting defers the work even when called on the main thread, so the toast appears after
        // this method returns. A new Handler is made for every call.
        new Handler(Looper.getMainLooper()).post(() -> {
            // With a null parent, the root layout attributes of custom_toast are not applied, and
            // the Toast window decides the size.
            View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
            FATextView icon = view.findViewById(R.id.toast_icon);
            switch (type) {
                case SUCCESS:
                    view.setBackgroundResource(R.drawable.toast_background_success);
                    icon.setIconName("fa-check");
                    break;
                case DOCUMENTS:
                    view.setBackgroundResource(R.drawable.toast_background_success);
                    icon.setIconName("fa-file-alt");
                    break;
                case WARNING:
                    view.setBackgroundResource(R.color.toast_warning);
                    icon.setIconName("fa-exclamation-triangle");
                    break;
                case ERROR:
                    view.setBackgroundResource(R.color.toast_error);
                    icon.setIconName("fa-times-circle");
                    break;
                // Reached for INFO, which uses the toast_success colour instead of a background
                // drawable, with an info icon.
                default:
                    view.setBackgroundResource(R.color.toast_success);
                    icon.setIconName("fa-info-circle");
                    break;
            }
            ((TextView) view.findViewById(R.id.toast_message)).setText(text);

            // The duration is passed to Toast unchanged; only LENGTH_SHORT and LENGTH_LONG are
            // meaningful.
            Toast toast = new Toast(context);
            toast.setDuration(duration);
            toast.setView(view);
            toast.show();
        });
    }
}
