/*
 * Wraps quick_order_rows_layout in a holder for its close, menu and return image views, the
 * order_number_header text view and the order_items_list ListView. inflate creates the tree and
 * passes its root to bind. bind resolves the five ids one after another and builds the holder only
 * when every one is present; otherwise it throws, naming the first missing id.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class QuickOrderRowsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ListView orderItemsList;

  @NonNull
  public final TextView orderNumberHeader;

  @NonNull
  public final ImageView returnButton;

  private QuickOrderRowsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView menuButton,
      @NonNull ListView orderItemsList, @NonNull TextView orderNumberHeader,
      @NonNull ImageView returnButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.menuButton = menuButton;
    this.orderItemsList = orderItemsList;
    this.orderNumberHeader = orderNumberHeader;
    this.returnButton = returnButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickOrderRowsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickOrderRowsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the root take the parent's layout
    // params, yet the returned view stays the layout root rather than the container.
    View root = inflater.inflate(R.layout.quick_order_rows_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickOrderRowsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order affects only the message: with close_button present and both menuButton and
    // return_button missing, the error names menuButton.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // This id is written in camelCase while the others use underscores, so its R constant keeps
      // that spelling; renaming it in the layout means changing this line.
      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.order_items_list;
      ListView orderItemsList = ViewBindings.findChildViewById(rootView, id);
      if (orderItemsList == null) {
        break missingId;
      }

      id = R.id.order_number_header;
      TextView orderNumberHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberHeader == null) {
        break missingId;
      }

      id = R.id.return_button;
      ImageView returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      // Every argument here has passed a null check above, matching the @NonNull fields.
      return new QuickOrderRowsLayoutBinding((LinearLayout) rootView, closeButton, menuButton,
          orderItemsList, orderNumberHeader, returnButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
