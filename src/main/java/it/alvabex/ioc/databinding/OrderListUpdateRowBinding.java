/*
 * Provides typed references to the order_list_update_row layout, which has the same twelve item
 * views as the plain order row plus three ImageViews: btn_delete, sell_step_down_btn and
 * sell_step_up_btn. The inflate overloads create the tree without attaching it, attach it by hand
 * when asked, then call bind. bind resolves all fifteen children by id in a fixed order and
 * constructs the object only when every one is present. Otherwise it throws with the name of the
 * first missing id, so an instance never has a null field.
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
 * Instances are created only by bind through the private constructor, so every public field refers
 * to a view inside the tree returned by getRoot.
 */
public final class OrderListUpdateRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDelete;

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

  /**
   * sellStepDownBtn and sellStepUpBtn are looked up last in bind, so a layout missing an earlier
   * view reports that view instead of these.
   */
  @NonNull
  public final ImageView sellStepDownBtn;

  @NonNull
  public final ImageView sellStepUpBtn;

  private OrderListUpdateRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDelete,
      @NonNull TextView itemAddCosts, @NonNull TextView itemCode, @NonNull TextView itemDate,
      @NonNull TextView itemDescription, @NonNull TextView itemDiscounts,
      @NonNull TextView itemGrossPrice, @NonNull ImageView itemImage,
      @NonNull ImageView itemImageBanner, @NonNull TextView itemQuantity,
      @NonNull TextView itemReducedPrice, @NonNull TextView itemTotalDiscount,
      @NonNull TextView itemTotalPrice, @NonNull ImageView sellStepDownBtn,
      @NonNull ImageView sellStepUpBtn) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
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
    this.sellStepDownBtn = sellStepDownBtn;
    this.sellStepUpBtn = sellStepUpBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListUpdateRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the row is neither attached nor given parent-based
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderListUpdateRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from it without adding the
    // row. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.order_list_update_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListUpdateRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The fifteen lookups run in the order of the constructor parameters, starting with
    // btn_delete. For example, if item_image and sell_step_up_btn are both missing, the break at
    // item_image fires first and the message names item_image.
    missingId: {
      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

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

      id = R.id.sell_step_down_btn;
      ImageView sellStepDownBtn = ViewBindings.findChildViewById(rootView, id);
      if (sellStepDownBtn == null) {
        break missingId;
      }

      id = R.id.sell_step_up_btn;
      ImageView sellStepUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (sellStepUpBtn == null) {
        break missingId;
      }

      // Reached only when none of the fifteen lookups returned null. The root cast throws
      // ClassCastException if the top view is not a LinearLayout.
      return new OrderListUpdateRowBinding((LinearLayout) rootView, btnDelete, itemAddCosts,
          itemCode, itemDate, itemDescription, itemDiscounts, itemGrossPrice, itemImage,
          itemImageBanner, itemQuantity, itemReducedPrice, itemTotalDiscount, itemTotalPrice,
          sellStepDownBtn, sellStepUpBtn);
    }
    // Each break follows its own id assignment, so id identifies exactly the lookup that failed.
    // getResourceName turns it into the name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
