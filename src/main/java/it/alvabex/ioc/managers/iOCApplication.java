/*
 * Serves as the app-wide hub: on process start it sets up Firebase, unpacks bundled assets after a
 * version change, applies default fonts and seeds the language preferences. Static fields hold
 * state shared by all screens: the current activity, the last network status, one reusable
 * progress dialog and two listener lists. A connectivity receiver is registered when the process
 * resumes and unregistered when it pauses; each broadcast updates the status and notifies network
 * listeners. Logout posts its UI work to the main thread, which stops polling, clears stored push
 * notifications and opens LoginActivity, and then notifies login listeners.
 */
package it.alvabex.ioc.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.alvabex.ioc.LoginActivity;
import it.alvabex.ioc.R;
import it.alvabex.ioc.constants.BuildValues;
import it.alvabex.ioc.db.DatabaseHelper;
import it.alvabex.ioc.db.LanguageDataSource;
import it.alvabex.ioc.db.PushNotificationsDataSource;
import it.alvabex.ioc.entities.BonjourEntity;
import it.alvabex.ioc.entities.Language;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.ClearDataUtil;
import it.alvabex.ioc.utils.FileUtils;
import it.alvabex.ioc.utils.FontUtils;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.NetworkUtils;
import it.alvabex.ioc.utils.syncing.SyncUtils;

import java.util.ArrayList;
import java.util.List;

public class iOCApplication extends MultiDexApplication implements LifecycleEventObserver {
    /**
     * Starts as WIFI, so isConnected() reports true until the first connectivity broadcast says
     * otherwise.
     */
    protected static NetworkUtils.Status networkStatus = NetworkUtils.Status.WIFI;
    /**
     * Null until the first broadcast, which keeps that first broadcast from counting as a
     * disconnection or reconnection.
     */
    protected static NetworkUtils.Status previousNetworkStatus = null;

    /**
     * Both lists are static, so a listener stays registered until it is removed explicitly.
     */
    protected static List<NetworkListener> listeners = new ArrayList<>();
    protected static List<LoginListener> loginListeners = new ArrayList<>();

    /**
     * Set in onCreate; getAppContext() and every static helper that reads it get null before then.
     */
    private static Context context;
    public static Activity currentActivity;
    /**
     * One dialog shared by showLoader and hideLoader; null means no loader is active.
     */
    private static ProgressDialog progressDialog;

    /**
     * A listener already in the list is not added twice, but checkInitialStatus still applies to
     * it.
     */
    public static void addNetworkListener(NetworkListener toAdd, boolean checkInitialStatus) {
        if (!listeners.contains(toAdd))
            listeners.add(toAdd);
        // Only a disconnected state is reported at once; a connected state triggers no callback
        // here.
        if (checkInitialStatus) {
            if (networkStatus == NetworkUtils.Status.NONE) {
                toAdd.onDisconnection();
            }
        }
    }

    public static void removeNetworkListener(NetworkListener toRemove) {
        listeners.remove(toRemove);
    }

    public static void addLoginListener(LoginListener toAdd) {
        if (!loginListeners.contains(toAdd))
            loginListeners.add(toAdd);
    }

    public static void removeLoginListener(LoginListener toRemove) {
        loginListeners.remove(toRemove);
    }

    public static NetworkUtils.Status getNetworkStatus() {
        return networkStatus;
    }

