/*
 * Gives typed access to the views of the customers_search_layout layout. These include the search
 * text with its label, layout, panel, reset and search buttons, the agent and typology
 * Multispinner fields with their labels, and the order spinner. The initial and customer ListView
 * fields come with their panel and header. inflate builds the tree and passes the root to bind,
 * which resolves each view by id in field order, stores the root itself as prova, and throws
 * naming the first id it cannot find. An instance is immutable once built and belongs to the one
 * tree it bound.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.utils.Multispinner;

/**
 * Twenty public fields, all final and non-null; bind performs nineteen lookups and takes the
 * twentieth, prova, from the root.
 */
public final class CustomersSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the project's Multispinner; the layout must declare this id with that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Multispinner agentSpinner;

  @NonNull
  public final ImageView clearButton;

  /**
   * A RelativeLayout rather than a Button, so only View-level methods such as setOnClickListener
   * apply to it; the same holds for searchImageButton and searchReset.
   */
  @NonNull
  public final RelativeLayout combinedSearchButton;

  @NonNull
  public final RelativeLayout customerListPanel;

  @NonNull
  public final ListView customersList;

  @NonNull
  public final TextView customersSearchHeader;

  @NonNull
  public final ImageView destinationsBack;

  @NonNull
  public final TextView employeeLabel;

  @NonNull
  public final ListView initialList;

  @NonNull
  public final TextView orderLabel;

  /**
   * A plain AppCompatSpinner, while agentSpinner and typologySpinner are Multispinner, so the
   * three spinners do not share a field type and code handling them cannot treat them alike.
   */
  @NonNull
  public final AppCompatSpinner orderSpinner;

  /**
   * Holds the same LinearLayout as rootView; bind assigns it from the root rather than by a
   * lookup.
   */
  @NonNull
  public final LinearLayout prova;

  @NonNull
  public final RelativeLayout searchFieldLayout;

  @NonNull
  public final LinearLayout searchFieldPanel;

  @NonNull
  public final RelativeLayout searchImageButton;

  @NonNull
  public final TextView searchLabel;

  @NonNull
  public final RelativeLayout searchReset;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final TextView typologyLabel;

  @NonNull
  public final Multispinner typologySpinner;

  /**
   * Private; only bind calls it, after every argument has passed its null check, so the NonNull
   * annotations hold for every instance.
   */
  private CustomersSearchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Multispinner agentSpinner, @NonNull ImageView clearButton,
      @NonNull RelativeLayout combinedSearchButton, @NonNull RelativeLayout customerListPanel,
      @NonNull ListView customersList, @NonNull TextView customersSearchHeader,
      @NonNull ImageView destinationsBack, @NonNull TextView employeeLabel,
      @NonNull ListView initialList, @NonNull TextView orderLabel,
      @NonNull AppCompatSpinner orderSpinner, @NonNull LinearLayout prova,
      @NonNull RelativeLayout searchFieldLayout, @NonNull LinearLayout searchFieldPanel,
      @NonNull RelativeLayout searchImageButton, @NonNull TextView searchLabel,
      @NonNull RelativeLayout searchReset, @NonNull EditText searchText,
      @NonNull TextView typologyLabel, @NonNull Multispinner typologySpinner) {
    this.rootView = rootView;
    this.agentSpinner = agentSpinner;
    this.clearButton = clearButton;
    this.combinedSearchButton = combinedSearchButton;
    this.customerListPanel = customerListPanel;
    this.customersList = customersList;
    this.customersSearchHeader = customersSearchHeader;
    this.destinationsBack = destinationsBack;
    this.employeeLabel = employeeLabel;
    this.initialList = initialList;
    this.orderLabel = orderLabel;
    this.orderSpinner = orderSpinner;
    this.prova = prova;
    this.searchFieldLayout = searchFieldLayout;
    this.searchFieldPanel = searchFieldPanel;
    this.searchImageButton = searchImageButton;
    this.searchLabel = searchLabel;
    this.searchReset = searchReset;
    this.searchText = searchText;
    this.typologyLabel = typologyLabel;
    this.typologySpinner = typologySpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomersSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomersSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root rather than parent, and parent
    // only contributes layout parameters.
    View root = inflater.inflate(R.layout.customers_search_layout, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomersSearchLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id first and then looks it up, so on a break id names exactly the view
    // that was not found. For example, if search_text is the first absent id, the checks from
    // agent_spinner through search_reset succeed and the message names search_text.
    missingId: {
      id = R.id.agent_spinner;
      Multispinner agentSpinner = ViewBindings.findChildViewById(rootView, id);
      if (agentSpinner == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.combined_search_button;
      RelativeLayout combinedSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (combinedSearchButton == null) {
        break missingId;
      }

      id = R.id.customer_list_panel;
      RelativeLayout customerListPanel = ViewBindings.findChildViewById(rootView, id);
      if (customerListPanel == null) {
        break missingId;
      }

      id = R.id.customers_list;
      ListView customersList = ViewBindings.findChildViewById(rootView, id);
      if (customersList == null) {
        break missingId;
      }

      id = R.id.customers_search_header;
      TextView customersSearchHeader = ViewBindings.findChildViewById(rootView, id);
      if (customersSearchHeader == null) {
        break missingId;
      }

      id = R.id.destinations_back;
      ImageView destinationsBack = ViewBindings.findChildViewById(rootView, id);
      if (destinationsBack == null) {
        break missingId;
      }

      id = R.id.employee_label;
      TextView employeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (employeeLabel == null) {
        break missingId;
      }

      id = R.id.initial_list;
      ListView initialList = ViewBindings.findChildViewById(rootView, id);
      if (initialList == null) {
        break missingId;
      }

      id = R.id.order_label;
      TextView orderLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderLabel == null) {
        break missingId;
      }

      id = R.id.order_spinner;
      AppCompatSpinner orderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (orderSpinner == null) {
        break missingId;
      }

      // No lookup for prova: findChildViewById looks only below rootView, so the root cannot be
      // found by its own id and is cast directly; this cast, like the one in the return, throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout prova = (LinearLayout) rootView;

      id = R.id.search_field_layout;
      RelativeLayout searchFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldLayout == null) {
        break missingId;
      }

      id = R.id.search_field_panel;
      LinearLayout searchFieldPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldPanel == null) {
        break missingId;
      }

      id = R.id.search_image_button;
      RelativeLayout searchImageButton = ViewBindings.findChildViewById(rootView, id);
      if (searchImageButton == null) {
        break missingId;
      }

      id = R.id.search_label;
      TextView searchLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchLabel == null) {
        break missingId;
      }

      id = R.id.search_reset;
      RelativeLayout searchReset = ViewBindings.findChildViewById(rootView, id);
      if (searchReset == null) {
        break missingId;
      }

      id = R.id.search_text;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.typology_label;
      TextView typologyLabel = ViewBindings.findChildViewById(rootView, id);
      if (typologyLabel == null) {
        break missingId;
      }

      id = R.id.typology_spinner;
      Multispinner typologySpinner = ViewBindings.findChildViewById(rootView, id);
      if (typologySpinner == null) {
        break missingId;
      }

      // Returned only after all nineteen lookups succeed; rootView is passed both as the root and,
      // through prova, as a public field.
      return new CustomersSearchLayoutBinding((LinearLayout) rootView, agentSpinner, clearButton,
          combinedSearchButton, customerListPanel, customersList, customersSearchHeader,
          destinationsBack, employeeLabel, initialList, orderLabel, orderSpinner, prova,
          searchFieldLayout, searchFieldPanel, searchImageButton, searchLabel, searchReset,
          searchText, typologyLabel, typologySpinner);
    }
    // Turns id into a name such as it.alvabex.ioc:id/search_text, so the exception message
    // identifies the missing view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
