/*
 * Binds the three text views of the video_company_row layout, whose root is a RelativeLayout. Both
 * inflate overloads pass the new tree to bind. bind looks up video_description, video_duration and
 * video_name in that order, and builds the instance only if all three are found. Otherwise it
 * throws a NullPointerException naming the first missing ID. The lookups use the same ID names as
 * VideoRowBinding, but the root type here is RelativeLayout instead.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class VideoCompanyRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView videoDescription;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final TextView videoName;

  /**
   * The three TextView parameters share one type, so only their position ties each view to its
   * field.
   */
  private VideoCompanyRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView videoDescription, @NonNull TextView videoDuration,
      @NonNull TextView videoName) {
    this.rootView = rootView;
    this.videoDescription = videoDescription;
    this.videoDuration = videoDuration;
    this.videoName = videoName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCompanyRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCompanyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here, so the inflater only derives layout parameters from parent; the
    // addView below does any attaching.
    View root = inflater.inflate(R.layout.video_company_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCompanyRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // Description is checked first, so a row missing every view reports video_description.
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

      id = R.id.video_name;
      TextView videoName = ViewBindings.findChildViewById(rootView, id);
      if (videoName == null) {
        break missingId;
      }

      // The argument order follows the lookup order and must match the constructor's; a swap would
      // compile silently.
      return new VideoCompanyRowBinding((RelativeLayout) rootView, videoDescription, videoDuration,
          videoName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the failed lookup, and getResourceName turns it into a readable name for the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
