/*
 * Binds the customers_payments_info_details_fragment layout: a FrameLayout root holding a title,
 * close and return buttons, a close-button panel and a ListView of details. inflate passes the new
 * root to bind, which looks up five views by id, reuses the root itself as detailsFragment, and
 * throws naming the first id it cannot find.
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

public final class CustomersPaymentsInfoDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field is named Title and bound to the id _title, both used as they stand; renaming either
   * one changes the public field or the lookup.
   */
  @NonNull
  public final TextView Title;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout closeButtonPanel;

  @NonNull
  public final ListView detailList;

  /**
   * Holds the same object as rootView, as bind assigns it from the root rather than by a lookup.
   */
  @NonNull
  public final FrameLayout detailsFragment;

  @NonNull
  public final ImageView returnButton;

  private CustomersPaymentsInfoDetailsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView Title, @NonNull ImageView closeButton,
      @NonNull LinearLayout closeButtonPanel, @NonNull ListView detailList,
      @NonNull FrameLayout detailsFragment, @NonNull ImageView returnButton) {
    this.rootView = rootView;
    this.Title = Title;
    this.closeButton = closeButton;
    this.closeButtonPanel = closeButtonPanel;
    this.detailList = detailList;
    this.detailsFragment = detailsFragment;
    this.returnButton = returnButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomersPaymentsInfoDetailsFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomersPaymentsInfoDetailsFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the FrameLayout root is returned even when a parent is given;
    // attaching is done afterwards by hand, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.customers_payments_info_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomersPaymentsInfoDetailsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id._title;
      // The lookup does not check the type, so a view with id _title that is not a TextView makes
      // this assignment throw ClassCastException.
      TextView Title = ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_button_panel;
      LinearLayout closeButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonPanel == null) {
        break missingId;
      }

      id = R.id.detail_list;
      ListView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      // No lookup and no null check: findChildViewById searches only below rootView and could not
      // find the root by its own id, so the root itself is used; the cast throws
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout detailsFragment = (FrameLayout) rootView;

      id = R.id.return_button;
      ImageView returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      return new CustomersPaymentsInfoDetailsFragmentBinding((FrameLayout) rootView, Title,
          closeButton, closeButtonPanel, detailList, detailsFragment, returnButton);
    }
    // id still holds the value set before the failed lookup, for example detail_list when the
    // ListView is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
