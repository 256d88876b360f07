/*
 * Keeps two local databases, ICM and warehouse, in step with the server through one shared
 * singleton. Polling schedules an update job every 30 minutes and a replace job every 20 seconds.
 * The download path saves and extracts the server's file into the app files directory, then stores
 * a pending timestamp in default SharedPreferences. The replace path later swaps the extracted
 * file into the database helper, clears that timestamp, records it as the last update and notifies
 * listeners on the main thread. The SynchronizeTask factories run download, extract and swap in
 * one task with progress output. Started and ended preference keys keep the two download paths
 * from overlapping.
 */
package it.alvabex.ioc.utils.syncing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.alvabex.ioc.MainActivity;
import it.alvabex.ioc.R;
import it.alvabex.ioc.constants.BuildValues;
import it.alvabex.ioc.customviews.NewAppNonDismissibleDialog;
import it.alvabex.ioc.db.DatabaseHelper;
import it.alvabex.ioc.db.ICMDatabaseHelper;
import it.alvabex.ioc.db.ResourcesDataSource;
import it.alvabex.ioc.db.warehouse.WarehouseDatabaseHelper;
import it.alvabex.ioc.entities.BonjourEntity;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FileUtils;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.StringUtils;
import it.alvabex.ioc.utils.ToastUtils;
import it.alvabex.ioc.utils.WebUtils;
import it.alvabex.ioc.utils.backgroundTasks.TaskRunner;
import it.alvabex.ioc.utils.bonjour.BonjourResponseMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;

public class SyncUtils {
    /**
     * Lazily created by getInstance and kept for the life of the process, so every caller shares
     * the listeners, executor, receiver and flags below.
     */
    private static SyncUtils obj;

    /**
     * Read on the main thread by notifyListeners; addListener keeps each listener at most once.
     */
    protected List<SyncListener> listeners = new ArrayList<>();

    protected Context appContext;

    /**
     * Starts empty, so the first non-empty version passed to showNewAppDialog always passes its
     * repeat check.
     */
    protected String latestAppVersionFound = "";

    /**
     * Tags which database was swapped in the list handed to SyncListener.onDatabasesReplaced.
     */
    public enum Databases {
        ICM,
        WAREHOUSE
    }

    /**
     * Called on the main thread with the databases replaced in one pass; the list holds ICM,
     * WAREHOUSE or both, and is never empty.
     */
    public interface SyncListener {
        void onDatabasesReplaced(List<Databases> databases);
    }

    /**
     * Only its length is used here: it sizes the scheduled pool at two threads, one per periodic
     * job.
     */
    protected static String[] JOBS = {"DOWNLOAD_JOB", "REPLACE_JOB"};

    private TaskRunner taskRunner;

    private BroadcastReceiver mMessageReceiver;

    protected ScheduledThreadPoolExecutor executor;
    /**
     * Holds the WebUtils of the most recent sync task, so that task's onCancelled can shut it
     * down; both task factories write to this one field.
     */
    private WebUtils web;

    private boolean isDatabaseBusy = false;

    /**
     * While false, replaceNewIcmDb and replaceWarehouseDb report false without swapping, and the
     * pending file waits for a later call.
     */
    private boolean isUpdatable = true;

    /**
     * Uses the application context so the singleton holds no Activity. Resetting both
     * download-started keys to 0 means a started value left in preferences by an earlier process
     * cannot keep isDownloadingIcmDb or isDownloadingWarehouseDb true.
     */
    private SyncUtils(Context context) {
        this.appContext = context.getApplicationContext();
        setPreferencesUpdateDataEnded(context);
        setPreferencesUpdateGiacenzeEnded(context);
    }

    /**
     * The null check is not synchronized. Creation needs iOCApplication.getAppContext() to be
     * available already.
     */
    public static SyncUtils getInstance() {
        if(SyncUtils.obj == null) {
            SyncUtils.obj = new SyncUtils(iOCApplication.getAppContext());
        }
        return SyncUtils.obj;
    }

    /**
     * A new Handler on the main looper posts one runnable per call, so listeners run on the UI
     * thread after the caller returns, all with the same list instance.
     */
    private void notifyListeners(List<Databases> replacedDatabases) {
        Handler mainHandler = new Handler(this.appContext.getMainLooper());
        mainHandler.post(() -> {
            for(SyncListener listener : listeners) {
                listener.onDatabasesReplaced(replacedDatabases);
            }
        });
    }

