/*
 * Wraps the tab fragment layout, whose root LinearLayout is itself the list container, so bind
 * performs no child lookups. inflate builds the layout and passes its root to bind, which only
 * checks for null and casts.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.alvabex.ioc.R;

public final class TabLayoutFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, so getRoot and listContainer return one view.
   */
  @NonNull
  public final LinearLayout listContainer;

  private TabLayoutFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listContainer) {
    this.rootView = rootView;
    this.listContainer = listContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_layout_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLayoutFragmentBinding bind(@NonNull View rootView) {
    // Explicit check because no child lookup runs that would otherwise fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as the container; a root that is not a LinearLayout throws
    // ClassCastException.
    LinearLayout listContainer = (LinearLayout) rootView;

    return new TabLayoutFragmentBinding((LinearLayout) rootView, listContainer);
  }
}
