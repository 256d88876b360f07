package it.alvabex.ioc.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.fragment.app.Fragment;

import it.alvabex.ioc.databinding.FragmentOnboardingBinding;

/**
 * One onboarding page: a Lottie animation from a raw resource, a title and a description on a
 * background colour given as a hex string (e.g. "#4CAF50").
 */
public class OnboardingFragment extends Fragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_LOTTIE_RES = "lottie_res";
    private static final String ARG_BG_COLOR = "bg_color";

    private FragmentOnboardingBinding binding;

    /**
     * The values travel in the arguments, so the page can be rebuilt by the FragmentManager.
     */
    public static OnboardingFragment newInstance(String title, String description, @RawRes int lottieRes, String hexBgColor) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        args.putInt(ARG_LOTTIE_RES, lottieRes);
        args.putString(ARG_BG_COLOR, hexBgColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOnboardingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = requireArguments();
        // Color.parseColor accepts #RRGGBB and #AARRGGBB and throws on anything else.
        binding.layoutContainer.setBackgroundColor(Color.parseColor(args.getString(ARG_BG_COLOR)));
        binding.textOnboardingTitle.setText(args.getString(ARG_TITLE));
        binding.textOnboardingDescription.setText(args.getString(ARG_DESCRIPTION));
        binding.imageOnboarding.setAnimation(args.getInt(ARG_LOTTIE_RES));
    }

    /**
     * ViewPager2 resumes only the page on screen, so the animation starts over each time its page
     * is shown and stops when the page is left.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.imageOnboarding.playAnimation();
    }

    @Override
    public void onPause() {
        binding.imageOnboarding.pauseAnimation();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
