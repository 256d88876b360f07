/*
 * Binds the merge_activity layout, a RelativeLayout root holding two ImageView layers exposed as
 * imageBackgroud and imageOverlay. inflate builds the view tree and then calls bind. bind finds
 * both images in order and returns the binding, or throws naming whichever one it could not find
 * first.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class MergeActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageBackgroud;

  @NonNull
  public final ImageView imageOverlay;

  private MergeActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageBackgroud, @NonNull ImageView imageOverlay) {
    this.rootView = rootView;
    this.imageBackgroud = imageBackgroud;
    this.imageOverlay = imageOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MergeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout params; attaching
    // happens through addView below.
    View root = inflater.inflate(R.layout.merge_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergeActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Only two lookups run; the background image is checked first, so if both are missing the
    // error names image_backgroud.
    missingId: {
      id = R.id.image_backgroud;
      ImageView imageBackgroud = ViewBindings.findChildViewById(rootView, id);
      if (imageBackgroud == null) {
        break missingId;
      }

      id = R.id.image_overlay;
      ImageView imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new MergeActivityBinding((RelativeLayout) rootView, imageBackgroud, imageOverlay);
    }
    // id holds the last id tried, for example R.id.image_overlay when only the overlay is missing,
    // and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
