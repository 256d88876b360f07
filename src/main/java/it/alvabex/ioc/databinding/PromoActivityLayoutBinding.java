/*
 * Binds the promo activity layout: a LinearLayout root with the ListView promoList, applyBtn and
 * resetBtn, buttonsPanel, and closeButton inside closeButtonPanel. bind resolves the six views in
 * a fixed order: apply, buttons panel, close, close panel, list, reset. It builds the binding only
 * after all six are found and otherwise throws with the first missing ID. Panels and the views
 * inside them are separate fields, so callers can act on a whole panel or on a single button.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

/** ViewBinding for R.layout.promo_activity_layout. */
public final class PromoActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button applyBtn;

  /**
   * buttonsPanel is a RelativeLayout while closeButtonPanel is a LinearLayout. The view found for
   * either ID must match its declared type, or bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout buttonsPanel;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout closeButtonPanel;

  /**
   * promoList is a ListView, and the binding only references it without setting any adapter.
   */
  @NonNull
  public final ListView promoList;

  @NonNull
  public final Button resetBtn;

  private PromoActivityLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button applyBtn,
      @NonNull RelativeLayout buttonsPanel, @NonNull ImageButton closeButton,
      @NonNull LinearLayout closeButtonPanel, @NonNull ListView promoList,
      @NonNull Button resetBtn) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.buttonsPanel = buttonsPanel;
    this.closeButton = closeButton;
    this.closeButtonPanel = closeButtonPanel;
    this.promoList = promoList;
    this.resetBtn = resetBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; addView attaches the root when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.promo_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if apply_btn, buttons_panel and close_button exist but close_button_panel does
    // not, id holds R.id.close_button_panel at the break. promo_list and reset_btn are then never
    // searched.
    missingId: {
      id = R.id.apply_btn;
      Button applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.buttons_panel;
      RelativeLayout buttonsPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonsPanel == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_button_panel;
      LinearLayout closeButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonPanel == null) {
        break missingId;
      }

      id = R.id.promo_list;
      ListView promoList = ViewBindings.findChildViewById(rootView, id);
      if (promoList == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      Button resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      // All six lookups succeeded here, and the root cast still throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new PromoActivityLayoutBinding((LinearLayout) rootView, applyBtn, buttonsPanel,
          closeButton, closeButtonPanel, promoList, resetBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
