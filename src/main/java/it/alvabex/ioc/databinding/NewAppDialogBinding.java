/*
 * Binds the new_app_dialog layout, exposing an update panel and dialog container, a header and
 * message TextView, and a FATextView named downloadIcon, all under a RelativeLayout root. inflate
 * builds the view tree and calls bind. bind resolves the five children in a fixed order and either
 * returns a binding holding all of them or throws on the first one missing. Callers reach the
 * dialog's views through the final fields and the whole tree through getRoot.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;

public final class NewAppDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FATextView downloadIcon;

  @NonNull
  public final LinearLayout updateDialog;

  @NonNull
  public final TextView updateDialogHeader;

  @NonNull
  public final TextView updateMessage;

  @NonNull
  public final ConstraintLayout updatePanel;

  private NewAppDialogBinding(@NonNull RelativeLayout rootView, @NonNull FATextView downloadIcon,
      @NonNull LinearLayout updateDialog, @NonNull TextView updateDialogHeader,
      @NonNull TextView updateMessage, @NonNull ConstraintLayout updatePanel) {
    this.rootView = rootView;
    this.downloadIcon = downloadIcon;
    this.updateDialog = updateDialog;
    this.updateDialogHeader = updateDialogHeader;
    this.updateMessage = updateMessage;
    this.updatePanel = updatePanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewAppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the parent, if given, only supplies layout params, and
    // when attachToParent is true the parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.new_app_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewAppDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Five lookups run in order, download_icon first and update_panel last; each sets id before
    // searching, so the failing id survives the break.
    missingId: {
      id = R.id.download_icon;
      // The found view is assigned to the FATextView type, so the view with this id must be of
      // that type or a subclass.
      FATextView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.update_dialog;
      LinearLayout updateDialog = ViewBindings.findChildViewById(rootView, id);
      if (updateDialog == null) {
        break missingId;
      }

      id = R.id.update_dialog_header;
      TextView updateDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (updateDialogHeader == null) {
        break missingId;
      }

      id = R.id.update_message;
      TextView updateMessage = ViewBindings.findChildViewById(rootView, id);
      if (updateMessage == null) {
        break missingId;
      }

      // Checked last, so a missing update_panel is reported only when the four views before it
      // were all found.
      id = R.id.update_panel;
      ConstraintLayout updatePanel = ViewBindings.findChildViewById(rootView, id);
      if (updatePanel == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException even
      // though all five children resolved.
      return new NewAppDialogBinding((RelativeLayout) rootView, downloadIcon, updateDialog,
          updateDialogHeader, updateMessage, updatePanel);
    }
    // Example: with update_message absent, id ends as R.id.update_message and the thrown message
    // ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
