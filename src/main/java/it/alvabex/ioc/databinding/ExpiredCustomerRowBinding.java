/*
 * Holds typed references to an expired-customer row: a LinearLayout root with company and value
 * text views and a right arrow image. The inflate overloads inflate that row and delegate to bind,
 * which finds the three children by id in order and either builds the holder or throws naming the
 * first id missing.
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
 * Use the static functions to create a new instance of
 * this class.
 */
public final class ExpiredCustomerRowBinding implements ViewBinding {
  /**
   * Set by bind from a cast of the given view; a root that is not a LinearLayout throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerCompany;

  @NonNull
  public final TextView customerValue;

  @NonNull
  public final ImageView rightArrow;

  private ExpiredCustomerRowBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView customerCompany, @NonNull final TextView customerValue,
      @NonNull final ImageView rightArrow) {
    this.rootView = rootView;
    this.customerCompany = customerCompany;
    this.customerValue = customerValue;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpiredCustomerRowBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpiredCustomerRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated without attaching; the parent, if any, only supplies layout params.
    final View root = inflater.inflate(R.layout.expired_customer_row, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpiredCustomerRowBinding bind(@NonNull final View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // A null lookup breaks here with id naming that view; for instance, a row missing only
    // right_arrow passes the two text lookups and reports right_arrow.
    missingId: {
      id = R.id.customer_company;
      final TextView customerCompany = ViewBindings.findChildViewById(rootView, id);
      if (customerCompany == null) {
        break missingId;
      }

      id = R.id.customer_value;
      final TextView customerValue = ViewBindings.findChildViewById(rootView, id);
      if (customerValue == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      final ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      // Runs only when company, value and arrow were all found.
      return new ExpiredCustomerRowBinding((LinearLayout) rootView, customerCompany,
          customerValue, rightArrow);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
