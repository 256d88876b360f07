/*
 * Binds a quick document row: a LinearLayout root with a TextView named documentName and a
 * FATextView named documentTypeImage. bind finds documentName first and documentTypeImage second,
 * and returns a binding only when both exist. The inflate overloads produce the view tree and
 * delegate to bind.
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

/** ViewBinding for R.layout.quick_document_row. */
public final class QuickDocumentRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView documentName;

  /**
   * Despite its field name, documentTypeImage is typed as the custom FATextView, and bind requires
   * the view with document_type_image to be that type.
   */
  @NonNull
  public final FATextView documentTypeImage;

  private QuickDocumentRowBinding(@NonNull LinearLayout rootView, @NonNull TextView documentName,
      @NonNull FATextView documentTypeImage) {
    this.rootView = rootView;
    this.documentName = documentName;
    this.documentTypeImage = documentTypeImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickDocumentRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickDocumentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params to the root without attaching it. Attaching is done by addView,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.quick_document_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickDocumentRowBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if document_name is missing, id is still R.id.document_name at the break,
    // document_type_image is never looked up, and the message names document_name.
    missingId: {
      id = R.id.document_name;
      TextView documentName = ViewBindings.findChildViewById(rootView, id);
      if (documentName == null) {
        break missingId;
      }

      id = R.id.document_type_image;
      FATextView documentTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeImage == null) {
        break missingId;
      }

      // Both children were found by this point. The root cast throws ClassCastException if the
      // row's root is not a LinearLayout.
      return new QuickDocumentRowBinding((LinearLayout) rootView, documentName, documentTypeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
