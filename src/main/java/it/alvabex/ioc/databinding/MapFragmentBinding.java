/*
 * Binds the map_fragment layout, exposing the frame panel, its FrameLayout container and title,
 * the locations ListView and a RadioGroup with standard and hybrid RadioButton choices. inflate
 * builds the tree and passes it to bind. bind resolves each required child in order and returns
 * the full binding, or throws naming the first missing id. The LinearLayout root is both returned
 * by getRoot and kept as layoutContainer.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class MapFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout frame;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView frameTitle;

  @NonNull
  public final RadioButton hybridMap;

  /**
   * Same object as rootView, since bind fills it from the root rather than from a child lookup.
   */
  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final ListView locations;

  @NonNull
  public final RadioButton standardMap;

  @NonNull
  public final RadioGroup toggle;

  private MapFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout frame,
      @NonNull FrameLayout frameContainer, @NonNull TextView frameTitle,
      @NonNull RadioButton hybridMap, @NonNull LinearLayout layoutContainer,
      @NonNull ListView locations, @NonNull RadioButton standardMap, @NonNull RadioGroup toggle) {
    this.rootView = rootView;
    this.frame = frame;
    this.frameContainer = frameContainer;
    this.frameTitle = frameTitle;
    this.hybridMap = hybridMap;
    this.layoutContainer = layoutContainer;
    this.locations = locations;
    this.standardMap = standardMap;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; addView below does the attaching, so a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before every lookup so the code after the block can name whichever child was
    // missing.
    missingId: {
      id = R.id.frame;
      LinearLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.frame_title;
      TextView frameTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameTitle == null) {
        break missingId;
      }

      id = R.id.hybrid_map;
      RadioButton hybridMap = ViewBindings.findChildViewById(rootView, id);
      if (hybridMap == null) {
        break missingId;
      }

      // Taken by casting the root itself, with no lookup and no null check, so a root of another
      // type throws ClassCastException here, before locations is even checked.
      LinearLayout layoutContainer = (LinearLayout) rootView;

      id = R.id.locations;
      ListView locations = ViewBindings.findChildViewById(rootView, id);
      if (locations == null) {
        break missingId;
      }

      id = R.id.standard_map;
      RadioButton standardMap = ViewBindings.findChildViewById(rootView, id);
      if (standardMap == null) {
        break missingId;
      }

      id = R.id.toggle;
      RadioGroup toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // rootView is cast a second time here and passed alongside layoutContainer, so both fields
      // end up holding the same view.
      return new MapFragmentBinding((LinearLayout) rootView, frame, frameContainer, frameTitle,
          hybridMap, layoutContainer, locations, standardMap, toggle);
    }
    // For example, if toggle is the only missing view, every earlier lookup succeeds, id ends as
    // R.id.toggle, and the message names toggle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
