/*
 * Exposes the legal_info layout, a RelativeLayout root holding a ScrollView and a TextView,
 * through final fields filled once by bind. Both inflate methods end in bind, so every instance
 * has passed the same presence checks. A missing child produces a NullPointerException naming its
 * resource.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class LegalInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Named after the SCROLLER_ID resource with the underscore dropped. bind looks it up by
   * R.id.SCROLLER_ID.
   */
  @NonNull
  public final ScrollView SCROLLERID;

  @NonNull
  public final TextView legalText;

  private LegalInfoBinding(@NonNull RelativeLayout rootView, @NonNull ScrollView SCROLLERID,
      @NonNull TextView legalText) {
    this.rootView = rootView;
    this.SCROLLERID = SCROLLERID;
    this.legalText = legalText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.legal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.SCROLLER_ID;
      // Checked first, so if both children are absent the exception names SCROLLER_ID.
      ScrollView SCROLLERID = ViewBindings.findChildViewById(rootView, id);
      if (SCROLLERID == null) {
        break missingId;
      }

      id = R.id.legal_text;
      TextView legalText = ViewBindings.findChildViewById(rootView, id);
      if (legalText == null) {
        break missingId;
      }

      return new LegalInfoBinding((RelativeLayout) rootView, SCROLLERID, legalText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers get either a fully populated binding or an
    // exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
