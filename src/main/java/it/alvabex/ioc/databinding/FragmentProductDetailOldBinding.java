/*
 * Gives typed, non-null access to every view of the fragment_product_detail_old layout so callers
 * need no repeated lookups. The inflate overloads create the layout and pass its root to bind, and
 * bind can also be called directly on a root inflated elsewhere. bind searches for each required
 * child by id in a fixed order and builds an instance only when all are found. If one is missing,
 * it throws with the resource name of the first absent id. The finished instance never changes.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Instances come only
 * from bind, because the constructor is private.
 */
public final class FragmentProductDetailOldBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is the same object as panel, because bind
   * fills both from the one root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cartRibbon;

  @NonNull
  public final FATextView deleteBtn;

  @NonNull
  public final LinearLayout descriptionPanel;

  /**
   * discount1, discount2 and discount3 are three separate TextViews, each found through its own id
   * rather than by position.
   */
  @NonNull
  public final TextView discount1;

  @NonNull
  public final TextView discount2;

  @NonNull
  public final TextView discount3;

  @NonNull
  public final TextView giftRibbon;

  @NonNull
  public final TextView grossPrice;

  @NonNull
  public final RelativeLayout imageGalleryPanel;

  @NonNull
  public final TextView itemAvailabilityTxt;

  @NonNull
  public final TextView itemCodeTxt;

  @NonNull
  public final TextView itemDiscountPackTxt;

  @NonNull
  public final TextView itemLongDescTxt;

  @NonNull
  public final TextView itemMinQtaTxt;

  @NonNull
  public final TextView itemNameTxt;

  @NonNull
  public final TextView itemPackTxt;

  @NonNull
  public final TextView itemShortDescTxt;

  @NonNull
  public final ImageView jollyImage;

  @NonNull
  public final FATextView packStepDownBtn;

  @NonNull
  public final FATextView packStepUpBtn;

  /**
   * Alias of rootView. bind does not search for it but casts the root itself, so anything done to
   * panel is done to the root.
   */
  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final LinearLayout purchasePanel;

  @NonNull
  public final TextView reducedPrice;

  @NonNull
  public final RelativeLayout sellBtn;

  @NonNull
  public final TextView sellQuantity;

  @NonNull
  public final FATextView sfa;

  /**
   * Container found by id only. This class places nothing inside it.
   */
  @NonNull
  public final FrameLayout smallGalleryFragment;

  @NonNull
  public final ImageView starImage;

  @NonNull
  public final LinearLayout stepBox;

  @NonNull
  public final FATextView stepDownBtn;

  @NonNull
  public final RelativeLayout stepPackage;

  @NonNull
  public final LinearLayout stepUnitary;

  @NonNull
  public final FATextView stepUpBtn;

  @NonNull
  public final FrameLayout tabContainer;

  /**
   * GridView found by id. This holder sets no adapter on it.
   */
  @NonNull
  public final GridView tabGrid;

  @NonNull
  public final RelativeLayout tabProdContainer;

  /**
   * Stores views that bind has already checked. The constructor itself checks nothing, so bind is
   * the one place that guarantees non-null arguments.
   */
  private FragmentProductDetailOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cartRibbon, @NonNull FATextView deleteBtn,
      @NonNull LinearLayout descriptionPanel, @NonNull TextView discount1,
      @NonNull TextView discount2, @NonNull TextView discount3, @NonNull TextView giftRibbon,
      @NonNull TextView grossPrice, @NonNull RelativeLayout imageGalleryPanel,
      @NonNull TextView itemAvailabilityTxt, @NonNull TextView itemCodeTxt,
      @NonNull TextView itemDiscountPackTxt, @NonNull TextView itemLongDescTxt,
      @NonNull TextView itemMinQtaTxt, @NonNull TextView itemNameTxt,
      @NonNull TextView itemPackTxt, @NonNull TextView itemShortDescTxt,
      @NonNull ImageView jollyImage, @NonNull FATextView packStepDownBtn,
      @NonNull FATextView packStepUpBtn, @NonNull ConstraintLayout panel,
      @NonNull LinearLayout purchasePanel, @NonNull TextView reducedPrice,
      @NonNull RelativeLayout sellBtn, @NonNull TextView sellQuantity, @NonNull FATextView sfa,
      @NonNull FrameLayout smallGalleryFragment, @NonNull ImageView starImage,
      @NonNull LinearLayout stepBox, @NonNull FATextView stepDownBtn,
      @NonNull RelativeLayout stepPackage, @NonNull LinearLayout stepUnitary,
      @NonNull FATextView stepUpBtn, @NonNull FrameLayout tabContainer, @NonNull GridView tabGrid,
      @NonNull RelativeLayout tabProdContainer) {
    // Each parameter is copied into the field of the same name. Many parameters share a type, so
    // if two are swapped in the call in bind, such as discount1 and discount2, the code still
    // compiles. The argument order there must match this list.
    this.rootView = rootView;
    this.cartRibbon = cartRibbon;
    this.deleteBtn = deleteBtn;
    this.descriptionPanel = descriptionPanel;
    this.discount1 = discount1;
    this.discount2 = discount2;
    this.discount3 = discount3;
    this.giftRibbon = giftRibbon;
    this.grossPrice = grossPrice;
    this.imageGalleryPanel = imageGalleryPanel;
    this.itemAvailabilityTxt = itemAvailabilityTxt;
    this.itemCodeTxt = itemCodeTxt;
    this.itemDiscountPackTxt = itemDiscountPackTxt;
    this.itemLongDescTxt = itemLongDescTxt;
    this.itemMinQtaTxt = itemMinQtaTxt;
    this.itemNameTxt = itemNameTxt;
    this.itemPackTxt = itemPackTxt;
    this.itemShortDescTxt = itemShortDescTxt;
    this.jollyImage = jollyImage;
    this.packStepDownBtn = packStepDownBtn;
    this.packStepUpBtn = packStepUpBtn;
    this.panel = panel;
    this.purchasePanel = purchasePanel;
    this.reducedPrice = reducedPrice;
    this.sellBtn = sellBtn;
    this.sellQuantity = sellQuantity;
    this.sfa = sfa;
    this.smallGalleryFragment = smallGalleryFragment;
    this.starImage = starImage;
    this.stepBox = stepBox;
    this.stepDownBtn = stepDownBtn;
    this.stepPackage = stepPackage;
    this.stepUnitary = stepUnitary;
    this.stepUpBtn = stepUpBtn;
    this.tabContainer = tabContainer;
    this.tabGrid = tabGrid;
    this.tabProdContainer = tabProdContainer;
  }

  /**
   * Narrows the View that the interface declares to ConstraintLayout, so callers get
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached. The caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentProductDetailOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductDetailOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so inflate returns the layout's own root rather than the parent, and
    // bind receives the view it expects. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_product_detail_old, parent, false);
    // Attaching is done by hand after inflation. Passing true with a null parent throws
    // NullPointerException on the next line, so a parent is required whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose hierarchy matches the layout. The root must be a ConstraintLayout, or
   * the casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentProductDetailOldBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each break leaves this block and falls through to the throw after it. Only a run in which
    // every lookup succeeds returns.
    missingId: {
      // Ids are checked in this fixed order. When several are missing, the error names the
      // earliest, so cart_ribbon is reported before delete_btn.
      id = R.id.cart_ribbon;
      // The result type is inferred from the variable. If a view of another class sits under this
      // id, the assignment throws ClassCastException rather than giving null.
      TextView cartRibbon = ViewBindings.findChildViewById(rootView, id);
      if (cartRibbon == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      FATextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.description_panel;
      LinearLayout descriptionPanel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionPanel == null) {
        break missingId;
      }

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

      id = R.id.gift_ribbon;
      TextView giftRibbon = ViewBindings.findChildViewById(rootView, id);
      if (giftRibbon == null) {
        break missingId;
      }

      id = R.id.gross_price;
      TextView grossPrice = ViewBindings.findChildViewById(rootView, id);
      if (grossPrice == null) {
        break missingId;
      }

      id = R.id.image_gallery_panel;
      RelativeLayout imageGalleryPanel = ViewBindings.findChildViewById(rootView, id);
      if (imageGalleryPanel == null) {
        break missingId;
      }

      id = R.id.itemAvailabilityTxt;
      TextView itemAvailabilityTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemAvailabilityTxt == null) {
        break missingId;
      }

      id = R.id.itemCodeTxt;
      TextView itemCodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemCodeTxt == null) {
        break missingId;
      }

      id = R.id.itemDiscountPackTxt;
      TextView itemDiscountPackTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemDiscountPackTxt == null) {
        break missingId;
      }

      id = R.id.itemLongDescTxt;
      TextView itemLongDescTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemLongDescTxt == null) {
        break missingId;
      }

      id = R.id.itemMinQtaTxt;
      TextView itemMinQtaTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemMinQtaTxt == null) {
        break missingId;
      }

      id = R.id.itemNameTxt;
      TextView itemNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemNameTxt == null) {
        break missingId;
      }

      id = R.id.itemPackTxt;
      TextView itemPackTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemPackTxt == null) {
        break missingId;
      }

      id = R.id.itemShortDescTxt;
      TextView itemShortDescTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemShortDescTxt == null) {
        break missingId;
      }

      id = R.id.jolly_image;
      ImageView jollyImage = ViewBindings.findChildViewById(rootView, id);
      if (jollyImage == null) {
        break missingId;
      }

      id = R.id.pack_step_down_btn;
      FATextView packStepDownBtn = ViewBindings.findChildViewById(rootView, id);
      if (packStepDownBtn == null) {
        break missingId;
      }

      id = R.id.pack_step_up_btn;
      FATextView packStepUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (packStepUpBtn == null) {
        break missingId;
      }

      // Uses the root directly, with no search. It needs no null check and is the same object as
      // rootView.
      ConstraintLayout panel = (ConstraintLayout) rootView;

      id = R.id.purchase_panel;
      LinearLayout purchasePanel = ViewBindings.findChildViewById(rootView, id);
      if (purchasePanel == null) {
        break missingId;
      }

      id = R.id.reduced_price;
      TextView reducedPrice = ViewBindings.findChildViewById(rootView, id);
      if (reducedPrice == null) {
        break missingId;
      }

      id = R.id.sell_btn;
      RelativeLayout sellBtn = ViewBindings.findChildViewById(rootView, id);
      if (sellBtn == null) {
        break missingId;
      }

      id = R.id.sell_quantity;
      TextView sellQuantity = ViewBindings.findChildViewById(rootView, id);
      if (sellQuantity == null) {
        break missingId;
      }

      id = R.id.sfa;
      FATextView sfa = ViewBindings.findChildViewById(rootView, id);
      if (sfa == null) {
        break missingId;
      }

      id = R.id.small_gallery_fragment;
      FrameLayout smallGalleryFragment = ViewBindings.findChildViewById(rootView, id);
      if (smallGalleryFragment == null) {
        break missingId;
      }

      id = R.id.star_image;
      ImageView starImage = ViewBindings.findChildViewById(rootView, id);
      if (starImage == null) {
        break missingId;
      }

      id = R.id.stepBox;
      LinearLayout stepBox = ViewBindings.findChildViewById(rootView, id);
      if (stepBox == null) {
        break missingId;
      }

      id = R.id.step_down_btn;
      FATextView stepDownBtn = ViewBindings.findChildViewById(rootView, id);
      if (stepDownBtn == null) {
        break missingId;
      }

      id = R.id.step_package;
      RelativeLayout stepPackage = ViewBindings.findChildViewById(rootView, id);
      if (stepPackage == null) {
        break missingId;
      }

      id = R.id.step_unitary;
      LinearLayout stepUnitary = ViewBindings.findChildViewById(rootView, id);
      if (stepUnitary == null) {
        break missingId;
      }

      id = R.id.step_up_btn;
      FATextView stepUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (stepUpBtn == null) {
        break missingId;
      }

      id = R.id.tab_Container;
      FrameLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_grid;
      GridView tabGrid = ViewBindings.findChildViewById(rootView, id);
      if (tabGrid == null) {
        break missingId;
      }

      id = R.id.tab_prod_container;
      RelativeLayout tabProdContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabProdContainer == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The root is cast again here to fill rootView.
      return new FragmentProductDetailOldBinding((ConstraintLayout) rootView, cartRibbon, deleteBtn,
          descriptionPanel, discount1, discount2, discount3, giftRibbon, grossPrice,
          imageGalleryPanel, itemAvailabilityTxt, itemCodeTxt, itemDiscountPackTxt, itemLongDescTxt,
          itemMinQtaTxt, itemNameTxt, itemPackTxt, itemShortDescTxt, jollyImage, packStepDownBtn,
          packStepUpBtn, panel, purchasePanel, reducedPrice, sellBtn, sellQuantity, sfa,
          smallGalleryFragment, starImage, stepBox, stepDownBtn, stepPackage, stepUnitary,
          stepUpBtn, tabContainer, tabGrid, tabProdContainer);
    }
    // After a break, id holds the id that failed. getResourceName turns it into its
    // package:type/name form, so a missing delete_btn is reported by name instead of as a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
