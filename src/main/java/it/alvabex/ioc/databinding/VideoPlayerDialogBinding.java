/*
 * Binds the VideoView of the video_player_dialog layout, whose root is a RelativeLayout. It looks
 * up the same view_video ID as VideoPlayerBinding, but inflates a different layout. Each inflate
 * path ends in bind. bind returns the instance when the video view is found, and otherwise throws
 * naming the missing ID.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class VideoPlayerDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VideoView viewVideo;

  /**
   * Private; bind is the only caller, after confirming the video view exists.
   */
  private VideoPlayerDialogBinding(@NonNull RelativeLayout rootView, @NonNull VideoView viewVideo) {
    this.rootView = rootView;
    this.viewVideo = viewVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the addView below runs only when attachToParent is true, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.video_player_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.view_video;
      // The result is cast to VideoView at this assignment, so a mismatched widget class fails
      // with ClassCastException instead of breaking out.
      VideoView viewVideo = ViewBindings.findChildViewById(rootView, id);
      if (viewVideo == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a dialog layout with another root class fails here.
      return new VideoPlayerDialogBinding((RelativeLayout) rootView, viewVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The only possible message here names view_video, the single required ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
