/*
 * Holds typed references to a feature row: a LinearLayout root with name, unit and value text
 * views. The inflate overloads inflate the row and pass it to bind, which finds the three children
 * by id in a fixed order and throws naming the first one missing.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

/**
 * Use the static functions to create a new instance of
 * this class.
 */
public final class FeatureRowBinding implements ViewBinding {
  /**
   * Set by bind from a cast of its argument, so a root that is not a LinearLayout throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView featureName;

  @NonNull
  public final TextView featureUm;

  @NonNull
  public final TextView featureValue;

  private FeatureRowBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView featureName, @NonNull final TextView featureUm,
      @NonNull final TextView featureValue) {
    this.rootView = rootView;
    this.featureName = featureName;
    this.featureUm = featureUm;
    this.featureValue = featureValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureRowBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The row is never attached by the inflater; the branch below attaches it and needs a non-null
    // parent.
    final View root = inflater.inflate(R.layout.feature_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureRowBinding bind(@NonNull final View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // On a null lookup id still names the view just searched; a row missing only feature_um
    // reports feature_um and never searches for feature_value.
    missingId: {
      id = R.id.feature_name;
      final TextView featureName = ViewBindings.findChildViewById(rootView, id);
      if (featureName == null) {
        break missingId;
      }

      id = R.id.feature_um;
      final TextView featureUm = ViewBindings.findChildViewById(rootView, id);
      if (featureUm == null) {
        break missingId;
      }

      id = R.id.feature_value;
      final TextView featureValue = ViewBindings.findChildViewById(rootView, id);
      if (featureValue == null) {
        break missingId;
      }

      // Reached only after all three views were found.
      return new FeatureRowBinding((LinearLayout) rootView, featureName, featureUm, featureValue);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
