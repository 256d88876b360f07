/*
 * Exposes twenty required child views of an order_item_row tree through final fields:
 * RelativeLayouts, LinearLayouts, CardViews, TextViews, an ImageView and four custom FATextViews.
 * inflate creates the tree and hands its root to bind, the only path to the private constructor.
 * bind looks the IDs up in a fixed sequence, each guarded by a null check that breaks out of a
 * labeled block. Either all twenty references are captured together, or a NullPointerException
 * reports the first absent ID and none after it are checked.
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
import it.alvabex.ioc.customviews.FATextView;

/**
 * A view binding of the {@code order_item_row} layout resource.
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
public final class OrderItemRowBinding implements ViewBinding {
  /**
   * LinearLayout because bind casts its argument to that type; getRoot hands back this same
   * reference.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RelativeLayout; its ID image_container is the first one bind looks up.
   */
  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final LinearLayout layoutProductDescriptions;

  @NonNull
  public final TextView oiCode;

  @NonNull
  public final TextView oiDescription;

  @NonNull
  public final TextView oiDiscounts;

  /**
   * This, oiQuantityCard and pPromoBadge are all looked up as androidx CardView, so each matching
   * element in the layout must be a CardView or subclass.
   */
  @NonNull
  public final CardView oiDiscountsBadge;

  @NonNull
  public final TextView oiQuantity;

  @NonNull
  public final CardView oiQuantityCard;

  /**
   * oiStepDownPack, oiStepUpPack, pPromoIcon and sfa are the four FATextView fields; declaring any
   * of their IDs with another class makes bind throw ClassCastException.
   */
  @NonNull
  public final FATextView oiStepDownPack;

  @NonNull
  public final FATextView oiStepUpPack;

  @NonNull
  public final TextView oiTotalLabel;

  @NonNull
  public final TextView oiTotalPrice;

  @NonNull
  public final TextView oiUnitaryLabel;

  @NonNull
  public final TextView oiUnitaryPrice;

  /**
   * The only ImageView in this row binding.
   */
  @NonNull
  public final ImageView orderImage;

  @NonNull
  public final CardView pPromoBadge;

  @NonNull
  public final FATextView pPromoIcon;

  @NonNull
  public final FATextView sfa;

  /**
   * The field name follows its ID R.id.stepBox, which is camelCase unlike the other IDs here.
   */
  @NonNull
  public final LinearLayout stepBox;

  @NonNull
  public final RelativeLayout stepPackage;

  /**
   * Private; every one of the twenty arguments has passed a null check in bind before this runs.
   */
  private OrderItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout imageContainer, @NonNull LinearLayout layoutProductDescriptions,
      @NonNull TextView oiCode, @NonNull TextView oiDescription, @NonNull TextView oiDiscounts,
      @NonNull CardView oiDiscountsBadge, @NonNull TextView oiQuantity,
      @NonNull CardView oiQuantityCard, @NonNull FATextView oiStepDownPack,
      @NonNull FATextView oiStepUpPack, @NonNull TextView oiTotalLabel,
      @NonNull TextView oiTotalPrice, @NonNull TextView oiUnitaryLabel,
      @NonNull TextView oiUnitaryPrice, @NonNull ImageView orderImage,
      @NonNull CardView pPromoBadge, @NonNull FATextView pPromoIcon, @NonNull FATextView sfa,
      @NonNull LinearLayout stepBox, @NonNull RelativeLayout stepPackage) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.layoutProductDescriptions = layoutProductDescriptions;
    this.oiCode = oiCode;
    this.oiDescription = oiDescription;
    this.oiDiscounts = oiDiscounts;
    this.oiDiscountsBadge = oiDiscountsBadge;
    this.oiQuantity = oiQuantity;
    this.oiQuantityCard = oiQuantityCard;
    this.oiStepDownPack = oiStepDownPack;
    this.oiStepUpPack = oiStepUpPack;
    this.oiTotalLabel = oiTotalLabel;
    this.oiTotalPrice = oiTotalPrice;
    this.oiUnitaryLabel = oiUnitaryLabel;
    this.oiUnitaryPrice = oiUnitaryPrice;
    this.orderImage = orderImage;
    this.pPromoBadge = pPromoBadge;
    this.pPromoIcon = pPromoIcon;
    this.sfa = sfa;
    this.stepBox = stepBox;
    this.stepPackage = stepPackage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root element's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout's root rather than parent, so bind
    // searches the row itself.
    View root = inflater.inflate(R.layout.order_item_row, parent, false);
    // Attaching later through addView needs parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderItemRowBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the ID just tried, which is the one reported below.
    missingId: {
      id = R.id.image_container;
      // findChildViewById searches the views below rootView; null for an absent ID triggers the
      // break and skips every later lookup.
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.layout_product_descriptions;
      LinearLayout layoutProductDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductDescriptions == null) {
        break missingId;
      }

      id = R.id.oi_code;
      TextView oiCode = ViewBindings.findChildViewById(rootView, id);
      if (oiCode == null) {
        break missingId;
      }

      id = R.id.oi_description;
      TextView oiDescription = ViewBindings.findChildViewById(rootView, id);
      if (oiDescription == null) {
        break missingId;
      }

      id = R.id.oi_discounts;
      TextView oiDiscounts = ViewBindings.findChildViewById(rootView, id);
      if (oiDiscounts == null) {
        break missingId;
      }

      id = R.id.oi_discounts_badge;
      CardView oiDiscountsBadge = ViewBindings.findChildViewById(rootView, id);
      if (oiDiscountsBadge == null) {
        break missingId;
      }

      id = R.id.oi_quantity;
      TextView oiQuantity = ViewBindings.findChildViewById(rootView, id);
      if (oiQuantity == null) {
        break missingId;
      }

      id = R.id.oi_quantity_card;
      CardView oiQuantityCard = ViewBindings.findChildViewById(rootView, id);
      if (oiQuantityCard == null) {
        break missingId;
      }

      id = R.id.oi_step_down_pack;
      FATextView oiStepDownPack = ViewBindings.findChildViewById(rootView, id);
      if (oiStepDownPack == null) {
        break missingId;
      }

      id = R.id.oi_step_up_pack;
      FATextView oiStepUpPack = ViewBindings.findChildViewById(rootView, id);
      if (oiStepUpPack == null) {
        break missingId;
      }

      id = R.id.oi_total_label;
      TextView oiTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (oiTotalLabel == null) {
        break missingId;
      }

      id = R.id.oi_total_price;
      TextView oiTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (oiTotalPrice == null) {
        break missingId;
      }

      id = R.id.oi_unitary_label;
      TextView oiUnitaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (oiUnitaryLabel == null) {
        break missingId;
      }

      id = R.id.oi_unitary_price;
      TextView oiUnitaryPrice = ViewBindings.findChildViewById(rootView, id);
      if (oiUnitaryPrice == null) {
        break missingId;
      }

      id = R.id.order_image;
      // order_image must resolve to an ImageView or a subclass for the cast to succeed.
      ImageView orderImage = ViewBindings.findChildViewById(rootView, id);
      if (orderImage == null) {
        break missingId;
      }

      id = R.id.p_promo_badge;
      CardView pPromoBadge = ViewBindings.findChildViewById(rootView, id);
      if (pPromoBadge == null) {
        break missingId;
      }

      id = R.id.p_promo_icon;
      FATextView pPromoIcon = ViewBindings.findChildViewById(rootView, id);
      if (pPromoIcon == null) {
        break missingId;
      }

      id = R.id.sfa;
      FATextView sfa = ViewBindings.findChildViewById(rootView, id);
      if (sfa == null) {
        break missingId;
      }

      // stepBox is checked before step_package. If both were missing, only stepBox would be named,
      // and step_package would be reported only once stepBox exists.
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

      // All twenty lookups succeeded; the LinearLayout cast is the last point where bind can fail.
      return new OrderItemRowBinding((LinearLayout) rootView, imageContainer,
          layoutProductDescriptions, oiCode, oiDescription, oiDiscounts, oiDiscountsBadge,
          oiQuantity, oiQuantityCard, oiStepDownPack, oiStepUpPack, oiTotalLabel, oiTotalPrice,
          oiUnitaryLabel, oiUnitaryPrice, orderImage, pPromoBadge, pPromoIcon, sfa, stepBox,
          stepPackage);
    }
    // Example: with image_container and layout_product_descriptions found but oi_code absent, id
    // equals R.id.oi_code and getResourceName renders it as package:id/oi_code in the message. The
    // seventeen IDs after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
