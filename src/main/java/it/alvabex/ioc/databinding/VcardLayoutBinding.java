/*
 * Binds the vcard_layout tree, which has an ImageView and a ListView under a LinearLayout root.
 * Both inflate overloads end in bind. bind requires vcard_btn and then vcard_list to be present
 * and throws with the resource name of the first one missing. Once bound, the instance keeps the
 * same references.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class VcardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView vcardBtn;

  @NonNull
  public final ListView vcardList;

  /**
   * Private, so the only way to get an instance is through bind, which has already confirmed that
   * both views exist.
   */
  private VcardLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView vcardBtn,
      @NonNull ListView vcardList) {
    this.rootView = rootView;
    this.vcardBtn = vcardBtn;
    this.vcardList = vcardList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VcardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VcardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false; any attachment is done by the addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.vcard_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VcardLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.vcard_btn;
      ImageView vcardBtn = ViewBindings.findChildViewById(rootView, id);
      if (vcardBtn == null) {
        break missingId;
      }

      id = R.id.vcard_list;
      // The assignment casts the found view to ListView, so a view with this ID of an unrelated
      // class throws ClassCastException rather than being reported as missing.
      ListView vcardList = ViewBindings.findChildViewById(rootView, id);
      if (vcardList == null) {
        break missingId;
      }

      return new VcardLayoutBinding((LinearLayout) rootView, vcardBtn, vcardList);
    }
    // Reached only through a break; id then holds whichever of the two lookups failed, and the
    // message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
