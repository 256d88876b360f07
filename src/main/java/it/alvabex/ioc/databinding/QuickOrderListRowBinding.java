/*
 * Wraps the quick_order_list_row layout in a holder for its arrow image, its date and number text
 * views, and a FATextView held under the field bannerImage. inflate builds the tree and delegates
 * to bind. bind resolves the four ids in a fixed order and throws on the first absent one instead
 * of returning a partly filled holder.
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
import it.alvabex.ioc.customviews.FATextView;

public final class QuickOrderListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final FATextView bannerImage;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderNumber;

  private QuickOrderListRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowImage,
      @NonNull FATextView bannerImage, @NonNull TextView orderDate,
      @NonNull TextView orderNumber) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.bannerImage = bannerImage;
    this.orderDate = orderDate;
    this.orderNumber = orderNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickOrderListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left detached, so
    // the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickOrderListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_order_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickOrderListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is arrow_image, banner_image, order_date, order_number; if both order_date and
    // order_number are missing, only order_date is reported.
    missingId: {
      id = R.id.arrow_image;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.banner_image;
      // findChildViewById is generic, so its result is assigned to FATextView without a written
      // cast; a view of another type under this id would fail here with ClassCastException.
      FATextView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.order_date;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_number;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      return new QuickOrderListRowBinding((LinearLayout) rootView, arrowImage, bannerImage,
          orderDate, orderNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
