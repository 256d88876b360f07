/*
 * Builds the app's settings screen from an XML preference resource and drives login, logout,
 * language and sub-agent choice, and database synchronisation from it. Login calls the bonjour
 * service on a worker thread, then posts the result to the main looper. On an OK response it
 * stores the agent code, role and sub-agent list in the default SharedPreferences, flags any data
 * update and starts syncDatabases, which chains the data-database sync into the warehouse sync.
 * The connected state is rebuilt from whether an agent code is stored each time getPreferencevalue
 * runs, and setEnableWidget and updateLastDownloadInfo render it. onSharedPreferenceChanged reacts
 * to stored keys, while onResume and onPause register and remove the sync listener and cancel the
 * running task.
 */
package it.alvabex.ioc.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.alvabex.ioc.BuildConfig;
import it.alvabex.ioc.R;
import it.alvabex.ioc.SettingsActivity;
import it.alvabex.ioc.customviews.FAEditTextPreference;
import it.alvabex.ioc.customviews.FAPreference;
import it.alvabex.ioc.customviews.NotificationPreference;
import it.alvabex.ioc.db.LanguageDataSource;
import it.alvabex.ioc.entities.BonjourEntity;
import it.alvabex.ioc.entities.Language;
import it.alvabex.ioc.entities.Subuser;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.DefaultsUtils;
import it.alvabex.ioc.utils.FileUtils;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.SubuserUtility;
import it.alvabex.ioc.utils.ThemeUtils;
import it.alvabex.ioc.utils.WebUtils;
import it.alvabex.ioc.utils.bonjour.BonjourResponseMessage;
import it.alvabex.ioc.utils.syncing.SyncUtils;
import it.alvabex.ioc.utils.syncing.SynchronizeTask;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;

/**
 * Acts as a SyncUtils.SyncListener so onDatabasesReplaced can refresh the screen; it is added in
 * onResume and removed in onPause.
 */
public class SettingsFragment extends BasePreferenceFragment implements SyncUtils.SyncListener {

	public static final String TAG = "SettingsFragment";
	/**
	 * Host activity, assigned in both onCreate and onCreatePreferences; onPreferenceTreeClick and
	 * the language branch of onSharedPreferenceChanged cast it to SettingsActivity without
	 * checking, so those paths need that host.
	 */
	private Activity context;
	private WebUtils web;
	private ProgressDialog progress;
	private LanguageDataSource lds;
    private Preference synchronize, otherPreference;
    /**
     * Stored update values are seconds since the epoch and are multiplied by 1000 before
     * formatting, e.g. 86400 becomes 86,400,000 ms; the pattern gives day/month/year and 24-hour
     * time in the default locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault());
	/**
	 * One-shot guard for the resync warning in the subagent_code branch of
	 * onSharedPreferenceChanged: set true by an OK login or a confirmed logout, and reset to false
	 * by that branch when it skips the dialog.
	 */
	private boolean doNotShowMessage = false;
    /**
     * True when an agent code is stored (see getPreferencevalue) or after an OK login, false after
     * a confirmed logout; it picks what the login entry does on click, locks the credential fields
     * and shows or hides the sync and last-update rows.
     */
    private boolean isConnected = false;
    /**
     * Written by the login worker thread and read by the runnable it then posts to the main
     * looper, so the runnable handles the response just fetched.
     */
    private BonjourEntity bonjour;
    private Preference loginPreference;
    private Preference adminLoginBtn;
    private Preference preferenceNotification;
    private NotificationPreference notificationPreference;
    private FAEditTextPreference userPreference;
    private FAEditTextPreference passwordPreference;
    private ListPreference subAgentList;
    private FAPreference lastDataUpdatePreference;
    private FAPreference lastAppUpdatePreference;
    private FAPreference lastGiacenzeUpdatePreference;
    private ListPreference listPreference;
    /**
     * Holds only the most recently started sync task: syncWarehouseDB overwrites the data-database
     * task, so onPause cancels whichever of the two was started last.
     */
    private AsyncTask<Void, String, Message> task;


    private SharedPreferences preferences;

