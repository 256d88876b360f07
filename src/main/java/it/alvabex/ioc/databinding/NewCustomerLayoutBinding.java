/*
 * Holds typed references to the views of the new_customer_layout resource, so callers can read and
 * set customer fields without repeated id lookups. Either inflate overload creates the view tree
 * and hands it to bind. bind looks up each required child by id, in a fixed order, and passes all
 * of them to the private constructor. The first id that is not found aborts binding with a
 * NullPointerException naming it. The instance does not change after construction, and getRoot
 * returns the LinearLayout that the caller places on screen.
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

public final class NewCustomerLayoutBinding implements ViewBinding {
  /**
   * Kept private so the root is reached only through getRoot, which returns it as its concrete
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * closureDay is bound as a TextView rather than an EditText, so the binding exposes only the
   * TextView API for it, unlike most customer fields below.
   */
  @NonNull
  public final TextView closureDay;

  @NonNull
  public final EditText customerAddress;

  @NonNull
  public final EditText customerCf;

  @NonNull
  public final EditText customerCity;

  @NonNull
  public final EditText customerEmail;

  @NonNull
  public final EditText customerIban;

  @NonNull
  public final EditText customerName;

  @NonNull
  public final EditText customerName2;

  @NonNull
  public final EditText customerNote;

  @NonNull
  public final EditText customerPhone;

  @NonNull
  public final EditText customerState;

  @NonNull
  public final EditText customerVat;

  @NonNull
  public final EditText customerZipCode;

  /**
   * Like closureDay, customerZone is a TextView, not an EditText.
   */
  @NonNull
  public final TextView customerZone;

  @NonNull
  public final EditText discount1;

  @NonNull
  public final EditText discount2;

  @NonNull
  public final EditText isoCode;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView requiredFieldMessage;

  @NonNull
  public final TextView requiredFieldMessage2;

  @NonNull
  public final ImageView returnButton;

  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final TextView template;

  @NonNull
  public final TextView templateTitle;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null. The
   * parameter order must match the argument order in bind's final new call.
   */
  private NewCustomerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closureDay, @NonNull EditText customerAddress,
      @NonNull EditText customerCf, @NonNull EditText customerCity, @NonNull EditText customerEmail,
      @NonNull EditText customerIban, @NonNull EditText customerName,
      @NonNull EditText customerName2, @NonNull EditText customerNote,
      @NonNull EditText customerPhone, @NonNull EditText customerState, @NonNull EditText customerVat,
      @NonNull EditText customerZipCode, @NonNull TextView customerZone, @NonNull EditText discount1,
      @NonNull EditText discount2, @NonNull EditText isoCode, @NonNull TextView message,
      @NonNull TextView requiredFieldMessage, @NonNull TextView requiredFieldMessage2,
      @NonNull ImageView returnButton, @NonNull ImageView saveButton, @NonNull TextView template,
      @NonNull TextView templateTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.closureDay = closureDay;
    this.customerAddress = customerAddress;
    this.customerCf = customerCf;
    this.customerCity = customerCity;
    this.customerEmail = customerEmail;
    this.customerIban = customerIban;
    this.customerName = customerName;
    this.customerName2 = customerName2;
    this.customerNote = customerNote;
    this.customerPhone = customerPhone;
    this.customerState = customerState;
    this.customerVat = customerVat;
    this.customerZipCode = customerZipCode;
    this.customerZone = customerZone;
    this.discount1 = discount1;
    this.discount2 = discount2;
    this.isoCode = isoCode;
    this.message = message;
    this.requiredFieldMessage = requiredFieldMessage;
    this.requiredFieldMessage2 = requiredFieldMessage2;
    this.returnButton = returnButton;
    this.saveButton = saveButton;
    this.template = template;
    this.templateTitle = templateTitle;
    this.title = title;
  }

  /**
   * Returns the same LinearLayout on every call; bind obtained it by casting the view it was
   * given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static NewCustomerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is
   * called on it directly.
   */
  @NonNull
  public static NewCustomerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters suited to
    // parent while leaving the attach decision to the next step. It also keeps the inflated
    // layout's own root as the return value instead of parent.
    View root = inflater.inflate(R.layout.new_customer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child id throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding a child for each of the 25 ids below; any other root
   * class makes the final cast throw ClassCastException.
   */
  @NonNull
  public static NewCustomerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Each step records id before the lookup, so when the break fires, id still holds the id of
      // the view just found missing; closure_day is checked first.
      id = R.id.closure_day;
      // findChildViewById searches below rootView and returns null when no view has the id. The
      // assignment to TextView is a cast, so a view of another class under this id throws
      // ClassCastException here.
      TextView closureDay = ViewBindings.findChildViewById(rootView, id);
      if (closureDay == null) {
        break missingId;
      }

      id = R.id.customer_address;
      EditText customerAddress = ViewBindings.findChildViewById(rootView, id);
      if (customerAddress == null) {
        break missingId;
      }

      id = R.id.customer_cf;
      EditText customerCf = ViewBindings.findChildViewById(rootView, id);
      if (customerCf == null) {
        break missingId;
      }

      id = R.id.customer_city;
      EditText customerCity = ViewBindings.findChildViewById(rootView, id);
      if (customerCity == null) {
        break missingId;
      }

      id = R.id.customer_email;
      EditText customerEmail = ViewBindings.findChildViewById(rootView, id);
      if (customerEmail == null) {
        break missingId;
      }

      id = R.id.customer_iban;
      EditText customerIban = ViewBindings.findChildViewById(rootView, id);
      if (customerIban == null) {
        break missingId;
      }

      id = R.id.customer_name;
      EditText customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.customer_name2;
      EditText customerName2 = ViewBindings.findChildViewById(rootView, id);
      if (customerName2 == null) {
        break missingId;
      }

      id = R.id.customer_note;
      EditText customerNote = ViewBindings.findChildViewById(rootView, id);
      if (customerNote == null) {
        break missingId;
      }

      id = R.id.customer_phone;
      EditText customerPhone = ViewBindings.findChildViewById(rootView, id);
      if (customerPhone == null) {
        break missingId;
      }

      id = R.id.customer_state;
      EditText customerState = ViewBindings.findChildViewById(rootView, id);
      if (customerState == null) {
        break missingId;
      }

      id = R.id.customer_vat;
      EditText customerVat = ViewBindings.findChildViewById(rootView, id);
      if (customerVat == null) {
        break missingId;
      }

      id = R.id.customer_zip_code;
      EditText customerZipCode = ViewBindings.findChildViewById(rootView, id);
      if (customerZipCode == null) {
        break missingId;
      }

      // Example: if customer_zone is absent but the 13 ids before it exist, id equals
      // R.id.customer_zone at the break and the thrown message ends in id/customer_zone; later ids
      // such as discount1 are never checked.
      id = R.id.customer_zone;
      TextView customerZone = ViewBindings.findChildViewById(rootView, id);
      if (customerZone == null) {
        break missingId;
      }

      id = R.id.discount1;
      EditText discount1 = ViewBindings.findChildViewById(rootView, id);
      if (discount1 == null) {
        break missingId;
      }

      id = R.id.discount2;
      EditText discount2 = ViewBindings.findChildViewById(rootView, id);
      if (discount2 == null) {
        break missingId;
      }

      id = R.id.iso_code;
      EditText isoCode = ViewBindings.findChildViewById(rootView, id);
      if (isoCode == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.required_field_message;
      TextView requiredFieldMessage = ViewBindings.findChildViewById(rootView, id);
      if (requiredFieldMessage == null) {
        break missingId;
      }

      id = R.id.required_field_message2;
      TextView requiredFieldMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (requiredFieldMessage2 == null) {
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

      id = R.id.template_title;
      TextView templateTitle = ViewBindings.findChildViewById(rootView, id);
      if (templateTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned non-null, matching the constructor's non-null
      // parameters.
      return new NewCustomerLayoutBinding((LinearLayout) rootView, closureDay, customerAddress,
          customerCf, customerCity, customerEmail, customerIban, customerName, customerName2,
          customerNote, customerPhone, customerState, customerVat, customerZipCode, customerZone,
          discount1, discount2, isoCode, message, requiredFieldMessage, requiredFieldMessage2,
          returnButton, saveButton, template, templateTitle, title);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws an unchecked NullPointerException, so the failure surfaces at the inflate or bind
    // call rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
