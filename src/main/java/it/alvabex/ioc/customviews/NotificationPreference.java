/*
 * A Preference that keeps all four standard constructors unchanged and adds one public method for
 * asking the preference list to redraw this entry.
 */
package it.alvabex.ioc.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class NotificationPreference extends Preference {
    public NotificationPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NotificationPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NotificationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationPreference(Context context) {
        super(context);
    }

    /**
     * notifyChanged is protected in Preference; this wrapper lets other code trigger it after
     * changing what the entry shows.
     */
    public void refreshUI()
    {
        notifyChanged();
    }
}
