/*
 * Typed holder for the views of the activity_onboarding layout, rooted at a RelativeLayout. It
 * holds a ViewPager2, a TabLayout and navigation views. bind looks up each child by id in a fixed
 * order and stops at the first missing one with a NullPointerException that names it. Otherwise it
 * builds the binding through the private constructor, and inflate reaches bind after creating the
 * tree.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomNavigation;

  @NonNull
  public final FATextView btnNextStep;

  @NonNull
  public final LinearLayout btnNextStepContainer;

  @NonNull
  public final TabLayout pageIndicator;

  /**
   * Not a separate child: bind assigns the root layout itself here, so this is the same object as
   * rootView.
   */
  @NonNull
  public final RelativeLayout rlCreateAccount;

  @NonNull
  public final AppCompatTextView textEnd;

  @NonNull
  public final AppCompatTextView textSkip;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private; instances come only from bind after all lookups pass.
   */
  private ActivityOnboardingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomNavigation, @NonNull FATextView btnNextStep,
      @NonNull LinearLayout btnNextStepContainer, @NonNull TabLayout pageIndicator,
      @NonNull RelativeLayout rlCreateAccount, @NonNull AppCompatTextView textEnd,
      @NonNull AppCompatTextView textSkip, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnNextStep = btnNextStep;
    this.btnNextStepContainer = btnNextStepContainer;
    this.pageIndicator = pageIndicator;
    this.rlCreateAccount = rlCreateAccount;
    this.textEnd = textEnd;
    this.textSkip = textSkip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached: the parent, when present, only supplies layout parameters until the
    // addView below.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // After a break this still holds the id that failed, which is used to build the message after
    // the block.
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      RelativeLayout bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btn_next_step;
      FATextView btnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.btn_next_step_container;
      LinearLayout btnNextStepContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStepContainer == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      // The generic lookup casts the found view to the Material TabLayout. A different view class
      // under this id throws ClassCastException instead of breaking out.
      TabLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so this needs no lookup or null check.
      RelativeLayout rlCreateAccount = (RelativeLayout) rootView;

      id = R.id.text_end;
      AppCompatTextView textEnd = ViewBindings.findChildViewById(rootView, id);
      if (textEnd == null) {
        break missingId;
      }

      id = R.id.text_skip;
      AppCompatTextView textSkip = ViewBindings.findChildViewById(rootView, id);
      if (textSkip == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and rlCreateAccount refer to the same
      // layout.
      return new ActivityOnboardingBinding((RelativeLayout) rootView, bottomNavigation, btnNextStep,
          btnNextStepContainer, pageIndicator, rlCreateAccount, textEnd, textSkip, viewPager);
    }
    // Reports the first missing id in lookup order. For example, if text_skip and viewPager are
    // both absent, text_skip is named, because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
