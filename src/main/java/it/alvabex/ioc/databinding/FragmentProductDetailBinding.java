/*
 * Binds the fragment_product_detail layout: a ConstraintLayout root with thirty typed references
 * to text views, FATextView views, nested layouts, a GridView and a RecyclerView. inflate builds
 * the tree and passes its root to bind. bind looks up twenty-nine children in a fixed order and
 * takes the root itself as panel. Only if every lookup succeeds is the private constructor called,
 * so each public field is non-null for the binding's lifetime. The binding holds only these
 * references and keeps no other state.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;

public final class FragmentProductDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it is returned by getRoot and also stored as panel.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView availabilityImage;

  @NonNull
  public final TextView cartRibbon;

  /**
   * One of four FATextView fields, along with packStepDownBtn, packStepUpBtn and sfa. bind casts
   * to that class, so the layout must declare this ID with FATextView or a subclass.
   */
  @NonNull
  public final FATextView deleteBtn;

  @NonNull
  public final LinearLayout descriptionPanel;

  @NonNull
  public final TextView giftRibbon;

  @NonNull
  public final RelativeLayout imageGalleryPanel;

  @NonNull
  public final LinearLayout itemBarcodeContainer;

  @NonNull
  public final TextView itemBarcodeTxt;

  @NonNull
  public final TextView itemCodeTxt;

  @NonNull
  public final TextView itemDiscountPackTxt;

  @NonNull
  public final TextView itemNameTxt;

  @NonNull
  public final FATextView packStepDownBtn;

  @NonNull
  public final FATextView packStepUpBtn;

  /**
   * Same object as rootView and getRoot(); it is not looked up separately.
   */
  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final TextView productDiscounts;

  /**
   * CardView extends FrameLayout but not the reverse. A plain FrameLayout under this ID would fail
   * the cast in bind.
   */
  @NonNull
  public final CardView productDiscountsBadge;

  @NonNull
  public final LinearLayout purchasePanel;

  @NonNull
  public final TextView purchaseTxt;

  @NonNull
  public final RelativeLayout sellBtn;

  @NonNull
  public final TextView sellQuantity;

  @NonNull
  public final FATextView sfa;

  @NonNull
  public final FrameLayout smallGalleryFragment;

  @NonNull
  public final LinearLayout stepBox;

  @NonNull
  public final RelativeLayout stepPackage;

  @NonNull
  public final FrameLayout tabContainer;

  @NonNull
  public final GridView tabGrid;

  @NonNull
  public final RelativeLayout tabProdContainer;

  /**
   * The binding only exposes this view; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView tagDetailGrid;

  @NonNull
  public final TextView unitPrice;

  @NonNull
  public final LinearLayout unitPriceContainer;

  /**
   * Private; the root plus thirty views arrive in field order. Many parameters share a type, such
   * as TextView, so swapping two arguments would still compile but bind views to the wrong fields.
   */
  private FragmentProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView availabilityImage, @NonNull TextView cartRibbon,
      @NonNull FATextView deleteBtn, @NonNull LinearLayout descriptionPanel,
      @NonNull TextView giftRibbon, @NonNull RelativeLayout imageGalleryPanel,
      @NonNull LinearLayout itemBarcodeContainer, @NonNull TextView itemBarcodeTxt,
      @NonNull TextView itemCodeTxt, @NonNull TextView itemDiscountPackTxt,
      @NonNull TextView itemNameTxt, @NonNull FATextView packStepDownBtn,
      @NonNull FATextView packStepUpBtn, @NonNull ConstraintLayout panel,
      @NonNull TextView productDiscounts, @NonNull CardView productDiscountsBadge,
      @NonNull LinearLayout purchasePanel, @NonNull TextView purchaseTxt,
      @NonNull RelativeLayout sellBtn, @NonNull TextView sellQuantity, @NonNull FATextView sfa,
      @NonNull FrameLayout smallGalleryFragment, @NonNull LinearLayout stepBox,
      @NonNull RelativeLayout stepPackage, @NonNull FrameLayout tabContainer,
      @NonNull GridView tabGrid, @NonNull RelativeLayout tabProdContainer,
      @NonNull RecyclerView tagDetailGrid, @NonNull TextView unitPrice,
      @NonNull LinearLayout unitPriceContainer) {
    this.rootView = rootView;
    this.availabilityImage = availabilityImage;
    this.cartRibbon = cartRibbon;
    this.deleteBtn = deleteBtn;
    this.descriptionPanel = descriptionPanel;
    this.giftRibbon = giftRibbon;
    this.imageGalleryPanel = imageGalleryPanel;
    this.itemBarcodeContainer = itemBarcodeContainer;
    this.itemBarcodeTxt = itemBarcodeTxt;
    this.itemCodeTxt = itemCodeTxt;
    this.itemDiscountPackTxt = itemDiscountPackTxt;
    this.itemNameTxt = itemNameTxt;
    this.packStepDownBtn = packStepDownBtn;
    this.packStepUpBtn = packStepUpBtn;
    this.panel = panel;
    this.productDiscounts = productDiscounts;
    this.productDiscountsBadge = productDiscountsBadge;
    this.purchasePanel = purchasePanel;
    this.purchaseTxt = purchaseTxt;
    this.sellBtn = sellBtn;
    this.sellQuantity = sellQuantity;
    this.sfa = sfa;
    this.smallGalleryFragment = smallGalleryFragment;
    this.stepBox = stepBox;
    this.stepPackage = stepPackage;
    this.tabContainer = tabContainer;
    this.tabGrid = tabGrid;
    this.tabProdContainer = tabProdContainer;
    this.tagDetailGrid = tagDetailGrid;
    this.unitPrice = unitPrice;
    this.unitPriceContainer = unitPriceContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree whose root has no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the call returns the layout root, which bind casts to
    // ConstraintLayout. With true it would return parent instead.
    View root = inflater.inflate(R.layout.fragment_product_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // If several children are missing, only the first in this order is reported. For example, with
    // both cart_ribbon and gift_ribbon absent, the message names only
    // it.alvabex.ioc:id/cart_ribbon; gift_ribbon surfaces on a later run, once the first is
    // present.
    missingId: {
      id = R.id.availability_image;
      // Each result is cast to its declared type on assignment. A view of a different class under
      // an ID throws ClassCastException instead of counting as missing.
      ImageView availabilityImage = ViewBindings.findChildViewById(rootView, id);
      if (availabilityImage == null) {
        break missingId;
      }

      id = R.id.cart_ribbon;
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

      id = R.id.gift_ribbon;
      TextView giftRibbon = ViewBindings.findChildViewById(rootView, id);
      if (giftRibbon == null) {
        break missingId;
      }

      id = R.id.image_gallery_panel;
      RelativeLayout imageGalleryPanel = ViewBindings.findChildViewById(rootView, id);
      if (imageGalleryPanel == null) {
        break missingId;
      }

      // These IDs are written in camelCase, unlike their neighbours. The R field names here must
      // match the layout's IDs exactly as written.
      id = R.id.itemBarcodeContainer;
      LinearLayout itemBarcodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemBarcodeContainer == null) {
        break missingId;
      }

      id = R.id.itemBarcodeTxt;
      TextView itemBarcodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemBarcodeTxt == null) {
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

      id = R.id.itemNameTxt;
      TextView itemNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (itemNameTxt == null) {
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

      // The root is taken as panel without a search, so this step cannot trigger a break. A root
      // other than ConstraintLayout throws ClassCastException here.
      ConstraintLayout panel = (ConstraintLayout) rootView;

      id = R.id.product_discounts;
      TextView productDiscounts = ViewBindings.findChildViewById(rootView, id);
      if (productDiscounts == null) {
        break missingId;
      }

      id = R.id.product_discounts_badge;
      CardView productDiscountsBadge = ViewBindings.findChildViewById(rootView, id);
      if (productDiscountsBadge == null) {
        break missingId;
      }

      id = R.id.purchase_panel;
      LinearLayout purchasePanel = ViewBindings.findChildViewById(rootView, id);
      if (purchasePanel == null) {
        break missingId;
      }

      id = R.id.purchaseTxt;
      TextView purchaseTxt = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTxt == null) {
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

      // Typed FrameLayout and, like the others, only found; bind places nothing inside it.
      id = R.id.small_gallery_fragment;
      FrameLayout smallGalleryFragment = ViewBindings.findChildViewById(rootView, id);
      if (smallGalleryFragment == null) {
        break missingId;
      }

      id = R.id.stepBox;
      LinearLayout stepBox = ViewBindings.findChildViewById(rootView, id);
      if (stepBox == null) {
        break missingId;
      }

      id = R.id.step_package;
      RelativeLayout stepPackage = ViewBindings.findChildViewById(rootView, id);
      if (stepPackage == null) {
        break missingId;
      }

      // The ID is written tab_Container while the field is tabContainer. Renaming the ID in the
      // layout changes the R field, and this line must be changed to match.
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

      id = R.id.tag_detail_grid;
      RecyclerView tagDetailGrid = ViewBindings.findChildViewById(rootView, id);
      if (tagDetailGrid == null) {
        break missingId;
      }

      id = R.id.unit_price;
      TextView unitPrice = ViewBindings.findChildViewById(rootView, id);
      if (unitPrice == null) {
        break missingId;
      }

      id = R.id.unit_price_container;
      LinearLayout unitPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (unitPriceContainer == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups returned non-null. The argument order must
      // follow the constructor's parameter order exactly.
      return new FragmentProductDetailBinding((ConstraintLayout) rootView, availabilityImage,
          cartRibbon, deleteBtn, descriptionPanel, giftRibbon, imageGalleryPanel,
          itemBarcodeContainer, itemBarcodeTxt, itemCodeTxt, itemDiscountPackTxt, itemNameTxt,
          packStepDownBtn, packStepUpBtn, panel, productDiscounts, productDiscountsBadge,
          purchasePanel, purchaseTxt, sellBtn, sellQuantity, sfa, smallGalleryFragment, stepBox,
          stepPackage, tabContainer, tabGrid, tabProdContainer, tagDetailGrid, unitPrice,
          unitPriceContainer);
    }
    // Runs only after a break. getResourceName turns the last assigned id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
