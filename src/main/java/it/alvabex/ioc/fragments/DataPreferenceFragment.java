/*
 * Shows how much space the product, warehouse-stock and order databases and the image, document
 * and video folders use, and lets the user export, email or clear each one. It also offers three
 * confirmed actions: reset the settings, clear data, or clear everything. onCreatePreferences
 * loads the screen and stores the preferences in fields, and every later method depends on those
 * fields being set. onClick opens a popup menu for a row and dispatches on the row's key.
 * Databases are cleared directly on the calling thread; folders are cleared in a SynchronizeTask
 * in the background. onResume and the completion handlers call initData so the size summaries stay
 * current.
 */
package it.alvabex.ioc.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;

import it.alvabex.ioc.R;
import it.alvabex.ioc.SettingsActivity;
import it.alvabex.ioc.customviews.FAPreferenceWithButton;
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.db.ICMDatabaseHelper;
import it.alvabex.ioc.db.order.OrderDatabaseHelper;
import it.alvabex.ioc.db.warehouse.WarehouseDatabaseHelper;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.utils.CalculatorTask;
import it.alvabex.ioc.utils.ClearDataUtil;
import it.alvabex.ioc.utils.FileUtils;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.syncing.SynchronizeTask;

import java.io.File;
import java.io.InputStream;

public class DataPreferenceFragment extends BasePreferenceFragment implements View.OnClickListener {

    /**
     * The three confirmation rows. DialogListener matches against these by object identity, not by
     * key, so they must be the same instances that findPreference returned in onCreatePreferences.
     */
    private Preference clearPreference;
    private Preference clearData;
    private Preference clearAll;
    /**
     * The six data rows. onClick compares their keys, and initData casts them to
     * FAPreferenceWithButton to write size summaries, so the XML must declare them with that type.
     */
    private Preference products;
    private Preference giacenze;
    private Preference orders;
    private Preference images;
    private Preference documents;
    private Preference videos;
    /**
     * Default shared preferences, set in onCreatePreferences. doClearProductData reads the
     * notification flag through this field but writes it through a fresh editor on the same
     * default file.
     */
    private SharedPreferences preferences;

    private ListView listView;

    private Button infoButton;

