/*
 * Holds a typed reference to a list header row: a LinearLayout root wrapping a single header text
 * view, created either by inflating the header layout or by binding a row inflated elsewhere.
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
public final class FeatureListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  private FeatureListHeaderBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureListHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureListHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated detached; the parent, if any, only supplies layout params, and attaching below
    // needs it non-null.
    final View root = inflater.inflate(R.layout.feature_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureListHeaderBinding bind(@NonNull final View rootView) {
    // With only one required child there is no labelled block; a null lookup throws right away
    // with that id's resource name.
    final TextView header = ViewBindings.findChildViewById(rootView, R.id.header);
    if (header == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.header);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new FeatureListHeaderBinding((LinearLayout) rootView, header);
  }
}
