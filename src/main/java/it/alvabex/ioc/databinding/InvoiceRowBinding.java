/*
 * Binds the invoice_row layout: a LinearLayout root and three TextViews for date, number and total
 * amount. Callers inflate through either overload or bind an existing view. bind checks the three
 * children in declaration order and returns the binding only when all are present.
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

public final class InvoiceRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView invoiceDate;

  @NonNull
  public final TextView invoiceNumber;

  @NonNull
  public final TextView invoiceTotalAmount;

  private InvoiceRowBinding(@NonNull LinearLayout rootView, @NonNull TextView invoiceDate,
      @NonNull TextView invoiceNumber, @NonNull TextView invoiceTotalAmount) {
    this.rootView = rootView;
    this.invoiceDate = invoiceDate;
    this.invoiceNumber = invoiceNumber;
    this.invoiceTotalAmount = invoiceTotalAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only guides layout parameters during inflation. The view joins it only
   * through addView when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static InvoiceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.invoice_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceRowBinding bind(@NonNull View rootView) {
    // The labelled block lets each null check exit with a single break while id records which
    // lookup failed.
    int id;
    missingId: {
      id = R.id.invoice_date;
      TextView invoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDate == null) {
        break missingId;
      }

      id = R.id.invoice_number;
      TextView invoiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (invoiceNumber == null) {
        break missingId;
      }

      id = R.id.invoice_total_amount;
      TextView invoiceTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTotalAmount == null) {
        break missingId;
      }

      return new InvoiceRowBinding((LinearLayout) rootView, invoiceDate, invoiceNumber,
          invoiceTotalAmount);
    }
    // id holds the last ID tried, which is the first missing one. For example, a missing
    // invoice_number is reported by name even though invoice_date was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
