/*
 * Binds the company_documents_fragment tree, a LinearLayout root with a FrameLayout, a TextView
 * title and an inner LinearLayout, to typed final fields. inflate builds the tree and passes its
 * root to bind. bind checks frame, frame_title and title_panel in that order and returns a binding
 * only when all three are found. On the first absent id it throws a NullPointerException naming
 * that resource.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class CompanyDocumentsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView frameTitle;

  /**
   * Typed LinearLayout like the root, but a separate child looked up by title_panel, not the root
   * itself.
   */
  @NonNull
  public final LinearLayout titlePanel;

  /**
   * Private; only bind creates instances, after every lookup returned non-null.
   */
  private CompanyDocumentsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frame, @NonNull TextView frameTitle,
      @NonNull LinearLayout titlePanel) {
    this.rootView = rootView;
    this.frame = frame;
    this.frameTitle = frameTitle;
    this.titlePanel = titlePanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyDocumentsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyDocumentsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root view comes back; parent only supplies layout params
    // here.
    View root = inflater.inflate(R.layout.company_documents_fragment, parent, false);
    // parent must be non-null on this path; the one-argument overload passes false and never
    // reaches it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyDocumentsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // The same frame_title id is used by CollectionFragmentBinding; each bind searches only its
      // own rootView, so the two never collide.
      id = R.id.frame_title;
      TextView frameTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameTitle == null) {
        break missingId;
      }

      id = R.id.title_panel;
      LinearLayout titlePanel = ViewBindings.findChildViewById(rootView, id);
      if (titlePanel == null) {
        break missingId;
      }

      // The cast requires a LinearLayout at the top of the layout; with title_panel absent, the
      // block is left before this line and id names title_panel.
      return new CompanyDocumentsFragmentBinding((LinearLayout) rootView, frame, frameTitle,
          titlePanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
