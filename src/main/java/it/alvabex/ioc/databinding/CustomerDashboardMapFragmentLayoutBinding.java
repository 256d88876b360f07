/*
 * Binds the customer_dashboard_map_fragment_layout tree to fifteen typed fields: buttons drawn as
 * ImageViews, two RadioButtons with a RadioGroup, a SwitchCompat with a SeekBar, two text inputs,
 * a FrameLayout and a title. Inflation and binding follow one path: each inflate method creates
 * the tree without attaching it, attaches it by hand if asked, and passes the root to bind. bind
 * looks up each id in a fixed order; the first absent view ends binding with an exception naming
 * that id, so a returned binding has every field set.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import it.alvabex.ioc.R;

/**
 * Holds references only; the binding neither reads nor changes the state of the views it exposes,
 * such as the switch position or the seek bar progress.
 */
public final class CustomerDashboardMapFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText customerName;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final RadioButton hybridMap;

  @NonNull
  public final ImageView mapButton;

  @NonNull
  public final LinearLayout mapButtonsPanel;

  @NonNull
  public final ImageView mapCurrentLocation;

  @NonNull
  public final ImageView mapFactoryLocation;

  @NonNull
  public final ImageView openCartButton;

  @NonNull
  public final ImageView pinButton;

  @NonNull
  public final TextInputEditText radius;

  @NonNull
  public final SwitchCompat radiusSwitch;

  /**
   * The SeekBar is typed as the platform android.widget.SeekBar, while the switch beside it is the
   * AppCompat SwitchCompat; the layout must use these exact classes or the lookup in bind fails
   * with a ClassCastException.
   */
  @NonNull
  public final SeekBar seekRadius;

  @NonNull
  public final RadioButton standardMap;

  @NonNull
  public final TextView statisticsTitle;

  @NonNull
  public final RadioGroup toggle;

  /**
   * Private, so instances are created only by bind once all fifteen views are found; arguments are
   * stored in field order.
   */
  private CustomerDashboardMapFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText customerName, @NonNull FrameLayout frameContainer,
      @NonNull RadioButton hybridMap, @NonNull ImageView mapButton,
      @NonNull LinearLayout mapButtonsPanel, @NonNull ImageView mapCurrentLocation,
      @NonNull ImageView mapFactoryLocation, @NonNull ImageView openCartButton,
      @NonNull ImageView pinButton, @NonNull TextInputEditText radius,
      @NonNull SwitchCompat radiusSwitch, @NonNull SeekBar seekRadius,
      @NonNull RadioButton standardMap, @NonNull TextView statisticsTitle,
      @NonNull RadioGroup toggle) {
    this.rootView = rootView;
    this.customerName = customerName;
    this.frameContainer = frameContainer;
    this.hybridMap = hybridMap;
    this.mapButton = mapButton;
    this.mapButtonsPanel = mapButtonsPanel;
    this.mapCurrentLocation = mapCurrentLocation;
    this.mapFactoryLocation = mapFactoryLocation;
    this.openCartButton = openCartButton;
    this.pinButton = pinButton;
    this.radius = radius;
    this.radiusSwitch = radiusSwitch;
    this.seekRadius = seekRadius;
    this.standardMap = standardMap;
    this.statisticsTitle = statisticsTitle;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerDashboardMapFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and the caller must
    // attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerDashboardMapFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment so the returned view is the layout's own root; parent is
    // still passed so the inflater can build layout params for it.
    View root = inflater.inflate(R.layout.customer_dashboard_map_fragment_layout, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerDashboardMapFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the view that was missing
    // and the code after this block can name it.
    missingId: {
      id = R.id.customer_name;
      TextInputEditText customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // hybrid_map, standard_map and toggle are three separate required lookups; the binding does
      // not check how the buttons relate to the group.
      id = R.id.hybrid_map;
      RadioButton hybridMap = ViewBindings.findChildViewById(rootView, id);
      if (hybridMap == null) {
        break missingId;
      }

      id = R.id.map_button;
      ImageView mapButton = ViewBindings.findChildViewById(rootView, id);
      if (mapButton == null) {
        break missingId;
      }

      id = R.id.map_buttons_panel;
      LinearLayout mapButtonsPanel = ViewBindings.findChildViewById(rootView, id);
      if (mapButtonsPanel == null) {
        break missingId;
      }

      id = R.id.map_current_location;
      ImageView mapCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (mapCurrentLocation == null) {
        break missingId;
      }

      id = R.id.map_factory_location;
      ImageView mapFactoryLocation = ViewBindings.findChildViewById(rootView, id);
      if (mapFactoryLocation == null) {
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

      id = R.id.radius;
      TextInputEditText radius = ViewBindings.findChildViewById(rootView, id);
      if (radius == null) {
        break missingId;
      }

      // radius, radius_switch and seek_radius are looked up one after another; if two of them are
      // absent, only the first in this order, radius before seek_radius, is reported.
      id = R.id.radius_switch;
      SwitchCompat radiusSwitch = ViewBindings.findChildViewById(rootView, id);
      if (radiusSwitch == null) {
        break missingId;
      }

      id = R.id.seek_radius;
      SeekBar seekRadius = ViewBindings.findChildViewById(rootView, id);
      if (seekRadius == null) {
        break missingId;
      }

      id = R.id.standard_map;
      RadioButton standardMap = ViewBindings.findChildViewById(rootView, id);
      if (standardMap == null) {
        break missingId;
      }

      id = R.id.statistics_title;
      TextView statisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTitle == null) {
        break missingId;
      }

      id = R.id.toggle;
      RadioGroup toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned views; the unguarded cast throws a
      // ClassCastException if the root is not a LinearLayout.
      return new CustomerDashboardMapFragmentLayoutBinding((LinearLayout) rootView, customerName,
          frameContainer, hybridMap, mapButton, mapButtonsPanel, mapCurrentLocation,
          mapFactoryLocation, openCartButton, pinButton, radius, radiusSwitch, seekRadius,
          standardMap, statisticsTitle, toggle);
    }
    // Turns the failed numeric id into its full resource name, so the exception message names the
    // missing view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
