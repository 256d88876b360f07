/*
 * Tests the onboarding pager without a backend. Each test sets app_first_run to true and builds
 * the activity. It then leaves through the end text on the last page or through skip on the first.
 * assertLogin checks that the next activity is LoginActivity, that the flag is now false and that
 * onboarding is finishing.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void nextThroughThePagesThenEndLeadsToLoginAndEndsTheFirstRun() {
        // apply writes asynchronously, but the activity's reads of the same default preferences
        // already see the new value.
        prefs.edit().putBoolean("app_first_run", true).apply();
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager2 pager = onboarding.findViewById(R.id.viewPager);
        int pages = pager.getAdapter().getItemCount();
        // It takes pages - 1 taps to reach the last page; with 4 pages that is 3 taps.
        for (int i = 1; i < pages; i++) {
            onboarding.findViewById(R.id.btn_next_step).performClick();
            // After the first tap the current item is above 0, so later iterations do not wait;
            // the last page is waited for after the loop.
            TestApp.waitFor("page " + i, () -> pager.getCurrentItem() == pages - 1 || pager.getCurrentItem() > 0);
        }
        TestApp.waitFor("the last page", () -> pager.getCurrentItem() == pages - 1);
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.text_end).getVisibility());
        // The flag is still true on the last page because only leaving the onboarding clears it.
        assertTrue(prefs.getBoolean("app_first_run", true));

        onboarding.findViewById(R.id.text_end).performClick();
        assertLogin(onboarding);
    }

    @Test
    public void skipOnTheFirstPageLeadsToLoginAndEndsTheFirstRun() {
        prefs.edit().putBoolean("app_first_run", true).apply();
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        onboarding.findViewById(R.id.text_skip).performClick();
        assertLogin(onboarding);
    }

    private void assertLogin(OnboardingActivity onboarding) {
        Intent next = TestApp.nextActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so reading false proves the app wrote the flag.
        assertFalse(prefs.getBoolean("app_first_run", true));
        assertTrue(onboarding.isFinishing());
    }
}
