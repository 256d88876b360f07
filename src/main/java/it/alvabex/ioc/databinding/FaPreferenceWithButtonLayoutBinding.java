/*
 * Holds typed references to a preference row with an info control: a LinearLayout root holding an
 * icon text view, title and summary text views, the title's container and an info text view. Both
 * inflate overloads inflate that layout and delegate to bind, which looks up the five children by
 * id in order and either builds the holder or throws naming the first missing id.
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
import it.alvabex.ioc.customviews.FATextView;

/**
 * Use the static functions to create a new instance of
 * this class.
 */
public final class FaPreferenceWithButtonLayoutBinding implements ViewBinding {
  /**
   * Filled by bind from a cast of the given view; a non-LinearLayout root throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FATextView iconTextView;

  @NonNull
  public final TextView summaryTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LinearLayout titleTextViewContainer;

  /**
   * Typed as FATextView, so a view with this id of another class makes bind throw
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final FATextView tvInfo;

  private FaPreferenceWithButtonLayoutBinding(@NonNull final LinearLayout rootView,
      @NonNull final FATextView iconTextView, @NonNull final TextView summaryTextView,
      @NonNull final TextView titleTextView,
      @NonNull final LinearLayout titleTextViewContainer, @NonNull final FATextView tvInfo) {
    this.rootView = rootView;
    this.iconTextView = iconTextView;
    this.summaryTextView = summaryTextView;
    this.titleTextView = titleTextView;
    this.titleTextViewContainer = titleTextViewContainer;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaPreferenceWithButtonLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent, giving the row no parent layout params and leaving it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaPreferenceWithButtonLayoutBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Never attached by the inflater; the branch below does it and requires parent non-null when
    // attachToParent is true.
    final View root = inflater.inflate(R.layout.fa_preference_with_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaPreferenceWithButtonLayoutBinding bind(@NonNull final View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // The lookup order decides which id is reported: if both titleTextView and tvInfo are missing,
    // id still holds titleTextView when the block breaks, because the search stops at the first
    // null.
    missingId: {
      id = R.id.iconTextView;
      final FATextView iconTextView = ViewBindings.findChildViewById(rootView, id);
      if (iconTextView == null) {
        break missingId;
      }

      id = R.id.summaryTextView;
      final TextView summaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (summaryTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      final TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextViewContainer;
      final LinearLayout titleTextViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleTextViewContainer == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      final FATextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // Only reached once all five lookups succeeded.
      return new FaPreferenceWithButtonLayoutBinding((LinearLayout) rootView, iconTextView,
          summaryTextView, titleTextView, titleTextViewContainer, tvInfo);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
