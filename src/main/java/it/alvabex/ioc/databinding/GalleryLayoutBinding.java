/*
 * Gives typed access to the gallery_layout layout. Its RelativeLayout root holds a ViewPager, a
 * HorizontalGridView, a banner and two FATextView controls. The inflate overloads create the root
 * and hand it to bind. bind looks up all five children in order and throws naming the first
 * missing id, so a returned instance never has a null field.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;

public final class GalleryLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FATextView closeButton;

  @NonNull
  public final LinearLayout galleryBanner;

  /**
   * Found by id only. No adapter is attached here, so it shows no pages until a caller sets one.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final FATextView sendButton;

  /**
   * Leanback HorizontalGridView, a RecyclerView subclass. This holder only exposes it and sets no
   * adapter.
   */
  @NonNull
  public final HorizontalGridView thumbnails;

  private GalleryLayoutBinding(@NonNull RelativeLayout rootView, @NonNull FATextView closeButton,
      @NonNull LinearLayout galleryBanner, @NonNull ViewPager pager,
      @NonNull FATextView sendButton, @NonNull HorizontalGridView thumbnails) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.galleryBanner = galleryBanner;
    this.pager = pager;
    this.sendButton = sendButton;
    this.thumbnails = thumbnails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attach always false, a given parent only supplies layout params during inflation. addView
   * runs only when attachToParent is true, and then parent must not be null.
   */
  @NonNull
  public static GalleryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallery_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      FATextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.gallery_banner;
      LinearLayout galleryBanner = ViewBindings.findChildViewById(rootView, id);
      if (galleryBanner == null) {
        break missingId;
      }

      // If a view of another class sits under this id, the assignment throws ClassCastException
      // instead of taking the break.
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.send_button;
      FATextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.thumbnails;
      HorizontalGridView thumbnails = ViewBindings.findChildViewById(rootView, id);
      if (thumbnails == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Otherwise this cast throws ClassCastException, even
      // after all five lookups have passed.
      return new GalleryLayoutBinding((RelativeLayout) rootView, closeButton, galleryBanner, pager,
          sendButton, thumbnails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
