/*
 * Gives typed access to the order_list_row layout: a LinearLayout root holding ten TextViews and
 * two ImageViews, each exposed as a public final field. Callers either inflate the layout through
 * an inflate overload or pass an already inflated row to bind. Both paths end in bind, which looks
 * up every child by id in a fixed order and builds the instance only when all twelve are found. A
 * missing child stops binding with a NullPointerException that names its resource, so code holding
 * an instance can use every field without null checks.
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
 * Each field is set once in the private constructor from the results of bind, so the instance
 * always refers to views inside the tree it was built from.
 */
public final class OrderListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemAddCosts;

  @NonNull
  public final TextView itemCode;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final TextView itemDiscounts;

  @NonNull
  public final TextView itemGrossPrice;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ImageView itemImageBanner;

  @NonNull
  public final TextView itemQuantity;

  @NonNull
  public final TextView itemReducedPrice;

  @NonNull
  public final TextView itemTotalDiscount;

  @NonNull
  public final TextView itemTotalPrice;

  private OrderListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView itemAddCosts,
      @NonNull TextView itemCode, @NonNull TextView itemDate, @NonNull TextView itemDescription,
      @NonNull TextView itemDiscounts, @NonNull TextView itemGrossPrice,
      @NonNull ImageView itemImage, @NonNull ImageView itemImageBanner,
      @NonNull TextView itemQuantity, @NonNull TextView itemReducedPrice,
      @NonNull TextView itemTotalDiscount, @NonNull TextView itemTotalPrice) {
    this.rootView = rootView;
    this.itemAddCosts = itemAddCosts;
    this.itemCode = itemCode;
    this.itemDate = itemDate;
    this.itemDescription = itemDescription;
    this.itemDiscounts = itemDiscounts;
    this.itemGrossPrice = itemGrossPrice;
    this.itemImage = itemImage;
    this.itemImageBanner = itemImageBanner;
    this.itemQuantity = itemQuantity;
    this.itemReducedPrice = itemReducedPrice;
    this.itemTotalDiscount = itemTotalDiscount;
    this.itemTotalPrice = itemTotalPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: the row is created detached and no parent layout
    // params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params, and the third argument stays false. The
    // row is attached, if at all, by the explicit addView below, so attachToParent true with a
    // null parent throws there.
    View root = inflater.inflate(R.layout.order_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still set.
    // The twelve lookups run in declaration order, so when item_code and item_date are both absent
    // the message names item_code.
    missingId: {
      id = R.id.item_add_costs;
      TextView itemAddCosts = ViewBindings.findChildViewById(rootView, id);
      if (itemAddCosts == null) {
        break missingId;
      }

      id = R.id.item_code;
      TextView itemCode = ViewBindings.findChildViewById(rootView, id);
      if (itemCode == null) {
        break missingId;
      }

      id = R.id.item_date;
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.item_description;
      TextView itemDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.item_discounts;
      TextView itemDiscounts = ViewBindings.findChildViewById(rootView, id);
      if (itemDiscounts == null) {
        break missingId;
      }

      id = R.id.item_gross_price;
      TextView itemGrossPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemGrossPrice == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_image_banner;
      ImageView itemImageBanner = ViewBindings.findChildViewById(rootView, id);
      if (itemImageBanner == null) {
        break missingId;
      }

      id = R.id.item_quantity;
      TextView itemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (itemQuantity == null) {
        break missingId;
      }

      id = R.id.item_reduced_price;
      TextView itemReducedPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemReducedPrice == null) {
        break missingId;
      }

      id = R.id.item_total_discount;
      TextView itemTotalDiscount = ViewBindings.findChildViewById(rootView, id);
      if (itemTotalDiscount == null) {
        break missingId;
      }

      id = R.id.item_total_price;
      TextView itemTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemTotalPrice == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast throws ClassCastException if the
      // bound root is not a LinearLayout.
      return new OrderListRowBinding((LinearLayout) rootView, itemAddCosts, itemCode, itemDate,
          itemDescription, itemDiscounts, itemGrossPrice, itemImage, itemImageBanner, itemQuantity,
          itemReducedPrice, itemTotalDiscount, itemTotalPrice);
    }
    // Runs only after a break, so id holds the first missing id, and getResourceName turns it into
    // the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
