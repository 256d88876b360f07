package it.alvabex.ioc.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import it.alvabex.ioc.R;

/**
 * Drives the network banner of the main screen: a red "offline" bar that stays while the
 * connection is down, and a green bar that shows briefly when it comes back.
 */
public class NetworkStatusNotificationHandler {
    /**
     * How long the "back online" bar stays, in milliseconds.
     */
    private static final long ONLINE_NOTIFICATION_DURATION = 3000;

    private final Activity activity;
    private final TextView notificationView;
    private final Runnable hideRunnable;

    public NetworkStatusNotificationHandler(Activity activity, TextView notificationView) {
        this.activity = activity;
        this.notificationView = notificationView;
        this.hideRunnable = () -> notificationView.setVisibility(View.GONE);
    }

    public void showOnlineNotification() {
        notificationView.removeCallbacks(hideRunnable);
        // No string resource exists for this state, so the text is a literal like the other
        // Italian messages of the app.
        notificationView.setText("Connessione ristabilita");
        notificationView.setBackgroundResource(R.color.toast_success);
        notificationView.setVisibility(View.VISIBLE);
        notificationView.postDelayed(hideRunnable, ONLINE_NOTIFICATION_DURATION);
    }

    public void showOfflineNotification() {
        notificationView.removeCallbacks(hideRunnable);
        notificationView.setText(activity.getString(R.string.network_offline));
        notificationView.setBackgroundResource(R.color.toast_error);
        notificationView.setVisibility(View.VISIBLE);
    }

    public void hideAllNotifications() {
        notificationView.removeCallbacks(hideRunnable);
        notificationView.setVisibility(View.GONE);
    }
}
