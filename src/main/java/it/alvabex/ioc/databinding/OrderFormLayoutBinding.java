/*
 * Gives typed access to the seven required child views of an order_form_layout tree. Both inflate
 * overloads load the layout and pass its root to bind. bind looks the IDs up in a fixed order and
 * either builds the instance or throws at the first missing one. The private constructor runs only
 * after every lookup succeeds, so each instance has all seven fields non-null.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

/**
 * A view binding of the {@code order_form_layout} layout resource.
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
public final class OrderFormLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText customerRef;

  @NonNull
  public final TextView deliveryDate;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView orderType;

  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final TextView title;

  private OrderFormLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText customerRef, @NonNull TextView deliveryDate, @NonNull TextView message,
      @NonNull TextView orderType, @NonNull ImageView saveButton, @NonNull TextView skipButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.customerRef = customerRef;
    this.deliveryDate = deliveryDate;
    this.message = message;
    this.orderType = orderType;
    this.saveButton = saveButton;
    this.skipButton = skipButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderFormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout's root element are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderFormLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params. attachToRoot false makes
    // inflate return the layout's root rather than parent, and that root is what bind must search.
    View root = inflater.inflate(R.layout.order_form_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderFormLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the end of this block with id still set to the ID just searched.
    missingId: {
      id = R.id.customer_ref;
      // findChildViewById returns null when no view below rootView has this ID; a view of another
      // type fails the assignment's cast with ClassCastException.
      EditText customerRef = ViewBindings.findChildViewById(rootView, id);
      if (customerRef == null) {
        break missingId;
      }

      id = R.id.delivery_date;
      TextView deliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDate == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.order_type;
      TextView orderType = ViewBindings.findChildViewById(rootView, id);
      if (orderType == null) {
        break missingId;
      }

      id = R.id.save_button;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new OrderFormLayoutBinding((LinearLayout) rootView, customerRef, deliveryDate,
          message, orderType, saveButton, skipButton, title);
    }
    // Example: if customer_ref is found but delivery_date is not, id is R.id.delivery_date and the
    // message names it in package:id/delivery_date form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
