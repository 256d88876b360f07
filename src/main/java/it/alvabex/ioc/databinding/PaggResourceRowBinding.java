/*
 * Binds the pagg_resource_row layout, whose LinearLayout root holds the resource_date and
 * resource_name TextViews and the resource_icon ImageView. The root is exposed twice, through
 * getRoot and through resourceItemRoot, because bind fills that field from the root itself instead
 * of looking it up. inflate delegates to bind, which returns an instance only when all three
 * children are found.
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

public final class PaggResourceRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView resourceDate;

  @NonNull
  public final ImageView resourceIcon;

  /**
   * Same object as rootView. It never comes from a lookup, so it cannot cause the missing-view
   * exception.
   */
  @NonNull
  public final LinearLayout resourceItemRoot;

  @NonNull
  public final TextView resourceName;

  private PaggResourceRowBinding(@NonNull LinearLayout rootView, @NonNull TextView resourceDate,
      @NonNull ImageView resourceIcon, @NonNull LinearLayout resourceItemRoot,
      @NonNull TextView resourceName) {
    this.rootView = rootView;
    this.resourceDate = resourceDate;
    this.resourceIcon = resourceIcon;
    this.resourceItemRoot = resourceItemRoot;
    this.resourceName = resourceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaggResourceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaggResourceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation. attachToParent true adds the row with addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pagg_resource_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaggResourceRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.resource_date;
      TextView resourceDate = ViewBindings.findChildViewById(rootView, id);
      if (resourceDate == null) {
        break missingId;
      }

      id = R.id.resource_icon;
      ImageView resourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (resourceIcon == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is used directly for this
      // field. This cast and the one in the return throw ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout resourceItemRoot = (LinearLayout) rootView;

      id = R.id.resource_name;
      TextView resourceName = ViewBindings.findChildViewById(rootView, id);
      if (resourceName == null) {
        break missingId;
      }

      return new PaggResourceRowBinding((LinearLayout) rootView, resourceDate, resourceIcon,
          resourceItemRoot, resourceName);
    }
    // Reports resource_date, resource_icon or resource_name, whichever failed first in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
