/*
 * Binds the list_row layout, a LinearLayout root, to six required child views: an FATextView, an
 * ImageView, three TextViews and a LinearLayout container. inflate creates the row and delegates
 * to bind. bind checks the children in field order and stops at the first missing one with a
 * NullPointerException naming its resource. Because instances are created only in bind, every
 * field of an instance is set.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;

public final class ListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FATextView catIcon;

  @NonNull
  public final ImageView catImage;

  @NonNull
  public final TextView catName;

  @NonNull
  public final TextView menuBadge;

  /**
   * Typed as TextView here, while KpiOrderRowBinding binds the same right_arrow ID as an
   * ImageView. The type follows each layout's own declaration.
   */
  @NonNull
  public final TextView rightArrow;

  @NonNull
  public final LinearLayout thumbnailContainer;

  private ListRowBinding(@NonNull LinearLayout rootView, @NonNull FATextView catIcon,
      @NonNull ImageView catImage, @NonNull TextView catName, @NonNull TextView menuBadge,
      @NonNull TextView rightArrow, @NonNull LinearLayout thumbnailContainer) {
    this.rootView = rootView;
    this.catIcon = catIcon;
    this.catImage = catImage;
    this.catName = catName;
    this.menuBadge = menuBadge;
    this.rightArrow = rightArrow;
    this.thumbnailContainer = thumbnailContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cat_icon;
      // The generic lookup casts to FATextView at this assignment, so the layout must declare that
      // class, or a subclass, under cat_icon.
      FATextView catIcon = ViewBindings.findChildViewById(rootView, id);
      if (catIcon == null) {
        break missingId;
      }

      id = R.id.cat_image;
      ImageView catImage = ViewBindings.findChildViewById(rootView, id);
      if (catImage == null) {
        break missingId;
      }

      id = R.id.cat_name;
      TextView catName = ViewBindings.findChildViewById(rootView, id);
      if (catName == null) {
        break missingId;
      }

      // This ID is already camel case, so the field name mirrors it unchanged.
      id = R.id.menuBadge;
      TextView menuBadge = ViewBindings.findChildViewById(rootView, id);
      if (menuBadge == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      TextView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.thumbnail_container;
      LinearLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      return new ListRowBinding((LinearLayout) rootView, catIcon, catImage, catName, menuBadge,
          rightArrow, thumbnailContainer);
    }
    // id still holds the constant of the failed lookup, because each step assigns id before
    // searching. For example, it holds R.id.thumbnail_container when only the container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
