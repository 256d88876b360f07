/*
 * Holds typed references to an entry row: a LinearLayout root with five text views for amount,
 * date, expiration date, number and total amount. Both inflate overloads inflate the row layout
 * and hand it to bind; bind can also wrap a row inflated elsewhere. Lookups run in a fixed order
 * and the first missing id aborts the build with a NullPointerException naming it.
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

/**
 * Use the static functions to create a new instance of
 * this class.
 */
public final class EntryRowBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind supplies it by casting the given view, so a non-LinearLayout root
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView entryAmount;

  @NonNull
  public final TextView entryDate;

  @NonNull
  public final TextView entryExpirationDate;

  @NonNull
  public final TextView entryNumber;

  @NonNull
  public final TextView entryTotalAmount;

  private EntryRowBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView entryAmount, @NonNull final TextView entryDate,
      @NonNull final TextView entryExpirationDate, @NonNull final TextView entryNumber,
      @NonNull final TextView entryTotalAmount) {
    this.rootView = rootView;
    this.entryAmount = entryAmount;
    this.entryDate = entryDate;
    this.entryExpirationDate = entryExpirationDate;
    this.entryNumber = entryNumber;
    this.entryTotalAmount = entryTotalAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryRowBinding inflate(@NonNull final LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the row gets no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater never attaches here; any attaching happens in the branch below, which needs
    // parent non-null.
    final View root = inflater.inflate(R.layout.entry_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryRowBinding bind(@NonNull final View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // id is reassigned before every lookup so that, on a break, it names the view just missed.
    // With entry_date present but entry_expiration_date absent, id holds entry_expiration_date
    // when the throw runs, whatever happens to number and total amount.
    missingId: {
      id = R.id.entry_amount;
      final TextView entryAmount = ViewBindings.findChildViewById(rootView, id);
      if (entryAmount == null) {
        break missingId;
      }

      id = R.id.entry_date;
      final TextView entryDate = ViewBindings.findChildViewById(rootView, id);
      if (entryDate == null) {
        break missingId;
      }

      id = R.id.entry_expiration_date;
      final TextView entryExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (entryExpirationDate == null) {
        break missingId;
      }

      id = R.id.entry_number;
      final TextView entryNumber = ViewBindings.findChildViewById(rootView, id);
      if (entryNumber == null) {
        break missingId;
      }

      id = R.id.entry_total_amount;
      final TextView entryTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (entryTotalAmount == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null views.
      return new EntryRowBinding((LinearLayout) rootView, entryAmount, entryDate,
          entryExpirationDate, entryNumber, entryTotalAmount);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
