package it.alvabex.ioc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;

import it.alvabex.ioc.adapters.OnboardingViewPagerAdapter;
import it.alvabex.ioc.databinding.ActivityOnboardingBinding;

/**
 * First-run introduction: the three pages of OnboardingViewPagerAdapter with a dot indicator. Next
 * moves one page on; skip, or end on the last page, marks the first run as done and goes on to
 * LoginActivity. SplashActivity opens this screen while "app_first_run" is true.
 */
public class OnboardingActivity extends FragmentActivity {

    private ActivityOnboardingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOnboardingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.viewPager.setAdapter(new OnboardingViewPagerAdapter(this, this));
        // The indicator only mirrors the pages, so its tabs need no text.
        new TabLayoutMediator(binding.pageIndicator, binding.viewPager, (tab, position) -> { }).attach();

        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateButtons(position);
            }
        });

        View.OnClickListener nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = binding.viewPager.getCurrentItem() + 1;
                if (next < binding.viewPager.getAdapter().getItemCount()) {
                    binding.viewPager.setCurrentItem(next);
                } else {
                    endOnboarding();
                }
            }
        };
        // The arrow sits inside its container, so both take the touch.
        binding.btnNextStepContainer.setOnClickListener(nextListener);
        binding.btnNextStep.setOnClickListener(nextListener);

        binding.textSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endOnboarding();
            }
        });

        binding.textEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endOnboarding();
            }
        });

        updateButtons(binding.viewPager.getCurrentItem());
    }

    /**
     * The last page shows end in place of next and skip.
     */
    private void updateButtons(int position) {
        boolean lastPage = position == binding.viewPager.getAdapter().getItemCount() - 1;
        binding.btnNextStepContainer.setVisibility(lastPage ? View.GONE : View.VISIBLE);
        binding.textSkip.setVisibility(lastPage ? View.INVISIBLE : View.VISIBLE);
        binding.textEnd.setVisibility(lastPage ? View.VISIBLE : View.GONE);
    }

    /**
     * After this SplashActivity goes straight to login or to the main screen.
     */
    private void endOnboarding() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("app_first_run", false)
                .apply();

        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
