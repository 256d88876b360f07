/*
 * Holds a typed reference to an image screen: a RelativeLayout root containing one ImageView,
 * obtained by inflating the image layout or by binding a view inflated elsewhere.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

/**
 * Use the static functions to create a new instance of
 * this class.
 */
public final class FragmentImageBinding implements ViewBinding {
  /**
   * Unlike the row holders, the root here is a RelativeLayout, and bind casts its argument to that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  private FragmentImageBinding(@NonNull final RelativeLayout rootView,
      @NonNull final ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below and needs parent non-null.
    final View root = inflater.inflate(R.layout.fragment_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageBinding bind(@NonNull final View rootView) {
    // A null lookup throws immediately, naming the image_ id in the message.
    final ImageView image = ViewBindings.findChildViewById(rootView, R.id.image_);
    if (image == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.image_);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root of any type other than RelativeLayout throws ClassCastException.
    return new FragmentImageBinding((RelativeLayout) rootView, image);
  }
}
