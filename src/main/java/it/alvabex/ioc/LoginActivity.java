package it.alvabex.ioc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import it.alvabex.ioc.databinding.ActivityLoginBinding;
import it.alvabex.ioc.entities.BonjourEntity;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.ToastUtils;
import it.alvabex.ioc.utils.WebUtils;
import it.alvabex.ioc.utils.backgroundTasks.TaskRunner;
import it.alvabex.ioc.utils.syncing.SyncUtils;
import it.alvabex.ioc.utils.bonjour.BonjourResponseMessage;

import java.io.IOException;

/**
 * Login screen. The credentials are stored under user_key and password_key, where WebUtils.bonjour
 * reads them. On an OK reply the agent data is stored, the catalogue database is downloaded and
 * SettingsActivity is opened with "needsSync" and "bonjourEntity", so its SettingsFragment syncs
 * the databases. Started by
 * iOCApplication.logout with NO_HISTORY, "autoFillPassword" and an optional "message".
 */
public class LoginActivity extends AppCompatActivity {

    private ActivityLoginBinding binding;

    /**
     * Outcome of the bonjour call: the reply, or the error that stopped it.
     */
    private static class LoginResult {
        BonjourEntity bonjour;
        Exception error;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // logout keeps the credentials in the preferences; the password is shown again only when
        // the caller asks for it.
        binding.userTxt.setText(prefs.getString(getString(R.string.user_key), ""));
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("autoFillPassword", false)) {
            binding.passTxt.setText(prefs.getString(getString(R.string.password_key), ""));
        }

        // The message is shown once, not again when the activity is recreated.
        if (savedInstanceState == null && extras != null && extras.getSerializable("message") instanceof Message) {
            ToastUtils.toast(this, (Message) extras.getSerializable("message"), Toast.LENGTH_LONG);
        }

        binding.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // The code gives the admin login no flow of its own, so its button stays hidden (layout).
    }

    @Override
    protected void onResume() {
        super.onResume();
        // iOCApplication.clearData checks for this activity to skip a second logout.
        iOCApplication.setCurrentActivity(this);
    }

    /**
     * Both fields are required. The bonjour call runs off the main thread and its reply is handled
     * back on it.
     */
    private void login() {
        String user = binding.userTxt.getText().toString().trim();
        String pwd = binding.passTxt.getText().toString();

        if (user.isEmpty()) {
            binding.userTxt.setError(getString(R.string.required_field_message));
            binding.userTxt.requestFocus();
            return;
        }
        if (pwd.isEmpty()) {
            binding.passTxt.setError(getString(R.string.required_field_message));
            binding.passTxt.requestFocus();
            return;
        }

        if (!iOCApplication.isConnected()) {
            ToastUtils.toast(this, getString(R.string.network_offline), ToastUtils.Type.ERROR, Toast.LENGTH_LONG);
            return;
        }

        // WebUtils.bonjour reads the credentials from the preferences.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(getString(R.string.user_key), user)
                .putString(getString(R.string.password_key), pwd)
                .apply();

        iOCApplication.showLoader(this);
        // TaskRunner drops a callable that throws, so every error is caught here and returned.
        new TaskRunner().executeAsync(() -> {
            LoginResult result = new LoginResult();
            try {
                result.bonjour = new WebUtils(LoginActivity.this).bonjour();
                // As in SettingsFragment, a WIPE status wipes the device whatever the reply type;
                // its logout brings this screen back with the wipe message.
                if ("WIPE".equals(result.bonjour.getStatus())) {
                    iOCApplication.wipeDevice(true);
                }
            } catch (Exception e) {
                result.error = e;
            }
            return result;
        }, this::onLoginResult);
    }

    private void onLoginResult(LoginResult result) {
        iOCApplication.hideLoader(this);

        if (result.error != null) {
            AppLog.e(LoginActivity.class.getName(), result.error.getMessage() == null ? result.error.getClass().getName() : result.error.getMessage());
            // No answer from the server (unknown host, refused connection, timeout) is told apart
            // from any other failure, which gets the generic error.
            if (result.error instanceof IOException) {
                ToastUtils.toast(this, "Impossibile raggiungere il server", ToastUtils.Type.ERROR, Toast.LENGTH_LONG);
            } else {
                ToastUtils.toast(this, BonjourResponseMessage.getMessage(null, this), Toast.LENGTH_LONG);
            }
            return;
        }

        BonjourEntity bonjour = result.bonjour;
        if ("WIPE".equals(bonjour.getStatus())) {
            return;
        }

        Message message = BonjourResponseMessage.getMessage(bonjour, this);
        if (bonjour.getType() != BonjourEntity.responseType.OK) {
            ToastUtils.toast(this, message, Toast.LENGTH_LONG);
            return;
        }
        if (!message.getText().isEmpty()) {
            ToastUtils.toast(this, message, Toast.LENGTH_LONG);
        }

        iOCApplication.onUserLoggedIn(bonjour);
        iOCApplication.notifyLogin();

        // The settings screen reads the catalogue database (its languages), so the catalogue is
        // downloaded here first, with the same task the settings use. SettingsActivity then stores
        // the agent data again and syncs both databases in its SettingsFragment; leaving it opens
        // MainActivity. A failed download shows its message and stays on this screen.
        SyncUtils.getInstance().syncDataDBTask(this, null, () -> {
            Intent intent = new Intent(this, SettingsActivity.class);
            intent.putExtra("needsSync", true);
            intent.putExtra("bonjourEntity", bonjour);
            startActivity(intent);
            finish();
        }).execute();
    }
}
