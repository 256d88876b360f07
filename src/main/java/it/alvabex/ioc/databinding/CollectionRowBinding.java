/*
 * Binds one collection_row tree, a RelativeLayout root with two ImageViews and a TextView, to
 * typed final fields. inflate builds the tree and passes its root to bind. bind checks
 * collection_image, collection_name and right_row_image in that order and returns a binding only
 * when all three are found. On the first absent id it throws a NullPointerException naming that
 * resource.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class CollectionRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView collectionImage;

  @NonNull
  public final TextView collectionName;

  @NonNull
  public final ImageView rightRowImage;

  /**
   * Private; bind is the only caller and hands over the root already cast to RelativeLayout.
   */
  private CollectionRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView collectionImage, @NonNull TextView collectionName,
      @NonNull ImageView rightRowImage) {
    this.rootView = rootView;
    this.collectionImage = collectionImage;
    this.collectionName = collectionName;
    this.rightRowImage = rightRowImage;
  }

  /**
   * Returns RelativeLayout rather than a plain View, matching the root type fixed in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root itself comes back; when attachToParent is true,
    // parent must be non-null for the next call.
    View root = inflater.inflate(R.layout.collection_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If collection_name is absent, id is left at R.id.collection_name and right_row_image is
      // never looked up.
      id = R.id.collection_image;
      ImageView collectionImage = ViewBindings.findChildViewById(rootView, id);
      if (collectionImage == null) {
        break missingId;
      }

      id = R.id.collection_name;
      TextView collectionName = ViewBindings.findChildViewById(rootView, id);
      if (collectionName == null) {
        break missingId;
      }

      id = R.id.right_row_image;
      ImageView rightRowImage = ViewBindings.findChildViewById(rootView, id);
      if (rightRowImage == null) {
        break missingId;
      }

      // The root here is a RelativeLayout, so this binding fits only a layout whose top element is
      // one; any other root makes this cast throw ClassCastException.
      return new CollectionRowBinding((RelativeLayout) rootView, collectionImage, collectionName,
          rightRowImage);
    }
    // getResourceName resolves id to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
