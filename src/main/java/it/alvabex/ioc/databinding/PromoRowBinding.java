/*
 * Binds a single promo row, a LinearLayout holding one CheckedTextView, so callers reach the row's
 * checkable text directly. Both inflate overloads end in bind, which finds the CheckedTextView by
 * ID and throws if it is absent.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

/** ViewBinding for R.layout.promo_row. */
public final class PromoRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * promoDesc is a CheckedTextView, so it carries a checked state as well as its text.
   */
  @NonNull
  public final CheckedTextView promoDesc;

  private PromoRowBinding(@NonNull LinearLayout rootView, @NonNull CheckedTextView promoDesc) {
    this.rootView = rootView;
    this.promoDesc = promoDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but does not attach. addView below attaches only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.promo_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoRowBinding bind(@NonNull View rootView) {
    int id;
    // With only one required child, a missing promo_desc is the sole way to reach the exception
    // below, and its message names that ID.
    missingId: {
      id = R.id.promo_desc;
      CheckedTextView promoDesc = ViewBindings.findChildViewById(rootView, id);
      if (promoDesc == null) {
        break missingId;
      }

      return new PromoRowBinding((LinearLayout) rootView, promoDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
