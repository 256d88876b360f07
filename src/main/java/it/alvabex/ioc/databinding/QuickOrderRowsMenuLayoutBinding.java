/*
 * Wraps quick_order_rows_menu_layout in a holder for its send_doc_button and show_on_grid_button
 * buttons under a LinearLayout root. The inflate overloads build the tree and end in bind. bind
 * looks up both buttons and throws if either is missing, so a holder always has both.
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

public final class QuickOrderRowsMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button sendDocButton;

  @NonNull
  public final Button showOnGridButton;

  private QuickOrderRowsMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button sendDocButton, @NonNull Button showOnGridButton) {
    this.rootView = rootView;
    this.sendDocButton = sendDocButton;
    this.showOnGridButton = showOnGridButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickOrderRowsMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickOrderRowsMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_order_rows_menu_layout, parent, false);
    // addView runs after inflating, so the view passed on to bind is the menu root itself; bind
    // must receive that root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickOrderRowsMenuLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If send_doc_button is missing, the second lookup never runs, so the error names
    // send_doc_button even when both buttons are absent.
    missingId: {
      id = R.id.send_doc_button;
      Button sendDocButton = ViewBindings.findChildViewById(rootView, id);
      if (sendDocButton == null) {
        break missingId;
      }

      id = R.id.show_on_grid_button;
      Button showOnGridButton = ViewBindings.findChildViewById(rootView, id);
      if (showOnGridButton == null) {
        break missingId;
      }

      return new QuickOrderRowsMenuLayoutBinding((LinearLayout) rootView, sendDocButton,
          showOnGridButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
