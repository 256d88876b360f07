/*
 * Binds the info_windows_layout layout, a LinearLayout with four ImageViews and two TextViews,
 * into a holder with a final field per child. Both inflate overloads pass the inflated root to
 * bind, which alone calls the private constructor. bind checks the six ids in field order and
 * throws, naming the first missing one, so a returned instance has all six views. It shares
 * disclosure_button and map_button with InfoWindowsLayoutContainerBinding but looks up tv_title1
 * and tv_subtitle1 instead of tv_title and tv_subtitle.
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

public final class InfoWindowsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView disclosureButton;

  @NonNull
  public final ImageView mapButton;

  @NonNull
  public final ImageView openCartButton;

  @NonNull
  public final ImageView pinButton;

  /**
   * Bound from the tv_subtitle1 id, not tv_subtitle, so it is found only in a layout that defines
   * the suffixed id.
   */
  @NonNull
  public final TextView tvSubtitle1;

  @NonNull
  public final TextView tvTitle1;

  /**
   * Parameters follow field order, and bind passes its locals in that order; with several
   * ImageView and TextView arguments, a swap would still compile.
   */
  private InfoWindowsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView disclosureButton, @NonNull ImageView mapButton,
      @NonNull ImageView openCartButton, @NonNull ImageView pinButton,
      @NonNull TextView tvSubtitle1, @NonNull TextView tvTitle1) {
    this.rootView = rootView;
    this.disclosureButton = disclosureButton;
    this.mapButton = mapButton;
    this.openCartButton = openCartButton;
    this.pinButton = pinButton;
    this.tvSubtitle1 = tvSubtitle1;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoWindowsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and attachToParent is
    // false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoWindowsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching is left to the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.info_windows_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoWindowsLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // Each failed lookup breaks out with id naming the missing view. For example, if pin_button
    // and tv_title1 are both absent, the message names pin_button, because lookups stop there.
    missingId: {
      id = R.id.disclosure_button;
      ImageView disclosureButton = ViewBindings.findChildViewById(rootView, id);
      if (disclosureButton == null) {
        break missingId;
      }

      id = R.id.map_button;
      ImageView mapButton = ViewBindings.findChildViewById(rootView, id);
      if (mapButton == null) {
        break missingId;
      }

      id = R.id.open_cart_button;
      ImageView openCartButton = ViewBindings.findChildViewById(rootView, id);
      if (openCartButton == null) {
        break missingId;
      }

      id = R.id.pin_button;
      ImageView pinButton = ViewBindings.findChildViewById(rootView, id);
      if (pinButton == null) {
        break missingId;
      }

      // The suffixed ids are what set this binding apart from InfoWindowsLayoutContainerBinding: a
      // root with only tv_subtitle and tv_title fails here.
      id = R.id.tv_subtitle1;
      TextView tvSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new InfoWindowsLayoutBinding((LinearLayout) rootView, disclosureButton, mapButton,
          openCartButton, pinButton, tvSubtitle1, tvTitle1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
