/*
 * Wraps release_list_row in a holder for three text views (release date, details and number) under
 * a LinearLayout root. The inflate overloads build the tree and funnel into bind. bind looks up
 * the three ids in turn and constructs the holder only if all exist; otherwise it throws a
 * NullPointerException whose message names the first missing id.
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

public final class ReleaseListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView releaseDate;

  @NonNull
  public final TextView releaseDetails;

  @NonNull
  public final TextView releaseNumber;

  private ReleaseListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView releaseDate,
      @NonNull TextView releaseDetails, @NonNull TextView releaseNumber) {
    this.rootView = rootView;
    this.releaseDate = releaseDate;
    this.releaseDetails = releaseDetails;
    this.releaseNumber = releaseNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReleaseListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReleaseListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false returns the row root even when a parent is given; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.release_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReleaseListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, with release_date present and release_details missing, id stays
    // R.id.release_details and release_number is never looked up.
    missingId: {
      id = R.id.release_date;
      TextView releaseDate = ViewBindings.findChildViewById(rootView, id);
      if (releaseDate == null) {
        break missingId;
      }

      id = R.id.release_details;
      TextView releaseDetails = ViewBindings.findChildViewById(rootView, id);
      if (releaseDetails == null) {
        break missingId;
      }

      id = R.id.release_number;
      TextView releaseNumber = ViewBindings.findChildViewById(rootView, id);
      if (releaseNumber == null) {
        break missingId;
      }

      return new ReleaseListRowBinding((LinearLayout) rootView, releaseDate, releaseDetails,
          releaseNumber);
    }
    // An id unknown to these Resources would make getResourceName throw
    // Resources.NotFoundException instead of the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
