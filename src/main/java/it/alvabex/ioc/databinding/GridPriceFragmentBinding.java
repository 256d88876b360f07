/*
 * Binds the grid_price_fragment layout by inflating it or taking an already inflated root, then
 * looking up its required children by id and keeping them as final fields of one holder. Both
 * inflate overloads end in bind, and bind is the only caller of the private constructor. An
 * instance therefore exists only when every view was found; otherwise bind throws before
 * constructing anything.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class GridPriceFragmentBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; panel refers to this same view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView gridBackgroud;

  @NonNull
  public final ListView gridList;

  /**
   * Not looked up by id: bind assigns the root itself here, so panel and getRoot() are one object.
   */
  @NonNull
  public final RelativeLayout panel;

  private GridPriceFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView gridBackgroud, @NonNull ListView gridList,
      @NonNull RelativeLayout panel) {
    this.rootView = rootView;
    this.gridBackgroud = gridBackgroud;
    this.gridList = gridList;
    this.panel = panel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridPriceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridPriceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false leaves
    // attaching to the explicit addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.grid_price_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridPriceFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // Each failed lookup breaks out of this block with id still naming the view not found, which
    // skips the return and reaches the throw.
    missingId: {
      id = R.id.grid_backgroud;
      ImageView gridBackgroud = ViewBindings.findChildViewById(rootView, id);
      if (gridBackgroud == null) {
        break missingId;
      }

      id = R.id.grid_list;
      ListView gridList = ViewBindings.findChildViewById(rootView, id);
      if (gridList == null) {
        break missingId;
      }

      // This cast and the one in the constructor call throw ClassCastException if the root is not
      // a RelativeLayout.
      RelativeLayout panel = (RelativeLayout) rootView;

      return new GridPriceFragmentBinding((RelativeLayout) rootView, gridBackgroud, gridList,
          panel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
