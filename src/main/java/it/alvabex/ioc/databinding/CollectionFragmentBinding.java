/*
 * Gives typed access to the collection_fragment tree: a LinearLayout root holding a ListView and a
 * TextView title. inflate builds the tree and passes its root to bind. bind checks
 * categories_list, then frame_title, and builds the binding only when both are present. On the
 * first absent id it throws a NullPointerException carrying that id's resource name.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class CollectionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView categoriesList;

  @NonNull
  public final TextView frameTitle;

  /**
   * Private; only bind creates instances, after both lookups returned non-null views.
   */
  private CollectionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView categoriesList, @NonNull TextView frameTitle) {
    this.rootView = rootView;
    this.categoriesList = categoriesList;
    this.frameTitle = frameTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root view comes back with layout params from parent;
    // attaching follows only on request.
    View root = inflater.inflate(R.layout.collection_fragment, parent, false);
    // parent must be non-null here; the one-argument overload always passes false and so never
    // reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for the message: if both views are missing, categories_list is reported
      // because it is checked first.
      id = R.id.categories_list;
      ListView categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.frame_title;
      TextView frameTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout, otherwise
      // ClassCastException follows.
      return new CollectionFragmentBinding((LinearLayout) rootView, categoriesList, frameTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
