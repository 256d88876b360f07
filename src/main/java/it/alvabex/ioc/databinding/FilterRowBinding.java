/*
 * Holds typed references to a filter row: a LinearLayout root with a name and a value text view,
 * using the same child ids as the feature row. Inflating passes through bind, which looks the two
 * children up in order and throws naming the first one absent.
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
public final class FilterRowBinding implements ViewBinding {
  /**
   * Supplied by bind casting its argument; a non-LinearLayout root throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView featureName;

  @NonNull
  public final TextView featureValue;

  private FilterRowBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView featureName, @NonNull final TextView featureValue) {
    this.rootView = rootView;
    this.featureName = featureName;
    this.featureValue = featureValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterRowBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; attaching below requires parent
    // non-null.
    final View root = inflater.inflate(R.layout.filter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterRowBinding bind(@NonNull final View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // If feature_name is missing the block breaks at once with id naming it, and feature_value is
    // not searched.
    missingId: {
      id = R.id.feature_name;
      final TextView featureName = ViewBindings.findChildViewById(rootView, id);
      if (featureName == null) {
        break missingId;
      }

      id = R.id.feature_value;
      final TextView featureValue = ViewBindings.findChildViewById(rootView, id);
      if (featureValue == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded.
      return new FilterRowBinding((LinearLayout) rootView, featureName, featureValue);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
