/*
 * Wraps the kpi_layout view tree, rooted in a LinearLayout, as an object holding six typed child
 * references plus the root. inflate builds the tree and delegates to bind. bind resolves every
 * child by ID in a fixed order and constructs the object only when all six are present, so no
 * field is left null. A missing child stops the process with a NullPointerException carrying that
 * view's resource name.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class KpiLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout closeButtonPanel;

  @NonNull
  public final HorizontalScrollView horizontalScroll;

  @NonNull
  public final GridLayout kpiGridLayout;

  @NonNull
  public final FrameLayout kpiSlideContainer;

  @NonNull
  public final TextView kpiTitle;

  private KpiLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton,
      @NonNull LinearLayout closeButtonPanel, @NonNull HorizontalScrollView horizontalScroll,
      @NonNull GridLayout kpiGridLayout, @NonNull FrameLayout kpiSlideContainer,
      @NonNull TextView kpiTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeButtonPanel = closeButtonPanel;
    this.horizontalScroll = horizontalScroll;
    this.kpiGridLayout = kpiGridLayout;
    this.kpiSlideContainer = kpiSlideContainer;
    this.kpiTitle = kpiTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KpiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KpiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout root. The optional
    // attach step follows, and bind runs on that root either way.
    View root = inflater.inflate(R.layout.kpi_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KpiLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.close_button;
      // findChildViewById is generic, so the result is cast to ImageButton at this assignment. A
      // view of another class under this ID throws ClassCastException instead of taking the
      // missing-ID path.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_button_panel;
      LinearLayout closeButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonPanel == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll;
      HorizontalScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScroll == null) {
        break missingId;
      }

      id = R.id.kpi_grid_layout;
      GridLayout kpiGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (kpiGridLayout == null) {
        break missingId;
      }

      id = R.id.kpi_slide_container;
      FrameLayout kpiSlideContainer = ViewBindings.findChildViewById(rootView, id);
      if (kpiSlideContainer == null) {
        break missingId;
      }

      id = R.id.kpi_title;
      TextView kpiTitle = ViewBindings.findChildViewById(rootView, id);
      if (kpiTitle == null) {
        break missingId;
      }

      // The root is cast without a check. Binding a tree whose root is not a LinearLayout throws
      // ClassCastException even when all children exist.
      return new KpiLayoutBinding((LinearLayout) rootView, closeButton, closeButtonPanel,
          horizontalScroll, kpiGridLayout, kpiSlideContainer, kpiTitle);
    }
    // Reached only through a break, when id holds the ID whose lookup returned null. For example,
    // a layout lacking kpi_title ends here with that view's resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
