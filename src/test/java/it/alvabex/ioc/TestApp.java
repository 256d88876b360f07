package it.alvabex.ioc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.alvabex.ioc.constants.BuildValues;

/** Test helpers: the backend stand-in, waiting for the app's background work, and the app's sign-in as a user does it. */
public final class TestApp {
    private TestApp() {}

    /** Starts the backend stand-in on a free port and points the app's API URL setting at it. */
    public static BackendServer startBackend() throws Exception {
        BackendServer server = BackendServer.start(0, Paths.get("stubs/server"));
        BuildValues.set(BuildValues.Key.API_URL, "http://127.0.0.1:" + server.getPort() + BackendServer.API_PATH, true);
        return server;
    }

    /** Runs the main looper (and lets background threads work) until the condition holds, for up to 30 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity the app starts, waiting for it. */
    public static Intent nextActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Types the credentials in the login screen and taps login. */
    public static LoginActivity typeLogin(String user, String password) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("app_first_run", false).apply();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.userTxt)).setText(user);
        ((TextView) login.findViewById(R.id.passTxt)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    /**
     * Signs in through the login screen, lets the settings screen it opens download the databases, and leaves it
     * the way the user does (back), which opens the main screen.
     */
    public static MainActivity signIn(String user, String password) throws Exception {
        typeLogin(user, password);
        Intent settings = nextActivity();
        SettingsActivity settingsActivity = TestApp.<SettingsActivity>launch(settings).get();
        waitFor("the databases to be installed", settingsActivity::hasDatabase);
        settingsActivity.onBackPressed();
        Intent main = nextActivity();
        MainActivity activity = TestApp.<MainActivity>launch(main).get();
        assertNotNull(activity);
        return activity;
    }
}
