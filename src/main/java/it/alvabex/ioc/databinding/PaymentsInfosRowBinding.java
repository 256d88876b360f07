/*
 * Binds the payments_infos_row layout, a LinearLayout holding four Material TextInputEditText
 * fields with the ids document_amount, document_date, document_expiration_date and
 * document_number. inflate builds the row and delegates to bind. bind finds each field by id in
 * that order and returns an instance only when all four exist; otherwise it throws a
 * NullPointerException that names the first absent id.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import it.alvabex.ioc.R;

public final class PaymentsInfosRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view found in the tree, not a copy, so reading or setting its text acts on the
   * displayed row.
   */
  @NonNull
  public final TextInputEditText documentAmount;

  @NonNull
  public final TextInputEditText documentDate;

  @NonNull
  public final TextInputEditText documentExpirationDate;

  @NonNull
  public final TextInputEditText documentNumber;

  private PaymentsInfosRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText documentAmount, @NonNull TextInputEditText documentDate,
      @NonNull TextInputEditText documentExpirationDate,
      @NonNull TextInputEditText documentNumber) {
    this.rootView = rootView;
    this.documentAmount = documentAmount;
    this.documentDate = documentDate;
    this.documentExpirationDate = documentExpirationDate;
    this.documentNumber = documentNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentsInfosRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentsInfosRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. With attachToParent true the row is added to parent afterwards,
    // and a null parent then throws.
    View root = inflater.inflate(R.layout.payments_infos_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentsInfosRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order is document_amount, document_date, document_expiration_date, document_number.
    // If the last two are both absent, the exception names document_expiration_date.
    missingId: {
      id = R.id.document_amount;
      TextInputEditText documentAmount = ViewBindings.findChildViewById(rootView, id);
      if (documentAmount == null) {
        break missingId;
      }

      id = R.id.document_date;
      TextInputEditText documentDate = ViewBindings.findChildViewById(rootView, id);
      if (documentDate == null) {
        break missingId;
      }

      id = R.id.document_expiration_date;
      TextInputEditText documentExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (documentExpirationDate == null) {
        break missingId;
      }

      id = R.id.document_number;
      TextInputEditText documentNumber = ViewBindings.findChildViewById(rootView, id);
      if (documentNumber == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout's top view is not a LinearLayout.
      return new PaymentsInfosRowBinding((LinearLayout) rootView, documentAmount, documentDate,
          documentExpirationDate, documentNumber);
    }
    // id still holds the failed lookup, because each assignment is immediately followed by its
    // null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
