/*
 * Wraps a layout whose root view is itself a ViewPager, exposing that same object both through
 * getRoot and as the pager field. No child lookup is needed, so bind only guards against a null
 * view and casts it.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import it.alvabex.ioc.R;

/** ViewBinding for R.layout.product_pager. */
public final class ProductPagerBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager pager;

  private ProductPagerBinding(@NonNull ViewPager rootView, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductPagerBinding bind(@NonNull View rootView) {
    // The annotation alone enforces nothing at runtime, so this explicit check turns a null
    // argument into a NullPointerException with the message "rootView" before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // pager and rootView are the same object. A root that is not a ViewPager fails here with
    // ClassCastException.
    ViewPager pager = (ViewPager)rootView;

    return new ProductPagerBinding((ViewPager) rootView, pager);
  }
}
