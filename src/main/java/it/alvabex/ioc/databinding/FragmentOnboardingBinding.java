/*
 * Binds the fragment_onboarding layout: a RelativeLayout root holding a plain View, a
 * LottieAnimationView and two AppCompatTextViews. inflate delegates to bind. bind finds each child
 * below the root, takes the root itself as layoutContainer, and only then builds the binding.
 * getRoot() and layoutContainer therefore return the same object.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import it.alvabex.ioc.R;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View fakeStatusbarView;

  @NonNull
  public final LottieAnimationView imageOnboarding;

  /**
   * Holds the same RelativeLayout as rootView; bind takes it from the root instead of searching
   * for it.
   */
  @NonNull
  public final RelativeLayout layoutContainer;

  @NonNull
  public final AppCompatTextView textOnboardingDescription;

  @NonNull
  public final AppCompatTextView textOnboardingTitle;

  /**
   * Private; every argument comes from bind after its null checks. The root arrives twice, as
   * rootView and as layoutContainer.
   */
  private FragmentOnboardingBinding(@NonNull RelativeLayout rootView,
      @NonNull View fakeStatusbarView, @NonNull LottieAnimationView imageOnboarding,
      @NonNull RelativeLayout layoutContainer, @NonNull AppCompatTextView textOnboardingDescription,
      @NonNull AppCompatTextView textOnboardingTitle) {
    this.rootView = rootView;
    this.fakeStatusbarView = fakeStatusbarView;
    this.imageOnboarding = imageOnboarding;
    this.layoutContainer = layoutContainer;
    this.textOnboardingDescription = textOnboardingDescription;
    this.textOnboardingTitle = textOnboardingTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below if requested, and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // When a lookup returns null, break jumps past the return with id still holding that lookup's
    // ID. The code after the block turns that ID into a resource name, such as
    // "it.alvabex.ioc:id/image_onboarding".
    missingId: {
      id = R.id.fake_statusbar_view;
      View fakeStatusbarView = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusbarView == null) {
        break missingId;
      }

      id = R.id.image_onboarding;
      // The generic lookup casts to LottieAnimationView. A different view type under this ID
      // throws ClassCastException instead of being treated as missing.
      LottieAnimationView imageOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (imageOnboarding == null) {
        break missingId;
      }

      // The container is the root itself, so there is no lookup and no null check. A root of
      // another class throws ClassCastException here.
      RelativeLayout layoutContainer = (RelativeLayout) rootView;

      id = R.id.text_onboarding_description;
      AppCompatTextView textOnboardingDescription = ViewBindings.findChildViewById(rootView, id);
      if (textOnboardingDescription == null) {
        break missingId;
      }

      id = R.id.text_onboarding_title;
      AppCompatTextView textOnboardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (textOnboardingTitle == null) {
        break missingId;
      }

      return new FragmentOnboardingBinding((RelativeLayout) rootView, fakeStatusbarView,
          imageOnboarding, layoutContainer, textOnboardingDescription, textOnboardingTitle);
    }
    // Turns the integer ID into its package:type/entry name so the exception message names the
    // view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