    /**
     * Entries that name a fragment class go through the host activity: the application-info entry
     * opens as a dialog in the child fragment manager and is registered as the visible fragment,
     * and any other class name is passed with its extras to replaceFragment. Entries without a
     * fragment do nothing here. Returning true for every entry stops default handling; the login
     * and sync entries act through their own click listeners.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {

        if (preference.getFragment() != null) {
            if (ApplicationInfoDialogFragment.class.getName().equals(preference.getFragment())) {
                ApplicationInfoDialogFragment f = new ApplicationInfoDialogFragment();
                f.show(getChildFragmentManager(), "");
                ((SettingsActivity) context).setVisibleFragment(f);
            } else {
                ((SettingsActivity) context).replaceFragment(preference.getFragment(), preference.getExtras());
            }
        }
        return true;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		// getPreferencevalue below reads the preference fields cached in onCreatePreferences, so
		// those must already be assigned when super.onCreate returns.
		super.onCreate(savedInstanceState);
		context = getActivity();
		context.setTitle(context.getString(R.string.settings_label));
		lds = new LanguageDataSource(context);
		// Repopulates summaries and entries only when restoring from saved state; a fresh start
		// gets the same work from onResume.
		if(savedInstanceState != null) {
            getPreferencevalue();
		}
	}

	@Override
	public void onCreatePreferences(Bundle bundle, String rootKey) {
		// Inflates the screen and caches the entries used elsewhere; apart from otherPreference,
		// the lookups are used without null checks, so the XML must define these keys.
		setPreferencesFromResource(R.xml.preferences, rootKey);

		context = getActivity();

        userPreference = findPreference(context.getString(R.string.user_key));
		// Keeps the user-name and password edit dialogs to a single line of text.
		userPreference.setOnBindEditTextListener(EditText::setSingleLine);
        passwordPreference = findPreference(context.getString(R.string.password_key));
		passwordPreference.setOnBindEditTextListener(EditText::setSingleLine);

        subAgentList = findPreference(context.getString(R.string.subagent_code_key));
        // Stays disabled until a non-empty sub-agent list is parsed in getPreferencevalue or
        // onSharedPreferenceChanged.
        subAgentList.setEnabled(false);

        adminLoginBtn = findPreference("demo_client_invio");

        loginPreference = findPreference(context.getString(R.string.login_key));
        // One entry toggles the session: while connected it asks for logout confirmation,
        // otherwise it starts a login.
        loginPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
             @Override
             public boolean onPreferenceClick(Preference preference) {
                 if (isConnected) {
                     askLogOut();
                 } else {
                     login();
                 }

                 return true;
             }
        });

        synchronize = findPreference(context.getString(R.string.syncronizes_key));
        // The demo-version flag disables synchronisation from the start.
        if (DefaultsUtils.getPreferencesDefault(context, R.string.demo_version)) {
            synchronize.setEnabled(false);
        }

        synchronize.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                syncDatabases();
                return true;
            }
        });

        lastDataUpdatePreference = findPreference(context.getString(R.string.last_data_update_key));
        lastGiacenzeUpdatePreference = findPreference(context.getString(R.string.last_giacenze_update_key));
        lastAppUpdatePreference = findPreference(context.getString(R.string.app_info_title_key));

		// This field is read by updateLastDownloadInfo and the timestamp updaters, so they must
		// not run before this assignment.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);


        otherPreference = findPreference(context.getString(R.string.other_preference_key));
        if (otherPreference != null) {
            otherPreference.setVisible(false);
        }

		listPreference = findPreference(context.getString(R.string.language_key));
		PreferenceCategory categoryLogin = findPreference(context.getString(R.string.authentication_key));
		// Removing the picker from the authentication category takes it off the screen, but the
		// field keeps the object, so later entries, summary and enabled updates still apply to it
		// without being shown.
		categoryLogin.removePreference(subAgentList);

        // Visibility is set by showNotificationIfNeeded from the connection state.
        preferenceNotification = findPreference("notification_preference");

    }

    /**
     * Reads the stored credentials; a missing or empty user or password only sets a prompt in the
     * summary, and no network means an offline summary. Otherwise the bonjour call runs on a new
     * thread, and every preference change is posted back to the main looper.
     */
    private void login() {
        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        String user = prefs.getString(context.getString(R.string.user_key), null);
        String pwd = prefs.getString(context.getString(R.string.password_key), null);

        if (user != null && !user.isEmpty() && pwd != null && !pwd.isEmpty()) {
            if (!iOCApplication.isConnected()) {
                loginPreference.setSummary(context.getString(R.string.network_offline));
                return;
            }

            // The bonjour call is a blocking network request, so it runs off the main thread, and
            // each outcome reaches the UI only through a Handler on the main looper.
            final Thread thread = new Thread(() -> {
                Runnable runnable = null;
                try {
                    bonjour = new WebUtils(context).bonjour();
                    // With the block_databases flag on, records this login as the last user sync
                    // in whole seconds; integer division drops the milliseconds, e.g. 1,000,500 ms
                    // is stored as 1000.
                    if (DefaultsUtils.getPreferencesDefault(context, R.string.block_databases)) {
                        SharedPreferences.Editor preferences = prefs.edit();
                        preferences.remove(context.getString(R.string.last_user_synch_key));
                        preferences.putLong(context.getString(R.string.last_user_synch_key), (new Date().getTime() / 1000));
                        preferences.apply();
                    }
                } catch (final UnknownHostException e) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            loginPreference.setSummary("Impossibile raggiungere il server");
                        }
                    };
                    new Handler(Looper.getMainLooper()).post(runnable);
                    // Returning here skips the success runnable below, so a failed call changes no
                    // stored values.
                    return;
                } catch (Exception e) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            loginPreference.setSummary(e.getMessage());
                        }
                    };
                    new Handler(Looper.getMainLooper()).post(runnable);
                    return;
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // An empty message text leaves the summary as it was and sets
                        // doNotShowMessage to true.
                        Message message = BonjourResponseMessage.getMessage(bonjour, getActivity());
                        doNotShowMessage = message.getText().isEmpty();
                        if (!doNotShowMessage) {
                            loginPreference.setSummary(message.getText());
                        }

                        // In the OK case doNotShowMessage is set before the preferences are saved,
                        // so if saving the sub-agent list resets the stored sub-agent code the
                        // resync warning is not shown. verifyAvailableUpdate writes the update
                        // flag before updateLastDownloadInfo reads it, and isConnected is set
                        // before setEnableWidget and updateLastDownloadInfo use it.
                        switch (bonjour.getType()) {
                            case OK:
                                doNotShowMessage = true;
                                saveAgentCode(bonjour);
                                saveAgentRole(bonjour);
                                saveSubAgentList(bonjour);

                                verifyAvailableUpdate(bonjour);
                                isConnected = true;
                                setEnableWidget();

                                updateInfo();
                                updateLastDownloadInfo();
                                syncDatabases();

                                break;
                            default:
                                break;
                        }

                        // A status of "WIPE" starts the device wipe whatever the response type,
                        // after any OK handling above.
                        if (bonjour.getStatus().equals("WIPE")) {
                            wipeDevice();
                        }
                    }
                };

                new Handler(Looper.getMainLooper()).post(runnable);

            });
            thread.start();
        } else {
            loginPreference.setSummary("Specificare utente e password");
        }
    }

	/**
	 * The old agent code is removed first, so a response without a user code leaves none stored
	 * and getPreferencevalue will treat the session as disconnected. The code is also copied to
	 * the master key, which the subagent_code branch of onSharedPreferenceChanged restores when
	 * the sub-agent choice is cleared, and it becomes the Firebase Crashlytics user id.
	 */
	private void saveAgentCode(BonjourEntity bonjour) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edtPrefs = preferences.edit();
        edtPrefs.remove(context.getString(R.string.agent_code_key));
        if (bonjour.getData() != null && bonjour.getData().getUserCode() != null) {
            FirebaseCrashlytics.getInstance().setUserId(bonjour.getData().getUserCode());
            edtPrefs.putString(context.getString(R.string.agent_code_key), bonjour.getData().getUserCode());
            edtPrefs.putString(context.getString(R.string.master_agent_code_key), bonjour.getData().getUserCode());
        }
        edtPrefs.apply();
    }

	/**
	 * Clears the role and actions and then writes whichever of the two the response has, so a
	 * field missing from the response stays cleared.
	 */
	private void saveAgentRole(BonjourEntity bonjour) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edtPrefs = preferences.edit();
        edtPrefs.remove(context.getString(R.string.agent_role_key));
        edtPrefs.remove(getString(R.string.agent_actions_key));
        if (bonjour.getData() != null) {
            if (bonjour.getData().getUserRole() != null) {
                edtPrefs.putString(context.getString(R.string.agent_role_key), bonjour.getData().getUserRole());
            }
            if (bonjour.getData().getActions() != null) {
                edtPrefs.putString(getString(R.string.agent_actions_key), bonjour.getData().getActions());
            }
        }
        edtPrefs.apply();
	}

	/**
	 * Replaces the stored sub-agent list with the response's raw string, or leaves it removed;
	 * onSharedPreferenceChanged rebuilds the picker from that key.
	 */
	private void saveSubAgentList(BonjourEntity bonjour) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edtPrefs = preferences.edit();
        edtPrefs.remove(context.getString(R.string.subagent_list_key));
        if (bonjour.getData() != null && bonjour.getData().getSubUserList() != null) {
            edtPrefs.putString(context.getString(R.string.subagent_list_key), bonjour.getData().getSubUserList());
        }
        edtPrefs.apply();
	}

	/**
	 * Parses the server's last database timestamp with Long.parseLong, so a non-numeric value
	 * throws NumberFormatException on the main thread. When it differs from the stored last data
	 * update (0 if none), the update flag is set to 1, e.g. server 1700 against stored 1650.
	 */
	private void verifyAvailableUpdate(BonjourEntity bonjour) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (bonjour.getData().getLastDbTimeStamp() != null
                && !bonjour.getData().getLastDbTimeStamp().isEmpty()) {
            long timestamp = Long.parseLong(bonjour.getData().getLastDbTimeStamp());

            if (timestamp != prefs.getLong(getString(R.string.last_data_update_key), 0)) {
                SharedPreferences.Editor edtPrefs = prefs.edit();
                // 1 = data update available
                edtPrefs.putInt(context.getString(R.string.update_service_notification_key), 1);
                edtPrefs.apply();
            }
        }
    }

    /**
     * Replaces the background work of a SynchronizeTask with iOCApplication.wipeDevice(true), so
     * the wipe runs off the main thread; it returns no Message.
     */
    private void wipeDevice() {

	    SynchronizeTask task = new SynchronizeTask(context, 0, getString(R.string.wipe_message)) {
            @Override
            protected Message doInBackground(Void... params) {
                iOCApplication.wipeDevice(true);
                return null;
            }
        };

        task.execute((Void[]) null);

    }

	/**
	 * While connected the user and password fields are disabled and their titles get a span in the
	 * theme's editTextColor. The sync title is coloured primaryDark when connected and with the
	 * disabled title colour otherwise, and the login title switches between the disconnect and
	 * login labels.
	 */
	private void setEnableWidget() {
	    userPreference.setEnabled(!isConnected);
        passwordPreference.setEnabled(!isConnected);

        Spannable mSpannable = new SpannableString(synchronize.getTitle());
        if (isConnected) {
            Spannable mSpannable1 = new SpannableString(userPreference.getTitle());
            mSpannable1.setSpan(new ForegroundColorSpan(ThemeUtils.getColor(context, R.attr.editTextColor)), 0, mSpannable1.length(), 0);
            userPreference.setTitle(mSpannable1);
            Spannable mSpannable2 = new SpannableString(passwordPreference.getTitle());
            mSpannable2.setSpan(new ForegroundColorSpan(ThemeUtils.getColor(context, R.attr.editTextColor)), 0, mSpannable2.length(), 0);
            passwordPreference.setTitle(mSpannable2);

            mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primaryDark)), 0, mSpannable.length(), 0);
        } else {
            mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_text_disabled)), 0, mSpannable.length(), 0);
        }
        synchronize.setTitle(mSpannable);
        synchronize.setEnabled(isConnected);

        loginPreference.setTitle(getString(isConnected ? R.string.disconnect_label : R.string.login_label));
    }

    private void askLogOut() {

        // The builder needs a live activity, so a detached fragment shows no dialog.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.confirmation_title);
        builder.setMessage("Vuoi eseguire il Logout?");
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.yes_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Set before the activity's logout runs, so if logout changes the stored sub-agent
                // code the resync warning is suppressed once.
                doNotShowMessage = true;
                isConnected = false;
                if (context instanceof SettingsActivity) {
                    ((SettingsActivity) context).onPreferenceDeleted(context.getString(R.string.agent_code_key));
                    ((SettingsActivity) context).logout();
                }
            }
        });

        // A null listener just dismisses the dialog and keeps the session.
        builder.setNegativeButton(getString(R.string.no_label), null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Zeroes the ended marker and stamps the start in seconds, so at most one of the pair is
     * non-zero; it applies the caller's editor, including any edits already pending in it.
     */
    private void setPreferencesUpdateDataStarted(SharedPreferences.Editor edtPrefs) {
        edtPrefs.putLong(context.getString(R.string.bg_download_db_ended_key), 0);
        edtPrefs.putLong(context.getString(R.string.bg_download_db_started_key), (new Date().getTime() / 1000));
        edtPrefs.apply();
    }

    /**
     * Mirror of the started variant: zeroes the start marker and stamps the end time in seconds.
     */
    private void setPreferencesUpdateDataEnded(SharedPreferences.Editor edtPrefs) {
        edtPrefs.putLong(context.getString(R.string.bg_download_db_started_key), 0);
        edtPrefs.putLong(context.getString(R.string.bg_download_db_ended_key), (new Date().getTime() / 1000));
        edtPrefs.apply();
    }

    /**
     * Without network only an offline summary is set. Otherwise SyncUtils builds the data-database
     * task: onDataDBCompleted refreshes the version and update rows, and onComplete tells the host
     * the sync is done and starts the warehouse sync, so the two syncs run one after the other.
     */
    public void syncDatabases() {
        if (!iOCApplication.isConnected()) {
            synchronize.setSummary(context.getString(R.string.network_offline));
            return;
        }

        Runnable onDataDBCompleted = () -> {
            updateInfo();
            updateLastDownloadInfo();
        };

        Runnable onComplete = () -> {
            if (context instanceof SettingsActivity) {
                ((SettingsActivity) context).onSyncDone();
            }
            syncWarehouseDB();
        };
        task = SyncUtils.getInstance().syncDataDBTask(context, onDataDBCompleted, onComplete);
        task.execute((Void[]) null);
    }

    /**
     * Same started/ended pairing as the data markers, kept under the giacenze keys.
     */
    private void setPreferencesUpdateGiacenzeStarted(SharedPreferences.Editor edtPrefs) {
        edtPrefs.putLong(context.getString(R.string.bg_download_db_giacenze_ended_key), 0);
        edtPrefs.putLong(context.getString(R.string.bg_download_db_giacenze_started_key), (new Date().getTime() / 1000));
        edtPrefs.apply();
    }

    /**
     * Zeroes the giacenze start marker and stamps its end time in seconds.
     */
    private void setPreferencesUpdateGiacenzeEnded(SharedPreferences.Editor edtPrefs) {
        edtPrefs.putLong(context.getString(R.string.bg_download_db_giacenze_started_key), 0);
        edtPrefs.putLong(context.getString(R.string.bg_download_db_giacenze_ended_key), (new Date().getTime() / 1000));
        edtPrefs.apply();
    }

    /**
     * Reached only from syncDatabases' completion runnable, so it depends on the connectivity
     * check made there and does not check again.
     */
    private void syncWarehouseDB() {

        Runnable onCompleted = () -> {
            updateInfo();
            updateLastDownloadInfo();
        };

        Runnable onComplete = () -> {
            if (context instanceof SettingsActivity) {
                ((SettingsActivity) context).onSyncDone();
            }
        };

        task = SyncUtils.getInstance().syncWarehouseDBTask(context, onCompleted, onComplete);
        task.execute((Void[]) null);
    }

    @Override
    public void onPause() {
        // Closes any visible progress dialog, cancels the last started task with interruption
        // allowed, and removes the sync listener so callbacks stop while paused.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (task != null) {
            task.cancel(true);
        }
        SyncUtils.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refreshes the update rows once the view exists; onResume does the same with the
        // connection state reloaded first.
        updateLastDownloadInfo();
    }

    /**
     * Shows the package version name, logging NameNotFoundException if the lookup fails. Each
     * last-update row shows its stored seconds value formatted by dateFormat, and a value of 0 or
     * less, the default when nothing is stored, shows an empty summary. Clearing the sync summary
     * removes any earlier offline message.
     */
    private void updateInfo() {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            FAPreference version = findPreference(context.getString(R.string.app_info_title_key));
            version.setSummary(pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
            AppLog.e(TAG, e.getMessage());
		}

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        long updateDate = prefs.getLong(context.getString(R.string.last_data_update_key), 0);
        if (updateDate > 0) {
            Date lastUpdateDate = new Date(updateDate * 1000);
            String value = dateFormat.format(lastUpdateDate);
            lastDataUpdatePreference.fa().setSummary(value);
        } else {
            lastDataUpdatePreference.fa().setSummary("");
        }

        updateDate = prefs.getLong(context.getString(R.string.last_giacenze_update_key), 0);
        if (updateDate > 0) {
            Date lastUpdateDate = new Date(updateDate * 1000);
            String value = dateFormat.format(lastUpdateDate);
            lastGiacenzeUpdatePreference.fa().setSummary(value);
        } else {
            lastGiacenzeUpdatePreference.fa().setSummary("");
        }

        synchronize.setSummary("");
	}

    private void updateLastDownloadInfo() {
        // 1 = data update, 2 = app update, 3 = data and app update
        int notificationType = preferences.getInt(context.getString(R.string.update_service_notification_key), 0);
        // The new version name is read only for flag values 2 and 3; the summary is the build
        // version name plus " -> " and that name, or the build version name alone when there is
        // none.
        String appVersion = "";
        if (notificationType == 2 || notificationType == 3) {
            appVersion = preferences.getString(context.getString(R.string.new_version_available_key), "");
        }

        lastAppUpdatePreference.setSummary(BuildConfig.VERSION_NAME + (appVersion.isEmpty() ? "" : (" -> " + appVersion)));

        // Flag 1 highlights the data row, 2 the app row and 3 both; 0 or any other value
        // highlights neither.
        if (notificationType == 1) {
            lastDataUpdatePreference.fa().setIconBackground(ContextCompat.getDrawable(context, R.drawable.fa_icon_background_highlighted));
            lastAppUpdatePreference.fa().setIconBackground(ContextCompat.getDrawable(context, R.drawable.fa_icon_background));

        } else if (notificationType == 2) {
            lastDataUpdatePreference.fa().setIconBackground(ContextCompat.getDrawable(context, R.drawable.fa_icon_background));
            lastAppUpdatePreference.fa().setIconBackground(ContextCompat.getDrawable(context, R.drawable.fa_icon_background_highlighted));

        } else if (notificationType == 3) {
            lastDataUpdatePreference.fa().setIconBackground(ContextCompat.getDrawable(context, R.drawable.fa_icon_background_highlighted));
            lastAppUpdatePreference.fa().setIconBackground(ContextCompat.getDrawable(context, R.drawable.fa_icon_background_highlighted));

        } else {
            lastDataUpdatePreference.fa().setIconBackground(ContextCompat.getDrawable(context, R.drawable.fa_icon_background));
            lastAppUpdatePreference.fa().setIconBackground(ContextCompat.getDrawable(context, R.drawable.fa_icon_background));
        }

        // The update rows and the sync entry are shown only while connected.
        lastDataUpdatePreference.setVisible(isConnected);
        lastGiacenzeUpdatePreference.setVisible(isConnected);
        synchronize.setVisible(isConnected);

    }

    /**
     * Compares against the stored last data update, which reads as 0 when absent, so a timestamp
     * of 0 matches on a device that has never updated.
     */
    private boolean isLastUpdate(long timestamp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        long updateDate = prefs.getLong(context.getString(R.string.last_data_update_key), 0);
        return (updateDate == timestamp);
    }

    /**
     * Same check against the stored giacenze update time.
     */
    private boolean isLastUpdateGiacenze(long timestamp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        long updateDate = prefs.getLong(context.getString(R.string.last_giacenze_update_key), 0);
        return (updateDate == timestamp);
    }

    /**
     * Stores the sync time in seconds and the new data timestamp (a non-numeric string throws
     * NumberFormatException before anything is applied), then clears the data part of the update
     * flag: 1 becomes 0 and 3 becomes 2, while 0 and 2 stay as they are.
     */
    private void updatePreferenceTimeStamp(String timestamp) {
		int notificationType = preferences.getInt(context.getString(R.string.update_service_notification_key), 0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edtPrefs = prefs.edit();
        edtPrefs.putLong(context.getString(R.string.last_user_synch_key), (new Date().getTime() / 1000));
        edtPrefs.putLong(context.getString(R.string.last_data_update_key), Long.parseLong(timestamp));
		if (notificationType == 1) {
			edtPrefs.putInt(context.getString(R.string.update_service_notification_key), 0);
		} else if (notificationType == 3) {
			edtPrefs.putInt(context.getString(R.string.update_service_notification_key), 2);
		}

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

		// apply updates the in-memory values at once, so the host reads the new timestamp when
		// notified just after.
		edtPrefs.apply();
        if (context instanceof SettingsActivity) {
            ((SettingsActivity) context).onPreferenceChanged(context.getString(R.string.last_data_update_key));
        }
    }

    /**
     * Same flag transitions as updatePreferenceTimeStamp (1 to 0, 3 to 2), but only the giacenze
     * timestamp is stored and the last user sync time is left as it is.
     */
    private void updateGiacenzePreferenceTimeStamp(String timestamp) {
        int notificationType = preferences.getInt(context.getString(R.string.update_service_notification_key), 0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor edtPrefs = prefs.edit();
        edtPrefs.putLong(context.getString(R.string.last_giacenze_update_key), Long.parseLong(timestamp));
        if (notificationType == 1) {
            edtPrefs.putInt(context.getString(R.string.update_service_notification_key), 0);
        } else if (notificationType == 3) {
            edtPrefs.putInt(context.getString(R.string.update_service_notification_key), 2);
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

        edtPrefs.apply();
        if (context instanceof SettingsActivity) {
            ((SettingsActivity) context).onPreferenceChanged(context.getString(R.string.last_giacenze_update_key));
        }
    }

    /**
     * Returns the names in files1 that are not in files2, in a new set so neither input changes;
     * e.g. {a, b, c} and {b, d} give {a, c}.
     */
    private Set<String> findFilesToRemove(Set<String> files1, Set<String> files2) {
        Set<String> toRemove = new HashSet<>(files1);
        for (String file : files2) {
            if (toRemove.contains(file)) {
                toRemove.remove(file);
            }
        }
        return toRemove;
    }

    /**
     * Extracts the bundled bundle_.zip asset into the app's files directory using newVersion; any
     * failure to open or extract it propagates to the caller.
     */
    private void restoreBundle(final String newVersion) throws Exception {
        InputStream is = context.getAssets().open("bundle_.zip");
        FileUtils.extractFolderFromFile(is, context.getFilesDir().getAbsolutePath(), newVersion);

    }

	/**
	 * Updates summaries and related state for the watched preference keys.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The base handler runs first. The branches below are separate if statements, so one key
        // can match several of them, e.g. the user key updates its summary and also resets the
        // login status.
        super.onSharedPreferenceChanged(prefs, key);
        // A missing language value reads as "it". After switching, the current language from the
        // data source sets the summary and the resource locale, and the host restarts the fragment
        // so the screen reloads in that language.
        if (key.equals(context.getString(R.string.language_key))) {
			String iso = prefs.getString(getString(R.string.language_key), "it");

			iOCApplication.switchLanguage(iso);

			Language language =  lds.getLanguage();

            listPreference.setSummary(language.getName());
            Configuration config = context.getResources().getConfiguration();
			config.locale = new Locale(language.getIso());
			context.getResources().updateConfiguration(config, null);
			((SettingsActivity) context).restartFragment();
		}

		// Shows the user name as the summary, and a null summary when it is empty.
		if (key.equals(context.getString(R.string.user_key))) {
            String value = prefs.getString(context.getString(R.string.user_key), "");
            userPreference.fa().setSummary(value);
            if (value.isEmpty()) {
                userPreference.fa().setSummary(null);
            }
        }

		// The password itself is never shown, only a label saying it is set; an empty value also
		// clears the field's text.
		if (key.equals(context.getString(R.string.password_key))) {
            String value = prefs.getString(context.getString(R.string.password_key), "");
            if (value.isEmpty()) {
                passwordPreference.fa().setSummary("");
            } else {
                passwordPreference.fa().setSummary(context.getString(R.string.password_set_label));
            }
            if (value.isEmpty()) {
                passwordPreference.setText(null);
            }
        }

        // Any change to the credentials or service addresses makes the last login result stale, so
        // its summary and icon are cleared.
        if (key.equals(context.getString(R.string.user_key)) ||
            key.equals(context.getString(R.string.password_key)) ||
            key.equals(context.getString(R.string.webservice_url_key)) ||
            key.equals(context.getString(R.string.webservice_b2b_url_key)) ||
            key.equals(context.getString(R.string.bonjour_service_key)) ||
            key.equals(context.getString(R.string.getresource_service_key)) ||
            key.equals(context.getString(R.string.sendorder_service_key))) {

            loginPreference.setSummary("");
            loginPreference.setIcon(R.drawable.empty);
        }

        // The picker is disabled first and re-enabled only when the JSON parses into at least one
        // sub-user. Entries start with the not-set label mapped to "none", followed by one
        // name/user pair per sub-user, so two sub-users give three entries. Setting the value back
        // to "none" can change the stored sub-agent code and so run the branch below. A
        // JSONException is logged under the AdvancedPreferencesDetailFragment tag, with the class
        // name when there is no message.
        if (key.equals(context.getString(R.string.subagent_list_key))) {
            subAgentList.setEnabled(false);
            String valueForSubAgentList = prefs.getString(context.getString(R.string.subagent_list_key), null);
            if (valueForSubAgentList != null) {
                try {
                    List<Subuser> subagents = SubuserUtility.getSubUserList(valueForSubAgentList);
                    if (subagents.size() > 0) {
                        subAgentList.setEnabled(true);
                        List<CharSequence> v = new ArrayList<>();
                        List<CharSequence> k = new ArrayList<>();
                        v.add(context.getString(R.string.no_set_label));
                        k.add("none");
                        for (Subuser sa : subagents) {
                            v.add(sa.getName());
                            k.add(sa.getUser());
                        }
                        subAgentList.setEntries(v.toArray(new String[v.size()]));
                        subAgentList.setEntryValues(k.toArray(new CharSequence[k.size()]));
                        subAgentList.setSummary(context.getString(R.string.no_set_label));
                        subAgentList.setValue("none");
                    }
                } catch (JSONException e) {
                    AppLog.e(AdvancedPreferencesDetailFragment.class.getName(), e.getMessage() == null ? e.getClass().getName() : e.getMessage());
                }
            }
        }

        // The summary shows the chosen code, or the not-set label when there is none. The resync
        // warning appears unless doNotShowMessage is set, and in that case the flag is cleared, so
        // each suppression covers one change.
        if (key.equals(context.getString(R.string.subagent_code_key))) {
            String value = prefs.getString(context.getString(R.string.subagent_code_key), null);
            if (value != null) {
                subAgentList.setSummary(value);
            } else {
                subAgentList.setSummary(context.getString(R.string.no_set_label));
            }
            if (!doNotShowMessage) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.warning_title);
				builder.setMessage(R.string.resync_required_message);
				builder.setCancelable(true);
				builder.setPositiveButton(context.getString(R.string.yes_label), null);
				builder.create().show();
			} else {
				doNotShowMessage = false;
			}

			//forza l'agent code
			SharedPreferences.Editor edt = prefs.edit();

            // A real sub-agent choice becomes the active agent code; "none" or a missing value
            // restores the master code when one is stored, otherwise the agent code is removed.
            // E.g. with master A1, choosing S2 stores S2 and choosing none stores A1 again.
            if (value != null && !value.equals("none")) {
                edt.putString(context.getString(R.string.agent_code_key), value);
            } else {
                if (prefs.contains(context.getString(R.string.master_agent_code_key))) {
                    edt.putString(context.getString(R.string.agent_code_key), prefs.getString(context.getString(R.string.master_agent_code_key), ""));
                } else {
                    edt.remove(context.getString(R.string.agent_code_key));
                }
            }
            edt.apply();
		}
	}

    protected void showNotificationIfNeeded() {
        // The notification entry is visible only while disconnected.
        preferenceNotification.setVisible(!isConnected);
    }

	@Override
	public void onResume() {
		super.onResume();
        // Adds the sync listener, then reloads stored values, which sets isConnected before
        // updateLastDownloadInfo uses it for visibility.
        SyncUtils.getInstance().addListener(this);
        getPreferencevalue();
        updateInfo();
        updateLastDownloadInfo();
	}

    /**
     * Rebuilds the language picker from the data source, with names as entries and ISO codes as
     * values, and selects the current language. Credential summaries come from the stored values,
     * and the sub-agent picker is rebuilt as in onSharedPreferenceChanged but keeps the current
     * selection. isConnected is true whenever any agent code string is stored, an empty one
     * included, and setEnableWidget then applies it.
     */
    private void getPreferencevalue() {
        Language language = lds.getLanguage();
        listPreference.setSummary(language.getName());
        List<Language> list = lds.getLanguageList();
        List<CharSequence> v = new ArrayList<>();
        List<CharSequence> k = new ArrayList<>();
        for (Language l : list) {
            v.add(l.getName());
            k.add(String.valueOf(l.getIso()));
        }

        listPreference.setEntries(v.toArray(new CharSequence[0]));
        listPreference.setEntryValues(k.toArray(new CharSequence[0]));
        listPreference.setValue(String.valueOf(language.getIso()));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String value = prefs.getString(context.getString(R.string.user_key), "");
        userPreference.fa().setSummary(value);

        value = prefs.getString(context.getString(R.string.password_key), "");
        if (value.isEmpty()) {
            passwordPreference.fa().setSummary("");
        } else {
            passwordPreference.fa().setSummary(context.getString(R.string.password_set_label));
        }

        value = prefs.getString(context.getString(R.string.subagent_list_key), null);
        if (value != null) {
            try {
                List<Subuser> subagents = SubuserUtility.getSubUserList(value);
                if (subagents.size() > 0) {
                    subAgentList.setEnabled(true);
                    List<CharSequence> v1 = new ArrayList<>();
                    List<CharSequence> k1 = new ArrayList<>();
                    v1.add(context.getString(R.string.no_set_label));
                    k1.add("none");
                    for (Subuser sa : subagents) {
                        v1.add(sa.getName());
                        k1.add(sa.getUser());
                    }
                    subAgentList.setEntries(v1.toArray(new String[v1.size()]));
                    subAgentList.setEntryValues(k1.toArray(new CharSequence[k1.size()]));
                }

            } catch (JSONException e) {
                AppLog.e(AdvancedPreferencesDetailFragment.class.getName(), e.getMessage() == null ? e.getClass().getName() : e.getMessage());
            }
        }

        value = prefs.getString(context.getString(R.string.subagent_code_key), null);
        if (value != null) {
            subAgentList.setSummary(value);
        } else {
            subAgentList.setSummary(context.getString(R.string.no_set_label));
        }
        String agentCode = prefs.getString(context.getString(R.string.agent_code_key), null);
        isConnected = (agentCode != null);

        setEnableWidget();
    }

    @Override
    public void onDatabasesReplaced(List<SyncUtils.Databases> names) {
        // Refreshes the version and update rows after databases are replaced and tells a
        // SettingsActivity host the sync is done.
        updateInfo();
        updateLastDownloadInfo();

        if (context instanceof SettingsActivity) {
            ((SettingsActivity) context).onSyncDone();
        }
    }
}
