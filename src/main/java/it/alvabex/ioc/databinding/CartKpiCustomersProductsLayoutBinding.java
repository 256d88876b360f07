/*
 * Wraps the cart_kpi_customers_products_layout view tree in one object with typed, final
 * references to its LinearLayout root, a TextView header, a ListView and an ImageView. Either
 * inflate overload builds the tree and hands its root to bind. bind looks up each child by id and
 * either returns a binding holding all three or throws a NullPointerException naming the first id
 * it could not find. Callers then reach the views through these fields instead of repeating
 * lookups.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class CartKpiCustomersProductsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerHeader;

  @NonNull
  public final ListView productsList;

  @NonNull
  public final ImageView returnButton;

  /**
   * Private, so instances come only from bind, and only after all three views were found non-null.
   */
  private CartKpiCustomersProductsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customerHeader, @NonNull ListView productsList,
      @NonNull ImageView returnButton) {
    this.rootView = rootView;
    this.customerHeader = customerHeader;
    this.productsList = productsList;
    this.returnButton = returnButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartKpiCustomersProductsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartKpiCustomersProductsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while still returning the root itself; attaching happens next, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cart_kpi_customers_products_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartKpiCustomersProductsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.customer_header;
      TextView customerHeader = ViewBindings.findChildViewById(rootView, id);
      if (customerHeader == null) {
        break missingId;
      }

      id = R.id.products_list;
      ListView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.return_button;
      ImageView returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      // Reached only when every check passed; the cast throws ClassCastException if the layout's
      // top element is not a LinearLayout.
      return new CartKpiCustomersProductsLayoutBinding((LinearLayout) rootView, customerHeader,
          productsList, returnButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
