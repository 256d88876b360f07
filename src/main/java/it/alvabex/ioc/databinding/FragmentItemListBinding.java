/*
 * Binds the fragment_item_list layout, whose LinearLayout root holds a separator view and a
 * ListView. inflate creates the tree and delegates to bind. bind checks that both children exist
 * before building the binding.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class FragmentItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View itemListSeparator;

  @NonNull
  public final ListView list;

  private FragmentItemListBinding(@NonNull LinearLayout rootView,
      @NonNull View itemListSeparator, @NonNull ListView list) {
    this.rootView = rootView;
    this.itemListSeparator = itemListSeparator;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_item_list, parent, false);
    // The inflation above never attaches, so this is the only place the root is added. It needs a
    // non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The separator is typed as a plain View, so a view of any class with this ID is accepted.
      id = R.id.item_list_separator;
      View itemListSeparator = ViewBindings.findChildViewById(rootView, id);
      if (itemListSeparator == null) {
        break missingId;
      }

      // This ID comes from the platform's android.R rather than the app's R. A missing list is
      // therefore reported as "android:id/list".
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new FragmentItemListBinding((LinearLayout) rootView, itemListSeparator, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
