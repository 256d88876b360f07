/*
 * Holds a typed reference to a list screen: a LinearLayout root containing a single ListView,
 * obtained either by inflating the list layout or by binding a view inflated elsewhere.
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

/**
 * Use the static functions to create a new instance of
 * this class.
 */
public final class FragmentGenericListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView companyList;

  private FragmentGenericListBinding(@NonNull final LinearLayout rootView,
      @NonNull final ListView companyList) {
    this.rootView = rootView;
    this.companyList = companyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenericListBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenericListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflated detached; the parent, if given, only supplies layout params, and attaching below
    // needs it non-null.
    final View root = inflater.inflate(R.layout.fragment_generic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenericListBinding bind(@NonNull final View rootView) {
    // One required child, so a miss throws directly with the resource name of company_list instead
    // of breaking out of a labelled block.
    final ListView companyList = ViewBindings.findChildViewById(rootView, R.id.company_list);
    if (companyList == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.company_list);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new FragmentGenericListBinding((LinearLayout) rootView, companyList);
  }
}
