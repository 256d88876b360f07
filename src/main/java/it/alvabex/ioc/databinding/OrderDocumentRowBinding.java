/*
 * Binds one order_document_row layout, a LinearLayout root with orderCode and orderType TextViews.
 * inflate builds the tree and calls bind. bind checks order_code and then order_type, and throws
 * NullPointerException naming the first id that is missing.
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

public final class OrderDocumentRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orderCode;

  @NonNull
  public final TextView orderType;

  private OrderDocumentRowBinding(@NonNull LinearLayout rootView, @NonNull TextView orderCode,
      @NonNull TextView orderType) {
    this.rootView = rootView;
    this.orderCode = orderCode;
    this.orderType = orderType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDocumentRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDocumentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; a true attachToParent needs a non-null parent because
    // addView is called on it.
    View root = inflater.inflate(R.layout.order_document_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDocumentRowBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view: for example, an
    // absent order_type gives a message ending in id/order_type.
    int id;
    missingId: {
      id = R.id.order_code;
      TextView orderCode = ViewBindings.findChildViewById(rootView, id);
      if (orderCode == null) {
        break missingId;
      }

      id = R.id.order_type;
      TextView orderType = ViewBindings.findChildViewById(rootView, id);
      if (orderType == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new OrderDocumentRowBinding((LinearLayout) rootView, orderCode, orderType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
