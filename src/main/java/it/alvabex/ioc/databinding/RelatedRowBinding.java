/*
 * Wraps related_row in a holder for its related_image image view and related_name text view, under
 * a LinearLayout root. inflate builds the tree, attaches it if asked, and passes the root to bind.
 * bind returns a holder only when both children are found, and otherwise throws naming the missing
 * id.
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

public final class RelatedRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView relatedImage;

  @NonNull
  public final TextView relatedName;

  /**
   * Private, so every instance comes from bind after its null checks.
   */
  private RelatedRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView relatedImage,
      @NonNull TextView relatedName) {
    this.rootView = rootView;
    this.relatedImage = relatedImage;
    this.relatedName = relatedName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelatedRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelatedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.related_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached, so the resulting holder is the same in
    // both cases.
    return bind(root);
  }

  @NonNull
  public static RelatedRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Both lookups search below rootView; the first missing one ends the block with id still
    // holding its value.
    missingId: {
      id = R.id.related_image;
      ImageView relatedImage = ViewBindings.findChildViewById(rootView, id);
      if (relatedImage == null) {
        break missingId;
      }

      id = R.id.related_name;
      TextView relatedName = ViewBindings.findChildViewById(rootView, id);
      if (relatedName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new RelatedRowBinding((LinearLayout) rootView, relatedImage, relatedName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
