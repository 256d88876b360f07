/*
 * Binds the preference notification layout, rooted in a ConstraintLayout, to its single TextView
 * so callers reach it without searching. Both inflate overloads funnel into bind, which checks
 * that the child exists and casts the root, throwing if either expectation fails.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

/** ViewBinding for R.layout.preference_notification_layout. */
public final class PreferenceNotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView preferenceNotification;

  private PreferenceNotificationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView preferenceNotification) {
    this.rootView = rootView;
    this.preferenceNotification = preferenceNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout params from that parent.
    // addView then attaches it only on request, and a null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.preference_notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceNotificationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If preferenceNotification is missing, the break skips the constructor, and the ID still held
    // in id becomes the resource name in the NullPointerException message.
    missingId: {
      id = R.id.preferenceNotification;
      TextView preferenceNotification = ViewBindings.findChildViewById(rootView, id);
      if (preferenceNotification == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the passed view is not a ConstraintLayout.
      return new PreferenceNotificationLayoutBinding((ConstraintLayout) rootView,
          preferenceNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
