/*
 * Gives typed access to the four required child views of an order_history_row tree: three
 * TextViews and an ImageView under a LinearLayout root. inflate builds the tree and passes it to
 * bind. bind checks each ID in turn and either returns a fully populated binding or throws naming
 * the first absent ID.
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

/**
 * A view binding of the {@code order_history_row} layout resource.
 *
 * Replaces findViewById() calls with type-safe binding properties.
 *
 * Example usage:
 * <pre>{@code
 * LayoutInflater inflater = LayoutInflater.from(context);
 * MyLayoutBinding binding = MyLayoutBinding.inflate(inflater);
 * setContentView(binding.getRoot());
 * }</pre>
 *
 * Use {@link #inflate(LayoutInflater)} to inflate a new instance.
 * Or {@link #bind(View)} if you already have a view.
 */
public final class OrderHistoryRowBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast makes a LinearLayout root mandatory.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView dataOrder;

  /**
   * This is the only non-TextView child; if the order_status_image view has another type, the cast
   * in bind fails.
   */
  @NonNull
  public final ImageView orderStatusImage;

  @NonNull
  public final TextView totalOrder;

  private OrderHistoryRowBinding(@NonNull LinearLayout rootView, @NonNull TextView companyName,
      @NonNull TextView dataOrder, @NonNull ImageView orderStatusImage,
      @NonNull TextView totalOrder) {
    this.rootView = rootView;
    this.companyName = companyName;
    this.dataOrder = dataOrder;
    this.orderStatusImage = orderStatusImage;
    this.totalOrder = totalOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the row gets parent's layout params without being added, leaving
   * attachment to whatever code owns parent.
   */
  @NonNull
  public static OrderHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_history_row, parent, false);
    // Requires parent to be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHistoryRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.company_name;
      // null from findChildViewById means no view below rootView has company_name; the break then
      // skips the remaining three lookups.
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.data_order;
      TextView dataOrder = ViewBindings.findChildViewById(rootView, id);
      if (dataOrder == null) {
        break missingId;
      }

      id = R.id.order_status_image;
      ImageView orderStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusImage == null) {
        break missingId;
      }

      id = R.id.total_order;
      TextView totalOrder = ViewBindings.findChildViewById(rootView, id);
      if (totalOrder == null) {
        break missingId;
      }

      return new OrderHistoryRowBinding((LinearLayout) rootView, companyName, dataOrder,
          orderStatusImage, totalOrder);
    }
    // Example: if company_name and data_order are found but order_status_image is not, id is
    // R.id.order_status_image and that name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