    @Override
    public void onClick(View view) {
        // The view's tag holds the key of the preference the row belongs to; an empty key means
        // the row gets no menu.
        if (!(view instanceof FATextView))
            return;
        String key = view.getTag().toString();

        if (key.equals(""))
            return;

        //Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(getActivity(), view, Gravity.END);
        // The menu is cleared before inflating so that it contains only the context_menu items,
        // which are then hidden per row below.
        popup.getMenu().clear();
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.context_menu, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // Tells SettingsActivity which preference was touched, then dispatches on the row key.
            // For database rows, export and send act on that database and any other item clears
            // it. For folder rows every visible item clears the folder, because export and send
            // are hidden for them.
            public boolean onMenuItemClick(MenuItem item) {

                Preference preference = findPreference(key);
                if (getActivity() instanceof SettingsActivity) {
                    ((SettingsActivity) getActivity()).onPreferenceChanged(preference.getKey());
                }

                if (key.equals(images.getKey()))
                    doClearImagesFolder();
                if (key.equals(documents.getKey()))
                    doClearDocumentsFolder();
                if (key.equals(videos.getKey()))
                    doClearVideosFolder();
                if (key.equals(products.getKey())) {
                    if (item.getItemId() == R.id.export_data) {
                        ICMDatabaseHelper.getInstance(getActivity()).exportDBtoSd();
                    } else if (item.getItemId() == R.id.send_by_email) {
                        ICMDatabaseHelper.getInstance(getActivity()).sendDB(getActivity());
                    } else doClearProductData();
                }
                if (key.equals(giacenze.getKey())) {
                    if (item.getItemId() == R.id.export_data) {
                        WarehouseDatabaseHelper.getInstance(getActivity()).exportDBtoSd();
                    } else if (item.getItemId() == R.id.send_by_email) {
                        WarehouseDatabaseHelper.getInstance(getActivity()).sendDB(getActivity());
                    } else doClearGiacenzeData();
                }
                if (key.equals(orders.getKey())) {
                    if (item.getItemId() == R.id.export_data) {
                        OrderDatabaseHelper.getInstance(getActivity()).exportDBtoSd();
                    } else if (item.getItemId() == R.id.send_by_email) {
                        OrderDatabaseHelper.getInstance(getActivity()).sendDB(getActivity());
                    } else
                        doClearOrderData();
                }
                return true;
            }
        });

        // Send by email stays visible only for the three database rows.
        MenuItem item = popup.getMenu().findItem(R.id.send_by_email);
        if (!key.equals(products.getKey()) &&
                !key.equals(orders.getKey()) &&
                !key.equals(giacenze.getKey())) {
            item.setVisible(false);
            item.setEnabled(false);
        }

        // Export needs both a database row and a writable public Downloads directory. For example,
        // the orders row with a read-only Downloads folder shows send but not export, and the
        // images row shows neither.
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        MenuItem item2 = popup.getMenu().findItem(R.id.export_data);
        if (!(key.equals(products.getKey()) ||
                key.equals(orders.getKey()) ||
                key.equals(giacenze.getKey())) || !path.canWrite()) {
            item2.setVisible(false);
            item2.setEnabled(false);
        }

        //Showing the popup menu
        popup.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // These string keys are the same values that the rows carry as view tags, which is how
        // onClick finds the matching preference.
        addPreferencesFromResource(R.xml.data_preference_screen);
        products = findPreference(getString(R.string.product_key));
        giacenze = findPreference(getString(R.string.giacenze_key));
        orders = findPreference(getString(R.string.order_key));

        images = findPreference(getString(R.string.images_key));
        documents = findPreference(getString(R.string.documents_key));
        videos = findPreference(getString(R.string.videos_key));

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // One listener shared by the three confirmation rows; returning true marks the click as
        // handled.
        Preference.OnPreferenceClickListener clickListener = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showDialog(preference);
                return true;
            }
        };

        clearPreference = findPreference(getString(R.string.clear_preferences_key));
        clearPreference.setOnPreferenceClickListener(clickListener);

        clearData = findPreference(getString(R.string.clear_data_key));
        clearData.setOnPreferenceClickListener(clickListener);

        clearAll = findPreference(getString(R.string.clear_all_key));
        clearAll.setOnPreferenceClickListener(clickListener);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    /**
     * A yes/no dialog titled after the tapped row. The same DialogListener receives both buttons.
     */
    private void showDialog(Preference preference) {
        DialogListener listener = new DialogListener(preference);
        new AlertDialog.Builder(getActivity())
                .setTitle(preference.getTitle())
                .setMessage(R.string.confirm_delete_message)
                .setPositiveButton(R.string.yes_label, listener)
                .setNegativeButton(R.string.no_label, listener)
                .show();
    }

    /**
     * Erases every entry in the default preferences, including the size, sync and notification
     * keys the other clear methods manage. initializeLanguages runs after apply, whose changes are
     * already visible in memory.
     */
    private void doClearPreference() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = preferences.edit();

        editor.clear();

        editor.apply();

        iOCApplication.initializeLanguages();
    }

    private void doClearData() {
        // The sizes shown in the rows are refreshed by the caller through initData.
        new ClearDataUtil(getActivity()).doClearData();
    }

    /**
     * Runs on the calling thread between a non-cancelable progress dialog's show and dismiss.
     * Glide's disk cache is cleared on a separate thread because Glide does not allow that call on
     * the main thread, while clearMemory must run on the main thread.
     */
    private void doClearProductData() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.database_cleared_label));
        progressDialog.setMessage(getResources().getString(R.string.wait_message));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ICMDatabaseHelper.getInstance(getActivity()).clearDatabase();
        final Activity current = getActivity();
        new Thread() {
            @Override
            public void run() {
                Glide.get(current).clearDiskCache();
            }
        }.start();
        // needs to be called on UI thread
        Glide.get(getActivity()).clearMemory();

        // Removing the last-update, background-download and last-user-sync markers makes the
        // product data look never downloaded.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.remove(getActivity().getString(R.string.last_data_update_key));
        editor.remove(getActivity().getString(R.string.bg_download_db_started_key));
        editor.remove(getActivity().getString(R.string.bg_download_db_ended_key));
        editor.remove(getActivity().getString(R.string.last_user_synch_key));

        // Moves the notification flag one step forward: 0 becomes 1 and 2 becomes 3, while 1, 3 or
        // any other value stays unchanged. For example, a stored 2 becomes 3.
        int notificationNewIcon = this.preferences.getInt(getString(R.string.update_service_notification_key), 0);
        if (notificationNewIcon == 0)
            editor.putInt(getActivity().getString(R.string.update_service_notification_key), 1);
        else if (notificationNewIcon == 2)
            editor.putInt(getActivity().getString(R.string.update_service_notification_key), 3);

        editor.apply();

        ((FAPreferenceWithButton) products).fa()
                .setSummary(FileUtils.fixupSize(ICMDatabaseHelper.getInstance(getActivity()).getDbSize()));

        progressDialog.dismiss();
    }

    /**
     * Same flow as doClearProductData for the warehouse database, but it leaves Glide's caches and
     * the notification flag alone, and removes the giacenze-specific update and download markers.
     */
    private void doClearGiacenzeData() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.database_cleared_label));
        progressDialog.setMessage(getResources().getString(R.string.wait_message));
        progressDialog.setCancelable(false);
        progressDialog.show();

        WarehouseDatabaseHelper.getInstance(getActivity()).clearDatabase();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.remove(getActivity().getString(R.string.last_giacenze_update_key));
        editor.remove(getActivity().getString(R.string.bg_download_db_giacenze_started_key));
        editor.remove(getActivity().getString(R.string.bg_download_db_giacenze_ended_key));
        editor.remove(getActivity().getString(R.string.last_user_synch_key));

        editor.apply();

        ((FAPreferenceWithButton) giacenze).fa()
                .setSummary(FileUtils.fixupSize(WarehouseDatabaseHelper.getInstance(getActivity()).getDbSize()));

        progressDialog.dismiss();
    }

    /**
     * Clears only the order database and its size summary; no preference keys are touched.
     */
    private void doClearOrderData() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.database_cleared_label));
        progressDialog.setMessage(getResources().getString(R.string.wait_message));
        progressDialog.setCancelable(false);
        progressDialog.show();

        OrderDatabaseHelper.getInstance(getActivity()).clearDatabase();

        ((FAPreferenceWithButton) orders).fa()
                .setSummary(FileUtils.fixupSize(OrderDatabaseHelper.getInstance(getActivity()).getDbSize()));

        progressDialog.dismiss();
    }

    /**
     * The full resource wipe runs in doInBackground. An exception becomes an ERROR Message handed
     * to SynchronizeTask's onPostExecute, and null means success.
     */
    private void doClearAllResources() {
        new SynchronizeTask(getActivity(), 0, getString(R.string.wait_message)) {
            @Override
            protected Message doInBackground(Void... params) {
                try {
                    new ClearDataUtil(getActivity()).doClearAllResources();
                } catch (Exception e) {
                    Message message = new Message();
                    message.setText(e.getMessage());
                    message.setType(Message.MessageType.ERROR);
                    return message;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Message message) {
                super.onPostExecute(message);
                // Sizes are refreshed only if the fragment is still attached, since getActivity
                // returns null after detach.
                if (getActivity() != null) initData();
            }
        }.execute((Void[]) null);
    }

    /**
     * Empties filesDir/img, then re-extracts the img folder from the bundled archive in the
     * background. Glide's caches are cleared right after the task is started, not after it
     * finishes.
     */
    private void doClearImagesFolder() {
        // The trailing slash makes PATH + "img" equal to getFilesDir() + "/img", the path initData
        // measures.
        final String PATH = getActivity().getFilesDir().getAbsolutePath() + "/";
        new SynchronizeTask(getActivity(), 0, getString(R.string.wait_message)) {
            @Override
            protected Message doInBackground(Void... params) {
                doClearFolder(PATH + "img");

                try {
                    restoreBundleImages();
                } catch (Exception e) {
                    Message message = new Message();
                    message.setText(e.getMessage());
                    message.setType(Message.MessageType.ERROR);
                    return message;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Message message) {
                super.onPostExecute(message);
                if (getActivity() != null) initData();
            }
        }.execute((Void[]) null);

        final Activity current = getActivity();
        new Thread() {
            @Override
            public void run() {
                Glide.get(current).clearDiskCache();
            }
        }.start();
        // needs to be called on UI thread
        Glide.get(getActivity()).clearMemory();
    }

    /**
     * Same sequence as doClearImagesFolder for the doc folder, without touching Glide.
     */
    private void doClearDocumentsFolder() {
        final String PATH = getActivity().getFilesDir().getAbsolutePath() + "/";
        new SynchronizeTask(getActivity(), 0, getString(R.string.wait_message)) {
            @Override
            protected Message doInBackground(Void... params) {
                doClearFolder(PATH + "doc");

                try {
                    restoreBundleDocuments();
                } catch (Exception e) {
                    Message message = new Message();
                    message.setText(e.getMessage());
                    message.setType(Message.MessageType.ERROR);
                    return message;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Message message) {
                super.onPostExecute(message);
                if (getActivity() != null) initData();
            }
        }.execute((Void[]) null);
    }

    /**
     * Same sequence as doClearImagesFolder for the vid folder, without touching Glide.
     */
    private void doClearVideosFolder() {
        final String PATH = getActivity().getFilesDir().getAbsolutePath() + "/";
        new SynchronizeTask(getActivity(), 0, getString(R.string.wait_message)) {
            @Override
            protected Message doInBackground(Void... params) {
                doClearFolder(PATH + "vid");

                try {
                    restoreBundleVideos();
                } catch (Exception e) {
                    Message message = new Message();
                    message.setText(e.getMessage());
                    message.setType(Message.MessageType.ERROR);
                    return message;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Message message) {
                super.onPostExecute(message);
                if (getActivity() != null) initData();
            }
        }.execute((Void[]) null);
    }

    /**
     * Deletes only the folder's direct children, and the result of each delete is ignored. A
     * subdirectory that still holds files survives, because File.delete removes only files and
     * empty directories.
     */
    private void doClearFolder(String path) {
        File myDir = new File(path);
        File[] files = myDir.listFiles();
        // the folder may not exist yet
        if (files == null)
            return;
        for (File f : files)
            f.delete();
    }

    /**
     * Sizes are recalculated every time the screen comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Remembers which confirmation row opened the dialog, so a single listener class can serve all
     * three rows.
     */
    private class DialogListener implements DialogInterface.OnClickListener {

        private Preference preference;

        public DialogListener(Preference preference) {
            this.preference = preference;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button acts; the negative button just dismisses the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (preference == clearPreference)
                    doClearPreference();
                // Clear data refreshes the summaries synchronously, right after ClearDataUtil
                // finishes.
                if (preference == clearData) {
                    doClearData();
                    initData();
                }
                // Clear all refreshes twice: once after the data is cleared, and again when
                // doClearAllResources's background task completes.
                if (preference == clearAll) {
                    doClearData();
                    initData();
                    doClearAllResources();
                }
            }

        }
    }

    /**
     * Reopens the bundle_.zip asset on each call and passes it with the files directory and "img"
     * to FileUtils.extractFolderFromFile. Any exception reaches doInBackground, which reports it
     * as an error Message.
     */
    private void restoreBundleImages() throws Exception {
        InputStream assetFile = getActivity().getAssets().open("bundle_.zip");
        FileUtils.extractFolderFromFile(assetFile, getActivity().getFilesDir().getAbsolutePath(), "img");
    }

    /**
     * Same as restoreBundleImages for the doc folder.
     */
    private void restoreBundleDocuments() throws Exception {
        InputStream assetFile = getActivity().getAssets().open("bundle_.zip");
        FileUtils.extractFolderFromFile(assetFile, getActivity().getFilesDir().getAbsolutePath(), "doc");
    }

    /**
     * Same as restoreBundleImages for the vid folder.
     */
    private void restoreBundleVideos() throws Exception {
        InputStream assetFile = getActivity().getAssets().open("bundle_.zip");
        FileUtils.extractFolderFromFile(assetFile, getActivity().getFilesDir().getAbsolutePath(), "vid");
    }

    /**
     * Database sizes are read and formatted on the calling thread through FileUtils.fixupSize.
     * Folder sizes are handed to CalculatorTask instances started on their own, each given the
     * preference to update. The fragment must be attached and the row fields must be set.
     */
    private void initData() {
        ((FAPreferenceWithButton) products).fa()
                .setSummary(FileUtils.fixupSize(ICMDatabaseHelper.getInstance(getActivity()).getDbSize()));

        ((FAPreferenceWithButton) giacenze).fa()
                .setSummary(FileUtils.fixupSize(WarehouseDatabaseHelper.getInstance(getActivity()).getDbSize()));

        ((FAPreferenceWithButton) orders).fa()
                .setSummary(FileUtils.fixupSize(OrderDatabaseHelper.getInstance(getActivity()).getDbSize()));

        new CalculatorTask(images, getActivity().getFilesDir() + "/img").start();
        new CalculatorTask(documents, getActivity().getFilesDir() + "/doc").start();
        new CalculatorTask(videos, getActivity().getFilesDir() + "/vid").start();
    }

}
