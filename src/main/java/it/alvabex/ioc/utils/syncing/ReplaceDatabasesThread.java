package it.alvabex.ioc.utils.syncing;

import android.content.Context;

import it.alvabex.ioc.utils.AppLog;

/**
 * Periodic job scheduled by SyncUtils.startUpdatePolling (every 20 seconds). It applies databases
 * that UpdateDatabasesThread downloaded, and reports new documents after a catalogue swap. It runs
 * on the executor thread, which replaceNewDatabases requires since it blocks.
 */
public class ReplaceDatabasesThread implements Runnable {

    private final Context context;

    public ReplaceDatabasesThread(Context context) {
        this.context = context;
    }

    /**
     * Exceptions are caught and logged: an exception escaping a periodic task would stop the
     * executor from running it again.
     */
    @Override
    public void run() {
        try {
            SyncUtils.getInstance().replaceNewDatabases(context, true);
        } catch (Exception e) {
            AppLog.e(ReplaceDatabasesThread.class.getName(), e.getMessage() == null ? e.getClass().getName() : e.getMessage());
        }
    }
}
