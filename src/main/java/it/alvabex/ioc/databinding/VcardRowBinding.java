/*
 * Binds the key and value text views of the vcard_row layout, whose root is a RelativeLayout.
 * Callers either inflate the row, which ends in bind, or pass an existing row view to bind. bind
 * looks up vcard_key and then vcard_value and throws naming the first one absent. The resulting
 * instance holds fixed references to the root and both views.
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

public final class VcardRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView vcardKey;

  @NonNull
  public final TextView vcardValue;

  private VcardRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView vcardKey,
      @NonNull TextView vcardValue) {
    this.rootView = rootView;
    this.vcardKey = vcardKey;
    this.vcardValue = vcardValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VcardRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VcardRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent, when given, only supplies the context for the root's layout parameters. The row is
    // added to it separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.vcard_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VcardRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // Looked up first, so a row lacking both views reports vcard_key.
      id = R.id.vcard_key;
      TextView vcardKey = ViewBindings.findChildViewById(rootView, id);
      if (vcardKey == null) {
        break missingId;
      }

      id = R.id.vcard_value;
      TextView vcardValue = ViewBindings.findChildViewById(rootView, id);
      if (vcardValue == null) {
        break missingId;
      }

      // Both arguments are TextViews, so their order here alone decides which one becomes the key
      // and which the value.
      return new VcardRowBinding((RelativeLayout) rootView, vcardKey, vcardValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the full resource name of the ID still held in id after the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