    /**
     * Uses contains, so duplicates are judged by equals. Adding the same listener twice does not
     * lead to two callbacks.
     */
    public void addListener(SyncListener listener) {
        if(!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(SyncListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Does nothing until startUpdatePolling has created the executor. Otherwise it queues one
     * extra update run at once, next to the periodic schedule.
     */
    public void forceUpdate() {
        if(this.executor != null){
            this.executor.execute(new UpdateDatabasesThread(this.appContext));
        }
    }

    public void startUpdatePolling() {
        startUpdatePolling(0);
    }

    /**
     * Safe to call repeatedly: the receiver and the executor are each created only when null, so a
     * second call keeps the first schedule and its initialDelay.
     */
    public void startUpdatePolling(int initialDelay) {
        if (mMessageReceiver == null) {
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Get extra data included in the Intent
                    String message = intent.getStringExtra("message");
                    // Only the ShowUpdateDialog message is handled; the version and token extras
                    // go to showNewAppDialog through the singleton.
                    if (message.equals(UpdateDatabasesThread.ShowUpdateDialog)) {
                        String newVersion = intent.getStringExtra("appversion");
                        String token = intent.getStringExtra("token");

                        SyncUtils.getInstance().showNewAppDialog(newVersion, token);
                    }
                }
            };

            // Registered with LocalBroadcastManager, so only broadcasts sent in this process with
            // the UpdateServiceIntent action arrive here.
            LocalBroadcastManager.getInstance(this.appContext)
                    .registerReceiver(mMessageReceiver, new IntentFilter(UpdateDatabasesThread.UpdateServiceIntent));
        }


        // A null executor means polling is stopped. stopUpdatePolling sets it back to null, so a
        // later start builds a new pool.
        if (this.executor == null) {
            this.executor = new ScheduledThreadPoolExecutor(JOBS.length);

            // initialDelay is in minutes here, because the unit argument applies to the delay as
            // well as the period. With the default 0, the first update runs at once and then every
            // 30 minutes; a run that throws stops its later runs.
            this.executor.scheduleAtFixedRate(new UpdateDatabasesThread(this.appContext), initialDelay, 30, TimeUnit.MINUTES);
            AppLog.d(SyncUtils.class.getName(), "UpdateDatabases Schedulato correttamente");

            // The replace job starts 10 seconds after polling begins and repeats every 20 seconds,
            // so a finished download is swapped in within about 20 seconds once the database is
            // free.
            this.executor.scheduleAtFixedRate(new ReplaceDatabasesThread(this.appContext), 10, 20, TimeUnit.SECONDS);
            AppLog.d(SyncUtils.class.getName(), "ReplaceDatabases Schedulato correttamente");
        }
    }

    /**
     * Reverses startUpdatePolling. A job that is running keeps going until it ends, but no new
     * periodic runs start.
     */
    public void stopUpdatePolling() {
        if (executor != null) {
            AppLog.d(SyncUtils.class.getName(), "Annullo schedulazione update e replace");
            // With the default policy of ScheduledThreadPoolExecutor, shutdown cancels the pending
            // periodic runs of both jobs.
            this.executor.shutdown();
            this.executor = null;
        }

        // Clearing the field after unregistering lets the next startUpdatePolling register a new
        // receiver.
        LocalBroadcastManager.getInstance(this.appContext).unregisterReceiver(mMessageReceiver);
        mMessageReceiver = null;
    }

    public boolean isDatabaseBusy() {
        return isDatabaseBusy;
    }

    public void setDatabaseBusy(boolean databaseBusy) {
        isDatabaseBusy = databaseBusy;
    }

    public boolean isUpdatable() {
        return isUpdatable;
    }

    public void setUpdatable(boolean updatable) {
        AppLog.d("JONDOE", "syncing: setUpdatable("+updatable+")");
        isUpdatable = updatable;
    }

    /**
     * Removes the dots, pads both strings with "0" to length 3 through StringUtils.pad and
     * compares the text. For example "1.2.0" and "1.20" both become "120" and count as equal. Only
     * inequality is reported, not which version is newer.
     */
    public static boolean isVersionDifferent(String version, String remoteVersion) {
        String versionCompare = StringUtils.pad(version.replace(".", ""), "0", 3);
        String remoteVersionCompare = StringUtils.pad(remoteVersion.replace(".", ""), "0", 3);

        return !versionCompare.equals(remoteVersionCompare);
    }

    /**
     * Compares the stored last ICM timestamp, in the server's numeric format, with timeStamp. If
     * the ICM database is missing, the stored value is reset to 0 first. Example: stored 500 and
     * server 500 gives true, so nothing is downloaded; with the database file gone the stored
     * value becomes 0, 0 differs from 500, and a download follows.
     */
    private boolean isLastUpdate(Context context, long timeStamp){
        boolean result = true;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastUpdate = defaultSharedPreferences.getLong(
                context.getString(R.string.last_data_update_key), 0);
        if(!ICMDatabaseHelper.getInstance(context).databaseExists()){
            lastUpdate = 0;
            defaultSharedPreferences.edit().putLong(
                    context.getString(R.string.last_data_update_key), 0).apply();
        }
        result = (lastUpdate==timeStamp);

        return result;
    }

    /**
     * Same check as isLastUpdate, using the warehouse timestamp key and the warehouse database's
     * existence.
     */
    private boolean isLastUpdateGiacenze(Context context, long timeStamp){
        boolean result = true;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastUpdate = defaultSharedPreferences.getLong(
                context.getString(R.string.last_giacenze_update_key), 0);
        if(!WarehouseDatabaseHelper.getInstance(context).databaseExists()){
            lastUpdate = 0;
            defaultSharedPreferences.edit().putLong(
                    context.getString(R.string.last_giacenze_update_key), 0).apply();
        }
        result = (lastUpdate==timeStamp);

        return result;
    }

    /**
     * Marks an ICM download as running: ended is set to 0 and started to the current epoch
     * seconds. isDownloadingIcmDb reads only the started key.
     */
    public void setPreferencesUpdateDataStarted(Context context){
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putLong(context.getString(R.string.bg_download_db_ended_key), 0);
        edit.putLong(context.getString(R.string.bg_download_db_started_key), new Date().getTime()/1000);
        edit.apply();
    }

    /**
     * True while the started key is non-zero, that is between setPreferencesUpdateDataStarted and
     * setPreferencesUpdateDataEnded.
     */
    public boolean isDownloadingIcmDb(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getLong(context.getString(R.string.bg_download_db_started_key), 0) != 0;
    }

    public boolean isDownloadingWarehouseDb(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getLong(context.getString(R.string.bg_download_db_giacenze_started_key), 0) != 0;
    }

    /**
     * Mirror of the started call: started goes back to 0, which releases isDownloadingIcmDb, and
     * ended gets the current epoch seconds.
     */
    public void setPreferencesUpdateDataEnded(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putLong(context.getString(R.string.bg_download_db_started_key), 0);
        edit.putLong(context.getString(R.string.bg_download_db_ended_key), new Date().getTime()/1000);
        edit.apply();
    }

    /**
     * Warehouse counterpart of setPreferencesUpdateDataStarted, using the giacenze keys that
     * isDownloadingWarehouseDb reads.
     */
    public void setPreferencesUpdateGiacenzeStarted(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putLong(context.getString(R.string.bg_download_db_giacenze_ended_key), 0);
        edit.putLong(context.getString(R.string.bg_download_db_giacenze_started_key), new Date().getTime()/1000);
        edit.apply();
    }

    /**
     * Warehouse counterpart of setPreferencesUpdateDataEnded; it also runs once from the
     * constructor.
     */
    public void setPreferencesUpdateGiacenzeEnded(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putLong(context.getString(R.string.bg_download_db_giacenze_started_key), 0);
        edit.putLong(context.getString(R.string.bg_download_db_giacenze_ended_key), new Date().getTime()/1000);
        edit.apply();
    }

    /**
     * Records the user sync time in epoch seconds and the server timestamp as the last ICM update;
     * Long.parseLong throws on non-numeric text. The notification state is moved on: 1 becomes 0,
     * 3 becomes 2, and any other value is left as it is.
     */
    public void updatePreferenceTimeStamp(Context context, String timeStamp){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int notifyChangesPreviousStatus = defaultSharedPreferences.getInt(context.getString(R.string.update_service_notification_key), 0);

        // Reads use android.preference and writes use androidx.preference; both return the app's
        // default preferences, so the read status and the written keys share one store.
        SharedPreferences.Editor edit = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putLong(context.getString(R.string.last_user_synch_key), new Date().getTime()/1000);
        edit.putLong(context.getString(R.string.last_data_update_key), Long.parseLong(timeStamp));
        // aggiorno lo stato della notifica di aggiornamento
        if (notifyChangesPreviousStatus == 1) {
            edit.putInt(context.getString(R.string.update_service_notification_key), 0);
        } else if (notifyChangesPreviousStatus == 3) {
            edit.putInt(context.getString(R.string.update_service_notification_key), 2);
        }
        edit.apply();
    }

    /**
     * Same as updatePreferenceTimeStamp for the warehouse timestamp, with the same
     * notification-state steps, but it does not touch the last user sync time.
     */
    public void updateGiacenzePreferenceTimeStamp(Context context, String timeStamp){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int notifyChangesPreviousStatus = defaultSharedPreferences.getInt(context.getString(R.string.update_service_notification_key), 0);

        SharedPreferences.Editor edit = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putLong(context.getString(R.string.last_giacenze_update_key), Long.parseLong(timeStamp));
        // aggiorno lo stato della notifica di aggiornamento
        if (notifyChangesPreviousStatus == 1) {
            edit.putInt(context.getString(R.string.update_service_notification_key), 0);
        } else if (notifyChangesPreviousStatus == 3) {
            edit.putInt(context.getString(R.string.update_service_notification_key), 2);
        }
        edit.apply();
    }

    /**
     * The giacenze flag picks the warehouse message; otherwise the ICM message is used.
     */
    public void showDbUpdatedMessage(Context context, boolean giacenze){
        String message;
        if(giacenze){
            message = context.getResources().getString(R.string.bg_download_db_giac_aggiornato);
        } else {
            message = context.getResources().getString(R.string.bg_download_db_aggiornato);
        }

        ToastUtils.success(context, message, 1);
    }

    /**
     * Shows the dialog only when the current activity is a MainActivity, the version differs from
     * the last one seen, and the stored notification state is exactly 2.
     */
    public void showNewAppDialog(String latestAppVersionFound, String token) {
        final Activity currentActivity = iOCApplication.getCurrentActivity();
        if(!(currentActivity instanceof MainActivity)) {
            return;
        }

        // The field is updated before the preference check. A version skipped because the state
        // was not 2 is therefore not offered again in this process, even if the state changes
        // later.
        if(this.latestAppVersionFound.equals(latestAppVersionFound)) {
            return;
        }
        this.latestAppVersionFound = latestAppVersionFound;

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(currentActivity);
        if (sharedPreferences.getInt(currentActivity.getString(R.string.update_service_notification_key), 0) != 2) {
            return;
        }

        // On confirm it opens the store URL built from APPSTORE_URL followed by "?token=", the
        // token (left out when null or empty) and "&app=2". The token is appended without URL
        // encoding.
        NewAppNonDismissibleDialog dialog = new NewAppNonDismissibleDialog(currentActivity, false, () -> {
            StringBuilder url = new StringBuilder();
            url.append(BuildValues.get(BuildValues.Key.APPSTORE_URL)).append("?");
            url.append("token=");
            if (token != null && !token.isEmpty()) {
                url.append(token);
            }
            url.append("&app=2");

            Uri uri = Uri.parse(url.toString());
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
            currentActivity.startActivity(storeIntent);
        });
        dialog.show();
    }

    /**
     * Posts the toast 5000 ms later on the main looper, so that in replaceNewDatabases it comes
     * after the update toast shown first. The text is the count followed by the message string,
     * for example "3 " plus the message.
     */
    public void showNewDocumentsMessage(Context context, int newDocumentsCount){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> ToastUtils.documents(context,
                String.format(Locale.getDefault(), "%d %s", newDocumentsCount, context.getString(R.string.new_documents_available_message)), 1), 5000);
    }

