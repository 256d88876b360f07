/*
 * Wraps the customer_search_layout tree in typed final fields: the search EditText, its field
 * panel, clear and return buttons, and two lists. inflate builds the tree and passes it to bind.
 * bind finds six required children in a fixed order. Unlike the other bindings, no field here
 * shares the root view. The root is cast only when the binding is built, after every lookup has
 * succeeded.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class CustomerSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ListView customerList;

  @NonNull
  public final ListView initialList;

  @NonNull
  public final ImageView returnButton;

  @NonNull
  public final LinearLayout searchFieldPanel;

  @NonNull
  public final EditText searchText;

  /**
   * Only bind calls this constructor, and only after each of the six lookups has returned a view,
   * so no field is null.
   */
  private CustomerSearchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearButton, @NonNull ListView customerList,
      @NonNull ListView initialList, @NonNull ImageView returnButton,
      @NonNull LinearLayout searchFieldPanel, @NonNull EditText searchText) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.customerList = customerList;
    this.initialList = initialList;
    this.returnButton = returnButton;
    this.searchFieldPanel = searchFieldPanel;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params, and attaching is done below. So attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.customer_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerSearchLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id is written before each search, so a break leaves it naming the first missing view.
    // Example: if search_field_panel and search_text are both absent, the message names
    // search_field_panel.
    missingId: {
      id = R.id.clear_button;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.customer_list;
      ListView customerList = ViewBindings.findChildViewById(rootView, id);
      if (customerList == null) {
        break missingId;
      }

      id = R.id.initial_list;
      ListView initialList = ViewBindings.findChildViewById(rootView, id);
      if (initialList == null) {
        break missingId;
      }

      id = R.id.return_button;
      ImageView returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      id = R.id.search_field_panel;
      LinearLayout searchFieldPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldPanel == null) {
        break missingId;
      }

      id = R.id.search_text;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // The root is cast only here, so a missing child is reported before a root that is not a
      // LinearLayout can throw ClassCastException.
      return new CustomerSearchLayoutBinding((LinearLayout) rootView, clearButton, customerList,
          initialList, returnButton, searchFieldPanel, searchText);
    }
    // Only a break reaches this line. getResourceName gives the package:type/entry name of the
    // last stored id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
