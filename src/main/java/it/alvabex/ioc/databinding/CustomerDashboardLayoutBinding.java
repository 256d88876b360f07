/*
 * Binds the customer_dashboard_layout tree, whose root is a LinearLayout, to five typed fields: a
 * close button and its panel, two FrameLayout panels and a title TextView. Both inflate methods
 * end in bind, which looks up each id in a fixed order and either builds the binding or throws,
 * naming the first view it could not find.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class CustomerDashboardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout closeButtonPanel;

  @NonNull
  public final FrameLayout dashboardLeftPanel;

  @NonNull
  public final FrameLayout dashboardRightPanel;

  @NonNull
  public final TextView statisticsTitle;

  /**
   * Private, so instances come only from bind after all five lookups have succeeded.
   */
  private CustomerDashboardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton closeButton, @NonNull LinearLayout closeButtonPanel,
      @NonNull FrameLayout dashboardLeftPanel, @NonNull FrameLayout dashboardRightPanel,
      @NonNull TextView statisticsTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeButtonPanel = closeButtonPanel;
    this.dashboardLeftPanel = dashboardLeftPanel;
    this.dashboardRightPanel = dashboardRightPanel;
    this.statisticsTitle = statisticsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerDashboardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerDashboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root stays the layout's own LinearLayout; when attachToParent
    // is true it is added to parent by hand, and a null parent in that case throws at addView.
    View root = inflater.inflate(R.layout.customer_dashboard_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerDashboardLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set to the missing id, and the code
    // after the block reports that id.
    missingId: {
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

      // Both FrameLayout panels are required; bind throws unless dashboard_left_panel and
      // dashboard_right_panel are both present under the root.
      id = R.id.dashboard_left_panel;
      FrameLayout dashboardLeftPanel = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLeftPanel == null) {
        break missingId;
      }

      id = R.id.dashboard_right_panel;
      FrameLayout dashboardRightPanel = ViewBindings.findChildViewById(rootView, id);
      if (dashboardRightPanel == null) {
        break missingId;
      }

      id = R.id.statistics_title;
      TextView statisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTitle == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast throws a ClassCastException if the
      // root is not a LinearLayout.
      return new CustomerDashboardLayoutBinding((LinearLayout) rootView, closeButton,
          closeButtonPanel, dashboardLeftPanel, dashboardRightPanel, statisticsTitle);
    }
    // Reports the first id that was missing, in lookup order, by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
