/*
 * Gives typed references to the locations_row layout, rooted in a RelativeLayout, covering its
 * name and address text, two images and an info panel. inflate constructs the row and passes it to
 * bind. bind searches the five children in a fixed order, throws a NullPointerException carrying
 * the resource name of the first missing one, and otherwise fills the final fields through the
 * private constructor. getRoot returns the root as a RelativeLayout, matching the cast done in
 * bind.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class LocationsRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView locationAddress;

  @NonNull
  public final ImageView locationImage;

  /**
   * A second ImageView, distinct from locationImage, because the two are found under different
   * IDs.
   */
  @NonNull
  public final ImageView locationInfo;

  @NonNull
  public final LinearLayout locationInfoPanel;

  @NonNull
  public final TextView locationName;

  private LocationsRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView locationAddress, @NonNull ImageView locationImage,
      @NonNull ImageView locationInfo, @NonNull LinearLayout locationInfoPanel,
      @NonNull TextView locationName) {
    this.rootView = rootView;
    this.locationAddress = locationAddress;
    this.locationImage = locationImage;
    this.locationInfo = locationInfo;
    this.locationInfoPanel = locationInfoPanel;
    this.locationName = locationName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false and adding manually means the inflater returns the row's root, not parent. bind
    // therefore receives the layout's RelativeLayout.
    View root = inflater.inflate(R.layout.locations_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationsRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups go in this order. With location_address and location_name both missing, the
      // message names location_address because it is checked first.
      id = R.id.location_address;
      TextView locationAddress = ViewBindings.findChildViewById(rootView, id);
      if (locationAddress == null) {
        break missingId;
      }

      id = R.id.location_image;
      ImageView locationImage = ViewBindings.findChildViewById(rootView, id);
      if (locationImage == null) {
        break missingId;
      }

      id = R.id.location_info;
      ImageView locationInfo = ViewBindings.findChildViewById(rootView, id);
      if (locationInfo == null) {
        break missingId;
      }

      id = R.id.location_info_panel;
      LinearLayout locationInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (locationInfoPanel == null) {
        break missingId;
      }

      id = R.id.location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      // The root cast is unchecked: only a RelativeLayout root passes, matching getRoot's return
      // type.
      return new LocationsRowBinding((RelativeLayout) rootView, locationAddress, locationImage,
          locationInfo, locationInfoPanel, locationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
