/*
 * Wraps the customer_notes_layout tree in typed final fields: two buttons, two lists, headers,
 * panels and the order total texts. The root FrameLayout also serves as customerNotes. inflate
 * builds the tree and passes it to bind. bind finds eleven required children in a fixed order. It
 * either stops at the first absent one with a NullPointerException that names it, or passes them
 * all to the private constructor. Callers then read each view straight from the binding's public
 * fields.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class CustomerNotesLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ListView customerDocumentsList;

  @NonNull
  public final TextView customerNameHeader;

  @NonNull
  public final FrameLayout customerNotes;

  @NonNull
  public final ListView customerOrdersList;

  @NonNull
  public final LinearLayout documentsPanel;

  @NonNull
  public final LinearLayout listFooter;

  @NonNull
  public final TextView listHeader;

  @NonNull
  public final LinearLayout ordersPanel;

  @NonNull
  public final TextView ordersTotalLabel;

  @NonNull
  public final TextView ordersTotalValue;

  @NonNull
  public final ImageView returnButton;

  /**
   * Only bind calls this constructor, and only after each lookup has returned a view, so every
   * field holds a non-null view.
   */
  private CustomerNotesLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeButton, @NonNull ListView customerDocumentsList,
      @NonNull TextView customerNameHeader, @NonNull FrameLayout customerNotes,
      @NonNull ListView customerOrdersList, @NonNull LinearLayout documentsPanel,
      @NonNull LinearLayout listFooter, @NonNull TextView listHeader,
      @NonNull LinearLayout ordersPanel, @NonNull TextView ordersTotalLabel,
      @NonNull TextView ordersTotalValue, @NonNull ImageView returnButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.customerDocumentsList = customerDocumentsList;
    this.customerNameHeader = customerNameHeader;
    this.customerNotes = customerNotes;
    this.customerOrdersList = customerOrdersList;
    this.documentsPanel = documentsPanel;
    this.listFooter = listFooter;
    this.listHeader = listHeader;
    this.ordersPanel = ordersPanel;
    this.ordersTotalLabel = ordersTotalLabel;
    this.ordersTotalValue = ordersTotalValue;
    this.returnButton = returnButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // This is the same FrameLayout object that customerNotes holds, so changes made through either
    // reference affect one view.
    return rootView;
  }

  @NonNull
  public static CustomerNotesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerNotesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, and attachToRoot stays false.
    // The addView below does any attaching, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.customer_notes_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerNotesLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Every step writes id before it searches, so the code after the block always knows which
    // lookup failed. Example: if list_footer and return_button are both absent, the message names
    // list_footer, because it is checked first.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.customer_documents_list;
      ListView customerDocumentsList = ViewBindings.findChildViewById(rootView, id);
      if (customerDocumentsList == null) {
        break missingId;
      }

      id = R.id.customer_name_header;
      TextView customerNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (customerNameHeader == null) {
        break missingId;
      }

      // This cast sits in the middle of the lookups. A root that is not a FrameLayout gets past
      // close_button, customer_documents_list and customer_name_header, then throws
      // ClassCastException here, before the order lookups run.
      FrameLayout customerNotes = (FrameLayout) rootView;

      id = R.id.customer_orders_list;
      ListView customerOrdersList = ViewBindings.findChildViewById(rootView, id);
      if (customerOrdersList == null) {
        break missingId;
      }

      id = R.id.documents_panel;
      LinearLayout documentsPanel = ViewBindings.findChildViewById(rootView, id);
      if (documentsPanel == null) {
        break missingId;
      }

      id = R.id.list_footer;
      LinearLayout listFooter = ViewBindings.findChildViewById(rootView, id);
      if (listFooter == null) {
        break missingId;
      }

      id = R.id.list_header;
      TextView listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.orders_panel;
      LinearLayout ordersPanel = ViewBindings.findChildViewById(rootView, id);
      if (ordersPanel == null) {
        break missingId;
      }

      id = R.id.orders_total_label;
      TextView ordersTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (ordersTotalLabel == null) {
        break missingId;
      }

      id = R.id.orders_total_value;
      TextView ordersTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (ordersTotalValue == null) {
        break missingId;
      }

      id = R.id.return_button;
      ImageView returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      // The constructor parameter order must match the field order. The root appears twice, once
      // as rootView and once as customerNotes.
      return new CustomerNotesLayoutBinding((FrameLayout) rootView, closeButton,
          customerDocumentsList, customerNameHeader, customerNotes, customerOrdersList,
          documentsPanel, listFooter, listHeader, ordersPanel, ordersTotalLabel, ordersTotalValue,
          returnButton);
    }
    // Reached only through a break. getResourceName turns the last stored id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
