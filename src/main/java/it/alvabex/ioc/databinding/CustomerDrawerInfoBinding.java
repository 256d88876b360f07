/*
 * Wraps the views of the customer_drawer_info layout in typed final fields, so callers skip
 * repeated id lookups. Both inflate overloads build the view tree and pass it to bind. bind can
 * also be called directly on a tree inflated elsewhere. It finds each required child in a fixed
 * order and throws on the first one missing; otherwise it hands every view to the private
 * constructor. The root LinearLayout is stored twice, as rootView and as userPanel.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class CustomerDrawerInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView companyLabel;

  @NonNull
  public final TextView customerType;

  @NonNull
  public final TextView userLogin;

  @NonNull
  public final LinearLayout userPanel;

  private CustomerDrawerInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView companyLabel, @NonNull TextView customerType, @NonNull TextView userLogin,
      @NonNull LinearLayout userPanel) {
    this.rootView = rootView;
    this.companyLabel = companyLabel;
    this.customerType = customerType;
    this.userLogin = userLogin;
    this.userPanel = userPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerDrawerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerDrawerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // done by the next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.customer_drawer_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerDrawerInfoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each step stores its id before the lookup, so after a break id names the first absent view.
    // If customer_type and user_login are both missing, the message names customer_type.
    missingId: {
      id = R.id.company_label;
      TextView companyLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyLabel == null) {
        break missingId;
      }

      id = R.id.customer_type;
      TextView customerType = ViewBindings.findChildViewById(rootView, id);
      if (customerType == null) {
        break missingId;
      }

      id = R.id.user_login;
      TextView userLogin = ViewBindings.findChildViewById(rootView, id);
      if (userLogin == null) {
        break missingId;
      }

      // The root itself is this panel. A root that is not a LinearLayout throws ClassCastException
      // here, but only after the three text lookups succeed.
      LinearLayout userPanel = (LinearLayout) rootView;

      return new CustomerDrawerInfoBinding((LinearLayout) rootView, companyLabel, customerType,
          userLogin, userPanel);
    }
    // getResourceName turns the int id into its package:type/entry name, so the exception shows a
    // readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
