/*
 * Binds the cart_menu_layout tree, a LinearLayout root with three Buttons, to typed final fields.
 * inflate builds the tree and hands it to bind, which can also be called on a tree already
 * inflated elsewhere. bind finds close_button, empty_button and new_button in that order and
 * returns a binding only when all three exist, otherwise it throws a NullPointerException naming
 * the first absent id.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class CartMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button emptyButton;

  @NonNull
  public final Button newButton;

  /**
   * Private; bind is the only caller and passes only non-null buttons.
   */
  private CartMenuLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull Button emptyButton, @NonNull Button newButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.emptyButton = emptyButton;
    this.newButton = newButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so it cannot reach parent.addView with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the root view comes back; attaching is left to the next
    // step.
    View root = inflater.inflate(R.layout.cart_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartMenuLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.empty_button;
      Button emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

      id = R.id.new_button;
      Button newButton = ViewBindings.findChildViewById(rootView, id);
      if (newButton == null) {
        break missingId;
      }

      // If empty_button is absent, the block is left with id set to R.id.empty_button and
      // new_button is never looked up.
      return new CartMenuLayoutBinding((LinearLayout) rootView, closeButton, emptyButton, newButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
