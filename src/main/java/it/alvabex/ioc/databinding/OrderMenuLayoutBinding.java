/*
 * Binds the order_menu_layout, a LinearLayout holding three Buttons with the ids
 * generate_pdf_button, send_doc_button and send_pdf_button. inflate creates the tree and passes it
 * to bind. bind resolves the buttons in that order and returns an instance only when all three
 * exist.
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

public final class OrderMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button generatePdfButton;

  @NonNull
  public final Button sendDocButton;

  @NonNull
  public final Button sendPdfButton;

  private OrderMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button generatePdfButton, @NonNull Button sendDocButton,
      @NonNull Button sendPdfButton) {
    this.rootView = rootView;
    this.generatePdfButton = generatePdfButton;
    this.sendDocButton = sendDocButton;
    this.sendPdfButton = sendPdfButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachment is the explicit addView below, so parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.order_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderMenuLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup breaks out with id naming that button. For example, if only send_pdf_button
    // is missing, the first two lookups succeed and the message names send_pdf_button.
    missingId: {
      id = R.id.generate_pdf_button;
      Button generatePdfButton = ViewBindings.findChildViewById(rootView, id);
      if (generatePdfButton == null) {
        break missingId;
      }

      id = R.id.send_doc_button;
      Button sendDocButton = ViewBindings.findChildViewById(rootView, id);
      if (sendDocButton == null) {
        break missingId;
      }

      id = R.id.send_pdf_button;
      Button sendPdfButton = ViewBindings.findChildViewById(rootView, id);
      if (sendPdfButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new OrderMenuLayoutBinding((LinearLayout) rootView, generatePdfButton, sendDocButton,
          sendPdfButton);
    }
    // Only reached through a break, where id is the resource id of the missing button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
