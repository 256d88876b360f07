/*
 * Checks that a catalogue changed on the server reaches the app in two ways: through the sync
 * preference on the settings screen, and through the polling started once the main screen opens.
 * Both tests start a second backend serving an edited copy of stubs/server and repoint the API URL
 * at it. Each test then waits until the stored last-update value equals the copy's catalog.sql
 * time in seconds, and then checks that category 20 carries its new name. tearDown stops the
 * polling and both servers and deletes the copy.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileTime;
import java.util.stream.Stream;

import backend.BackendServer;
import it.alvabex.ioc.constants.BuildValues;
import it.alvabex.ioc.db.CategoryDataSource;
import it.alvabex.ioc.entities.Category;
import it.alvabex.ioc.utils.syncing.SyncUtils;

/** Manual (settings) and background (main screen polling) sync of a changed catalogue. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private BackendServer server;
    /**
     * The backend serving the changed copy; it stays null until startChangedBackend runs.
     */
    private BackendServer changed;
    private Path changedData;

    @Before
    public void setUp() throws Exception {
        TestApp.forgetSingletons();
        server = TestApp.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // Polling is stopped before the servers so that no poll keeps running against them into
        // the next test.
        SyncUtils.getInstance().stopUpdatePolling();
        server.stop();
        if (changed != null) changed.stop();
        if (changedData != null) try (Stream<Path> files = Files.walk(changedData)) {
            // Files.walk lists a directory before its contents; reverse order deletes the contents
            // first, so each directory is empty when its turn comes.
            files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    @Test
    public void syncFromSettingsInstallsTheChangedCatalogue() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        // Read before the changed backend starts, so that the wait below can notice the value
        // changing.
        long installed = prefs.getLong(app.getString(R.string.last_data_update_key), 0);
        // Passes the same version that startChangedBackend searches for, so release.json keeps its
        // version and only the catalogue differs.
        startChangedBackend("1.2.8");

        main.findViewById(R.id.settings_image).performClick();
        SettingsActivity settings = TestApp.<SettingsActivity>launch(shadowOf(main).getNextStartedActivityForResult().intent).get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("SettingsFragment");
        fragment.findPreference(app.getString(R.string.syncronizes_key)).performClick();

        TestApp.waitFor("the new catalogue", () -> prefs.getLong(app.getString(R.string.last_data_update_key), 0) != installed);
        assertEquals(changedTimestamp(), prefs.getLong(app.getString(R.string.last_data_update_key), 0));
        assertEquals("Bevande fresche", new CategoryDataSource(app).getCategory(20, 0).getName());
    }

    @Test
    public void mainScreenPollingSwapsInTheChangedCatalogueAndOffersTheNewApp() throws Exception {
        // The sign-in is done step by step instead of through signIn, so that the changed backend
        // is running before the main screen opens and its polling starts.
        TestApp.typeLogin("rossi", "rossi2025");
        SettingsActivity settings = TestApp.<SettingsActivity>launch(TestApp.nextActivity()).get();
        TestApp.waitForDatabases(settings);
        // A version above 1.2.8, so the app has a newer release to offer.
        startChangedBackend("1.3.0");
        settings.onBackPressed();
        MainActivity main = TestApp.<MainActivity>launch(TestApp.nextActivity()).get();

        // The new version is offered at once; its button opens the app store page.
        TestApp.waitFor("the new app dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        Intent store = TestApp.nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries a token query parameter after the configured app-store URL.
        assertTrue(store.getDataString().startsWith(BuildValues.get(BuildValues.Key.APPSTORE_URL) + "?token="));

        // The download job fetches the new catalogue, the replace job swaps it in and the list shows it.
        long timestamp = changedTimestamp();
        TestApp.waitFor("the swapped catalogue", () -> prefs.getLong(app.getString(R.string.last_data_update_key), 0) == timestamp);
        // The drawer's category list is rebuilt with the new data.
        TestApp.waitFor("the renamed category", () -> {
            ListView list = main.findViewById(android.R.id.list);
            // The list must show two rows, with the renamed category 20 at position 1.
            return list.getCount() == 2 && "Bevande fresche".equals(((Category) list.getItemAtPosition(1)).getName());
        });
    }

    /**
     * A copy of the backend data with category 20 renamed and the given app version, newer than the
     * running backend's files, served by a second backend the app's API URL now points at.
     */
    private void startChangedBackend(String appVersion) throws Exception {
        Path source = Paths.get("stubs/server");
        changedData = Files.createTempDirectory("backend-changed");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = changedData.resolve(source.relativize(p).toString());
                // Files.walk yields each directory before its files, so the directory exists by
                // the time its files are copied.
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target);
            }
        }
        // Appended at the end, so the rename runs after the statements that create category 20.
        Files.writeString(changedData.resolve("catalog.sql"), "\nUPDATE categories SET name_lang_1 = 'Bevande fresche' WHERE id = 20;\n",
                StandardOpenOption.APPEND);
        Path release = changedData.resolve("release.json");
        Files.writeString(release, Files.readString(release).replaceFirst("\"version\": \"1.2.8\"", "\"version\": \"" + appVersion + "\""));
        // Moved 100 s into the future so that the copy's catalogue is newer than the running
        // backend's, even though it was copied just now.
        Files.setLastModifiedTime(changedData.resolve("catalog.sql"), FileTime.fromMillis(System.currentTimeMillis() + 100_000));
        // Port 0 lets the server pick a free port, which getPort then reports.
        changed = BackendServer.start(0, changedData);
        BuildValues.set(BuildValues.Key.API_URL, "http://127.0.0.1:" + changed.getPort() + BackendServer.API_PATH, true);
    }

    private long changedTimestamp() throws Exception {
        // Converted to seconds because the stored last-update value is compared in seconds; for
        // example, 123_456 ms gives 123.
        return Files.getLastModifiedTime(changedData.resolve("catalog.sql")).toMillis() / 1000;
    }
}
