/*
 * Wraps a small gallery layout: a ConstraintLayout root holding a ViewPager, a placeholder
 * ImageView and a TabLayout named tabDots. inflate creates the tree and bind resolves the three
 * children in that order, throwing before construction if any is missing. The binding only holds
 * references, and no wiring between the pager and the tabs happens here.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.alvabex.ioc.R;

public final class SmallGalleryLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ImageView placeholder;

  /**
   * A TabLayout from the Material library; a view of another class under tabDots makes bind fail
   * with ClassCastException.
   */
  @NonNull
  public final TabLayout tabDots;

  private SmallGalleryLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager pager,
      @NonNull ImageView placeholder, @NonNull TabLayout tabDots) {
    this.rootView = rootView;
    this.pager = pager;
    this.placeholder = placeholder;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallGalleryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallGalleryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept separate so bind always receives this layout's root.
    View root = inflater.inflate(R.layout.small_gallery_layout, parent, false);
    // Needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallGalleryLayoutBinding bind(@NonNull View rootView) {
    // Refreshed before every lookup so the error below names the view that failed; for example, it
    // names placeholder when pager exists but placeholder does not.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.placeholder;
      ImageView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      // Casting requires the bound root to be a ConstraintLayout.
      return new SmallGalleryLayoutBinding((ConstraintLayout) rootView, pager, placeholder,
          tabDots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
