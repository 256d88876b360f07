/*
 * Gives typed access to the two Buttons of the gallery_menu_layout layout, held in a LinearLayout
 * root. bind finds send_gallery and then send_photo. If either is absent, it throws with that id's
 * resource name; otherwise it returns an instance holding both.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class GalleryMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button sendGallery;

  @NonNull
  public final Button sendPhoto;

  private GalleryMenuLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button sendGallery,
      @NonNull Button sendPhoto) {
    this.rootView = rootView;
    this.sendGallery = sendGallery;
    this.sendPhoto = sendPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false and adds the root to parent only when asked. A true flag therefore
   * needs a non-null parent.
   */
  @NonNull
  public static GalleryMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallery_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both buttons are missing, the error names send_gallery.
      id = R.id.send_gallery;
      Button sendGallery = ViewBindings.findChildViewById(rootView, id);
      if (sendGallery == null) {
        break missingId;
      }

      id = R.id.send_photo;
      Button sendPhoto = ViewBindings.findChildViewById(rootView, id);
      if (sendPhoto == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root of any other type fails here with
      // ClassCastException.
      return new GalleryMenuLayoutBinding((LinearLayout) rootView, sendGallery, sendPhoto);
    }
    // id holds whichever of the two ids failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
