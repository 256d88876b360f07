/*
 * Binds the new_customer_from_model_layout layout, a LinearLayout root holding an EditText for
 * customerName, message, template and title TextView fields, and two ImageView controls for save
 * and return. inflate builds the tree and calls bind. bind resolves all six children in order and
 * returns a binding that holds them, or throws naming the first missing one before any binding is
 * created.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class NewCustomerFromModelLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText customerName;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView returnButton;

  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final TextView template;

  @NonNull
  public final TextView title;

  private NewCustomerFromModelLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText customerName, @NonNull TextView message, @NonNull ImageView returnButton,
      @NonNull ImageView saveButton, @NonNull TextView template, @NonNull TextView title) {
    this.rootView = rootView;
    this.customerName = customerName;
    this.message = message;
    this.returnButton = returnButton;
    this.saveButton = saveButton;
    this.template = template;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCustomerFromModelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewCustomerFromModelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the parent only shapes layout params, and attaching
    // is done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.new_customer_from_model_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCustomerFromModelLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup writes its id first, so the code after the block can report the exact child that
    // was not found.
    missingId: {
      id = R.id.customer_name;
      EditText customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.return_button;
      ImageView returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.template;
      TextView template = ViewBindings.findChildViewById(rootView, id);
      if (template == null) {
        break missingId;
      }

      // Checked last, so a missing title is reported only after all five views before it were
      // found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise, even when
      // all six children were found.
      return new NewCustomerFromModelLayoutBinding((LinearLayout) rootView, customerName, message,
          returnButton, saveButton, template, title);
    }
    // For example, a missing save_button leaves id at R.id.save_button, so the message names
    // save_button even if views after it are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
