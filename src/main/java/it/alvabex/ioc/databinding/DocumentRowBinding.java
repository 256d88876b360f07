/*
 * Holds typed references to a document row: a LinearLayout root and its description, image, name
 * and status children. Both inflate overloads inflate the row layout and hand the result to bind,
 * which can also be called on a row inflated elsewhere. bind looks the children up by id in a
 * fixed order and either builds the holder or throws naming the first missing id.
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
import it.alvabex.ioc.customviews.FATextView;

/**
 * Use the static functions to create a new instance of
 * this class.
 */
public final class DocumentRowBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the given view, so a root that is not a
   * LinearLayout fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView documentDescription;

  @NonNull
  public final FATextView documentImage;

  @NonNull
  public final TextView documentName;

  @NonNull
  public final TextView documentStatus;

  private DocumentRowBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView documentDescription, @NonNull final FATextView documentImage,
      @NonNull final TextView documentName, @NonNull final TextView documentStatus) {
    this.rootView = rootView;
    this.documentDescription = documentDescription;
    this.documentImage = documentImage;
    this.documentName = documentName;
    this.documentStatus = documentStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentRowBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout params here; the inflater never attaches the row, so
    // attaching is left to the branch below.
    final View root = inflater.inflate(R.layout.document_row, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true requires a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentRowBinding bind(@NonNull final View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // A miss breaks out with id still naming the view just searched; a full match returns inside.
    // If document_image is absent, the message names it even when name and status are missing too.
    missingId: {
      id = R.id.document_description;
      final TextView documentDescription = ViewBindings.findChildViewById(rootView, id);
      if (documentDescription == null) {
        break missingId;
      }

      id = R.id.document_image;
      final FATextView documentImage = ViewBindings.findChildViewById(rootView, id);
      if (documentImage == null) {
        break missingId;
      }

      id = R.id.document_name;
      final TextView documentName = ViewBindings.findChildViewById(rootView, id);
      if (documentName == null) {
        break missingId;
      }

      id = R.id.document_status;
      final TextView documentStatus = ViewBindings.findChildViewById(rootView, id);
      if (documentStatus == null) {
        break missingId;
      }

      return new DocumentRowBinding((LinearLayout) rootView, documentDescription, documentImage, documentName, documentStatus);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