    /**
     * Shows user messages and ignores the result.
     */
    public void replaceNewDatabases(Context context, boolean checkNewDocuments){
        replaceNewDatabases(context, true, result -> {}, checkNewDocuments);
    }

    public void replaceNewDatabases(Context context, TaskRunner.Callback<Boolean> callback, boolean checkNewDocuments){
        replaceNewDatabases(context, true, callback, checkNewDocuments);
    }

    /**
     * Runs the ICM swap first, then the warehouse swap inside its callback, so the two swaps never
     * overlap. Both replace methods call back on the calling thread and each sleeps a second
     * before swapping, so this call blocks its caller.
     */
    public void replaceNewDatabases(Context context, boolean showUserMessages, TaskRunner.Callback<Boolean> callback, boolean checkNewDocuments){
        replaceNewIcmDb(context, replacedIcmDb -> {
            // The new-documents count is checked only after a successful ICM swap, because it is
            // read from the database just put in place.
            if(showUserMessages && replacedIcmDb) {
                showDbUpdatedMessage(context, false);
                // Controllo la presenza di nuovi documenti sul database
                if(checkNewDocuments) {
                    int newResources = new ResourcesDataSource(context).getNewResourcesCount();
                    if (newResources > 0 ) {
                        showNewDocumentsMessage(context, newResources);
                    }
                }
            }
            replaceWarehouseDb(context, replacedWarehouseDb -> {
                // Shown only when ICM was not replaced, so one pass shows at most one update toast
                // even when both databases change.
                if(showUserMessages && !replacedIcmDb && replacedWarehouseDb) {
                    showDbUpdatedMessage(context, true);
                }

                // Listeners are told nothing when neither swap happened.
                if(!replacedIcmDb && !replacedWarehouseDb) {
                    callback.onComplete(false);
                    return;
                }

                List<Databases> replacedDatabases = new ArrayList<>();
                if(replacedIcmDb) {
                    replacedDatabases.add(Databases.ICM);
                }
                if(replacedWarehouseDb) {
                    replacedDatabases.add(Databases.WAREHOUSE);
                }

                // Listeners are called before the caller's callback, but they run later on the
                // main thread.
                notifyListeners(replacedDatabases);
                callback.onComplete(true);
            });
        });
    }

