/*
 * Binds the fragment_orders_dialog layout: a FrameLayout root holding an ImageView, a header
 * TextView and a ListView. bind finds the three children under the root, reuses the root as
 * customerNotes, and builds the binding only when all three are present. inflate supplies that
 * root.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class FragmentOrdersDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView customerNameHeader;

  /**
   * Same object as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final FrameLayout customerNotes;

  @NonNull
  public final ListView customerOrdersList;

  private FragmentOrdersDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView customerNameHeader,
      @NonNull FrameLayout customerNotes, @NonNull ListView customerOrdersList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.customerNameHeader = customerNameHeader;
    this.customerNotes = customerNotes;
    this.customerOrdersList = customerOrdersList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root rather than
    // parent, which bind needs. Attaching is done below and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_orders_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.close_button;
      // Typed as ImageView, so any ImageView subclass with this ID passes. A view of another class
      // throws ClassCastException.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.customer_name_header;
      TextView customerNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (customerNameHeader == null) {
        break missingId;
      }

      // This step has no lookup, so it cannot break out. A root that is not a FrameLayout fails
      // with ClassCastException.
      FrameLayout customerNotes = (FrameLayout) rootView;

      // Example: if both earlier children are present but the list is not, id ends as
      // R.id.customer_orders_list and the message names "it.alvabex.ioc:id/customer_orders_list".
      id = R.id.customer_orders_list;
      ListView customerOrdersList = ViewBindings.findChildViewById(rootView, id);
      if (customerOrdersList == null) {
        break missingId;
      }

      return new FragmentOrdersDialogBinding((FrameLayout) rootView, closeButton,
          customerNameHeader, customerNotes, customerOrdersList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
