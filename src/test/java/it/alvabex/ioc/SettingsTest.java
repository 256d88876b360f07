/*
 * Robolectric tests of the settings screens reached from the main screen's gear, against a
 * BackendServer started locally for each test. The data screen shows the database sizes, mails a
 * database zipped, and clears data or preferences; the advanced screen holds the API URL; the app
 * info lists release notes. openSettings signs in, opens the main screen, taps its gear and keeps
 * the paused main controller and the settings intent. Tests then feed the settings' result back to
 * the main screen with receiveResult and resume it. Helpers open a child screen by matching a root
 * row's fragment class, press back to the root and confirm dialogs, idling the main looper so
 * queued fragment work and callbacks run before assertions.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import backend.BackendServer;
import it.alvabex.ioc.constants.BuildValues;
import it.alvabex.ioc.db.ICMDatabaseHelper;
import it.alvabex.ioc.db.warehouse.WarehouseDatabaseHelper;
import it.alvabex.ioc.entities.Release;
import it.alvabex.ioc.fragments.AdvancedPreferenceFragment;
import it.alvabex.ioc.fragments.AdvancedPreferencesDetailFragment;
import it.alvabex.ioc.fragments.ApplicationInfoDialogFragment;
import it.alvabex.ioc.fragments.DataPreferenceFragment;
import it.alvabex.ioc.utils.FileUtils;

/** The settings screens: data, advanced (API URL) and app info. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private BackendServer server;
    /**
     * The paused main screen, set by openSettings; tests resume it after passing it the settings'
     * result.
     */
    private ActivityController<MainActivity> main;
    /**
     * The intent that started the settings, which receiveResult needs to match the result to its
     * request.
     */
    private Intent settingsIntent;
    /**
     * Kept so a test can recreate the settings activity.
     */
    private ActivityController<SettingsActivity> settingsScreen;

    @Before
    public void setUp() throws Exception {
        TestApp.forgetSingletons();
        server = TestApp.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dataScreenShowsTheCatalogueSizeAndSendsItZippedByMail() throws Exception {
        SettingsActivity settings = openSettings();
        DataPreferenceFragment data = open(settings, DataPreferenceFragment.class);
        // Size of the catalogue database file on disk; the row's summary shows the same number
        // formatted by fixupSize.
        long size = new File(ICMDatabaseHelper.getInstance(app).getReadableDatabase().getPath()).length();
        assertTrue(size > 0);
        assertEquals(FileUtils.fixupSize(size), data.findPreference(app.getString(R.string.product_key)).getSummary().toString());

        // The row's button opens its menu; "send by e-mail" zips the database into an ACTION_SEND.
        assertEquals(size, sendByMail(data, R.string.product_key, "icmdb-clienti.db"));
    }

    @Test
    public void stockRowSendsTheWarehouseDatabaseZippedByMail() throws Exception {
        DataPreferenceFragment data = open(openSettings(), DataPreferenceFragment.class);
        long size = WarehouseDatabaseHelper.getInstance(app).getDbSize();
        assertTrue(size > 0);
        assertEquals(size, sendByMail(data, R.string.giacenze_key, "warehouse.db"));
    }

    @Test
    public void clearDataEmptiesTheDatabasesAndForgetsTheSync() throws Exception {
        SettingsActivity settings = openSettings();
        DataPreferenceFragment data = open(settings, DataPreferenceFragment.class);
        data.findPreference(app.getString(R.string.clear_data_key)).performClick();
        // Clearing data asks first; the positive button carries it out.
        confirm();
        assertFalse(ICMDatabaseHelper.getInstance(app).databaseExists());
        assertFalse(prefs.contains(app.getString(R.string.last_data_update_key)));
        // With the database gone, the catalogue row's summary shows a size of zero.
        assertEquals(FileUtils.fixupSize(0), data.findPreference(app.getString(R.string.product_key)).getSummary().toString());

        // Back on the settings root, its sync row downloads the catalogue, then the stock, again.
        PreferenceFragmentCompat root = back(settings);
        root.findPreference(app.getString(R.string.syncronizes_key)).performClick();
        // The stock is downloaded after the catalogue, so its update key appearing means both are
        // back.
        TestApp.waitFor("the stock again", () -> prefs.contains(app.getString(R.string.last_giacenze_update_key)));
        assertTrue(settings.hasDatabase());
        assertTrue(ICMDatabaseHelper.getInstance(app).databaseExists());
    }

    @Test
    public void clearPreferencesForgetsTheStoredSettings() throws Exception {
        SettingsActivity settings = openSettings();
        DataPreferenceFragment data = open(settings, DataPreferenceFragment.class);
        data.findPreference(app.getString(R.string.clear_preferences_key)).performClick();
        confirm();
        // Clearing preferences drops the signed-in user's key, so the main screen later has no
        // user.
        assertFalse(prefs.contains(app.getString(R.string.user_key)));
        assertFalse(prefs.contains(app.getString(R.string.last_data_update_key)));

        // Back to the main screen, which signs the user out to the login screen.
        back(settings);
        settings.onBackPressed();
        // Hands the settings' result code and intent to the main screen, as the framework would
        // when the settings finish.
        shadowOf(main.get()).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        main.resume();
        assertEquals(LoginActivity.class.getName(), TestApp.nextActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenSignedOutForClearedDataPausesWithTheStayAwakeSettingOn() throws Exception {
        // Turned on before the settings open, so the main screen pauses below with stay-awake
        // enabled.
        prefs.edit().putBoolean(app.getString(R.string.stay_awake_key), true).apply();
        SettingsActivity settings = openSettings();
        DataPreferenceFragment data = open(settings, DataPreferenceFragment.class);
        data.findPreference(app.getString(R.string.clear_data_key)).performClick();
        confirm();
        back(settings);
        settings.onBackPressed();
        shadowOf(main.get()).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Without the catalogue the main screen signs out at once, taking no wake lock; leaving it releases none.
        main.resume();
        assertEquals(LoginActivity.class.getName(), TestApp.nextActivity().getComponent().getClassName());
        // Pausing must succeed even though resume signed out without taking a wake lock.
        main.pause();
    }

    @Test
    public void settingsRecreatedStillHandTheirChangesBackOnBack() throws Exception {
        openSettings();
        // The recreated activity is a new instance, so the calling activity is set on it again.
        SettingsActivity settings = settingsScreen.recreate().get();
        shadowOf(settings).setCallingActivity(main.get().getComponentName());
        // Changed after recreating; the looper is idled so the settings register the change before
        // back is pressed.
        prefs.edit().putBoolean(app.getString(R.string.stay_awake_key), true).apply();
        shadowOf(Looper.getMainLooper()).idle();
        settings.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // The result lists exactly one changed key, the stay-awake setting.
        assertArrayEquals(new String[]{app.getString(R.string.stay_awake_key)},
                shadowOf(settings).getResultIntent().getStringArrayExtra(SettingsActivity.PREFERENCE_RETURNS));
    }

    @Test
    public void apiUrlEditedInAdvancedSettingsIsTheOneTheAppUses() throws Exception {
        SettingsActivity settings = openSettings();
        AdvancedPreferenceFragment advanced = open(settings, AdvancedPreferenceFragment.class);
        advanced.findPreference(app.getString(R.string.other_preference_key)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AdvancedPreferencesDetailFragment detail = (AdvancedPreferencesDetailFragment) visible(settings);

        int closedPort;
        // Port 0 lets the system pick a free port; closing the socket leaves nothing listening
        // there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String edited = "http://127.0.0.1:" + closedPort + BackendServer.API_PATH;
        EditTextPreference url = detail.findPreference(BuildValues.Key.API_URL.toString());
        // What the edit dialog does with the typed text.
        if (url.callChangeListener(edited)) url.setText(edited);
        shadowOf(Looper.getMainLooper()).idle();
        // The app's build values now return the edited URL, and the row's summary shows it.
        assertEquals(edited, BuildValues.get(BuildValues.Key.API_URL));
        assertEquals(edited, url.getSummary().toString());

        // The next login goes to the edited URL, where nothing answers.
        TestApp.typeLogin("rossi", "rossi2025");
        // The login goes to the edited URL, where nothing listens, so it fails with the
        // unreachable-server toast.
        TestApp.waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Impossibile raggiungere il server",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString());
    }

    @Test
    public void appInfoListsTheReleaseNotesFromTheBackend() throws Exception {
        SettingsActivity settings = openSettings();
        // The root preference screen is registered under the tag "SettingsFragment".
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("SettingsFragment");
        root.findPreference(app.getString(R.string.app_info_title_key)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The info dialog is shown as the root's first child fragment.
        ApplicationInfoDialogFragment info = (ApplicationInfoDialogFragment) root.getChildFragmentManager().getFragments().get(0);
        ListView releases = info.requireView().findViewById(R.id.releaseList);
        // The release list is filled from the backend asynchronously; two entries are expected,
        // newest version first.
        TestApp.waitFor("the release notes", () -> releases.getAdapter() != null && releases.getAdapter().getCount() == 2);
        List<String> versions = new ArrayList<>();
        for (int i = 0; i < releases.getAdapter().getCount(); i++) versions.add(((Release) releases.getAdapter().getItem(i)).getVersion());
        assertEquals(List.of("1.2.8", "1.2.7"), versions);
    }

    /**
     * Signs in as TestApp.signIn does, but ends the settings screen of the login the way leaving it
     * does, then opens the settings from the main screen's gear, pausing the main screen (kept in
     * main, with settingsIntent, to hand it the settings' result).
     */
    private SettingsActivity openSettings() throws Exception {
        TestApp.typeLogin("rossi", "rossi2025");
        // After the typed login the app opens a settings screen; the databases must finish loading
        // before leaving it leads to the main screen.
        ActivityController<SettingsActivity> login = Robolectric.buildActivity(SettingsActivity.class, TestApp.nextActivity()).setup();
        TestApp.waitForDatabases(login.get());
        login.get().onBackPressed();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, TestApp.nextActivity()).setup();
        // The login's settings screen is taken through pause, stop and destroy so only the main
        // screen stays alive.
        login.pause().stop().destroy();
        // The user opens the settings from the loaded main screen: its first load no longer runs under them.
        TestApp.productGrid(main.get());
        main.get().findViewById(R.id.settings_image).performClick();
        // Paused as it would be under the settings screen that covers it.
        main.pause();
        this.main = main;
        // Taken from the app's started activities, where a later wait for the next one could take it.
        settingsIntent = TestApp.nextActivity();
        settingsScreen = TestApp.launch(settingsIntent);
        SettingsActivity settings = settingsScreen.get();
        // Without a calling activity the shadow has nowhere to send the settings' result.
        shadowOf(settings).setCallingActivity(main.get().getComponentName());
        return settings;
    }

    /** Taps the menu of a database row on the data screen and its "send by e-mail"; the size of the database zipped. */
    private long sendByMail(DataPreferenceFragment data, int key, String name) throws Exception {
        // A measure and layout pass creates the row views, so findViewWithTag can reach the row's
        // button; 1000 by 4000 pixels leaves room for every row.
        data.getListView().measure(0, 0);
        data.getListView().layout(0, 0, 1000, 4000);
        data.getListView().findViewWithTag(app.getString(key)).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Invokes the popup's listener directly with the "send by e-mail" item, as a tap on it
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.send_by_email));
        // The started intent wraps the ACTION_SEND in EXTRA_INTENT, so the send intent is taken
        // from that extra.
        Intent send = TestApp.nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The zip sits in the app's cache directory under the Uri's last path segment; only its
        // first entry is checked by name and its uncompressed length returned.
        try (ZipInputStream entries = new ZipInputStream(new FileInputStream(new File(app.getCacheDir(), zip.getLastPathSegment())))) {
            assertEquals(name, entries.getNextEntry().getName());
            return entries.readAllBytes().length;
        }
    }

    /** Taps the root settings row that opens the given screen. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(SettingsActivity settings, Class<T> screen) {
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("SettingsFragment");
        // A root row is matched by the fragment class it opens; the assertion names the class when
        // no row matches.
        Preference row = find(root.getPreferenceScreen(), screen.getName());
        assertNotNull(screen.getName(), row);
        row.performClick();
        // Lets the fragment transaction commit, so the visible fragment is the new screen.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) visible(settings);
    }

    /** Presses back on a settings screen and waits for the settings root it shows again. */
    private static PreferenceFragmentCompat back(SettingsActivity settings) {
        settings.onBackPressed();
        // Frames are run until the root fragment shown again is resumed.
        TestApp.waitForFrames("the settings root", () -> visible(settings).isResumed());
        return (PreferenceFragmentCompat) visible(settings);
    }

    private static Fragment visible(SettingsActivity settings) {
        // Every settings screen is shown in android.R.id.content, so this returns whichever one is
        // current.
        return settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static Preference find(PreferenceGroup group, String fragment) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (fragment.equals(p.getFragment())) return p;
            // Searches depth-first into groups such as categories and returns the first row whose
            // fragment matches.
            if (p instanceof PreferenceGroup && find((PreferenceGroup) p, fragment) != null) return find((PreferenceGroup) p, fragment);
        }
        // Null when no row in this group or its subgroups opens the fragment.
        return null;
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button's handler posted before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
