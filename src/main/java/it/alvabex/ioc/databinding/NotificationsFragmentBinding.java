/*
 * Binds the notifications_fragment layout, whose LinearLayout root holds a single ComposeView.
 * bind finds notifications_compose_view and wraps it together with the root, throwing
 * NullPointerException if it is absent.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class NotificationsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView notificationsComposeView;

  private NotificationsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView notificationsComposeView) {
    this.rootView = rootView;
    this.notificationsComposeView = notificationsComposeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, attaches with addView when asked, then binds. Passing true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.notifications_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notifications_compose_view;
      // A view under this id that is not a ComposeView makes this assignment throw
      // ClassCastException.
      ComposeView notificationsComposeView = ViewBindings.findChildViewById(rootView, id);
      if (notificationsComposeView == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; with only one lookup, reaching here means the ComposeView
      // was found.
      return new NotificationsFragmentBinding((LinearLayout) rootView, notificationsComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
