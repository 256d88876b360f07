/*
 * Gives typed access to the frame_fragment layout: a LinearLayout root, a nested frame, its
 * container and its title. inflate creates the root and passes it to bind. bind returns an
 * instance with all fields non-null, or throws naming the first missing id.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class FrameFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout frame;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView frameTitle;

  @NonNull
  public final LinearLayout layoutContainer;

  private FrameFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout frame,
      @NonNull FrameLayout frameContainer, @NonNull TextView frameTitle,
      @NonNull LinearLayout layoutContainer) {
    this.rootView = rootView;
    this.frame = frame;
    this.frameContainer = frameContainer;
    this.frameTitle = frameTitle;
    this.layoutContainer = layoutContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach is always false here, so bind gets the layout's own root. Attaching, when requested,
   * happens afterwards and then needs a non-null parent.
   */
  @NonNull
  public static FrameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frame_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The order frame, frame_container, frame_title decides which id the error reports when more
    // than one is missing.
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

      // Cast from the root rather than searched for, so it is the same object as rootView and as
      // getRoot. It needs no null check.
      LinearLayout layoutContainer = (LinearLayout) rootView;

      return new FrameFragmentBinding((LinearLayout) rootView, frame, frameContainer, frameTitle,
          layoutContainer);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
