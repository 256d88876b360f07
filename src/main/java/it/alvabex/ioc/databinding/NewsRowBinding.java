/*
 * Binds one news_row layout, rooted at a RelativeLayout, to seven typed child views: a details
 * button and its panel, a date, a description, a detail panel, a name and a document type view.
 * inflate builds the tree and calls bind. bind resolves the ids in declaration order and returns a
 * binding only if all seven exist. Otherwise it throws NullPointerException with the first missing
 * name.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class NewsRowBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, unlike the LinearLayout roots of several other bindings, so getRoot
   * returns a RelativeLayout and bind casts to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView detailsButton;

  @NonNull
  public final LinearLayout detailsButtonPanel;

  @NonNull
  public final TextView documentDate;

  @NonNull
  public final TextView documentDescription;

  @NonNull
  public final LinearLayout documentDetailPanel;

  @NonNull
  public final TextView documentName;

  /**
   * documentTypeImage is a TextView, not an ImageView, so code setting it must use the TextView
   * API.
   */
  @NonNull
  public final TextView documentTypeImage;

  private NewsRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView detailsButton,
      @NonNull LinearLayout detailsButtonPanel, @NonNull TextView documentDate,
      @NonNull TextView documentDescription, @NonNull LinearLayout documentDetailPanel,
      @NonNull TextView documentName, @NonNull TextView documentTypeImage) {
    this.rootView = rootView;
    this.detailsButton = detailsButton;
    this.detailsButtonPanel = detailsButtonPanel;
    this.documentDate = documentDate;
    this.documentDescription = documentDescription;
    this.documentDetailPanel = documentDetailPanel;
    this.documentName = documentName;
    this.documentTypeImage = documentTypeImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false; a true attachToParent then calls addView on parent, which
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.news_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is applied to root whether or not it was attached, so the same lookups run on both
    // paths.
    return bind(root);
  }

  @NonNull
  public static NewsRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.details_button;
      // details_button is checked first, so a row without it fails before any other id is
      // examined.
      ImageView detailsButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsButton == null) {
        break missingId;
      }

      id = R.id.details_button_panel;
      LinearLayout detailsButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (detailsButtonPanel == null) {
        break missingId;
      }

      id = R.id.document_date;
      TextView documentDate = ViewBindings.findChildViewById(rootView, id);
      if (documentDate == null) {
        break missingId;
      }

      id = R.id.document_description;
      TextView documentDescription = ViewBindings.findChildViewById(rootView, id);
      if (documentDescription == null) {
        break missingId;
      }

      id = R.id.document_detail_panel;
      LinearLayout documentDetailPanel = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailPanel == null) {
        break missingId;
      }

      id = R.id.document_name;
      TextView documentName = ViewBindings.findChildViewById(rootView, id);
      if (documentName == null) {
        break missingId;
      }

      // Example: if only document_type_image is missing, the six earlier lookups succeed, id stays
      // at R.id.document_type_image and the error names it.
      id = R.id.document_type_image;
      TextView documentTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeImage == null) {
        break missingId;
      }

      // Casting to RelativeLayout fails with ClassCastException if bind was given a view of
      // another class, even when all ids resolve.
      return new NewsRowBinding((RelativeLayout) rootView, detailsButton, detailsButtonPanel,
          documentDate, documentDescription, documentDetailPanel, documentName, documentTypeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
