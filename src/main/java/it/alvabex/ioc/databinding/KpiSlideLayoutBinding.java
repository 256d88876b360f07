/*
 * Binds the kpi_slide_layout tree, whose root is a RelativeLayout, to a FrameLayout for contents
 * and a generic View named overlay. inflate creates the tree and calls bind. bind looks up both
 * children, throws a NullPointerException naming the first absent one, and otherwise returns an
 * instance holding all three references.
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

public final class KpiSlideLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameContents;

  /**
   * Typed only as View, so any view class under the overlay ID satisfies bind.
   */
  @NonNull
  public final View overlay;

  private KpiSlideLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameContents, @NonNull View overlay) {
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
  public static KpiSlideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KpiSlideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached. parent, if given, only supplies layout parameters until the
    // attach step below.
    View root = inflater.inflate(R.layout.kpi_slide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KpiSlideLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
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

      // The cast to RelativeLayout is what getRoot later returns. A tree rooted in another
      // ViewGroup fails here with ClassCastException.
      return new KpiSlideLayoutBinding((RelativeLayout) rootView, frameContents, overlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
