/*
 * Binds the two text views of a stock row, whose root is a RelativeLayout, to typed fields.
 * inflate builds the row and passes its root to bind, which requires both views and throws a
 * NullPointerException naming the first one missing.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class StockRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView stockDescription;

  @NonNull
  public final TextView stockValue;

  private StockRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView stockDescription,
      @NonNull TextView stockValue) {
    this.rootView = rootView;
    this.stockDescription = stockDescription;
    this.stockValue = stockValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StockRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the row's own root, which bind
    // needs; attaching then happens only when asked.
    View root = inflater.inflate(R.layout.stock_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // stock_description is checked first, so if both views are missing only stock_description is
    // named in the error.
    missingId: {
      id = R.id.stock_description;
      TextView stockDescription = ViewBindings.findChildViewById(rootView, id);
      if (stockDescription == null) {
        break missingId;
      }

      id = R.id.stock_value;
      TextView stockValue = ViewBindings.findChildViewById(rootView, id);
      if (stockValue == null) {
        break missingId;
      }

      // Reached only with both views found; the root must be a RelativeLayout or the cast throws
      // ClassCastException.
      return new StockRowBinding((RelativeLayout) rootView, stockDescription, stockValue);
    }
    // The id left by the failed lookup is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
