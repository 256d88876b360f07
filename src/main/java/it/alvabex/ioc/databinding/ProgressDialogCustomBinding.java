/*
 * Wraps the progress dialog layout, whose root is a RelativeLayout, and exposes no child views, so
 * the binding holds only the root. bind checks for null and casts, and the inflate overloads reach
 * it the same way as the other bindings here.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.alvabex.ioc.R;

/** ViewBinding for R.layout.progress_dialog_custom. */
public final class ProgressDialogCustomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ProgressDialogCustomBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_dialog_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogCustomBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so this check gives a null argument a
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no child lookups, the only remaining failure is this cast, which throws
    // ClassCastException for a non-RelativeLayout root.
    return new ProgressDialogCustomBinding((RelativeLayout) rootView);
  }
}