    /**
     * Swaps in the ICM database that a background download extracted earlier. Work only happens
     * when a pending timestamp is stored, the extracted file exists, the database is marked
     * updatable and no query is running. The callback always gets exactly one result, false on
     * every early exit or exception.
     */
    protected void replaceNewIcmDb(Context context, TaskRunner.Callback<Boolean> callback) {
        try{
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String icmDbListForUpdate = defaultSharedPreferences.getString(
                    context.getString(R.string.icmdb_ts_waiting_for_update), "");

            // A pending timestamp without its extracted file is cleared, so downloadIcmDb no
            // longer sees it as already downloaded and fetches the file again.
            if(!icmDbListForUpdate.isEmpty() && !new File(
                    context.getFilesDir() + "/icmdb-clienti.db").exists()) {
                defaultSharedPreferences.edit().putString(
                        context.getString(R.string.icmdb_ts_waiting_for_update), "").apply();

                icmDbListForUpdate = "";
            }

            // The pending preference value is the server timestamp itself; once it is non-empty it
            // is used directly as the new last-update value.
            if(icmDbListForUpdate.isEmpty()){
                AppLog.d(SyncUtils.class.getName(), "nessun db icm scaricato da sostituire");
                callback.onComplete(false);
                return;
            }

            /*
             * estraggo le informazioni sul db da aggiornare
             */
            String timeStamp = icmDbListForUpdate;

            // Deferral leaves both the pending value and the file in place, so the next scheduled
            // replace run tries again.
            if(!SyncUtils.getInstance().isUpdatable()){
                AppLog.d(SyncUtils.class.getName(), "il database non è aggiornabile in questo punto");
                callback.onComplete(false);
                return;
            }

            // DatabaseHelper.isQuerying must be false, so the helper is not swapped in the middle
            // of a query; the pending file is kept for the next call.
            if (DatabaseHelper.isQuerying()) {
                AppLog.d(SyncUtils.class.getName(), "queryQueueCounter > 0. il database è impegnato!! sostituisco al prossimo giro");
                callback.onComplete(false);
                return;
            }

            AppLog.d(SyncUtils.class.getName(), "sostituisco il db icm con il precedente");
            AppLog.d(SyncUtils.class.getName(), "icm: "+ICMDatabaseHelper.queryQueueCounter+" | ware: "+ WarehouseDatabaseHelper.queryQueueCounter);
            // The loader is shown only when an activity is present. Posting to the main looper is
            // needed because this method may run on a worker thread.
            if(iOCApplication.getCurrentActivity()!=null){
                new Handler(Looper.getMainLooper()).post(iOCApplication::showLoader);
            }
            // Waits one second after posting the loader and before opening the new file; the
            // calling thread blocks for this time.
            Thread.sleep(1000);

            /*
             * apro il database temporaneo
             */
            ICMDatabaseHelper.getInstance(context).updateDatabase(context.openFileInput("icmdb-clienti.db"));
            // The pending value is cleared only after updateDatabase returns. If that call throws,
            // the value and the file stay in place and the swap is tried again.
            defaultSharedPreferences.edit().putString(context.getString(R.string.icmdb_ts_waiting_for_update), "").apply();

            // Deleting the extracted file after the swap means the existence check above will not
            // find an old copy next time.
            new File(context.getFilesDir().getAbsolutePath() + "/icmdb-clienti.db").delete();

            updatePreferenceTimeStamp(context, timeStamp);
            // The pattern is checked against the whole file name, and its unescaped dot matches
            // any character. For example "icmdb-clienti.1.zip" matches, while "icmdb-clienti.db"
            // does not, because the character after the second dot must be a digit.
            cleanTempDbFolder(context, Pattern.compile("icmdb-clienti.\\d.*\\w+"));

            callback.onComplete(true);
        }
        catch (Exception ex){
            // Any failure, including a parse error on the timestamp, is logged and reported as
            // false.
            AppLog.e(SyncUtils.class.getName(), "Replace database icm fallito " + ex.getMessage());
            callback.onComplete(false);
        }
        finally {
            // Runs on every exit, including early returns where no loader was shown, whenever an
            // activity is current.
            if(iOCApplication.getCurrentActivity()!=null){
                new Handler(Looper.getMainLooper()).post(iOCApplication::hideLoader);
            }
        }
    }

    /**
     * Same flow as replaceNewIcmDb for "warehouse.db". A pending value with no extracted file
     * beside it is cleared, so the next background download fetches the database again.
     */
    protected void replaceWarehouseDb(Context context, TaskRunner.Callback<Boolean> callback) {
        // Same steps as replaceNewIcmDb, but with the warehouse keys, the WarehouseDatabaseHelper
        // and the warehouse file names.
        try{
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String warehouseDbListForUpdate = defaultSharedPreferences.getString(
                    context.getString(R.string.warehouse_ts_waiting_for_update), "");

            if(!warehouseDbListForUpdate.isEmpty() && !new File(
                    context.getFilesDir() + "/warehouse.db").exists()) {
                defaultSharedPreferences.edit().putString(
                        context.getString(R.string.warehouse_ts_waiting_for_update), "").apply();

                warehouseDbListForUpdate = "";
            }

            if(warehouseDbListForUpdate.isEmpty()){
                AppLog.d(SyncUtils.class.getName(), "nessun db warehouse scaricato da sostituire");
                callback.onComplete(false);
                return;
            }

            /*
             * estraggo le informazioni sul db da aggiornare
             */
            String timeStamp = warehouseDbListForUpdate;

            // Uses the same shared isUpdatable flag as the ICM swap, so one setUpdatable(false)
            // blocks both.
            if(!SyncUtils.getInstance().isUpdatable()){
                AppLog.d(SyncUtils.class.getName(), "il database non è aggiornabile in questo punto");
                callback.onComplete(false);
                return;
            }

            if (DatabaseHelper.isQuerying()) {
                AppLog.d(SyncUtils.class.getName(), "queryQueueCounter > 0. il database è impegnato!! sostituisco al prossimo giro");
                callback.onComplete(false);
                return;
            }

            AppLog.d(SyncUtils.class.getName(), "sostituisco il db warehouse con il precedente");
            AppLog.d(SyncUtils.class.getName(), "icm: "+ICMDatabaseHelper.queryQueueCounter+" | ware: "+ WarehouseDatabaseHelper.queryQueueCounter);
            if(iOCApplication.getCurrentActivity()!=null){
                new Handler(Looper.getMainLooper()).post(iOCApplication::showLoader);
            }
            // Same one-second pause on the calling thread as in the ICM swap, after the loader has
            // been posted.
            Thread.sleep(1000);

            /*
             * apro il database temporaneo
             */
            WarehouseDatabaseHelper.getInstance(context).updateDatabase(context.openFileInput("warehouse.db"));
            // Cleared only after a successful updateDatabase, so a failed swap is retried on a
            // later run.
            defaultSharedPreferences.edit().putString(context.getString(R.string.warehouse_ts_waiting_for_update), "").apply();

            new File(context.getFilesDir().getAbsolutePath() + "/warehouse.db").delete();

            // Stores the timestamp under the giacenze key, which isLastUpdateGiacenze compares on
            // the next download.
            updateGiacenzePreferenceTimeStamp(context, timeStamp);
            // Example: "warehouse.2.zip" matches this whole-name pattern, while "warehouse.db"
            // does not, because a digit must follow the first character after "warehouse".
            cleanTempDbFolder(context, Pattern.compile("warehouse.\\d.*\\w+"));

            callback.onComplete(true);
        }
        catch (Exception ex){
            AppLog.e(SyncUtils.class.getName(), "Replace database warehouse fallito " + ex.getMessage());
            callback.onComplete(false);
        }
        finally {
            if(iOCApplication.getCurrentActivity()!=null){
                new Handler(Looper.getMainLooper()).post(iOCApplication::hideLoader);
            }
        }
    }

