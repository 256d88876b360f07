/*
 * Binds the order_list_row_update_header layout, which uses the same three view ids as the row
 * header binding: add_products as an ImageView, plus item_date and item_reduced_price as
 * TextViews. inflate builds the tree and delegates to bind, which collects the children in order.
 * bind either returns an instance whose fields are all non-null or throws a NullPointerException
 * naming the first id not found.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class OrderListRowUpdateHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addProducts;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final TextView itemReducedPrice;

  private OrderListRowUpdateHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addProducts, @NonNull TextView itemDate,
      @NonNull TextView itemReducedPrice) {
    this.rootView = rootView;
    this.addProducts = addProducts;
    this.itemDate = itemDate;
    this.itemReducedPrice = itemReducedPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListRowUpdateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderListRowUpdateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. A true attachToParent adds it to parent afterwards, which
    // throws if parent is null.
    View root = inflater.inflate(R.layout.order_list_row_update_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListRowUpdateHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup searches the descendants of rootView through ViewBindings.findChildViewById, and
    // a null result skips the remaining lookups.
    missingId: {
      id = R.id.add_products;
      ImageView addProducts = ViewBindings.findChildViewById(rootView, id);
      if (addProducts == null) {
        break missingId;
      }

      id = R.id.item_date;
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.item_reduced_price;
      TextView itemReducedPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemReducedPrice == null) {
        break missingId;
      }

      // Constructed only when all three views exist. A root that is not a LinearLayout fails the
      // cast with ClassCastException.
      return new OrderListRowUpdateHeaderBinding((LinearLayout) rootView, addProducts, itemDate,
          itemReducedPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
