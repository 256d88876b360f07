/*
 * Wraps the search-type selection layout, giving typed access to its LinearLayout root, the return
 * button and five selectable panels. Both inflate overloads end in bind, which looks up every
 * required view before the constructor runs, so an instance is never built with a missing field.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class SelectSearchTypeLayoutBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as the layout's top-level LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout completeFormPanel;

  @NonNull
  public final RelativeLayout modelFormPanel;

  @NonNull
  public final ImageView returnButton;

  @NonNull
  public final RelativeLayout searchByCityPanel;

  @NonNull
  public final RelativeLayout searchByCodePanel;

  @NonNull
  public final RelativeLayout searchByNamePanel;

  private SelectSearchTypeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout completeFormPanel, @NonNull RelativeLayout modelFormPanel,
      @NonNull ImageView returnButton, @NonNull RelativeLayout searchByCityPanel,
      @NonNull RelativeLayout searchByCodePanel, @NonNull RelativeLayout searchByNamePanel) {
    this.rootView = rootView;
    this.completeFormPanel = completeFormPanel;
    this.modelFormPanel = modelFormPanel;
    this.returnButton = returnButton;
    this.searchByCityPanel = searchByCityPanel;
    this.searchByCodePanel = searchByCodePanel;
    this.searchByNamePanel = searchByNamePanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectSearchTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and no parent-specific layout params are built for
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectSearchTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred because inflating with attach set would return the parent instead of
    // this layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.select_search_type_layout, parent, false);
    // A null parent with attachToParent true fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectSearchTypeLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view not found. If both
    // model_form_panel and return_button are absent, the message reports model_form_panel.
    int id;
    missingId: {
      id = R.id.complete_form_panel;
      RelativeLayout completeFormPanel = ViewBindings.findChildViewById(rootView, id);
      if (completeFormPanel == null) {
        break missingId;
      }

      id = R.id.model_form_panel;
      RelativeLayout modelFormPanel = ViewBindings.findChildViewById(rootView, id);
      if (modelFormPanel == null) {
        break missingId;
      }

      id = R.id.return_button;
      ImageView returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      id = R.id.search_by_city_panel;
      RelativeLayout searchByCityPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchByCityPanel == null) {
        break missingId;
      }

      id = R.id.search_by_code_panel;
      RelativeLayout searchByCodePanel = ViewBindings.findChildViewById(rootView, id);
      if (searchByCodePanel == null) {
        break missingId;
      }

      id = R.id.search_by_name_panel;
      RelativeLayout searchByNamePanel = ViewBindings.findChildViewById(rootView, id);
      if (searchByNamePanel == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new SelectSearchTypeLayoutBinding((LinearLayout) rootView, completeFormPanel,
          modelFormPanel, returnButton, searchByCityPanel, searchByCodePanel, searchByNamePanel);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
