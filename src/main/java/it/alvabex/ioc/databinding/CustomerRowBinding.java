/*
 * Wraps the customer_row layout in typed final fields: two company texts, two images, extra_1 and
 * extra_2. The root LinearLayout is also exposed as customerPanel. inflate builds the row and
 * hands it to bind. bind finds six required children in a fixed order. It returns a binding only
 * when all six are present; otherwise it throws a NullPointerException that names the first
 * missing id.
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

public final class CustomerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView companyAddress;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final ImageView companyType;

  @NonNull
  public final LinearLayout customerPanel;

  @NonNull
  public final TextView extra1;

  @NonNull
  public final TextView extra2;

  @NonNull
  public final ImageView nextImage;

  /**
   * Only bind calls this constructor, after each child lookup has returned a view, so every field
   * holds a non-null view.
   */
  private CustomerRowBinding(@NonNull LinearLayout rootView, @NonNull TextView companyAddress,
      @NonNull TextView companyName, @NonNull ImageView companyType,
      @NonNull LinearLayout customerPanel, @NonNull TextView extra1, @NonNull TextView extra2,
      @NonNull ImageView nextImage) {
    this.rootView = rootView;
    this.companyAddress = companyAddress;
    this.companyName = companyName;
    this.companyType = companyType;
    this.customerPanel = customerPanel;
    this.extra1 = extra1;
    this.extra2 = extra2;
    this.nextImage = nextImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This returns the same LinearLayout that customerPanel holds.
    return rootView;
  }

  @NonNull
  public static CustomerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater size the row's layout params. The row is attached below
    // when asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.customer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each id is stored just before its lookup, so a break leaves id naming the first missing
    // view. Example: with company_type and next_image both absent, the message names company_type.
    missingId: {
      id = R.id.company_address;
      TextView companyAddress = ViewBindings.findChildViewById(rootView, id);
      if (companyAddress == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.company_type;
      ImageView companyType = ViewBindings.findChildViewById(rootView, id);
      if (companyType == null) {
        break missingId;
      }

      // The root becomes customerPanel after the three company lookups. A root that is not a
      // LinearLayout throws ClassCastException here, before extra_1 is checked.
      LinearLayout customerPanel = (LinearLayout) rootView;

      id = R.id.extra_1;
      TextView extra1 = ViewBindings.findChildViewById(rootView, id);
      if (extra1 == null) {
        break missingId;
      }

      id = R.id.extra_2;
      TextView extra2 = ViewBindings.findChildViewById(rootView, id);
      if (extra2 == null) {
        break missingId;
      }

      id = R.id.next_image;
      ImageView nextImage = ViewBindings.findChildViewById(rootView, id);
      if (nextImage == null) {
        break missingId;
      }

      return new CustomerRowBinding((LinearLayout) rootView, companyAddress, companyName,
          companyType, customerPanel, extra1, extra2, nextImage);
    }
    // Only a break from the block reaches this line. The stored id is turned into its
    // package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
