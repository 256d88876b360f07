/*
 * Shows a splash layout, then after a 0.8 second pause on a background thread picks the next
 * screen from the default shared preferences. On a first run (the "app_first_run" flag is absent
 * or true) it opens onboarding. Otherwise it opens the main screen only when an agent code is
 * stored and the database exists, and opens login in every other case.
 */
package it.alvabex.ioc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.preference.PreferenceManager
import it.alvabex.ioc.databinding.SplashScreenBinding
import it.alvabex.ioc.db.ICMDatabaseHelper

class SplashActivity : Activity() {
    private lateinit var binding: SplashScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val activity = this
        val t: Thread = object : Thread() {
            override fun run() {
                try {
                    // The wait runs on a worker thread so the splash layout can draw first; if the
                    // thread is interrupted, the empty catch skips navigation entirely.
                    sleep(800)
                    val isFirstRun = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("app_first_run", true)
                    val isLogin = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString(getString(R.string.agent_code_key), null) != null
                    val intent: Intent
                    if (isFirstRun) {
                        intent = Intent(activity, OnboardingActivity::class.java)
                        startActivity(intent)
                    } else {
                        // Because || short-circuits, the database check runs only when an agent
                        // code is stored.
                        if (!isLogin || !ICMDatabaseHelper.getInstance(
                                activity
                            )
                                .databaseExists()
                        ) {
                            intent = Intent(activity, LoginActivity::class.java)
                        } else {
                            intent = Intent(activity, MainActivity::class.java)
                        }
                        startActivity(intent)
                    }
                } catch (_: InterruptedException) {
                }
            }
        }

        t.start()
    }
}
