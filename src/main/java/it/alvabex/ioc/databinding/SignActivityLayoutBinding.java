/*
 * Wraps the signature screen layout, exposing its LinearLayout root, the save and clean buttons,
 * the close button and its panel, the buttons panel and a DrawableView. Both inflate overloads
 * hand the inflated root to bind, which resolves all six child views in a fixed order and only
 * then constructs the object, so every public field is non-null on a returned instance.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.DrawableView;

public final class SignActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout buttonsPanel;

  @NonNull
  public final Button cleanBtn;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout closeButtonPanel;

  @NonNull
  public final Button saveBtn;

  /**
   * Typed as the app's own DrawableView, so a view of another class under sign_view makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final DrawableView signView;

  private SignActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout buttonsPanel, @NonNull Button cleanBtn,
      @NonNull ImageButton closeButton, @NonNull LinearLayout closeButtonPanel,
      @NonNull Button saveBtn, @NonNull DrawableView signView) {
    this.rootView = rootView;
    this.buttonsPanel = buttonsPanel;
    this.cleanBtn = cleanBtn;
    this.closeButton = closeButton;
    this.closeButtonPanel = closeButtonPanel;
    this.saveBtn = saveBtn;
    this.signView = signView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attachment is done separately so the returned
    // view is this layout's root, not the parent.
    View root = inflater.inflate(R.layout.sign_activity_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignActivityLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so a failed lookup leaves the missing view's ID
    // for the error message.
    int id;
    missingId: {
      id = R.id.buttons_panel;
      RelativeLayout buttonsPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonsPanel == null) {
        break missingId;
      }

      id = R.id.clean_btn;
      Button cleanBtn = ViewBindings.findChildViewById(rootView, id);
      if (cleanBtn == null) {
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

      id = R.id.save_btn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.sign_view;
      DrawableView signView = ViewBindings.findChildViewById(rootView, id);
      if (signView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast needs a LinearLayout root.
      return new SignActivityLayoutBinding((LinearLayout) rootView, buttonsPanel, cleanBtn,
          closeButton, closeButtonPanel, saveBtn, signView);
    }
    // The exception names the first missing view in lookup order; for example, clean_btn is
    // reported before save_btn if both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
