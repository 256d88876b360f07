/*
 * Binds the four text views of the video_row layout, whose root is a LinearLayout. Both inflate
 * overloads hand the new tree to bind. bind checks video_description, video_duration, video_image
 * and video_name in that order, and builds the instance only when all four exist. Otherwise it
 * throws a NullPointerException with the resource name of the first one missing. It shares three
 * ID names with VideoCompanyRowBinding but also requires video_image.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class VideoRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView videoDescription;

  @NonNull
  public final TextView videoDuration;

  /**
   * Typed as TextView, so the view with the video_image ID must be a TextView; any other class
   * fails the cast in bind.
   */
  @NonNull
  public final TextView videoImage;

  @NonNull
  public final TextView videoName;

  /**
   * All four parameters are TextViews, so only their position ties each view to its field.
   */
  private VideoRowBinding(@NonNull LinearLayout rootView, @NonNull TextView videoDescription,
      @NonNull TextView videoDuration, @NonNull TextView videoImage, @NonNull TextView videoName) {
    this.rootView = rootView;
    this.videoDescription = videoDescription;
    this.videoDuration = videoDuration;
    this.videoImage = videoImage;
    this.videoName = videoName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout parameters only; the row joins it just through the addView below.
    View root = inflater.inflate(R.layout.video_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.video_description;
      TextView videoDescription = ViewBindings.findChildViewById(rootView, id);
      if (videoDescription == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_image;
      // The result is cast to TextView at this assignment; an ImageView with this ID would throw
      // ClassCastException rather than break out.
      TextView videoImage = ViewBindings.findChildViewById(rootView, id);
      if (videoImage == null) {
        break missingId;
      }

      id = R.id.video_name;
      TextView videoName = ViewBindings.findChildViewById(rootView, id);
      if (videoName == null) {
        break missingId;
      }

      // The argument order must match the constructor's. A swap between these same-typed views
      // would compile and bind the wrong text.
      return new VideoRowBinding((LinearLayout) rootView, videoDescription, videoDuration,
          videoImage, videoName);
    }
    // When several IDs are missing, the message names the first in lookup order; for example,
    // video_duration is reported before video_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
