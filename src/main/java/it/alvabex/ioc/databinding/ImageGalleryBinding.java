/*
 * Binds the image_gallery layout, a RelativeLayout with a ViewPager, a Gallery strip and two
 * LinearLayout panels, into one holder of final fields. The inflate overloads inflate the layout
 * and pass the root to bind. bind looks up the four children by id in field order and builds the
 * holder only after all four are found. The first missing id ends the lookups, and bind throws
 * naming it.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import it.alvabex.ioc.R;

public final class ImageGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout galleryBanner;

  @NonNull
  public final LinearLayout galleryTitlePanel;

  /**
   * The androidx ViewPager, not a framework widget, so the layout's view with this id must be that
   * class or a subclass.
   */
  @NonNull
  public final ViewPager imagePager;

  /**
   * The framework android.widget.Gallery; its adapter and selection are not set here and stay with
   * whichever code uses this binding.
   */
  @NonNull
  public final Gallery thumbnails;

  private ImageGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout galleryBanner, @NonNull LinearLayout galleryTitlePanel,
      @NonNull ViewPager imagePager, @NonNull Gallery thumbnails) {
    this.rootView = rootView;
    this.galleryBanner = galleryBanner;
    this.galleryTitlePanel = galleryTitlePanel;
    this.imagePager = imagePager;
    this.thumbnails = thumbnails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params for the root; attachToParent true requires a non-null
    // parent for the explicit addView.
    View root = inflater.inflate(R.layout.image_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageGalleryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // A lookup that finds nothing breaks out with id set to that view, skipping the return and
    // reaching the throw; lookups stop at the first missing view.
    missingId: {
      id = R.id.gallery_banner;
      LinearLayout galleryBanner = ViewBindings.findChildViewById(rootView, id);
      if (galleryBanner == null) {
        break missingId;
      }

      id = R.id.gallery_title_panel;
      LinearLayout galleryTitlePanel = ViewBindings.findChildViewById(rootView, id);
      if (galleryTitlePanel == null) {
        break missingId;
      }

      id = R.id.image_pager;
      // The generic lookup casts to ViewPager, so a view with this id of another class throws
      // ClassCastException rather than the missing-view exception.
      ViewPager imagePager = ViewBindings.findChildViewById(rootView, id);
      if (imagePager == null) {
        break missingId;
      }

      id = R.id.thumbnails;
      Gallery thumbnails = ViewBindings.findChildViewById(rootView, id);
      if (thumbnails == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the inflated layout's root is a
      // RelativeLayout.
      return new ImageGalleryBinding((RelativeLayout) rootView, galleryBanner, galleryTitlePanel,
          imagePager, thumbnails);
    }
    // id holds the lookup that failed, and getResourceName turns it into a readable
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
