/*
 * Holds direct references to the nine child views of the invoice_detail_row layout under its
 * LinearLayout root, so a row can be filled without searching its view tree each time. inflate
 * builds the view tree and hands it to bind. bind looks up every child in a fixed order and either
 * returns a fully populated binding or throws, naming the first child it could not find. Instances
 * are built only through bind, so no field is ever null.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class InvoiceDetailRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView productCode;

  @NonNull
  public final TextView productDesc;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final RelativeLayout rowAddToCart;

  @NonNull
  public final TextView rowCartQuantity;

  @NonNull
  public final CardView rowCartQuantityContainer;

  @NonNull
  public final TextView rowCartons;

  @NonNull
  public final TextView rowTotalAmount;

  @NonNull
  public final TextView rowUnitPrice;

  /**
   * Private, so bind is the only caller, and it calls only after confirming every argument was
   * found.
   */
  private InvoiceDetailRowBinding(@NonNull LinearLayout rootView, @NonNull TextView productCode,
      @NonNull TextView productDesc, @NonNull ImageView productImage,
      @NonNull RelativeLayout rowAddToCart, @NonNull TextView rowCartQuantity,
      @NonNull CardView rowCartQuantityContainer, @NonNull TextView rowCartons,
      @NonNull TextView rowTotalAmount, @NonNull TextView rowUnitPrice) {
    this.rootView = rootView;
    this.productCode = productCode;
    this.productDesc = productDesc;
    this.productImage = productImage;
    this.rowAddToCart = rowAddToCart;
    this.rowCartQuantity = rowCartQuantity;
    this.rowCartQuantityContainer = rowCartQuantityContainer;
    this.rowCartons = rowCartons;
    this.rowTotalAmount = rowTotalAmount;
    this.rowUnitPrice = rowUnitPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceDetailRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent until the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceDetailRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters but never attaches the view. The optional
    // addView below does that, so a null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.invoice_detail_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceDetailRowBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when the block is left early it identifies the view
    // that was missing.
    int id;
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

      id = R.id.row_add_to_cart;
      RelativeLayout rowAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (rowAddToCart == null) {
        break missingId;
      }

      id = R.id.row_cart_quantity;
      TextView rowCartQuantity = ViewBindings.findChildViewById(rootView, id);
      if (rowCartQuantity == null) {
        break missingId;
      }

      id = R.id.row_cart_quantity_container;
      CardView rowCartQuantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowCartQuantityContainer == null) {
        break missingId;
      }

      id = R.id.row_cartons;
      TextView rowCartons = ViewBindings.findChildViewById(rootView, id);
      if (rowCartons == null) {
        break missingId;
      }

      id = R.id.row_total_amount;
      TextView rowTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (rowTotalAmount == null) {
        break missingId;
      }

      id = R.id.row_unit_price;
      TextView rowUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (rowUnitPrice == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all nine lookups have succeeded.
      return new InvoiceDetailRowBinding((LinearLayout) rootView, productCode, productDesc,
          productImage, rowAddToCart, rowCartQuantity, rowCartQuantityContainer, rowCartons,
          rowTotalAmount, rowUnitPrice);
    }
    // Example: with product_code through row_cart_quantity_container present but row_cartons
    // absent, the break at the row_cartons check leaves id equal to R.id.row_cartons.
    // getResourceName turns that into the package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
