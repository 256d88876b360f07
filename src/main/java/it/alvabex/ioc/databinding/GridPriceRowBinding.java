/*
 * Binds the grid_price_row layout, a LinearLayout root holding price, discount, availability,
 * quantity and image views, into one holder with a final field per child. The inflate overloads
 * produce the root and pass it to bind, which looks up thirty children by id in field order and
 * casts the root for the remaining field. Any missing id makes bind throw before the private
 * constructor runs. Every instance therefore has all thirty-one public fields set, and they refer
 * to views inside the one root returned by getRoot.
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

public final class GridPriceRowBinding implements ViewBinding {
  /**
   * The row's root; contentRow holds this same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout rather than ImageView like the step and gift buttons, so code using it
   * gets a view group, and the layout's view with this id must be one.
   */
  @NonNull
  public final LinearLayout addToCartBtn;

  @NonNull
  public final ImageView addToGiftBtn;

  @NonNull
  public final TextView availability;

  @NonNull
  public final ImageView availabilityImage;

  @NonNull
  public final LinearLayout cartPanel;

  @NonNull
  public final TextView cartRibbon;

  @NonNull
  public final TextView cartRibbon2;

  /**
   * Never looked up by id; bind sets it to the root, so it is the same object as getRoot().
   */
  @NonNull
  public final LinearLayout contentRow;

  @NonNull
  public final TextView currentListPrice;

  @NonNull
  public final TextView discount1;

  @NonNull
  public final TextView discount2;

  @NonNull
  public final TextView discount3;

  @NonNull
  public final TextView discount4;

  @NonNull
  public final TextView giftQuantity;

  @NonNull
  public final TextView giftRibbon;

  @NonNull
  public final TextView giftRibbon2;

  @NonNull
  public final ImageView giftStepDownBtn;

  @NonNull
  public final ImageView giftStepUpBtn;

  @NonNull
  public final TextView grossPrice;

  @NonNull
  public final ImageView jollyImage;

  @NonNull
  public final TextView lastPurchase;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final LinearLayout productImagePanel;

  @NonNull
  public final TextView productUm;

  @NonNull
  public final TextView reducedPrice;

  @NonNull
  public final LinearLayout sellContainer;

  @NonNull
  public final TextView sellQuantity;

  @NonNull
  public final ImageView sellStepDownBtn;

  @NonNull
  public final ImageView sellStepUpBtn;

  @NonNull
  public final ImageView starImage;

  /**
   * Private so instances come only from bind. Arguments are positional and in field order, so
   * adding or removing a view means changing this signature, the assignments below and the call in
   * bind together, keeping the order identical.
   */
  private GridPriceRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addToCartBtn, @NonNull ImageView addToGiftBtn,
      @NonNull TextView availability, @NonNull ImageView availabilityImage,
      @NonNull LinearLayout cartPanel, @NonNull TextView cartRibbon,
      @NonNull TextView cartRibbon2, @NonNull LinearLayout contentRow,
      @NonNull TextView currentListPrice, @NonNull TextView discount1, @NonNull TextView discount2,
      @NonNull TextView discount3, @NonNull TextView discount4, @NonNull TextView giftQuantity,
      @NonNull TextView giftRibbon, @NonNull TextView giftRibbon2,
      @NonNull ImageView giftStepDownBtn, @NonNull ImageView giftStepUpBtn,
      @NonNull TextView grossPrice, @NonNull ImageView jollyImage, @NonNull TextView lastPurchase,
      @NonNull TextView productDescription, @NonNull ImageView productImage,
      @NonNull LinearLayout productImagePanel, @NonNull TextView productUm,
      @NonNull TextView reducedPrice, @NonNull LinearLayout sellContainer,
      @NonNull TextView sellQuantity, @NonNull ImageView sellStepDownBtn,
      @NonNull ImageView sellStepUpBtn, @NonNull ImageView starImage) {
    this.rootView = rootView;
    this.addToCartBtn = addToCartBtn;
    this.addToGiftBtn = addToGiftBtn;
    this.availability = availability;
    this.availabilityImage = availabilityImage;
    this.cartPanel = cartPanel;
    this.cartRibbon = cartRibbon;
    this.cartRibbon2 = cartRibbon2;
    this.contentRow = contentRow;
    this.currentListPrice = currentListPrice;
    this.discount1 = discount1;
    this.discount2 = discount2;
    this.discount3 = discount3;
    this.discount4 = discount4;
    this.giftQuantity = giftQuantity;
    this.giftRibbon = giftRibbon;
    this.giftRibbon2 = giftRibbon2;
    this.giftStepDownBtn = giftStepDownBtn;
    this.giftStepUpBtn = giftStepUpBtn;
    this.grossPrice = grossPrice;
    this.jollyImage = jollyImage;
    this.lastPurchase = lastPurchase;
    this.productDescription = productDescription;
    this.productImage = productImage;
    this.productImagePanel = productImagePanel;
    this.productUm = productUm;
    this.reducedPrice = reducedPrice;
    this.sellContainer = sellContainer;
    this.sellQuantity = sellQuantity;
    this.sellStepDownBtn = sellStepDownBtn;
    this.sellStepUpBtn = sellStepUpBtn;
    this.starImage = starImage;
  }

  /**
   * Returns the same view as contentRow.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes get no container to supply
   * layout params; use the three-argument overload when the row is going into a known parent.
   */
  @NonNull
  public static GridPriceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent and then binds. attachToParent true requires a non-null parent,
   * because parent.addView is called on it directly.
   */
  @NonNull
  public static GridPriceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params suited to that parent without
    // attaching it; the attach, if asked, happens only on the next line, so the view is added at
    // most once.
    View root = inflater.inflate(R.layout.grid_price_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout whose subtree holds all thirty ids below, each on a
   * view of the declared type. Lookups run in field order, alphabetical by name, and stop at the
   * first missing one. For example, if both gift_quantity and star_image are absent, the exception
   * names gift_quantity, and star_image is never tried.
   */
  @NonNull
  public static GridPriceRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // The labelled block lets every failed lookup jump straight to the shared throw after it, with
    // id left holding the resource just tried.
    missingId: {
      id = R.id.add_to_cart_btn;
      // findChildViewById is generic, so the local variable's type drives an unchecked cast: a
      // view with this id but another class throws ClassCastException here, not the missing-view
      // exception.
      LinearLayout addToCartBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToCartBtn == null) {
        break missingId;
      }

      id = R.id.add_to_gift_btn;
      ImageView addToGiftBtn = ViewBindings.findChildViewById(rootView, id);
      if (addToGiftBtn == null) {
        break missingId;
      }

      id = R.id.availability;
      TextView availability = ViewBindings.findChildViewById(rootView, id);
      if (availability == null) {
        break missingId;
      }

      id = R.id.availability_image;
      ImageView availabilityImage = ViewBindings.findChildViewById(rootView, id);
      if (availabilityImage == null) {
        break missingId;
      }

      id = R.id.cart_panel;
      LinearLayout cartPanel = ViewBindings.findChildViewById(rootView, id);
      if (cartPanel == null) {
        break missingId;
      }

      id = R.id.cart_ribbon;
      TextView cartRibbon = ViewBindings.findChildViewById(rootView, id);
      if (cartRibbon == null) {
        break missingId;
      }

      id = R.id.cart_ribbon_2;
      TextView cartRibbon2 = ViewBindings.findChildViewById(rootView, id);
      if (cartRibbon2 == null) {
        break missingId;
      }

      // Placed here to keep field order. The root is cast before the remaining lookups, so a root
      // that is not a LinearLayout throws ClassCastException here even when later ids are also
      // missing.
      LinearLayout contentRow = (LinearLayout) rootView;

      id = R.id.current_list_price;
      TextView currentListPrice = ViewBindings.findChildViewById(rootView, id);
      if (currentListPrice == null) {
        break missingId;
      }

      // The four discount views are separate ids and separate fields; changing their number needs
      // matching lookups, fields and constructor arguments.
      id = R.id.discount1;
      TextView discount1 = ViewBindings.findChildViewById(rootView, id);
      if (discount1 == null) {
        break missingId;
      }

      id = R.id.discount2;
      TextView discount2 = ViewBindings.findChildViewById(rootView, id);
      if (discount2 == null) {
        break missingId;
      }

      id = R.id.discount3;
      TextView discount3 = ViewBindings.findChildViewById(rootView, id);
      if (discount3 == null) {
        break missingId;
      }

      id = R.id.discount4;
      TextView discount4 = ViewBindings.findChildViewById(rootView, id);
      if (discount4 == null) {
        break missingId;
      }

      id = R.id.gift_quantity;
      TextView giftQuantity = ViewBindings.findChildViewById(rootView, id);
      if (giftQuantity == null) {
        break missingId;
      }

      id = R.id.gift_ribbon;
      TextView giftRibbon = ViewBindings.findChildViewById(rootView, id);
      if (giftRibbon == null) {
        break missingId;
      }

      id = R.id.gift_ribbon_2;
      TextView giftRibbon2 = ViewBindings.findChildViewById(rootView, id);
      if (giftRibbon2 == null) {
        break missingId;
      }

      id = R.id.gift_step_down_btn;
      ImageView giftStepDownBtn = ViewBindings.findChildViewById(rootView, id);
      if (giftStepDownBtn == null) {
        break missingId;
      }

      id = R.id.gift_step_up_btn;
      ImageView giftStepUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (giftStepUpBtn == null) {
        break missingId;
      }

      id = R.id.gross_price;
      TextView grossPrice = ViewBindings.findChildViewById(rootView, id);
      if (grossPrice == null) {
        break missingId;
      }

      id = R.id.jolly_image;
      ImageView jollyImage = ViewBindings.findChildViewById(rootView, id);
      if (jollyImage == null) {
        break missingId;
      }

      id = R.id.last_purchase;
      TextView lastPurchase = ViewBindings.findChildViewById(rootView, id);
      if (lastPurchase == null) {
        break missingId;
      }

      id = R.id.product_description;
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_image_panel;
      LinearLayout productImagePanel = ViewBindings.findChildViewById(rootView, id);
      if (productImagePanel == null) {
        break missingId;
      }

      id = R.id.product_um;
      TextView productUm = ViewBindings.findChildViewById(rootView, id);
      if (productUm == null) {
        break missingId;
      }

      id = R.id.reduced_price;
      TextView reducedPrice = ViewBindings.findChildViewById(rootView, id);
      if (reducedPrice == null) {
        break missingId;
      }

      id = R.id.sell_container;
      LinearLayout sellContainer = ViewBindings.findChildViewById(rootView, id);
      if (sellContainer == null) {
        break missingId;
      }

      id = R.id.sell_quantity;
      TextView sellQuantity = ViewBindings.findChildViewById(rootView, id);
      if (sellQuantity == null) {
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

      // Last lookup: if it succeeds, all thirty children were found, so the constructor below
      // receives no null.
      id = R.id.star_image;
      ImageView starImage = ViewBindings.findChildViewById(rootView, id);
      if (starImage == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly, since many neighbours
      // share a type and a swap would still compile.
      return new GridPriceRowBinding((LinearLayout) rootView, addToCartBtn, addToGiftBtn,
          availability, availabilityImage, cartPanel, cartRibbon, cartRibbon2, contentRow,
          currentListPrice, discount1, discount2, discount3, discount4, giftQuantity, giftRibbon,
          giftRibbon2, giftStepDownBtn, giftStepUpBtn, grossPrice, jollyImage, lastPurchase,
          productDescription, productImage, productImagePanel, productUm, reducedPrice,
          sellContainer, sellQuantity, sellStepDownBtn, sellStepUpBtn, starImage);
    }
    // getResourceName gives a name of the form package:id/entry, for example one ending in
    // id/star_image, which is clearer in a crash report than the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException stands for the missing required view, so callers cannot tell this
    // case from other null failures by exception type alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
