/*
 * Binds one product item layout, rooted in a ConstraintLayout, to eleven child views: images, text
 * fields, a CardView and a RecyclerView. inflate builds the view tree and hands the root to bind.
 * bind resolves every child by ID in a fixed order and builds the instance through the private
 * constructor only when all eleven are found. All fields are final, so a binding stays tied to the
 * one view tree it was built from.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.ScaledTextView;

/** ViewBinding for R.layout.product_item. */
public final class ProductItemBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView availabilityImage;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final TextView orderInfo;

  /**
   * pCartContainer is typed as CardView, so if the view with p_cart_container is some other type,
   * bind fails with ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  public final CardView pCartContainer;

  @NonNull
  public final TextView pCartQuantity;

  /**
   * productCode is the custom ScaledTextView rather than a plain TextView, and the lookup in bind
   * must find a view of that exact type.
   */
  @NonNull
  public final ScaledTextView productCode;

  @NonNull
  public final AppCompatImageView productImage;

  @NonNull
  public final TextView productName;

  /**
   * tagGrid is a RecyclerView nested inside this item. The binding only supplies the reference and
   * configures nothing on it.
   */
  @NonNull
  public final RecyclerView tagGrid;

  @NonNull
  public final TextView unitPriceTxt;

  @NonNull
  public final TextView unitTxt;

  private ProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView availabilityImage, @NonNull FrameLayout imageContainer,
      @NonNull TextView orderInfo, @NonNull CardView pCartContainer,
      @NonNull TextView pCartQuantity, @NonNull ScaledTextView productCode,
      @NonNull AppCompatImageView productImage, @NonNull TextView productName,
      @NonNull RecyclerView tagGrid, @NonNull TextView unitPriceTxt, @NonNull TextView unitTxt) {
    this.rootView = rootView;
    this.availabilityImage = availabilityImage;
    this.imageContainer = imageContainer;
    this.orderInfo = orderInfo;
    this.pCartContainer = pCartContainer;
    this.pCartQuantity = pCartQuantity;
    this.productCode = productCode;
    this.productImage = productImage;
    this.productName = productName;
    this.tagGrid = tagGrid;
    this.unitPriceTxt = unitPriceTxt;
    this.unitTxt = unitTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root but is not attached here. Attaching happens
    // only through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if availability_image and image_container are found but order_info is not, the
    // third break leaves id equal to R.id.order_info. The exception then names order_info, and the
    // remaining eight lookups never run.
    missingId: {
      id = R.id.availability_image;
      AppCompatImageView availabilityImage = ViewBindings.findChildViewById(rootView, id);
      if (availabilityImage == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.order_info;
      TextView orderInfo = ViewBindings.findChildViewById(rootView, id);
      if (orderInfo == null) {
        break missingId;
      }

      id = R.id.p_cart_container;
      CardView pCartContainer = ViewBindings.findChildViewById(rootView, id);
      if (pCartContainer == null) {
        break missingId;
      }

      id = R.id.p_cart_quantity;
      TextView pCartQuantity = ViewBindings.findChildViewById(rootView, id);
      if (pCartQuantity == null) {
        break missingId;
      }

      id = R.id.product_code;
      ScaledTextView productCode = ViewBindings.findChildViewById(rootView, id);
      if (productCode == null) {
        break missingId;
      }

      id = R.id.product_image;
      AppCompatImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.tag_grid;
      RecyclerView tagGrid = ViewBindings.findChildViewById(rootView, id);
      if (tagGrid == null) {
        break missingId;
      }

      id = R.id.unitPriceTxt;
      TextView unitPriceTxt = ViewBindings.findChildViewById(rootView, id);
      if (unitPriceTxt == null) {
        break missingId;
      }

      id = R.id.unitTxt;
      TextView unitTxt = ViewBindings.findChildViewById(rootView, id);
      if (unitTxt == null) {
        break missingId;
      }

      // This line is reached only after all eleven lookups returned non-null. The root cast still
      // throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ProductItemBinding((ConstraintLayout) rootView, availabilityImage, imageContainer,
          orderInfo, pCartContainer, pCartQuantity, productCode, productImage, productName,
          tagGrid, unitPriceTxt, unitTxt);
    }
    // getResourceName turns the numeric ID held in id into its full resource name, so the message
    // identifies the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
