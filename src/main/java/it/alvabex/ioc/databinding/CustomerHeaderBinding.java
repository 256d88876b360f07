/*
 * Wraps the customer_header layout in a binding. inflate builds the tree and bind finds
 * header_text inside it. The returned binding's customerHeaderPanel is the same LinearLayout as
 * its root. A missing header_text ends in a NullPointerException that names that id's resource.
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

public final class CustomerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customerHeaderPanel;

  @NonNull
  public final TextView headerText;

  private CustomerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customerHeaderPanel, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.customerHeaderPanel = customerHeaderPanel;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Attaching happens below, so attachToParent
    // true with a null parent cannot work.
    View root = inflater.inflate(R.layout.customer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when header_text is present.
      LinearLayout customerHeaderPanel = (LinearLayout) rootView;

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      return new CustomerHeaderBinding((LinearLayout) rootView, customerHeaderPanel, headerText);
    }
    // The stored id becomes its package:type/entry resource name, so the message names the layout
    // id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
