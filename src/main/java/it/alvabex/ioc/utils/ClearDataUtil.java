package it.alvabex.ioc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.ICMDatabaseHelper;
import it.alvabex.ioc.db.order.OrderDatabaseHelper;
import it.alvabex.ioc.db.warehouse.WarehouseDatabaseHelper;

import java.io.File;

/**
 * Clears local data without any UI, so it can run from any thread: the databases with their sync
 * preferences, and the img, doc and vid folders, which are restored from the bundled archive.
 */
public class ClearDataUtil {

    private final Context context;

    public ClearDataUtil(Context context) {
        this.context = context;
    }

    /**
     * Empties the order, warehouse and catalogue databases. The sync keys of both downloaded
     * databases and the last user sync are removed, and the two "download started" flags are set to
     * 0. The update notification state moves from 0 to 1 or from 2 to 3 (data to download), and
     * other values are kept. The catalogue images cached by Glide are dropped too.
     */
    public void doClearData() {
        OrderDatabaseHelper.getInstance(context).clearDatabase();
        WarehouseDatabaseHelper.getInstance(context).clearDatabase();
        ICMDatabaseHelper.getInstance(context).clearDatabase();

        // Glide refuses to clear its disk cache on the main thread and its memory cache anywhere
        // else.
        Glide glide = Glide.get(context);
        new Thread() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }.start();
        new Handler(Looper.getMainLooper()).post(glide::clearMemory);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(context.getString(R.string.last_giacenze_update_key));
        editor.remove(context.getString(R.string.bg_download_db_giacenze_ended_key));
        editor.remove(context.getString(R.string.last_data_update_key));
        editor.remove(context.getString(R.string.bg_download_db_ended_key));
        editor.remove(context.getString(R.string.last_user_synch_key));
        editor.putLong(context.getString(R.string.bg_download_db_started_key), 0);
        editor.putLong(context.getString(R.string.bg_download_db_giacenze_started_key), 0);

        int notificationNewIcon = preferences.getInt(context.getString(R.string.update_service_notification_key), 0);
        if (notificationNewIcon == 0)
            editor.putInt(context.getString(R.string.update_service_notification_key), 1);
        else if (notificationNewIcon == 2)
            editor.putInt(context.getString(R.string.update_service_notification_key), 3);

        editor.apply();
    }

    /**
     * Empties the img, doc and vid folders under the files directory and extracts them again from
     * the bundled archive. A failed extraction is thrown; the folders are already empty by then.
     */
    public void doClearAllResources() throws Exception {
        String path = context.getFilesDir().getAbsolutePath() + "/";
        clearFolder(path + "img");
        clearFolder(path + "doc");
        clearFolder(path + "vid");

        restoreBundleFolder("img");
        restoreBundleFolder("doc");
        restoreBundleFolder("vid");
    }

    /**
     * Deletes only the direct children of the folder; a subfolder that still has contents stays.
     */
    private void clearFolder(String path) {
        File[] files = new File(path).listFiles();
        // the folder may not exist yet
        if (files == null)
            return;
        for (File f : files)
            f.delete();
    }

    private void restoreBundleFolder(String folder) throws Exception {
        FileUtils.extractFolderFromFile(context.getAssets().open(FileUtils.BUNDLE_FILE_NAME),
                context.getFilesDir().getAbsolutePath(), folder);
    }
}
