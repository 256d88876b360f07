/*
 * Base SQLiteOpenHelper for the app's SQLite files. It opens a file only if the file already
 * exists, except order.db, which is seeded from assets. Subclasses query through a wrapper that
 * tracks a process-wide busy counter. A file can be reset, replaced from a stream, exported to
 * Downloads, or zipped and shared by e-mail; reset and replacement reopen the handle and notify
 * registered listeners. Preferences hold the order database's creation date and the last data
 * update time.
 */
package it.alvabex.ioc.db;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import it.alvabex.ioc.R;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public abstract class DatabaseHelper extends SQLiteOpenHelper {
    private final static String TAG = "DatabaseHelper";
    /**
     * Shared by every helper instance and by callers that raise it around longer work; isQuerying
     * is true while it is above zero. Each increment needs a matching decrement, or isQuerying
     * keeps reporting the wrong state.
     */
    public static int queryQueueCounter = 0;
    protected Context context;
    protected SQLiteDatabase database;
    protected String databasePath;
    protected String DBName;
    protected List<OnClearDBListener> listeners;
    /**
     * Default that getLastDbTimeStamp returns when no preference is stored; nothing in this class
     * changes it from 0.
     */
    protected long lastDbTimeStamp = 0;

    public DatabaseHelper(Context context, String databaseName, int
            databaseVersion) {

        super(context, databaseName, null, databaseVersion);
        this.context = context;
        this.DBName = databaseName;
        this.databasePath = context.getDatabasePath(DBName).getAbsolutePath();

        // Files other than order.db are opened only when present; a missing one leaves database
        // null until getDatabase opens it lazily.
        if (databaseExists() || DBName.equals("order.db")) {
            if (!databaseExists()) {
                // Opening here creates an empty file at the path, which copyFromAssets then closes
                // and overwrites with the bundled copy.
                getReadableDatabase();
                copyFromAssets();
            } else {
                // For an existing file, the current time is recorded the first time, while the
                // stored creation date is still 0.
                if ((context.getSharedPreferences("customPrefs", Context.MODE_PRIVATE)
                        .getLong(context.getString(R.string.order_db_creation_date), 0)) == 0) {
                    //data di creazione del db degli ordini non ancora salvata
                    saveOrderDbCreationDate();
                }
            }
            // Reopened because copyFromAssets closed the helper.
            database = getReadableDatabase();
        }
    }

    /**
     * <p/>
     * Restituisce il riferimento al db
     *
     * @return
     */
    public SQLiteDatabase getDatabase() {
        // Lazy open for files that were missing at construction or dropped by clearDatabase.
        if (database == null)
            database = getReadableDatabase();

        return database;
    }

    /**
     * <p/>
     * Indica se il db è occupato da operazioni di query
     *
     * @return
     */
    public static boolean isQuerying() {
        return queryQueueCounter > 0;
    }

    /**
     * Wrapper sul metodo rawQuery del database che tiene il conto delle query in coda
     *
     * @param sql
     * @param selectionArgs
     * @return
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // The counter spans only the rawQuery call itself, not the caller's iteration of the
        // returned cursor. Any exception, including one raised while the database field is still
        // null, is logged and null is returned; that is why callers check the cursor for null.
        Cursor q = null;
        DatabaseHelper.queryQueueCounter = DatabaseHelper.queryQueueCounter + 1;

        try {
            q = database.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            AppLog.e(DBName, e.getMessage());
        } finally {
            DatabaseHelper.queryQueueCounter = DatabaseHelper.queryQueueCounter - 1;
        }

        return q;
    }

    /**
     * <p/>
     * Copia il database contenuto nella cartella assets nella cartella del db
     */
    private void copyFromAssets() {
        // Closing first releases the open handle before the file is overwritten. icmdb-clienti.db
        // is still closed here but is not copied from assets, so its file is left as it is.
        close();
        if (DBName.equals("icmdb-clienti.db")) {
            //il db dei clienti non viene copiato dagli assets
            return;
        }
        try {
            InputStream is = context.getAssets().open(DBName);
            OutputStream os = new FileOutputStream(databasePath);
            if (DBName.equals("order.db")) {
                // The creation date is stored before copying, so it is saved even if the copy then
                // fails.
                saveOrderDbCreationDate();
            }
            FileUtils.copyFile(is, os);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage());
        }
    }

    /**
     * <p/>
     * Cancella interamente il database
     */
    public void clearDatabase() {

        // Other databases are deleted, their closed handle dropped as when the file is missing at
        // construction. order.db is reset to its asset copy and reopened.
        if (!DBName.equals("order.db")) {
            try {
                close();
                database = null;
                File dbFile = new File(databasePath);
                dbFile.delete();
            } catch (Exception e) {
                AppLog.e(iOCApplication.class.getName(), "Impossibile cancellare il db "
                        + DBName + ": " + e.getMessage());
            }
        } else {
            // copyFromAssets closes the helper, so the handle is reopened here.
            copyFromAssets(); //cancello l'ordine
            database = getReadableDatabase();
        }
        // Listeners are told in both branches, including after a failed delete, because that
        // exception is caught.
        notifyClearDB();
    }

    public void updateDatabase(InputStream brandDatabase) {

        // Uses the same close, overwrite and reopen order as the order.db reset. Copy errors are
        // only logged; the handle is reopened and listeners are notified anyway.
        close();
        try {
            OutputStream os = new FileOutputStream(databasePath);
            FileUtils.copyFile(brandDatabase, os);
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage());
        }
        database = getReadableDatabase();
        notifyClearDB();

    }

    /**
     * <p/>
     * Indica se il file del database esiste
     *
     * @return
     */
    public boolean databaseExists() {
        File dbFile = new File(databasePath);
        return dbFile.exists();
    }

    /**
     * <p/>
     * Metodo di interfaccia per SQLiteOpenHelper
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * <p/>
     * Metodo di interfaccia per SQLiteOpenHelper
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * <p/>
     * Restituisce la data ultimo timestamp dal database
     *
     * @return Long del valore del timestamp
     */
    public Long getLastDbTimeStamp() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String updateKey = context.getString(R.string.last_data_update_key);

        // warehouse.db keeps its own update time under a separate key; every other file shares
        // last_data_update_key.
        if (DBName.equals("warehouse.db")) {
            updateKey = context.getString(R.string.last_giacenze_update_key);
        }

        return prefs.getLong(updateKey, lastDbTimeStamp);
    }

    /**
     * <p/>
     * Restituisce la dimensione in bytes del database
     *
     * @return Long della dimensione del database
     */
    public long getDbSize() {
        // File.length gives 0 when the file does not exist.
        return context.getDatabasePath(DBName).length();
    }

    /**
     * <p/>
     * Notifica l'avvenuta cancellazione del database
     */
    private void notifyClearDB() {
        // Nothing happens until a listener has been added, since the list is created lazily.
        if (listeners != null) {
            for (OnClearDBListener l : listeners) {
                l.dbCleared();
            }
        }
    }

    /**
     * <p/>
     * Aggiunge un listener alla cancellazione del database
     *
     * @param listener
     */
    public void addClearDBListener(OnClearDBListener listener) {

        if (listeners == null)
            listeners = new ArrayList<OnClearDBListener>();

        // contains uses equals, so registering the same listener twice adds it only once.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * <p/>
     * Rimuove un listener alla cancellazione del database
     *
     * @param listener
     */
    public void removeClearDBListener(OnClearDBListener listener) {

        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Interfaccia per la notifica della cancellazione del database
     */
    public interface OnClearDBListener {

        /**
         * <p/>
         * Metodo notificato al termine della cancellazione
         */
        public void dbCleared();

    }

    public void exportDBtoSd() {

        try {
            // Copies the file under its own name into the public Downloads directory. Nothing is
            // copied if that directory is not writable or the database file is missing. Exceptions
            // with no message are logged by class name.
            File data = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            if (data.canWrite()) {
                String currentDBPath = DBName;
                File currentDB = new File(databasePath);
                File backupDB = new File(data, currentDBPath);

                if (currentDB.exists()) {
                    FileInputStream is = new FileInputStream(databasePath);
                    OutputStream os = new FileOutputStream(backupDB);

                    FileUtils.copyFile(is, os);

                    is.close();
                    os.close();
                }
            }
        } catch (Exception e) {
            AppLog.e(DatabaseHelper.class.getName(), e.getMessage() == null ? e.getClass().getName() : e.getMessage());
        }
    }


    public void sendDB(final Context context) {

        // The progress dialog is shown on the UI thread before the zip work and dismissed in
        // onPostExecute whether or not sharing succeeded.
        new AsyncTask<Void, Void, String>() {
            private ProgressDialog progress;

            @Override
            protected void onPreExecute() {
                progress = new ProgressDialog(context);
                progress.setCancelable(false);
                progress.setCanceledOnTouchOutside(false);
                progress.setIndeterminate(true);
                progress.setTitle(R.string.wait_message);
                progress.show();
            }

            @Override
            protected String doInBackground(Void... params) {

                try {
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");

                    File dbFile = new File(databasePath);
                    // The text before ".db" picks the mail text: "order.db" gives "order" and uses
                    // the orders strings, while any other file uses the products strings.
                    String dbName = dbFile.getName().split("\\.db")[0];

                    if (dbName.equals("order")) {
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.email_orders_db_attachment));
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.email_send_orders_db));
                    } else {
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.email_products_db_attachment));
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.email_send_products_db));
                    }

                    // set the attachment path here
                    String filePath = dbFile.getAbsolutePath();
                    // The zip goes to the app cache as name.epochSeconds.zip, such as
                    // order.<seconds>.zip, so sends made in different seconds produce distinct
                    // files.
                    String destinationPath = context.getCacheDir() + "/" + dbName + "." + (new java.util.Date().getTime() / 1000) + ".zip";

                    FileUtils.createZip(filePath, destinationPath);

                    File zipDbFile = new File(destinationPath);

                    // The cache file is exposed through a FileProvider content URI, and
                    // FLAG_GRANT_READ_URI_PERMISSION lets the chosen mail app read it.
                    Uri zipDbUri = FileProvider.getUriForFile(context, FileUtils.getAuthority(context), zipDbFile);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, zipDbUri);

                    emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.email_chooser_title)));

                } catch (Exception e) {
                    AppLog.e(DatabaseHelper.class.getName(), e.getMessage() == null ? e.getClass().getName() : e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                progress.dismiss();
            }
        }.execute();
    }

    private void saveOrderDbCreationDate() {
        // Seconds since the epoch, written asynchronously with apply into the private customPrefs
        // file that the constructor reads.
        long creationDate = (new java.util.Date().getTime() / 1000);
        SharedPreferences.Editor editor = context.getSharedPreferences
                ("customPrefs", Context.MODE_PRIVATE).edit();
        editor.putLong(context.getString(R.string.order_db_creation_date), creationDate);
        editor.apply();
    }
}
