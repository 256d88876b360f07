/*
 * Holds typed references to a preference row laid out in a LinearLayout: an icon text view, title
 * and summary text views, the container around the title, and a widget frame. Both inflate
 * overloads inflate that layout and hand it to bind, which can also wrap a row inflated elsewhere.
 * bind looks up the five children in a fixed order and throws naming the first id it cannot find.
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
public final class FaPreferenceLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting its argument, so a root that is not a
   * LinearLayout throws ClassCastException.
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
   * Typed as LinearLayout, so a view with this id of another class makes bind throw
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final LinearLayout widgetFrame;

  private FaPreferenceLayoutBinding(@NonNull final LinearLayout rootView,
      @NonNull final FATextView iconTextView, @NonNull final TextView summaryTextView,
      @NonNull final TextView titleTextView,
      @NonNull final LinearLayout titleTextViewContainer,
      @NonNull final LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.iconTextView = iconTextView;
    this.summaryTextView = summaryTextView;
    this.titleTextView = titleTextView;
    this.titleTextViewContainer = titleTextViewContainer;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaPreferenceLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaPreferenceLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater only borrows parent for layout params; attachment, if asked for, happens below
    // and needs parent non-null.
    final View root = inflater.inflate(R.layout.fa_preference_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaPreferenceLayoutBinding bind(@NonNull final View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that came back null. With
    // the icon, summary and title present but titleTextViewContainer absent, the message names
    // titleTextViewContainer and widgetFrame is never searched.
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

      id = R.id.widgetFrame;
      final LinearLayout widgetFrame = ViewBindings.findChildViewById(rootView, id);
      if (widgetFrame == null) {
        break missingId;
      }

      // Reached only when all five children were found.
      return new FaPreferenceLayoutBinding((LinearLayout) rootView, iconTextView, summaryTextView,
          titleTextView, titleTextViewContainer, widgetFrame);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
