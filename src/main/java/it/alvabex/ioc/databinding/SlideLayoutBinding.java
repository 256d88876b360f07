/*
 * Wraps a layout made of a RelativeLayout root, a FrameLayout for content and an overlay view.
 * bind resolves both children and throws if either is missing, so instances always hold both.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class SlideLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameContents;

  /**
   * Typed as plain View, so any view class with the overlay ID satisfies bind.
   */
  @NonNull
  public final View overlay;

  private SlideLayoutBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameContents,
      @NonNull View overlay) {
    this.rootView = rootView;
    this.frameContents = frameContents;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which bind needs; attaching is
    // done by addView below.
    View root = inflater.inflate(R.layout.slide_layout, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup. If frame_contents is found but overlay is not, id still holds
    // overlay's ID when the block is left.
    int id;
    missingId: {
      id = R.id.frame_contents;
      FrameLayout frameContents = ViewBindings.findChildViewById(rootView, id);
      if (frameContents == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      return new SlideLayoutBinding((RelativeLayout) rootView, frameContents, overlay);
    }
    // Turns the failing ID into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