    /**
     * Any status other than NONE counts as connected.
     */
    public static boolean isConnected() {
        return networkStatus != NetworkUtils.Status.NONE;
    }
    /**
     * Decides whether a broadcast is a disconnection or a reconnection by comparing the new status
     * with the one stored by the previous broadcast.
     */
    private final BroadcastReceiver onNetworkStatusChange = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The status is stored before listeners run, so getNetworkStatus() already returns the
            // new value inside their callbacks.
            networkStatus = NetworkUtils.getConnectionStatus(context);
            switch (networkStatus) {
                case NONE:
                    // Example: WIFI then NONE calls onDisconnection; NONE followed by NONE calls
                    // nothing, and neither does a first-ever NONE, because previous is still null.
                    if (previousNetworkStatus != null && previousNetworkStatus != NetworkUtils.Status.NONE)
                        for (NetworkListener listener : listeners) {
                            listener.onDisconnection();
                        }
                    break;
                default:
                    // A null previous status is not NONE, so the first connected broadcast does
                    // not count as a reconnection.
                    if (previousNetworkStatus == NetworkUtils.Status.NONE)
                        for (NetworkListener listener : listeners) {
                            listener.onReconnection(networkStatus);
                        }
                    break;
            }
            // Runs on every broadcast, even when the status did not change, and always after
            // onDisconnection or onReconnection.
            for (NetworkListener listener : listeners) {
                listener.onNetworkStatusChange(previousNetworkStatus, networkStatus);
            }
            // Without this, each later broadcast would be compared with a stale status.
            previousNetworkStatus = networkStatus;
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else, because initializeLanguages and other static helpers read
        // this field.
        context = getApplicationContext();
        FirebaseApp.initializeApp(context);
        FirebaseCrashlytics.getInstance().setCustomKey("build", "release");
        // Registers for process-wide events, so onStateChanged follows the app as a whole rather
        // than one activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        BuildValues.init();
        // se è la prima volta che apro l'app con questa versione estraggo i file
        if (BuildValues.versionsWereDifferent) {
            try {
                // A failed extraction is only logged, and startup goes on without the extracted
                // files.
                FileUtils.extractAllFile(getAssets().open("bundle_.zip"), getFilesDir().getAbsolutePath(), null);
            } catch (Exception e) {
                AppLog.e(iOCApplication.class.getName(), "Impossibile estrarre bundle_.zip");
            }
        }
        //imposto i font di default
        try {
            FontUtils.setDefaultFonts(getApplicationContext());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            if (e.getMessage() != null) {
                AppLog.e(iOCApplication.class.getName(), e.getMessage());
            }
        }
        //inizializzo le preferenze sulle lingue
        initializeLanguages();
    }

    /**
     * Carica la lingua di default
     * salva nel dataSharedPreferences in default_language la lingua di default
     * se la language_key non è presente la inizializza con iso della lingua di default
     * se la current_language non è presente (primo avvio) ci salvo la lingua di default
     */
    public static void initializeLanguages() {
        // Any failure here, such as a missing default language, wipes local data through
        // clearData(true).
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            Language defaultLanaguage = new LanguageDataSource(context).getDefaultLanguage(true);
            String jsonDefLang = defaultLanaguage.toJSONString();
            SharedPreferences.Editor editor = pref.edit();
            // The default language is rewritten on every call, while the two keys below are
            // written only when they are missing.
            editor.putString(context.getString(R.string.default_language), jsonDefLang);
            // Both checks leave a language the user chose earlier untouched; only a first run,
            // with both keys absent, gets the default.
            if (pref.getString(context.getString(R.string.language_key), null) == null)
                editor.putString(context.getString(R.string.language_key), defaultLanaguage.getIso()).apply();
            if (pref.getString(context.getString(R.string.current_language), null) == null)
                editor.putString(context.getString(R.string.current_language), jsonDefLang).apply();
            editor.apply();
        } catch (Exception e) {
            // During onCreate no activity is set yet, so clearData's logout skips the screen
            // change and only notifies login listeners.
            clearData(true);
        }
    }

    public static void switchLanguage(String iso) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Language language = new LanguageDataSource(context).getLanguageByIso(iso);

        // The ISO code and the language JSON are saved in one apply so they stay in step.
        pref.edit().putString(context.getString(R.string.language_key), iso).putString(context.getString(R.string.current_language), language.toJSONString()).apply();
    }

    public static void showLoader() {
        showLoader(iOCApplication.currentActivity);
    }

    public static void showLoader(Context ctx) {
        // A non-Activity context falls back to the current activity; if that is also null, the
        // cast below throws and the catch logs it.
        if (!(ctx instanceof Activity)) {
            ctx = iOCApplication.currentActivity;
        }
        try {
            // Showing a dialog on an activity that is finishing would fail, so the loader is
            // skipped.
            if (((Activity) ctx).isFinishing()) {
                return;
            }
            ((Activity) ctx).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // An existing dialog is reused, so repeated calls show one loader, tied to the
            // activity that first created it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog((Activity) ctx);
            }
            AppLog.d("FEDPAP", "progressDialog: " + progressDialog.hashCode());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();
            // Set after show() because the dialog builds its default layout while it is being
            // shown, which would replace a layout set earlier.
            progressDialog.setContentView(R.layout.progress_dialog_custom);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        } catch (Exception e) {
            AppLog.e("FEDPAP", e.getMessage());
        }
    }

    public static void hideLoader() {
        hideLoader(iOCApplication.currentActivity);
    }

    public static void hideLoader(Context ctx) {
        if (!(ctx instanceof Activity)) {
            ctx = iOCApplication.currentActivity;
        }
        try {
            // With no dialog there is nothing to undo, so the touch flag on the activity window is
            // not cleared either.
            if (progressDialog != null) {
                AppLog.d("FEDPAP", "clearFlag!");
                ((Activity)ctx).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                AppLog.d("FEDPAP", "progressDialog: " + progressDialog.hashCode());
                progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (progressDialog.isShowing()) {
                    AppLog.d("FEDPAP", "progressDialog.dismiss()");
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        } catch (Exception e) {
            AppLog.e("FEDPAP", e.getMessage());
        } finally {
            // The finally block drops the dialog even if dismissing it throws, so the next
            // showLoader starts with a fresh one.
            progressDialog = null;
        }
    }

    /**
     * Saves the user fields from a login response into the default preferences and marks whether
     * the server data has changed.
     */
    protected static void storeUserData(BonjourEntity bonjour) {
        SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // These keys are removed first, so a value missing from the new response does not survive
        // from the previous user; the master agent code key is not removed.
        editor.remove(context.getString(R.string.agent_code_key));
        editor.remove(context.getString(R.string.agent_role_key));
        editor.remove(context.getString(R.string.agent_actions_key));
        editor.remove(context.getString(R.string.subagent_list_key));

        // With no data, only the removals above are saved.
        if (bonjour.getData() == null) {
            editor.apply();
            return;
        }

        // The user code is also set as the Crashlytics user id, and it fills both the agent and
        // the master agent code.
        if (bonjour.getData().getUserCode() != null) {
            FirebaseCrashlytics.getInstance().setUserId(bonjour.getData().getUserCode());

            editor.putString(context.getString(R.string.agent_code_key), bonjour.getData().getUserCode());
            editor.putString(context.getString(R.string.master_agent_code_key), bonjour.getData().getUserCode());
        }
        if (bonjour.getData().getUserRole() != null) {
            editor.putString(context.getString(R.string.agent_role_key), bonjour.getData().getUserRole());
        }
        if (bonjour.getData().getActions() != null) {
            editor.putString(context.getString(R.string.agent_actions_key), bonjour.getData().getActions());
        }
        if (bonjour.getData().getSubUserList() != null) {
            editor.putString(context.getString(R.string.subagent_list_key), bonjour.getData().getSubUserList());
        }

        // Example: stored value 0 (or missing) and a response timestamp of "1700" differ, so the
        // flag is set to 1; a non-numeric timestamp makes parseLong throw.
        if (bonjour.getData().getLastDbTimeStamp() != null && !bonjour.getData().getLastDbTimeStamp().isEmpty() && Long.parseLong(bonjour.getData().getLastDbTimeStamp()) != pref.getLong(context.getString(R.string.last_data_update_key), 0)) {
            editor.putInt(context.getString(R.string.update_service_notification_key), 1);
        }

        editor.apply();
    }

    public static void onUserLoggedIn(BonjourEntity bonjour) {
        storeUserData(bonjour);
    }



    /**
     * Errors while clearing are swallowed, so a logout still follows.
     */
    public static void clearData(boolean showMsg) {
        try {
            new ClearDataUtil(context).doClearData();
        } catch (Exception ignored) {}
        // On the login screen itself, no logout is started, so that screen is not reopened.
        if (showMsg && !(currentActivity instanceof LoginActivity)) {
            logout(false, true, new Message("Si prega di rieffettuare l'accesso, se il problema persiste provare ad aggiornare l'app", Message.MessageType.WARNING));
        }
    }

    /**
     * Clears data and all resources, then logs out without keeping the password and shows an error
     * message; unlike clearData it does not check for the login screen.
     */
    public static void wipeDevice(boolean showMsg) {
        try {
            new ClearDataUtil(context).doClearData();
            new ClearDataUtil(context).doClearAllResources();
        } catch (Exception ignored) {}
        if (showMsg) {
            logout(false, false, new Message("Il dispositivo è stato disabilitato, si prega di contattare l'amministratore", Message.MessageType.ERROR));
        }
    }

    public static void logout(boolean clearData, boolean keepPsw) {
        logout(clearData, keepPsw, null);
    }

    /**
     * The screen change is posted to the main looper, but notifyLogout runs right away on the
     * caller's thread, before the posted block.
     */
    public static void logout(boolean clearData, boolean keepPsw, Message msg) {
        if (currentActivity != null) {
            AppLog.d("FEDPAP", "Eseguo il logout");
            // necessario per eseguire in main thread
            new Handler(Looper.getMainLooper()).post(() -> {
                // Polling is stopped first so that no update runs against data being cleared.
                SyncUtils.getInstance().stopUpdatePolling();

                if (clearData) {
                    clearData(false);
                }
                // currentActivity is read when the posted block runs, which may be a different
                // activity from the one present when logout was called.
                Intent intent = new Intent(currentActivity, LoginActivity.class);
                // NO_HISTORY keeps the login screen out of the back stack once the user moves on.
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                if (keepPsw) {
                    AppLog.d("FEDPAP", "Tengo la password");
                    intent.putExtra("autoFillPassword", true);
                }
                if (msg != null) {
                    intent.putExtra("message", msg);
                }
                // Stored push notifications are removed on every logout, whether or not data is
                // cleared.
                new PushNotificationsDataSource(currentActivity).removeAll();
                currentActivity.startActivity(intent);
                currentActivity.finish();
                currentActivity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            });
        }

        notifyLogout();
    }

    public static void notifyLogout() {
        for (LoginListener loginListener : loginListeners) {
            loginListener.onLogout();
        }
    }

    public static void notifyLogin() {
        for (LoginListener loginListener : loginListeners) {
            loginListener.onLogin();
        }
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // ProcessLifecycleOwner sends these events for the app as a whole, so the receiver is
        // registered on resume and unregistered on pause as a pair.
        switch (event) {
            case ON_RESUME:
                IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                registerReceiver(this.onNetworkStatusChange, intentFilter);
                break;
            case ON_STOP:
                SyncUtils.getInstance().stopUpdatePolling();
                // Going to the background also resets the database query queue counter.
                DatabaseHelper.queryQueueCounter = 0;
                break;
            case ON_PAUSE:
                unregisterReceiver(this.onNetworkStatusChange);
                break;
        }
    }

    /**
     * Screens must set this themselves; the loader, logout and clearData helpers all depend on it.
     */
    public static void setCurrentActivity(Activity currentActivity) {
        iOCApplication.currentActivity = currentActivity;
    }

    public static Context getAppContext() {
        return iOCApplication.context;
    }


    /**
     * For each broadcast, onDisconnection or onReconnection comes first, when one applies, and
     * onNetworkStatusChange comes last.
     */
    public interface NetworkListener {
        void onNetworkStatusChange(NetworkUtils.Status previousStatus, NetworkUtils.Status currentStatus);

        void onDisconnection();

        void onReconnection(NetworkUtils.Status currentStatus);
    }

    /**
     * Login listeners get onLogout from every logout call, even when no activity is present.
     */
    public interface LoginListener {
        void onLogin();

        void onLogout();
    }
}
