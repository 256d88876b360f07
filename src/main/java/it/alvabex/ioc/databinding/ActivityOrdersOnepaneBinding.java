/*
 * Wraps the views of the activity_orders_onepane layout in one object whose public fields point
 * straight at the order list, the selection grid, the panels and the buttons. The inflate
 * overloads build the view tree and hand its root to bind. bind finds each required child by id
 * and only then runs the private constructor, so a layout missing any of those ids makes bind
 * throw rather than return a partial binding. The root must be a DrawerLayout, and the drawer
 * field holds that same root object, not a child of it.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;

public final class ActivityOrdersOnepaneBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; in this layout it is the very same object as
   * drawer.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FATextView closeButton;

  @NonNull
  public final LinearLayout closeButtonPanel;

  /**
   * Not found by an id lookup: bind fills it by casting the root, so drawer == getRoot() always
   * holds for instances of this class.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final TextView labelByDate;

  @NonNull
  public final TextView labelByName;

  @NonNull
  public final LinearLayout listPanel;

  @NonNull
  public final LinearLayout menuButtonPanel;

  @NonNull
  public final FrameLayout orderDetailContainer;

  @NonNull
  public final ListView orderList;

  @NonNull
  public final GridView orderSelectionGrid;

  @NonNull
  public final LinearLayout orderSelectionPanel;

  @NonNull
  public final FATextView pdfMenuButton;

  @NonNull
  public final ImageButton promoButton;

  @NonNull
  public final LinearLayout promoButtonPanel;

  @NonNull
  public final FATextView sendOrderButton;

  @NonNull
  public final FATextView showOrderHistory;

  @NonNull
  public final FrameLayout slideContainer;

  @NonNull
  public final FATextView trashButton;

  @NonNull
  public final FATextView trashListButton;

  private ActivityOrdersOnepaneBinding(@NonNull DrawerLayout rootView,
      @NonNull FATextView closeButton, @NonNull LinearLayout closeButtonPanel,
      @NonNull DrawerLayout drawer, @NonNull TextView labelByDate, @NonNull TextView labelByName,
      @NonNull LinearLayout listPanel, @NonNull LinearLayout menuButtonPanel,
      @NonNull FrameLayout orderDetailContainer, @NonNull ListView orderList,
      @NonNull GridView orderSelectionGrid, @NonNull LinearLayout orderSelectionPanel,
      @NonNull FATextView pdfMenuButton, @NonNull ImageButton promoButton,
      @NonNull LinearLayout promoButtonPanel, @NonNull FATextView sendOrderButton,
      @NonNull FATextView showOrderHistory, @NonNull FrameLayout slideContainer,
      @NonNull FATextView trashButton, @NonNull FATextView trashListButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeButtonPanel = closeButtonPanel;
    this.drawer = drawer;
    this.labelByDate = labelByDate;
    this.labelByName = labelByName;
    this.listPanel = listPanel;
    this.menuButtonPanel = menuButtonPanel;
    this.orderDetailContainer = orderDetailContainer;
    this.orderList = orderList;
    this.orderSelectionGrid = orderSelectionGrid;
    this.orderSelectionPanel = orderSelectionPanel;
    this.pdfMenuButton = pdfMenuButton;
    this.promoButton = promoButton;
    this.promoButtonPanel = promoButtonPanel;
    this.sendOrderButton = sendOrderButton;
    this.showOrderHistory = showOrderHistory;
    this.slideContainer = slideContainer;
    this.trashButton = trashButton;
    this.trashListButton = trashListButton;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrdersOnepaneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrdersOnepaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the inflater returns the layout
    // root and not the parent; bind must receive that root. Passing parent anyway still lets the
    // inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.activity_orders_onepane, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    // The view is added before bind runs, so if bind then throws, the view stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks every required child under rootView in a fixed order and stops at the first one that is
   * absent, so this order decides which id the error names when several are missing. Example:
   * close_button exists, close_button_panel does not, and order_list does not. The first lookup
   * succeeds, the second fails with id set to R.id.close_button_panel, and the exception names
   * that id; order_list is never checked.
   */
  @NonNull
  public static ActivityOrdersOnepaneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close_button;
      FATextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_button_panel;
      LinearLayout closeButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonPanel == null) {
        break missingId;
      }

      // A cast, not a lookup: if the root is not a DrawerLayout, a ClassCastException is thrown
      // here, after the first two lookups and before the later ids are checked.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.label_by_date;
      TextView labelByDate = ViewBindings.findChildViewById(rootView, id);
      if (labelByDate == null) {
        break missingId;
      }

      id = R.id.label_by_name;
      TextView labelByName = ViewBindings.findChildViewById(rootView, id);
      if (labelByName == null) {
        break missingId;
      }

      id = R.id.list_panel;
      LinearLayout listPanel = ViewBindings.findChildViewById(rootView, id);
      if (listPanel == null) {
        break missingId;
      }

      id = R.id.menu_button_panel;
      LinearLayout menuButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonPanel == null) {
        break missingId;
      }

      id = R.id.order_detail_container;
      FrameLayout orderDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailContainer == null) {
        break missingId;
      }

      id = R.id.order_list;
      ListView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.order_selection_grid;
      GridView orderSelectionGrid = ViewBindings.findChildViewById(rootView, id);
      if (orderSelectionGrid == null) {
        break missingId;
      }

      id = R.id.order_selection_panel;
      LinearLayout orderSelectionPanel = ViewBindings.findChildViewById(rootView, id);
      if (orderSelectionPanel == null) {
        break missingId;
      }

      id = R.id.pdf_menu_button;
      FATextView pdfMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (pdfMenuButton == null) {
        break missingId;
      }

      id = R.id.promo_button;
      ImageButton promoButton = ViewBindings.findChildViewById(rootView, id);
      if (promoButton == null) {
        break missingId;
      }

      id = R.id.promo_button_panel;
      LinearLayout promoButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (promoButtonPanel == null) {
        break missingId;
      }

      id = R.id.send_order_button;
      FATextView sendOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (sendOrderButton == null) {
        break missingId;
      }

      id = R.id.show_order_history;
      FATextView showOrderHistory = ViewBindings.findChildViewById(rootView, id);
      if (showOrderHistory == null) {
        break missingId;
      }

      id = R.id.slide_container;
      FrameLayout slideContainer = ViewBindings.findChildViewById(rootView, id);
      if (slideContainer == null) {
        break missingId;
      }

      id = R.id.trash_button;
      FATextView trashButton = ViewBindings.findChildViewById(rootView, id);
      if (trashButton == null) {
        break missingId;
      }

      id = R.id.trash_list_button;
      FATextView trashListButton = ViewBindings.findChildViewById(rootView, id);
      if (trashListButton == null) {
        break missingId;
      }

      // rootView and drawer receive the same DrawerLayout reference.
      return new ActivityOrdersOnepaneBinding((DrawerLayout) rootView, closeButton,
          closeButtonPanel, drawer, labelByDate, labelByName, listPanel, menuButtonPanel,
          orderDetailContainer, orderList, orderSelectionGrid, orderSelectionPanel, pdfMenuButton,
          promoButton, promoButtonPanel, sendOrderButton, showOrderHistory, slideContainer,
          trashButton, trashListButton);
    }
    // Reached only through a break, while id still holds the id that was not found;
    // getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
