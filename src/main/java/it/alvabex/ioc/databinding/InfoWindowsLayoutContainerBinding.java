/*
 * Binds the info_windows_layout_container layout, a LinearLayout with two ImageViews and two
 * TextViews, into a holder of final fields. Inflating and binding follow the same path as the
 * other bindings: the inflate overloads hand the root to bind, which looks up the four ids in
 * order and builds the holder only when all are present. It uses tv_title and tv_subtitle, while
 * InfoWindowsLayoutBinding uses the suffixed ids and two more buttons.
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

public final class InfoWindowsLayoutContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView disclosureButton;

  @NonNull
  public final ImageView mapButton;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private: bind creates instances only after all four lookups succeed, passing arguments in
   * field order.
   */
  private InfoWindowsLayoutContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView disclosureButton, @NonNull ImageView mapButton,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.disclosureButton = disclosureButton;
    this.mapButton = mapButton;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoWindowsLayoutContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoWindowsLayoutContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true, the addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.info_windows_layout_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoWindowsLayoutContainerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // A missing view breaks out with id still naming it; disclosure_button is checked first, so it
    // is reported when several views are absent.
    missingId: {
      id = R.id.disclosure_button;
      ImageView disclosureButton = ViewBindings.findChildViewById(rootView, id);
      if (disclosureButton == null) {
        break missingId;
      }

      id = R.id.map_button;
      ImageView mapButton = ViewBindings.findChildViewById(rootView, id);
      if (mapButton == null) {
        break missingId;
      }

      // Unsuffixed id: a root that has only tv_subtitle1 and tv_title1 fails this lookup.
      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new InfoWindowsLayoutContainerBinding((LinearLayout) rootView, disclosureButton,
          mapButton, tvSubtitle, tvTitle);
    }
    // getResourceName turns the failed id into a package:id/entry name, so the message shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
