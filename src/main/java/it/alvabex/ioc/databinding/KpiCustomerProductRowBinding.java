/*
 * Binds the kpi_customer_product_row layout, a LinearLayout root with three TextViews for code,
 * name and value. Both inflate overloads end in bind. bind resolves the three views in that order
 * and either returns a complete binding or throws, naming the first absent ID.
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

public final class KpiCustomerProductRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView productCode;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productValue;

  private KpiCustomerProductRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView productCode, @NonNull TextView productName,
      @NonNull TextView productValue) {
    this.rootView = rootView;
    this.productCode = productCode;
    this.productName = productName;
    this.productValue = productValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KpiCustomerProductRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KpiCustomerProductRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout parameters here. Attachment is done by the addView below when
    // attachToParent is true, so a null parent is acceptable only when it is false.
    View root = inflater.inflate(R.layout.kpi_customer_product_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KpiCustomerProductRowBinding bind(@NonNull View rootView) {
    // Set before each lookup so the message after the block names the view whose absence caused
    // the break.
    int id;
    missingId: {
      id = R.id.product_code;
      TextView productCode = ViewBindings.findChildViewById(rootView, id);
      if (productCode == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_value;
      TextView productValue = ViewBindings.findChildViewById(rootView, id);
      if (productValue == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise. It runs
      // only when all three children were found.
      return new KpiCustomerProductRowBinding((LinearLayout) rootView, productCode, productName,
          productValue);
    }
    // Example: if product_name is missing, the break skips the product_value lookup, and id, still
    // R.id.product_name, is what gets reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
