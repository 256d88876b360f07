/*
 * Binds the identifiable_row layout, a LinearLayout holding two TextViews, into a holder exposing
 * them as final fields. Both inflate overloads produce the root and hand it to bind. bind looks up
 * the two children by id and throws, naming the first missing id, if either is absent, so every
 * instance has both views set.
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

public final class IdentifiableRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView identifiableId;

  @NonNull
  public final TextView identifiableValue;

  /**
   * Private: bind is its only caller, after both lookups have succeeded.
   */
  private IdentifiableRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView identifiableId, @NonNull TextView identifiableValue) {
    this.rootView = rootView;
    this.identifiableId = identifiableId;
    this.identifiableValue = identifiableValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentifiableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentifiableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens on the next line and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.identifiable_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentifiableRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // A failed lookup breaks out with id naming the missing view, skipping the return;
    // identifiable_id is checked first, so it is reported if both are absent.
    missingId: {
      id = R.id.identifiable_id;
      TextView identifiableId = ViewBindings.findChildViewById(rootView, id);
      if (identifiableId == null) {
        break missingId;
      }

      id = R.id.identifiable_value;
      TextView identifiableValue = ViewBindings.findChildViewById(rootView, id);
      if (identifiableValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new IdentifiableRowBinding((LinearLayout) rootView, identifiableId, identifiableValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
