/*
 * Binds the product sheets fragment layout, a LinearLayout root holding one ComposeView, so
 * callers reach that ComposeView without a search. inflate builds the tree and passes it to bind.
 * bind looks the ComposeView up by ID, casts the root, and throws if either is not as expected.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

/** ViewBinding for R.layout.product_sheets_fragment. */
public final class ProductSheetsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ComposeView that hosts Compose content inside this view-based layout. The binding only
   * holds the reference and sets no content on it.
   */
  @NonNull
  public final ComposeView productSheetsComposeView;

  private ProductSheetsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView productSheetsComposeView) {
    this.rootView = rootView;
    this.productSheetsComposeView = productSheetsComposeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductSheetsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductSheetsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching happens in the addView call,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.product_sheets_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductSheetsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // If product_sheets_compose_view is absent, the break skips the constructor and the message
    // names that ID through getResourceName.
    missingId: {
      id = R.id.product_sheets_compose_view;
      ComposeView productSheetsComposeView = ViewBindings.findChildViewById(rootView, id);
      if (productSheetsComposeView == null) {
        break missingId;
      }

      return new ProductSheetsFragmentBinding((LinearLayout) rootView, productSheetsComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
