/*
 * Binds the notification_layout resource, a ConstraintLayout root with a single
 * networkStatusNotification TextView. bind resolves that one id and either builds the binding or
 * throws NullPointerException naming it.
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

public final class NotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView networkStatusNotification;

  private NotificationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView networkStatusNotification) {
    this.rootView = rootView;
    this.networkStatusNotification = networkStatusNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; attachment happens through addView only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLayoutBinding bind(@NonNull View rootView) {
    // There is only one lookup, so on failure id always holds R.id.networkStatusNotification and
    // the message ends in id/networkStatusNotification.
    int id;
    missingId: {
      id = R.id.networkStatusNotification;
      TextView networkStatusNotification = ViewBindings.findChildViewById(rootView, id);
      if (networkStatusNotification == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new NotificationLayoutBinding((ConstraintLayout) rootView, networkStatusNotification);
    }
    // getResourceName converts the numeric id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
