/*
 * Binds a product tag layout whose root LinearLayout also serves as tagBackground and holds an
 * icon view and a text view. bind takes the background straight from the root by cast, then looks
 * up the two children by ID. As a result, rootView and tagBackground refer to the same object.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.customviews.ScaledTextView;

/** ViewBinding for R.layout.product_tag. */
public final class ProductTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * tagBackground is the root view itself, not a child, so anything applied to it affects the
   * whole tag.
   */
  @NonNull
  public final LinearLayout tagBackground;

  @NonNull
  public final FATextView tagIcon;

  @NonNull
  public final ScaledTextView tagText;

  private ProductTagBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tagBackground,
      @NonNull FATextView tagIcon, @NonNull ScaledTextView tagText) {
    this.rootView = rootView;
    this.tagBackground = tagBackground;
    this.tagIcon = tagIcon;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent, and attaching is left to addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.product_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductTagBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of the wrong type fails with
    // ClassCastException before the missing-ID checks run.
    LinearLayout tagBackground = (LinearLayout)rootView;

    int id;
    missingId: {
      // If tag_icon is missing, tag_text is not looked up and the exception names tag_icon. If
      // only tag_text is missing, id has already moved on and the exception names tag_text.
      id = R.id.tag_icon;
      FATextView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.tag_text;
      ScaledTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      return new ProductTagBinding((LinearLayout) rootView, tagBackground, tagIcon, tagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
