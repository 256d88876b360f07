/*
 * Robolectric tests of the login screen's failure paths and of logging out. Each test starts a
 * local backend in setUp and stops it in tearDown. It types credentials through TestApp and then
 * checks the shown field error or toast, that no further activity was started, and which
 * preference keys are still absent. waitForToast reads the text from the toast's own toast_message
 * view, so the assertions compare against string resources. The logout test goes from the main
 * screen to settings, through the confirmation dialog and back to main, and hands the settings
 * result to main by hand before resuming it.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

import backend.BackendServer;
import it.alvabex.ioc.constants.BuildValues;

@RunWith(RobolectricTestRunner.class)
public class LoginErrorsTest {
    /**
     * Shared by all tests; prefs is the default preference file, which the assertions use to check
     * that no credentials or agent data were written.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before the backend is started, so each test begins without app-wide instances left
        // over from an earlier test.
        TestApp.forgetSingletons();
        server = TestApp.startBackend();
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next setUp start a fresh one.
        server.stop();
    }

    @Test
    public void emptyUserOrPasswordShowsTheRequiredFieldMessageAndCallsNoServer() {
        // The user is empty and the password is not, so the required-field error must land on the
        // user field alone.
        LoginActivity login = TestApp.typeLogin("", "rossi2025");
        assertEquals(app.getString(R.string.required_field_message), ((TextView) login.findViewById(R.id.userTxt)).getError().toString());

        // The second attempt is the mirror case, with the password empty and the error on the
        // password field.
        login = TestApp.typeLogin("rossi", "");
        assertEquals(app.getString(R.string.required_field_message), ((TextView) login.findViewById(R.id.passTxt)).getError().toString());

        // The credentials are stored only right before the bonjour call.
        assertFalse(prefs.contains(app.getString(R.string.user_key)));
        // No started activity means the login never went past the field checks.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndDownloadsNothing() {
        TestApp.typeLogin("rossi", "sbagliata");
        // The refusal is read from the custom toast view and compared to the string resource.
        assertEquals(app.getString(R.string.user_no_auth_message), waitForToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Neither the customers database file nor the agent code may exist after a refused login.
        assertFalse(new File(app.getFilesDir(), "icmdb-clienti.db").exists());
        assertFalse(prefs.contains(app.getString(R.string.agent_code_key)));
    }

    @Test
    public void unreachableServerShowsItsMessage() throws Exception {
        // Binding port 0 lets the OS pick a free port; the socket is closed at once, so
        // connections to that port are expected to be refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points the API URL at the closed port while keeping the backend's API path, so only
        // reachability fails.
        BuildValues.set(BuildValues.Key.API_URL, "http://127.0.0.1:" + closedPort + BackendServer.API_PATH, true);
        TestApp.typeLogin("rossi", "rossi2025");
        // This message is compared as a literal string, not through a resource id.
        assertEquals("Impossibile raggiungere il server", waitForToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deviceNotApprovedShowsTheWaitMessage() {
        // The backend answers this user with the wait message, as a device not yet approved, so
        // the login goes no further.
        TestApp.typeLogin("bianchi", "bianchi2025");
        assertEquals(app.getString(R.string.wait_auth_message), waitForToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(prefs.contains(app.getString(R.string.agent_code_key)));
    }

    @Test
    public void logoutFromSettingsReturnsToLoginAndClearsTheAgentData() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        main.findViewById(R.id.settings_image).performClick();
        // Settings is started for a result, so the test reads its intent from the shadow and
        // launches it itself.
        Intent settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingsActivity settings = TestApp.<SettingsActivity>launch(settingsIntent).get();
        // The login row reads "disconnect" while signed in; it asks for confirmation.
        androidx.preference.PreferenceFragmentCompat fragment = (androidx.preference.PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentByTag("SettingsFragment");
        // Clicking the login row while signed in opens the confirmation dialog, which is read back
        // as the latest AlertDialog.
        fragment.findPreference(app.getString(R.string.login_key)).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper runs the work posted by the dialog's click before the result is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Robolectric does not deliver activity results by itself, so the settings result is
        // handed to main and onResume is called, as on a return from settings.
        shadowOf(main).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        main.onResume();
        Intent login = TestApp.nextActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // After logout both the agent code and the stored password must be gone from the
        // preferences.
        assertFalse(prefs.contains(app.getString(R.string.agent_code_key)));
        assertFalse(prefs.contains(app.getString(R.string.password_key)));
    }

    /** Text of the latest toast (ToastUtils shows its own view with toast_message). */
    private static String waitForToast() {
        // Toasts appear asynchronously, so the test polls until one exists before reading its
        // view.
        TestApp.waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }
}
