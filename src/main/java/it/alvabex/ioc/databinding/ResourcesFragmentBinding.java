/*
 * Wraps resources_fragment, a LinearLayout root whose single required child is the ComposeView
 * resourcesComposeView, where Compose content can be set. inflate builds the tree and binds it,
 * and bind throws if the ComposeView is missing.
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

public final class ResourcesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ComposeView shows nothing until content is set on it; this binding only locates the view.
   */
  @NonNull
  public final ComposeView resourcesComposeView;

  private ResourcesFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView resourcesComposeView) {
    this.rootView = rootView;
    this.resourcesComposeView = resourcesComposeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResourcesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourcesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.resources_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourcesFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The only id checked is resources_compose_view, so any failure message names it; a root that
    // is not a LinearLayout fails instead at the cast after the lookup.
    missingId: {
      id = R.id.resources_compose_view;
      ComposeView resourcesComposeView = ViewBindings.findChildViewById(rootView, id);
      if (resourcesComposeView == null) {
        break missingId;
      }

      return new ResourcesFragmentBinding((LinearLayout) rootView, resourcesComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
