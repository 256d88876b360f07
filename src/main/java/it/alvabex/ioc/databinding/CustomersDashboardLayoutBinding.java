/*
 * Exposes the close button with its panel, the left and right dashboard containers and the
 * statistics title of the customers_dashboard_layout layout as final fields. inflate builds the
 * tree and hands its root to bind, which finds all five views by id and constructs the instance,
 * or throws naming the first id it cannot find.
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

public final class CustomersDashboardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout closeButtonPanel;

  /**
   * Held as a FrameLayout; the binding adds nothing to either panel, so any content in them is
   * supplied by its callers.
   */
  @NonNull
  public final FrameLayout dashboardLeftPanel;

  @NonNull
  public final FrameLayout dashboardRightPanel;

  /**
   * The data fragment binding also looks up statistics_title; each bind searches only the tree it
   * is given and returns the first match in child order if that tree holds more than one.
   */
  @NonNull
  public final TextView statisticsTitle;

  private CustomersDashboardLayoutBinding(@NonNull LinearLayout rootView,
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
  public static CustomersDashboardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomersDashboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the layout root; when attachToParent is true,
    // parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.customers_dashboard_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomersDashboardLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Five lookups run in the order close_button, close_button_panel, dashboard_left_panel,
    // dashboard_right_panel, statistics_title, and the first null breaks out with id still set to
    // that view's id.
    missingId: {
      id = R.id.close_button;
      // closeButton is declared as an ImageButton; a view with this id of another class makes the
      // assignment throw ClassCastException instead of reaching the missing-id message.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_button_panel;
      LinearLayout closeButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonPanel == null) {
        break missingId;
      }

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

      return new CustomersDashboardLayoutBinding((LinearLayout) rootView, closeButton,
          closeButtonPanel, dashboardLeftPanel, dashboardRightPanel, statisticsTitle);
    }
    // Reached only by a break, so id names the missing view, and the message carries its resource
    // name, such as it.alvabex.ioc:id/close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
