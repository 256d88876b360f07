/*
 * Follows the app's start from its launcher intent on a first run, as the test's name has it: the
 * launcher intent must lead to SplashActivity, and SplashActivity must in turn lead to
 * OnboardingActivity.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsOnFirstRunToOnboarding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // IntentStartActivity is built with the launcher intent itself, so it receives the same
        // action and categories that a tap on the home screen delivers.
        Robolectric.buildActivity(IntentStartActivity.class, launch).setup();
        Intent splash = AppStart.nextStartedActivity(app);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        // SplashActivity is built from the intent it was started with, so anything put on that
        // intent reaches it.
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Intent next = AppStart.nextStartedActivity(app);
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
    }
}