    /**
     * Resolves the name against the canonical files directory and requires the result to lie
     * strictly inside it, otherwise it throws IOException. For example "../x" points to the parent
     * directory and is rejected, and "" or "." resolves to the directory itself, which has no
     * trailing separator and is rejected too. The name is returned as given.
     */
    private static String checkFileName(Context context, String fileName) throws IOException {
        File baseDir = context.getFilesDir().getCanonicalFile();
        File target = new File(baseDir, fileName).getCanonicalFile();
        if (!target.getPath().startsWith(baseDir.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return fileName;
    }

    /**
     * Deletes files in the files directory whose whole name matches the pattern; subdirectories
     * are not searched.
     */
    public void cleanTempDbFolder(Context context, Pattern fileNamePattern){
        File path = context.getFilesDir();
        if(path.exists() && path.isDirectory()){
            // listFiles returns null on an I/O error, which the next check handles by deleting
            // nothing.
            File[] filesOld = path.listFiles(file -> fileNamePattern.matcher(file.getName()).matches());
            if(filesOld != null) {
                for(File fileOld:filesOld){
                    AppLog.d(SyncUtils.class.getName(), "cancello "+fileOld.getName());
                    fileOld.delete();
                }
            }
        }
    }

    /**
     * Lets downloadNewDatabases call bonjour itself.
     */
    public void downloadNewDatabases(Context context, TaskRunner.Callback<Boolean> callback) {
        downloadNewDatabases(context, null, callback);
    }

    /**
     * Calls bonjour at most once, on the calling thread, and hands the same entity to both
     * downloads. The ICM download runs first and the warehouse download starts from its callback.
     * The result is true when either one reports success.
     */
    public void downloadNewDatabases(Context context, BonjourEntity bonjourEntity, TaskRunner.Callback<Boolean> callback) {
        try {
            BonjourEntity bonjour;
            if (bonjourEntity == null) {
                WebUtils webUtils = new WebUtils(context);
                bonjour = webUtils.bonjour();
            } else {
                bonjour = bonjourEntity;
            }

            // Each download ends its own callback, so the warehouse call starts only after the ICM
            // attempt has finished or been refused.
            downloadIcmDb(context, bonjour, downloadedIcmDb -> downloadWarehouseDb(context, bonjour, downloadedWarehouseDb -> {
                if(!downloadedIcmDb && !downloadedWarehouseDb) {
                    callback.onComplete(false);
                    return;
                }

                callback.onComplete(true);
            }));
        } catch(Exception ex) {
            // Covers only failures before the chain starts, such as the bonjour call; errors later
            // in the chain are handled inside each download.
            callback.onComplete(false);
        }
    }

    /**
     * Without an entity, the worker asks the server itself.
     */
    protected void downloadIcmDb(Context context, TaskRunner.Callback<Boolean> callback) {
        downloadIcmDb(context, null, callback);
    }

    /**
     * Downloads and extracts the ICM file in the background but does not swap it in. The swap is
     * left to replaceNewIcmDb, which finds the pending timestamp written here. The callback gets
     * true after a fresh download, or when the same timestamp is already pending.
     */
    protected void downloadIcmDb(Context context, BonjourEntity bonjourEntity, TaskRunner.Callback<Boolean> callback) {
        // Refuses at once while the started key is set, so two ICM downloads do not write the same
        // files together.
        if(isDownloadingIcmDb(context)){
            AppLog.d(SyncUtils.class.getName(), "Sto già scaricando il db icm");
            callback.onComplete(false);
            return;
        }

        TaskRunner taskRunner = new TaskRunner();
        // The callable's return value is the result handed to callback through
        // TaskRunner.executeAsync.
        taskRunner.executeAsync(() -> {
            BonjourEntity bonjour = bonjourEntity;
            boolean downloaded = false;

            try
            {
                // Set inside the worker, and released by the finally block on every path,
                // including return true and exceptions.
                setPreferencesUpdateDataStarted(context);

                WebUtils webUtils = new WebUtils(context);

                InputStream in = null;

                if (bonjour == null) {
                    bonjour = webUtils.bonjour();
                }

                // Both branches end by throwing InterruptedException, which the matching catch
                // ignores, so downloaded stays false. After clearing data or wiping the device
                // nothing is downloaded.
                if (bonjour.getData().isClean()) {
                    iOCApplication.clearData(true);
                    throw new InterruptedException();
                }
                else if (bonjour.getStatus().equals("WIPE")) {
                    iOCApplication.wipeDevice(true);
                    throw new InterruptedException();
                }

                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // Downloads only when the server sends a timestamp that differs from the stored
                // last update. A non-numeric timestamp throws, and the generic catch logs it.
                if(bonjour.getData().getLastDbTimeStamp() != null
                        && !isLastUpdate(context,Long.parseLong(bonjour.getData().getLastDbTimeStamp()))){
                    String icmDbListForUpdate = defaultSharedPreferences.getString(context.getString(R.string.icmdb_ts_waiting_for_update),"");

                    // A pending timestamp equal to the server's means this file is already
                    // extracted and waiting for replaceNewIcmDb. Returning true still runs the
                    // finally block.
                    if(icmDbListForUpdate.equals(bonjour.getData().getLastDbTimeStamp())) {
                        AppLog.d(SyncUtils.class.getName(), "Ho già scaricato il db icm da sostituire");
                        return true;
                    }

                    AppLog.d(SyncUtils.class.getName(), "scarico il db icm");
                    //scarico le risorse dal server
                    checkFileName(context, bonjour.getData().getLastDbName());
                    // The name was checked by checkFileName first, so the saved file and the later
                    // rename and extract paths stay inside the files directory.
                    HttpEntity response = webUtils.getResources(bonjour.getToken(), "db", bonjour.getData().getLastDbName());
                    in = response.getContent();
                    //salvo il file sul dispositivo
                    FileOutputStream dbFile = new FileOutputStream(context.getFilesDir().getAbsolutePath() + "/temp." + bonjour.getData().getLastDbName());
                    FileUtils.copyFile(in, dbFile, byteTransfered -> {
                        //do nothing
                    });

                    // Downloading to a "temp." name and renaming afterwards means the final name
                    // only ever appears once the copy has finished.
                    new File(context.getFilesDir().getAbsolutePath() + "/temp." + bonjour.getData().getLastDbName())
                            .renameTo(new File(context.getFilesDir().getAbsolutePath() + "/" + bonjour.getData().getLastDbName()));

                    //estraggo il file appena scaricato
                    String destinationDirectory = context.getFilesDir().getAbsolutePath();
                    // Extraction writes into the files directory; replaceNewIcmDb then expects
                    // icmdb-clienti.db there.
                    FileUtils.extractAllFile(context.getFilesDir().getAbsolutePath() + File.separator + bonjour.getData().getLastDbName(), destinationDirectory
                            , byteTransfered -> {
                                //do nothing
                            });
                    AppLog.d(SyncUtils.class.getName(), "estratto db icm");

                    // The pending value is written only after extraction succeeds. An exception
                    // before this leaves no pending value, and the file is downloaded again on a
                    // later run.
                    SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                    edit.putString(context.getString(R.string.icmdb_ts_waiting_for_update), bonjour.getData().getLastDbTimeStamp());
                    edit.apply();

                    AppLog.d(SyncUtils.class.getName(), "icm_ts_waiting_for_update: "+bonjour.getData().getLastDbTimeStamp());

                    downloaded = true;
                }
            } catch (InterruptedException ex){
                // do nothing
            } catch (Exception ex) {
                AppLog.e(SyncUtils.class.getName(), ex.getMessage());
            } finally {
                // Always releases the started flag, so a failed or interrupted run does not block
                // later downloads.
                setPreferencesUpdateDataEnded(context);
            }

            return downloaded;
        }, callback);
    }

    protected void downloadWarehouseDb(Context context, TaskRunner.Callback<Boolean> callback) {
        downloadWarehouseDb(context, null, callback);
    }

    /**
     * Warehouse counterpart of downloadIcmDb, using the giacenze keys, the warehouse file name and
     * isLastUpdateGiacenze.
     */
    protected void downloadWarehouseDb(Context context, BonjourEntity bonjourEntity, TaskRunner.Callback<Boolean> callback) {
        if(isDownloadingWarehouseDb(context)){
            AppLog.d(SyncUtils.class.getName(), "Sto già scaricando il db warehouse");
            callback.onComplete(false);
            return;
        }

        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(() -> {
            BonjourEntity bonjour = bonjourEntity;
            boolean downloaded = false;

            try
            {
                setPreferencesUpdateGiacenzeStarted(context);

                WebUtils webUtils = new WebUtils(context);

                InputStream in = null;

                if (bonjour == null) {
                    bonjour = webUtils.bonjour();
                }

                // Status checks differ from the ICM path. A non-OK status with the clean flag
                // clears data and goes on to download. Without the flag the run stops, after a
                // wipe if the status is "WIPE". An "OK" status goes straight on.
                if (!bonjour.getStatus().equals("OK")) {
                    if (!bonjour.getData().isClean()) {
                        if (bonjour.getStatus().equals("WIPE")) {
                            iOCApplication.wipeDevice(true);
                        }

                        throw new InterruptedException();
                    }
                    iOCApplication.clearData(true);
                }

                // The preferences are only read inside this branch. A missing timestamp skips the
                // download and the result is false.
                if(bonjour.getData().getWarehouseLastDbTimestamp() != null && !isLastUpdateGiacenze(context,Long.parseLong(bonjour.getData().getWarehouseLastDbTimestamp()))){
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    String warehouseDbListForUpdate = defaultSharedPreferences.getString(context.getString(R.string.warehouse_ts_waiting_for_update),"");

                    // Already pending means already extracted and waiting for replaceWarehouseDb,
                    // so true is returned without downloading again.
                    if(warehouseDbListForUpdate.equals(bonjour.getData().getWarehouseLastDbTimestamp())) {
                        AppLog.d(SyncUtils.class.getName(), "Ho già scaricato il db warehouse da sostituire");
                        return true;
                    }

                    AppLog.d(SyncUtils.class.getName(), "scarico il db warehouse");
                    //scarico le risorse dal server
                    checkFileName(context, bonjour.getData().getWarehouseLastDbName());
                    HttpEntity response = webUtils.getResources(bonjour.getToken(), "db", bonjour.getData().getWarehouseLastDbName());
                    in = response.getContent();
                    //salvo il file sul dispositivo
                    FileOutputStream dbFile = new FileOutputStream(context.getFilesDir().getAbsolutePath() + "/temp." + bonjour.getData().getWarehouseLastDbName());
                    FileUtils.copyFile(in, dbFile, byteTransfered -> {
                        //do nothing
                    });

                    // Same temp-then-rename step as the ICM download, so the final archive name
                    // only appears once the copy has finished.
                    new File(context.getFilesDir().getAbsolutePath() + "/temp." + bonjour.getData().getWarehouseLastDbName())
                            .renameTo(new File(context.getFilesDir().getAbsolutePath() + "/" + bonjour.getData().getWarehouseLastDbName()));

                    //estraggo il file appena scaricato
                    String destinationDirectory = context.getFilesDir().getAbsolutePath();
                    FileUtils.extractAllFile(context.getFilesDir().getAbsolutePath() + File.separator + bonjour.getData().getWarehouseLastDbName(), destinationDirectory
                            , byteTransfered -> {
                                //do nothing
                            });
                    AppLog.d(SyncUtils.class.getName(), "estratto db warehouse");

                    SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                    edit.putString(context.getString(R.string.warehouse_ts_waiting_for_update), bonjour.getData().getWarehouseLastDbTimestamp());
                    edit.apply();

                    AppLog.d(SyncUtils.class.getName(), "warehouse_ts_waiting_for_update: "+bonjour.getData().getWarehouseLastDbTimestamp());

                    downloaded = true;
                }
            } catch (InterruptedException ex){
                // do nothing
            } catch (Exception ex) {
                AppLog.e(SyncUtils.class.getName(), ex.getMessage());
            } finally {
                // Releases the warehouse started flag on every exit path.
                setPreferencesUpdateGiacenzeEnded(context);
            }

            return downloaded;
        }, callback);
    }

    /**
     * Builds, without starting, a task that downloads, extracts and swaps the ICM database in one
     * run, with progress updates. It returns null on success or a Message on failure or
     * cancellation. It does not check isUpdatable or isQuerying. It writes to the shared web
     * field.
     */
    public SynchronizeTask syncDataDBTask(Context context, Runnable onPostExecBlock, Runnable onPostExecIfNoError) {
        final SynchronizeTask updateDbTask = new SynchronizeTask(context, 1, context.getString(R.string.download_db_message)
                , "%1d/%2d kB", true) {
            @Override
            protected Message doInBackground(Void... voids) {
                // Every return path below calls setPreferencesUpdateDataEnded again, so the
                // started flag never outlives this run.
                setPreferencesUpdateDataStarted(context);

                try {
                    // Constructor failures become an ERROR message; when the exception has no
                    // message, the class name is used.
                    web = new WebUtils(context);
                } catch (Exception ex) {
                    Message result = new Message();
                    String message = ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage();
                    result.setText(message);
                    result.setType(Message.MessageType.ERROR);
                    setPreferencesUpdateDataEnded(context);
                    return result;
                }

                publishProgress(context.getString(R.string.remote_access_message));

                BonjourEntity bonjour = null;
                try {
                    bonjour = web.bonjour();
                } catch (Exception ex) {
                    setPreferencesUpdateDataEnded(context);

                    Message result = new Message();
                    String message = ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage();
                    result.setText(message);
                    result.setType(Message.MessageType.ERROR);
                    return result;
                }

                // Any status other than "OK" ends the task with the text from
                // BonjourResponseMessage. On "WIPE" the device is wiped first and the task is
                // cancelled.
                if (!bonjour.getStatus().equals("OK")) {
                    if (bonjour.getStatus().equals("WIPE")) {
                        iOCApplication.wipeDevice(true);

                        // cancel(false) does not interrupt the thread; it only marks the task, and
                        // isCancelled checks act on that mark.
                        this.cancel(false);
                    }
                    setPreferencesUpdateDataEnded(context);
                    return BonjourResponseMessage.getMessage(bonjour, this.getContext());
                }

                // Checked after the server call, so a cancel requested during it stops the task
                // with an INFO message before any download starts.
                if (this.isCancelled()) {
                    Message result = new Message();
                    result.setText(context.getString(R.string.stop_operation_message));
                    result.setType(Message.MessageType.INFO);
                    setPreferencesUpdateDataEnded(context);
                    return result;
                }

                publishProgress(context.getString(R.string.ok_message));


                // Unlike the background download, the clean flag clears data and then carries on,
                // so a fresh database can be fetched.
                if (bonjour.getData().isClean()) {
                    iOCApplication.clearData(true);
                }

                // Same reset as in isLastUpdate, written through androidx.preference to the same
                // default preferences.
                if(!ICMDatabaseHelper.getInstance(context).databaseExists()){
                    androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(
                            context.getString(R.string.last_data_update_key), 0).apply();
                }
                // A missing server timestamp, or one equal to the stored last update, skips
                // straight to the success path with a null result.
                if (bonjour.getData().getLastDbTimeStamp() != null && !isLastUpdate(context, Long.parseLong(bonjour.getData().getLastDbTimeStamp()))) {

                    InputStream in = null;
                    //scarico le risorse dal server
                    publishProgress(context.getString(R.string.download_db_message));
                    try {
                        // Here the archive is written straight to its final name, with no temp
                        // file, because the swap follows in the same run.
                        checkFileName(context, bonjour.getData().getLastDbName());
                        HttpEntity response = web.getResources(bonjour.getToken(), "db", bonjour.getData().getLastDbName());
                        in = response.getContent();
                        //salvo il file sul dispositivo
                        FileOutputStream dbFile = new FileOutputStream(context.getFilesDir().getAbsolutePath() + "/" + bonjour.getData().getLastDbName());
                        // Sizes are passed in thousands of bytes. Example: a content length of
                        // 2500000 gives "2500", the total value for the "%1d/%2d kB" progress
                        // format.
                        publishProgress(context.getString(R.string.download_db_message), String.valueOf(response.getContentLength() / 1000));
                        FileUtils.copyFile(in, dbFile, new FileUtils.CopyFileListener() {
                            @Override
                            public void onByteTransfered(int byteTransfered) throws IOException {
                                // Each callback reports the transferred amount in thousands of
                                // bytes. Throwing when cancelled stops copyFile, and the catch
                                // below turns it into an ERROR message.
                                publishProgress("", "", String.valueOf(byteTransfered / 1000));
                                if (isCancelled()) {
                                    throw new IOException(context.getString(R.string.stop_operation_message));
                                }
                            }
                        });
                    } catch (Exception ex) {
                        Message result = new Message();
                        result.setText(ex.getMessage());
                        result.setType(Message.MessageType.ERROR);
                        setPreferencesUpdateDataEnded(context);
                        return result;
                    }

                    // A cancel that came after copyFile's last check is caught here, before
                    // extraction starts.
                    if (this.isCancelled()) {
                        Message result = new Message();
                        result.setText(context.getString(R.string.stop_operation_message));
                        result.setType(Message.MessageType.INFO);
                        setPreferencesUpdateDataEnded(context);
                        return result;
                    }

                    //estraggo il file appena scaricato
                    publishProgress(context.getString(R.string.extract_file_message));
                    try {
                        String destinationDirectory = context.getFilesDir().getAbsolutePath();
                        FileUtils.extractAllFile(context.getFilesDir().getAbsolutePath() + File.separator + bonjour.getData().getLastDbName(), destinationDirectory
                                , new FileUtils.CopyFileListener() {
                                    @Override
                                    public void onByteTransfered(int byteTransfered) {
                                        // do nothing
                                    }
                                });
                    } catch (Exception ex) {
                        Message result = new Message();
                        result.setText(ex.getMessage());
                        result.setType(Message.MessageType.ERROR);
                        setPreferencesUpdateDataEnded(context);
                        return result;
                    }

                    //apro il nuovo database
                    publishProgress(context.getString(R.string.update_db_message));
                    try {
                        // Swaps the extracted file in at once and clears any pending ICM
                        // timestamp, so the replace job does not swap an older download over this
                        // one.
                        ICMDatabaseHelper.getInstance(context).updateDatabase(context.openFileInput("icmdb-clienti.db"));
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                                context.getString(R.string.icmdb_ts_waiting_for_update), "").apply();
                    } catch (FileNotFoundException ex) {
                        Message result = new Message();
                        result.setText(ex.getMessage());
                        result.setType(Message.MessageType.ERROR);
                        setPreferencesUpdateDataEnded(context);
                        return result;
                    }


                    //cancello il file scaricato
                    new File(context.getFilesDir().getAbsolutePath() + "/" + bonjour.getData().getLastDbName()).delete();
                    // Both the archive and the extracted file are deleted, so neither the replace
                    // job nor the next download finds them.
                    new File(context.getFilesDir().getAbsolutePath() + "/icmdb-clienti.db").delete();

                    // Listeners are told only about ICM, on the main thread, before the new
                    // timestamp is stored.
                    notifyListeners(Arrays.asList(Databases.ICM));

                    /*
                     * estraggo il nuovo timestamp ed estraggo il datetime e lo salvo nelle preference
                     */
                    updatePreferenceTimeStamp(context, bonjour.getData().getLastDbTimeStamp());
                }
                // Null means success to onPostExecute.
                setPreferencesUpdateDataEnded(context);
                return null;
            }

            @Override
            protected void onCancelled(Message message) {
                // Shutting down the shared WebUtils and releasing the started flag covers
                // cancellation, including the WIPE case.
                super.onCancelled(message);
                if(web != null) {
                    web.shutdown();
                }

                setPreferencesUpdateDataEnded(context);
            }

            @Override
            protected void onPostExecute(Message message) {
                super.onPostExecute(message);
                if(onPostExecBlock != null) {
                    onPostExecBlock.run();
                }
                // An INFO message, used for user cancellation, still counts as no error, so
                // onPostExecIfNoError runs as well as onPostExecBlock.
                if(message == null || message.getType() == Message.MessageType.INFO) {
                    if(onPostExecIfNoError != null){
                        onPostExecIfNoError.run();
                    }
                }
            }
        };
        return updateDbTask;
    }

    /**
     * Warehouse counterpart of syncDataDBTask: the same steps with the giacenze keys,
     * WarehouseDatabaseHelper and "warehouse.db". On success listeners receive WAREHOUSE only.
     */
    public SynchronizeTask syncWarehouseDBTask(Context context, Runnable onPostExecBlock, Runnable onPostExecIfNoError) {
        final SynchronizeTask updateDbTask = new SynchronizeTask(context, 1, context.getString(R.string.download_db_giacenze_message)
                , "%1d/%2d kB", true) {
            @Override
            protected Message doInBackground(Void... voids) {
                setPreferencesUpdateGiacenzeStarted(context);

                try {
                    web = new WebUtils(context);
                } catch (Exception ex) {
                    Message result = new Message();
                    String message = ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage();
                    result.setText(message);
                    result.setType(Message.MessageType.ERROR);
                    setPreferencesUpdateGiacenzeEnded(context);
                    return result;
                }

                publishProgress(context.getString(R.string.remote_access_message));

                BonjourEntity bonjour = null;
                try {
                    bonjour = web.bonjour();
                } catch (Exception ex) {
                    setPreferencesUpdateGiacenzeEnded(context);

                    Message result = new Message();
                    String message = ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage();
                    result.setText(message);
                    result.setType(Message.MessageType.ERROR);

                    return result;
                }

                // Same status handling as the ICM task: a non-OK status returns
                // BonjourResponseMessage's text, after a wipe and cancel for "WIPE".
                if (!bonjour.getStatus().equals("OK")) {
                    if (bonjour.getStatus().equals("WIPE")) {
                        iOCApplication.wipeDevice(true);

                        this.cancel(false);
                    }
                    setPreferencesUpdateGiacenzeEnded(context);

                    return BonjourResponseMessage.getMessage(bonjour, this.getContext());
                }

                if (this.isCancelled()) {
                    Message result = new Message();
                    result.setText(context.getString(R.string.stop_operation_message));
                    result.setType(Message.MessageType.INFO);
                    setPreferencesUpdateGiacenzeEnded(context);

                    return result;
                }

                publishProgress(context.getString(R.string.ok_message));

                // The clean flag clears data without stopping, so the warehouse database is
                // fetched again below.
                if (bonjour.getData().isClean()) {
                    iOCApplication.clearData(true);
                }

                // A missing warehouse database resets the stored timestamp to 0, so any server
                // timestamp triggers a download.
                if(!WarehouseDatabaseHelper.getInstance(context).databaseExists()){
                    androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(
                            context.getString(R.string.last_giacenze_update_key), 0).apply();
                }
                if (bonjour.getData().getWarehouseLastDbTimestamp() != null && !isLastUpdateGiacenze(context, Long.parseLong(bonjour.getData().getWarehouseLastDbTimestamp()))) {

                    InputStream in = null;
                    //scarico le risorse dal server
                    publishProgress(context.getString(R.string.download_db_giacenze_message));
                    try {
                        checkFileName(context, bonjour.getData().getWarehouseLastDbName());
                        HttpEntity response = web.getResources(bonjour.getToken(), "db", bonjour.getData().getWarehouseLastDbName());
                        in = response.getContent();
                        //salvo il file sul dispositivo
                        FileOutputStream dbFile = new FileOutputStream(context.getFilesDir().getAbsolutePath() + "/" + bonjour.getData().getWarehouseLastDbName());
                        publishProgress(context.getString(R.string.download_db_message), String.valueOf(response.getContentLength() / 1000));
                        // Reports progress in thousands of bytes and throws IOException on cancel,
                        // so the copy stops and an ERROR message is returned.
                        FileUtils.copyFile(in, dbFile, new FileUtils.CopyFileListener() {
                            @Override
                            public void onByteTransfered(int byteTransfered) throws IOException {
                                publishProgress("", "", String.valueOf(byteTransfered / 1000));
                                if (isCancelled()) {
                                    throw new IOException(context.getString(R.string.stop_operation_message));
                                }
                            }
                        });
                    } catch (Exception ex) {
                        Message result = new Message();
                        result.setText(ex.getMessage());
                        result.setType(Message.MessageType.ERROR);
                        setPreferencesUpdateGiacenzeEnded(context);

                        return result;
                    }

                    if (this.isCancelled()) {
                        Message result = new Message();
                        result.setText(context.getString(R.string.stop_operation_message));
                        result.setType(Message.MessageType.INFO);
                        setPreferencesUpdateGiacenzeEnded(context);

                        return result;
                    }

                    //estraggo il file appena scaricato
                    publishProgress(context.getString(R.string.extract_file_message));
                    try {
                        String destinationDirectory = context.getFilesDir().getAbsolutePath();
                        FileUtils.extractAllFile(context.getFilesDir().getAbsolutePath() + File.separator + bonjour.getData().getWarehouseLastDbName(), destinationDirectory
                                , new FileUtils.CopyFileListener() {
                                    @Override
                                    public void onByteTransfered(int byteTransfered) {
                                        // do nothing
                                    }
                                });
                    } catch (Exception ex) {
                        Message result = new Message();
                        result.setText(ex.getMessage());
                        result.setType(Message.MessageType.ERROR);
                        setPreferencesUpdateGiacenzeEnded(context);

                        return result;
                    }

                    //apro il nuovo database
                    publishProgress(context.getString(R.string.update_db_giac_message));
                    try {
                        // Any failure here is caught as an ERROR message. On success the pending
                        // warehouse timestamp is cleared, so the replace job does not swap an
                        // older download over this one.
                        WarehouseDatabaseHelper.getInstance(context).updateDatabase(context.openFileInput("warehouse.db"));
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                                context.getString(R.string.warehouse_ts_waiting_for_update), "").apply();
                    } catch (Exception ex) {
                        Message result = new Message();
                        result.setText(ex.getMessage());
                        result.setType(Message.MessageType.ERROR);
                        setPreferencesUpdateGiacenzeEnded(context);

                        return result;
                    }

                    //cancello il file scaricato
                    new File(context.getFilesDir().getAbsolutePath() + "/" + bonjour.getData().getWarehouseLastDbName()).delete();
                    new File(context.getFilesDir().getAbsolutePath() + "/warehouse.db").delete();

                    // Listeners run later on the main thread; the new timestamp is stored right
                    // after this call.
                    notifyListeners(Arrays.asList(Databases.WAREHOUSE));

                    //estraggo il nuovo timestamp ed estraggo il datetime e lo salvo nelle preference
                    updateGiacenzePreferenceTimeStamp(context, bonjour.getData().getWarehouseLastDbTimestamp());
                }
                setPreferencesUpdateGiacenzeEnded(context);

                return null;
            }

            @Override
            protected void onCancelled(Message message) {
                // Shuts down the shared WebUtils if one was created and releases the warehouse
                // started flag.
                super.onCancelled(message);
                if(web != null) {
                    web.shutdown();
                }
                setPreferencesUpdateGiacenzeEnded(context);
            }

            @Override
            protected void onPostExecute(Message message) {
                super.onPostExecute(message);
                if(onPostExecBlock != null) {
                    onPostExecBlock.run();
                }
                // A null result or an INFO message runs onPostExecIfNoError; onPostExecBlock has
                // already run in every case.
                if(message == null || message.getType() == Message.MessageType.INFO) {
                    if(onPostExecIfNoError != null) {
                        onPostExecIfNoError.run();
                    }
                }
            }
        };
        return updateDbTask;
    }
}
