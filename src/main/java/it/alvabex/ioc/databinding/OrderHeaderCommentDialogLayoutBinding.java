/*
 * Holds typed references to seven views of an order_header_comment_dialog_layout tree: two
 * ImageButtons, two LinearLayouts, a RelativeLayout, an EditText and a TextView. inflate loads the
 * layout and delegates to bind. bind resolves the IDs one after another below the root and
 * constructs the binding only once all are present; otherwise it throws naming the first ID it
 * failed to find.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

/**
 * A view binding of the {@code order_header_comment_dialog_layout} layout resource.
 *
 * Replaces findViewById() calls with type-safe binding properties.
 *
 * Example usage:
 * <pre>{@code
 * LayoutInflater inflater = LayoutInflater.from(context);
 * MyLayoutBinding binding = MyLayoutBinding.inflate(inflater);
 * setContentView(binding.getRoot());
 * }</pre>
 *
 * Use {@link #inflate(LayoutInflater)} to inflate a new instance.
 * Or {@link #bind(View)} if you already have a view.
 */
public final class OrderHeaderCommentDialogLayoutBinding implements ViewBinding {
  /**
   * Typed LinearLayout to match the cast in bind; getRoot exposes it as the view to attach.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout closeButtonPanel;

  @NonNull
  public final EditText commentArea;

  @NonNull
  public final TextView commentDialogTitle;

  @NonNull
  public final RelativeLayout header;

  /**
   * Uses the same R.id.save_button constant as the ImageView in the order form binding, but here
   * the view must be an ImageButton. Each binding searches only its own root, so the two never
   * clash.
   */
  @NonNull
  public final ImageButton saveButton;

  @NonNull
  public final LinearLayout saveButtonPanel;

  /**
   * Private: instances come only from bind, after every argument has been checked non-null.
   */
  private OrderHeaderCommentDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton closeButton, @NonNull LinearLayout closeButtonPanel,
      @NonNull EditText commentArea, @NonNull TextView commentDialogTitle,
      @NonNull RelativeLayout header, @NonNull ImageButton saveButton,
      @NonNull LinearLayout saveButtonPanel) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeButtonPanel = closeButtonPanel;
    this.commentArea = commentArea;
    this.commentDialogTitle = commentDialogTitle;
    this.header = header;
    this.saveButton = saveButton;
    this.saveButtonPanel = saveButtonPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderHeaderCommentDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root element's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderHeaderCommentDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root rather than parent, so bind
    // receives the tree it must search.
    View root = inflater.inflate(R.layout.order_header_comment_dialog_layout, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHeaderCommentDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      // This is the first of seven lookups; any one that returns null skips the rest and the
      // constructor call below.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_button_panel;
      LinearLayout closeButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonPanel == null) {
        break missingId;
      }

      id = R.id.comment_area;
      EditText commentArea = ViewBindings.findChildViewById(rootView, id);
      if (commentArea == null) {
        break missingId;
      }

      id = R.id.comment_dialog_title;
      TextView commentDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentDialogTitle == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.save_button;
      ImageButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_button_panel;
      LinearLayout saveButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonPanel == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; any other root type throws ClassCastException here.
      return new OrderHeaderCommentDialogLayoutBinding((LinearLayout) rootView, closeButton,
          closeButtonPanel, commentArea, commentDialogTitle, header, saveButton, saveButtonPanel);
    }
    // id holds the last ID tried and is turned into a readable resource name. For example, it is
    // R.id.comment_area if close_button and close_button_panel were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
