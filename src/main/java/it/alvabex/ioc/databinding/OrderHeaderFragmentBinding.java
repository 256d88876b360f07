/*
 * Wraps an order_header_fragment tree and exposes its thirteen required child views: a CardView, a
 * ConstraintLayout, a FrameLayout, an EditText and a custom FATextView alongside eight TextViews.
 * inflate creates the tree and hands the root to bind. bind resolves each ID in a fixed order,
 * breaks out of its labeled block at the first one it cannot find, and throws a
 * NullPointerException naming it. Only when all thirteen are found does it call the private
 * constructor, so no instance carries a null field.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;

/**
 * A view binding of the {@code order_header_fragment} layout resource.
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
public final class OrderHeaderFragmentBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts its argument to it; getRoot returns this reference
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up as a CardView, so the layout's badge_status element must be that class or a
   * subclass.
   */
  @NonNull
  public final CardView badgeStatus;

  @NonNull
  public final TextView customerAddress;

  /**
   * A ConstraintLayout from the androidx constraintlayout library; the binding only stores it and
   * applies no constraints.
   */
  @NonNull
  public final ConstraintLayout customerHeaderContainer;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView customerPayment;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderExpiresIn;

  @NonNull
  public final EditText orderHeaderIntComment;

  @NonNull
  public final TextView orderNumber;

  /**
   * A FrameLayout held by reference; the binding itself adds nothing to it.
   */
  @NonNull
  public final FrameLayout orderRowsContainer;

  @NonNull
  public final TextView orderSentDate;

  @NonNull
  public final TextView orderState;

  /**
   * FATextView comes from the app's customviews package; the lookup's cast fails with
   * ClassCastException if show_destinations_list_icon is declared with another class.
   */
  @NonNull
  public final FATextView showDestinationsListIcon;

  /**
   * Private, so the non-null guarantee on all thirteen fields rests on bind's checks.
   */
  private OrderHeaderFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CardView badgeStatus, @NonNull TextView customerAddress,
      @NonNull ConstraintLayout customerHeaderContainer, @NonNull TextView customerName,
      @NonNull TextView customerPayment, @NonNull TextView orderDate,
      @NonNull TextView orderExpiresIn, @NonNull EditText orderHeaderIntComment,
      @NonNull TextView orderNumber, @NonNull FrameLayout orderRowsContainer,
      @NonNull TextView orderSentDate, @NonNull TextView orderState,
      @NonNull FATextView showDestinationsListIcon) {
    this.rootView = rootView;
    this.badgeStatus = badgeStatus;
    this.customerAddress = customerAddress;
    this.customerHeaderContainer = customerHeaderContainer;
    this.customerName = customerName;
    this.customerPayment = customerPayment;
    this.orderDate = orderDate;
    this.orderExpiresIn = orderExpiresIn;
    this.orderHeaderIntComment = orderHeaderIntComment;
    this.orderNumber = orderNumber;
    this.orderRowsContainer = orderRowsContainer;
    this.orderSentDate = orderSentDate;
    this.orderState = orderState;
    this.showDestinationsListIcon = showDestinationsListIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderHeaderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root element's layout_ attributes yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderHeaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the layout's root, not parent. Passing parent
    // still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.order_header_fragment, parent, false);
    // Attaching happens after inflation and needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHeaderFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below sets id before searching, so a break leaves id naming the view that was
    // missing.
    missingId: {
      id = R.id.badge_status;
      // findChildViewById searches below rootView and yields null for an absent ID, which triggers
      // the break.
      CardView badgeStatus = ViewBindings.findChildViewById(rootView, id);
      if (badgeStatus == null) {
        break missingId;
      }

      id = R.id.customer_address;
      TextView customerAddress = ViewBindings.findChildViewById(rootView, id);
      if (customerAddress == null) {
        break missingId;
      }

      id = R.id.customer_header_container;
      ConstraintLayout customerHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (customerHeaderContainer == null) {
        break missingId;
      }

      id = R.id.customer_name;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.customer_payment;
      TextView customerPayment = ViewBindings.findChildViewById(rootView, id);
      if (customerPayment == null) {
        break missingId;
      }

      id = R.id.order_date;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_expires_in;
      TextView orderExpiresIn = ViewBindings.findChildViewById(rootView, id);
      if (orderExpiresIn == null) {
        break missingId;
      }

      id = R.id.order_header_int_comment;
      EditText orderHeaderIntComment = ViewBindings.findChildViewById(rootView, id);
      if (orderHeaderIntComment == null) {
        break missingId;
      }

      id = R.id.order_number;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.order_rows_container;
      FrameLayout orderRowsContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderRowsContainer == null) {
        break missingId;
      }

      id = R.id.order_sent_date;
      TextView orderSentDate = ViewBindings.findChildViewById(rootView, id);
      if (orderSentDate == null) {
        break missingId;
      }

      id = R.id.order_state;
      TextView orderState = ViewBindings.findChildViewById(rootView, id);
      if (orderState == null) {
        break missingId;
      }

      id = R.id.show_destinations_list_icon;
      // This is the last lookup; reaching the constructor below means none of the thirteen
      // searches returned null.
      FATextView showDestinationsListIcon = ViewBindings.findChildViewById(rootView, id);
      if (showDestinationsListIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new OrderHeaderFragmentBinding((LinearLayout) rootView, badgeStatus, customerAddress,
          customerHeaderContainer, customerName, customerPayment, orderDate, orderExpiresIn,
          orderHeaderIntComment, orderNumber, orderRowsContainer, orderSentDate, orderState,
          showDestinationsListIcon);
    }
    // Example: with badge_status and customer_address present but customer_header_container
    // absent, id is R.id.customer_header_container and the message carries its package:id/ name.
    // Later IDs are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
