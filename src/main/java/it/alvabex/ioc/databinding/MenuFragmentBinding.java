/*
 * Binds the menu_fragment layout, whose LinearLayout root holds a single ListView. inflate builds
 * the tree and calls bind. bind checks that one child and returns the binding, or throws if it is
 * absent.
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

public final class MenuFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView menuList;

  private MenuFragmentBinding(@NonNull LinearLayout rootView, @NonNull ListView menuList) {
    this.rootView = rootView;
    this.menuList = menuList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFragmentBinding bind(@NonNull View rootView) {

    // With just one required view, a direct check replaces the labeled block and id variable the
    // other bindings use.
    ListView menuList_ = ViewBindings.findChildViewById(rootView, R.id.menu_list);
    if (menuList_ == null) {
      // Throws NullPointerException, not a checked exception, and the message carries the resource
      // name of menu_list.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.menu_list)));
    }

    // The cast requires the root to be a LinearLayout, otherwise ClassCastException is thrown
    // after the list was found.
    return new MenuFragmentBinding((LinearLayout) rootView, menuList_);
  }
}
