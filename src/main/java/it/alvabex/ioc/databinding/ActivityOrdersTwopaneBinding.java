/*
 * Binds the views of the activity_orders_twopane layout, whose root is a LinearLayout, to public
 * fields. The inflate overloads create the tree and pass its root to bind. bind looks up each
 * required id under that root and builds the binding only when all of them are found; otherwise it
 * throws a NullPointerException naming the first missing id. Several ids shared with the one-pane
 * layout, such as close_button and trash_button, are ImageButton here instead of FATextView, so
 * code that serves both layouts cannot assume one widget type for them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class ActivityOrdersTwopaneBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. Unlike the one-pane binding, this class has no drawer
   * field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout closeButtonPanel;

  @NonNull
  public final TextView labelByDate;

  @NonNull
  public final TextView labelByName;

  @NonNull
  public final LinearLayout menuButtonPanel;

  @NonNull
  public final ImageButton menuIcon;

  @NonNull
  public final FrameLayout orderDetailContainer;

  @NonNull
  public final ListView orderList;

  @NonNull
  public final GridView orderSelectionGrid;

  @NonNull
  public final LinearLayout orderSelectionPanel;

  @NonNull
  public final ImageButton promoButton;

  @NonNull
  public final LinearLayout promoButtonPanel;

  @NonNull
  public final FrameLayout slideContainer;

  @NonNull
  public final ImageButton trashButton;

  @NonNull
  public final ImageButton updateButton;

  /**
   * Private, so it is reached only through bind after every lookup has succeeded; each argument is
   * therefore non-null.
   */
  private ActivityOrdersTwopaneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton closeButton, @NonNull LinearLayout closeButtonPanel,
      @NonNull TextView labelByDate, @NonNull TextView labelByName,
      @NonNull LinearLayout menuButtonPanel, @NonNull ImageButton menuIcon,
      @NonNull FrameLayout orderDetailContainer, @NonNull ListView orderList,
      @NonNull GridView orderSelectionGrid, @NonNull LinearLayout orderSelectionPanel,
      @NonNull ImageButton promoButton, @NonNull LinearLayout promoButtonPanel,
      @NonNull FrameLayout slideContainer, @NonNull ImageButton trashButton,
      @NonNull ImageButton updateButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeButtonPanel = closeButtonPanel;
    this.labelByDate = labelByDate;
    this.labelByName = labelByName;
    this.menuButtonPanel = menuButtonPanel;
    this.menuIcon = menuIcon;
    this.orderDetailContainer = orderDetailContainer;
    this.orderList = orderList;
    this.orderSelectionGrid = orderSelectionGrid;
    this.orderSelectionPanel = orderSelectionPanel;
    this.promoButton = promoButton;
    this.promoButtonPanel = promoButtonPanel;
    this.slideContainer = slideContainer;
    this.trashButton = trashButton;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrdersTwopaneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so the root carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrdersTwopaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root itself, which is what
    // bind needs; parent is still passed so fitting layout params can be built.
    View root = inflater.inflate(R.layout.activity_orders_twopane, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException; any
    // attach happens before bind, so it stays in place even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order and leaves the labelled block at the first miss. Example:
   * if only update_button is absent, the fourteen lookups before it succeed, id is
   * R.id.update_button when the block is left, and that id is named in the exception.
   */
  @NonNull
  public static ActivityOrdersTwopaneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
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

      id = R.id.menu_button_panel;
      LinearLayout menuButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonPanel == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageButton menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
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

      id = R.id.slide_container;
      FrameLayout slideContainer = ViewBindings.findChildViewById(rootView, id);
      if (slideContainer == null) {
        break missingId;
      }

      id = R.id.trash_button;
      ImageButton trashButton = ViewBindings.findChildViewById(rootView, id);
      if (trashButton == null) {
        break missingId;
      }

      id = R.id.update_button;
      ImageButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all fifteen lookups pass; a root of another
      // view type then throws a ClassCastException instead of the missing-view exception.
      return new ActivityOrdersTwopaneBinding((LinearLayout) rootView, closeButton,
          closeButtonPanel, labelByDate, labelByName, menuButtonPanel, menuIcon, orderDetailContainer,
          orderList, orderSelectionGrid, orderSelectionPanel, promoButton, promoButtonPanel,
          slideContainer, trashButton, updateButton);
    }
    // Reached only by a break, with id set to the first missing view's id; it is turned into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
