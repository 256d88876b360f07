package it.alvabex.ioc.notifications;

/**
 * Implemented by screens that show the unread notification badge, so code that changes the stored
 * count ("news_badge") can ask them to redraw it.
 */
public interface NotificationBadgeUpdater {
    void updateBadge();
}
