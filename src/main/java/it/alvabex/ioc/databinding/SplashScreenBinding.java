/*
 * Wraps the splash screen layout, giving access to its ConstraintLayout root and the logoIv image
 * view. Only logoIv is looked up in bind; relativeLayout is the root itself, so the two fields
 * refer to the same view.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class SplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView logoIv;

  /**
   * Same object as rootView; bind fills it from the root cast rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  private SplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView logoIv, @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.logoIv = logoIv;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the view returned is the splash layout's root that bind expects.
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    // A null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logoIv;
      AppCompatImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      // No ID lookup is needed for the root, so this step cannot break out; only a missing logoIv
      // reaches the exception.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      return new SplashScreenBinding((ConstraintLayout) rootView, logoIv, relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
