/*
 * Hosts the settings screen, with a root SettingsFragment in the content view and further
 * fragments pushed onto the back stack by replaceFragment. It tracks which fragment is visible to
 * decide whether the close menu item shows, and it records changed or deleted preference keys in
 * returnChange. When the user leaves the root, those keys and a sync flag go either to a newly
 * started MainActivity or back to the calling activity as a result. Login data that arrives in the
 * intent is written to default shared preferences and starts a database sync on the root fragment,
 * while logout clears stored credentials and empties the cart.
 */
package it.alvabex.ioc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.alvabex.ioc.db.DatabaseHelper;
import it.alvabex.ioc.entities.BonjourEntity;
import it.alvabex.ioc.fragments.SettingsFragment;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Keys reported through onPreferenceChanged and onPreferenceDeleted, without duplicates;
     * created in onCreate and emptied on every onResume, so only changes made since the last
     * resume are handed back.
     */
    private List<String> returnChange;

    public final static String PREFERENCE_RETURNS = "Preference_returns";
    public final static String SYNC_DONE = "Sync_done";
    /**
     * Set by onSyncDone and passed out under SYNC_DONE when the root is left.
     */
    private boolean syncDone = false;
    /**
     * Guards onBackPressed so that the root's exit path (start MainActivity or set a result, then
     * finish) runs only once; reset on each onResume.
     */
    private boolean didLaunchMainActivity = false;
    BonjourEntity bonjourEntity;

    /**
     * Fragment last passed to setVisibleFragment; showOrHideCloseButton and onBackPressed branch
     * on whether it is a SettingsFragment.
     */
    Fragment currentFragment;
    /**
     * Kept from onCreateOptionsMenu and null until then, which showOrHideCloseButton checks before
     * touching it.
     */
    Menu menu;

    public void replaceFragment(String fragmentClass, Bundle args) {
        // Builds the fragment by class name with the given args and swaps it into the content
        // view. It is added to the back stack, so a later back press pops back to the previous
        // fragment, and commitAllowingStateLoss lets the swap proceed even after state has been
        // saved.
        Fragment replacement = Fragment.instantiate(this, fragmentClass, args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(android.R.id.content, replacement);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(":android:prefs");
        ft.commitAllowingStateLoss();
        // The new fragment is recorded right away, even though the commit runs asynchronously, so
        // the close button reflects it at once.
        setVisibleFragment(replacement);
    }

    public void setVisibleFragment(Fragment fragment) {
        currentFragment = fragment;
        showOrHideCloseButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        didLaunchMainActivity = false;
        iOCApplication.setCurrentActivity(this);
        // Starts a fresh change list on each resume.
        returnChange.clear();
        // Resets the static counter on DatabaseHelper to 0 each time this screen resumes.
        DatabaseHelper.queryQueueCounter = 0;

        // Login data is taken only when the intent has a "needsSync" key (its value is never read)
        // and a "bonjourEntity" extra of type BonjourEntity. The intent is not altered afterwards,
        // so every later resume with the same intent stores the data and requests a sync again.
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("needsSync") &&
                getIntent().getExtras().containsKey("bonjourEntity") &&
                getIntent().getExtras().get("bonjourEntity") instanceof BonjourEntity) {
            bonjourEntity = (BonjourEntity)getIntent().getExtras().get("bonjourEntity");
            onUserLoggedIn(bonjourEntity);
        }
    }

    /**
     * Stores the login data before syncing, so the sync on the root fragment runs after the new
     * values are in preferences; when another fragment is visible, only the data is stored.
     */
    public void onUserLoggedIn(BonjourEntity bonjourEntity) {
        storeUserData(bonjourEntity);
        if (currentFragment instanceof SettingsFragment)
            ((SettingsFragment)currentFragment).syncDatabases();
    }

    /**
     * Clears the previous agent's code, role, actions and subagent list, so a field missing from
     * the new login does not keep a stale value. The master agent code is only overwritten, never
     * cleared. When getData() is null only the removals are applied. Example: a server timestamp
     * "5" against a stored 0 (no database yet) sets the update notification flag to 1.
     */
    protected void storeUserData(BonjourEntity bonjourEntity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove(getString(R.string.agent_code_key));
        editor.remove(getString(R.string.agent_role_key));
        editor.remove(getString(R.string.agent_actions_key));
        editor.remove(getString(R.string.subagent_list_key));

        if (bonjourEntity.getData() == null) {
            editor.apply();
            return;
        }

        // The same user code becomes the Crashlytics user id as well as both the agent and master
        // agent codes.
        if (bonjourEntity.getData().getUserCode() != null) {
            FirebaseCrashlytics.getInstance().setUserId(bonjourEntity.getData().getUserCode());
            editor.putString(getString(R.string.agent_code_key), bonjourEntity.getData().getUserCode());
            editor.putString(getString(R.string.master_agent_code_key), bonjourEntity.getData().getUserCode());
        }

        if (bonjourEntity.getData().getUserRole() != null)
            editor.putString(getString(R.string.agent_role_key), bonjourEntity.getData().getUserRole());

        if (bonjourEntity.getData().getActions() != null)
            editor.putString(getString(R.string.agent_actions_key), bonjourEntity.getData().getActions());

        if (bonjourEntity.getData().getSubUserList() != null)
            editor.putString(getString(R.string.subagent_list_key), bonjourEntity.getData().getSubUserList());

        // Solo se non sono sincronizzato, setto il flag per sincronizzare.
        if (bonjourEntity.getData().getLastDbTimeStamp() != null && !bonjourEntity.getData().getLastDbTimeStamp().isEmpty() &&
                Long.parseLong(bonjourEntity.getData().getLastDbTimeStamp()) != prefs.getLong(getString(R.string.last_data_update_key), 0))
            editor.putInt(getString(R.string.update_service_notification_key), 1);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // isLoggedIn called right afterwards already sees the new agent code.
        editor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single item with id 0 in group 0, always shown as an action;
        // onOptionsItemSelected treats selecting it as a back press.
        menu.add(Menu.NONE, 0, Menu.NONE, "Esci").setIcon(R.drawable.ic_action_cancel)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        this.menu = menu;
        showOrHideCloseButton();

        return true;
    }

    public void showOrHideCloseButton() {
        // Toggles group 0, which holds the single close item. Any non-root fragment shows it,
        // while on the root it appears only when isLoggedIn and hasDatabase both hold.
        if (menu != null && menu.getItem(0) != null) {
            if (!(currentFragment instanceof SettingsFragment))
                menu.setGroupVisible(0, true);
            else
                menu.setGroupVisible(0, isLoggedIn() && hasDatabase());
        }
    }

    /**
     * Removes credentials, agent and subagent data, the update flag, the background download flags
     * and the two promo keys. It then empties the cart and finishes with RESULT_OK and a "logout"
     * extra set to true for the caller.
     */
    public void logout() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.contains(getString(R.string.password_key)))
            editor.remove(getString(R.string.password_key));

        if (prefs.contains(getString(R.string.agent_code_key)))
            editor.remove(getString(R.string.agent_code_key));

        if (prefs.contains(getString(R.string.master_agent_code_key)))
            editor.remove(getString(R.string.master_agent_code_key));

        if (prefs.contains(getString(R.string.subagent_code_key)))
            editor.remove(getString(R.string.subagent_code_key));

        if (prefs.contains(getString(R.string.subagent_list_key)))
            editor.remove(getString(R.string.subagent_list_key));

        if (prefs.contains(getString(R.string.agent_actions_key)))
            editor.remove(getString(R.string.agent_actions_key));

        if (prefs.contains(getString(R.string.update_service_notification_key)))
            editor.remove(getString(R.string.update_service_notification_key));

        if (prefs.contains(getString(R.string.bg_download_db_started_key)))
            editor.remove(getString(R.string.bg_download_db_started_key));

        if (prefs.contains(getString(R.string.bg_download_db_ended_key)))
            editor.remove(getString(R.string.bg_download_db_ended_key));

        if (prefs.contains("new_promo_today"))
            editor.remove("new_promo_today");

        if (prefs.contains("promo_today_hash"))
            editor.remove("promo_today_hash");

        editor.apply();

        CartModel.getInstance(this).emptyCart();

        Intent logoutIntent = new Intent();
        logoutIntent.putExtra("logout", true);
        setResult(RESULT_OK, logoutIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item (here only the close item) acts as a back press, so leaving through it
        // returns the collected changes exactly like the system back key.
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background takes its colour from the theme's backgroundColor attribute.
        getWindow().getDecorView().setBackgroundColor(ThemeUtils.getColor(this, R.attr.backgroundColor));

        returnChange = new ArrayList<String>();

        // On first creation the root fragment is added under the tag "SettingsFragment". On
        // recreation the fragment manager restores it, the saved language is reapplied and the
        // restored fragment is recorded as visible.
        if (savedInstanceState == null) {
            SettingsFragment settings = new SettingsFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, settings, "SettingsFragment").commit();
            setVisibleFragment(settings);
        } else {
            // Ripristino la lingua salvata.
            Configuration config = getResources().getConfiguration();
            // The language code saved under "curLang" becomes the locale, so strings resolved
            // afterwards use it.
            config.locale = new Locale(savedInstanceState.getString("curLang"));
            getResources().updateConfiguration(config, null);
            Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (restored != null)
                setVisibleFragment(restored);
        }
    }

    /**
     * A key is recorded only while it still exists in preferences, so a change that removed the
     * key counts only through onPreferenceDeleted; keys already listed are skipped.
     */
    public void onPreferenceChanged(String key) {
        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);

        if (!returnChange.contains(key) && prefs.contains(key))
            returnChange.add(key);

        if (key != null) {
            if (!key.equals(getString(R.string.language_key)) &&
                !key.equals(getString(R.string.last_data_update_key)) &&
                !key.equals(getString(R.string.update_service_notification_key)))
            ;
        }
    }

    /**
     * Deleted keys are recorded without checking the preferences, skipping only duplicates.
     */
    public void onPreferenceDeleted(String key) {
        if (!returnChange.contains(key))
            returnChange.add(key);
    }

    public void onSyncDone(){
        // Re-evaluates the close button, since on the root its visibility depends on stored
        // preferences that may differ after the sync.
        showOrHideCloseButton();
        syncDone = true;
    }

    protected boolean isLoggedIn() {
        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        // Logged in means a non-empty agent code; an absent key reads as "" and so counts as
        // logged out.
        return !prefs.getString(getString(R.string.agent_code_key), "").isEmpty();
    }

    public boolean hasDatabase() {
        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        // A stored last-update value of 0, or no value at all, counts as having no database.
        return prefs.getLong(getString(R.string.last_data_update_key), 0) != 0;
    }

    @Override
    public void onBackPressed() {
        // On the root, the first back press ends the activity. If it was not started for a result,
        // it launches MainActivity with the changed keys and sync flag, flagged so MainActivity is
        // not kept in history. Otherwise, it returns the same data to the caller. On any other
        // fragment, the back stack is popped and the fragment now shown is recorded.
        if (currentFragment instanceof SettingsFragment && !didLaunchMainActivity) {
            didLaunchMainActivity = true;
            if (getCallingActivity() == null) {
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.putExtra(PREFERENCE_RETURNS, returnChange.toArray(new String[returnChange.size()]));
                mainIntent.putExtra(SYNC_DONE, syncDone);
                mainIntent.setFlags(mainIntent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(mainIntent);
            }
            else {
                Intent returnIntent = new Intent();
                returnIntent.putExtra(PREFERENCE_RETURNS, returnChange.toArray(new String[returnChange.size()]));
                returnIntent.putExtra(SYNC_DONE, syncDone);
                setResult(RESULT_OK, returnIntent);
            }

            // Runs in both root cases, after the result is set or MainActivity is started.
            finish();
        }
        else {
            super.onBackPressed();
            Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (fragment != null)
                setVisibleFragment(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Forwards clicks to whichever fragment fills the content view, if it implements
        // OnClickListener; otherwise the click is dropped.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof View.OnClickListener)
            ((View.OnClickListener)(getSupportFragmentManager().findFragmentById(android.R.id.content))).onClick(v);
    }

    /**
     * Replaces the content with a new root SettingsFragment without adding it to the back stack,
     * then records it as visible. It uses a plain commit, so it must be called before the
     * activity's state is saved, or the fragment manager throws IllegalStateException.
     */
    public void restartFragment() {
        // Ricreo/ripristino il fragment
        SettingsFragment settings = new SettingsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, settings, "SettingsFragment").commit();
        setVisibleFragment(settings);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the current language code so that onCreate can reapply it on recreation.
        savedInstanceState.putString("curLang", getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
