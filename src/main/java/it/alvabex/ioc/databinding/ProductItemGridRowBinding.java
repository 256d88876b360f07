/*
 * Binds a product grid row, rooted in a LinearLayout, to its code, description, name and image
 * views. Callers get an instance from an inflate overload or from bind on a view they already
 * hold. Either way, bind performs four ID lookups in order and throws on the first one that fails,
 * so a returned binding has all four references set.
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

/** ViewBinding for R.layout.product_item_grid_row. */
public final class ProductItemGridRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView productCode;

  @NonNull
  public final TextView productDesc;

  /**
   * productImage is a plain ImageView here, while the product item binding looks up the same
   * R.id.product_image as an AppCompatImageView. Each binding requires the type it declares.
   */
  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  private ProductItemGridRowBinding(@NonNull LinearLayout rootView, @NonNull TextView productCode,
      @NonNull TextView productDesc, @NonNull ImageView productImage,
      @NonNull TextView productName) {
    this.rootView = rootView;
    this.productCode = productCode;
    this.productDesc = productDesc;
    this.productImage = productImage;
    this.productName = productName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemGridRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemGridRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching; addView attaches only when
    // asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.product_item_grid_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemGridRowBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: with product_code and product_desc present but product_image absent, id is
    // R.id.product_image when the block breaks, and product_name is never checked.
    missingId: {
      id = R.id.product_code;
      TextView productCode = ViewBindings.findChildViewById(rootView, id);
      if (productCode == null) {
        break missingId;
      }

      id = R.id.product_desc;
      TextView productDesc = ViewBindings.findChildViewById(rootView, id);
      if (productDesc == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the row's root is not a LinearLayout, even
      // when all four children were found.
      return new ProductItemGridRowBinding((LinearLayout) rootView, productCode, productDesc,
          productImage, productName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
