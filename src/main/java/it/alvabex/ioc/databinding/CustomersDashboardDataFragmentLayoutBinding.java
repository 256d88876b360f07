/*
 * Holds direct references to the widgets of the customers_dashboard_data_fragment_layout layout.
 * These cover the customer record fields, the expired and expiring count fields with their info
 * rows and buttons, four feature fields and the statistics title, so callers need no id lookups of
 * their own. Either inflate call builds the view tree from the layout and passes its root to bind.
 * bind resolves every widget by id and constructs the object through the private constructor, and
 * it can also wrap a tree inflated elsewhere. All fields are final and set once, so an instance
 * stays tied to the one tree it was bound to.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.alvabex.ioc.R;

/**
 * Every public field refers to a view inside getRoot(), and bind constructs an instance only when
 * all twenty-two have been found, so none of them is ever null.
 */
public final class CustomersDashboardDataFragmentLayoutBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; bind casts whatever View it receives to
   * LinearLayout, so the layout's outermost element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText customerAddress;

  @NonNull
  public final TextInputEditText customerCity;

  @NonNull
  public final TextInputEditText customerCode;

  @NonNull
  public final TextInputEditText customerFiscalCode;

  @NonNull
  public final TextInputEditText customerMail;

  @NonNull
  public final TextInputEditText customerName;

  @NonNull
  public final TextInputEditText customerPayment;

  @NonNull
  public final TextInputEditText customerPhone;

  @NonNull
  public final TextInputEditText customerVat;

  @NonNull
  public final TextInputEditText customerZipCode;

  @NonNull
  public final TextInputEditText expiredCounts;

  @NonNull
  public final LinearLayout expiredCountsInfo;

  @NonNull
  public final ImageView expiredCountsInfoBtn;

  @NonNull
  public final TextInputEditText expiringCounts;

  @NonNull
  public final LinearLayout expiringCountsInfo;

  @NonNull
  public final ImageView expiringCountsInfoBtn;

  /**
   * Unlike the other input fields this one is held as the TextInputLayout container, not as an
   * edit text, and is looked up by its own id.
   */
  @NonNull
  public final TextInputLayout expiringCountsPanel;

  @NonNull
  public final TextInputEditText feature1;

  @NonNull
  public final TextInputEditText feature2;

  @NonNull
  public final TextInputEditText feature3;

  @NonNull
  public final TextInputEditText feature4;

  @NonNull
  public final TextView statisticsTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null; it only stores the references.
   */
  private CustomersDashboardDataFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText customerAddress, @NonNull TextInputEditText customerCity,
      @NonNull TextInputEditText customerCode, @NonNull TextInputEditText customerFiscalCode,
      @NonNull TextInputEditText customerMail, @NonNull TextInputEditText customerName,
      @NonNull TextInputEditText customerPayment, @NonNull TextInputEditText customerPhone,
      @NonNull TextInputEditText customerVat, @NonNull TextInputEditText customerZipCode,
      @NonNull TextInputEditText expiredCounts, @NonNull LinearLayout expiredCountsInfo,
      @NonNull ImageView expiredCountsInfoBtn, @NonNull TextInputEditText expiringCounts,
      @NonNull LinearLayout expiringCountsInfo, @NonNull ImageView expiringCountsInfoBtn,
      @NonNull TextInputLayout expiringCountsPanel, @NonNull TextInputEditText feature1,
      @NonNull TextInputEditText feature2, @NonNull TextInputEditText feature3,
      @NonNull TextInputEditText feature4, @NonNull TextView statisticsTitle) {
    this.rootView = rootView;
    this.customerAddress = customerAddress;
    this.customerCity = customerCity;
    this.customerCode = customerCode;
    this.customerFiscalCode = customerFiscalCode;
    this.customerMail = customerMail;
    this.customerName = customerName;
    this.customerPayment = customerPayment;
    this.customerPhone = customerPhone;
    this.customerVat = customerVat;
    this.customerZipCode = customerZipCode;
    this.expiredCounts = expiredCounts;
    this.expiredCountsInfo = expiredCountsInfo;
    this.expiredCountsInfoBtn = expiredCountsInfoBtn;
    this.expiringCounts = expiringCounts;
    this.expiringCountsInfo = expiringCountsInfo;
    this.expiringCountsInfoBtn = expiringCountsInfoBtn;
    this.expiringCountsPanel = expiringCountsPanel;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
    this.feature4 = feature4;
    this.statisticsTitle = statisticsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static CustomersDashboardDataFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomersDashboardDataFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout root itself rather
    // than parent, and parent only supplies the layout parameters for that root.
    View root = inflater.inflate(R.layout.customers_dashboard_data_fragment_layout, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, because addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Looks each id up among the descendants of rootView in field order and builds the binding only
   * when all are found; otherwise it throws naming the first missing id. For example, if both
   * customer_city and feature_2 are absent, the search stops at customer_city, the second lookup,
   * and only that id is reported.
   */
  @NonNull
  public static CustomersDashboardDataFragmentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.customer_address;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself; the declared type is not checked, so a view with this id of another class makes
      // the assignment throw ClassCastException instead of reaching the missing-view message.
      TextInputEditText customerAddress = ViewBindings.findChildViewById(rootView, id);
      if (customerAddress == null) {
        break missingId;
      }

      id = R.id.customer_city;
      TextInputEditText customerCity = ViewBindings.findChildViewById(rootView, id);
      if (customerCity == null) {
        break missingId;
      }

      id = R.id.customer_code;
      TextInputEditText customerCode = ViewBindings.findChildViewById(rootView, id);
      if (customerCode == null) {
        break missingId;
      }

      id = R.id.customer_fiscal_code;
      TextInputEditText customerFiscalCode = ViewBindings.findChildViewById(rootView, id);
      if (customerFiscalCode == null) {
        break missingId;
      }

      id = R.id.customer_mail;
      TextInputEditText customerMail = ViewBindings.findChildViewById(rootView, id);
      if (customerMail == null) {
        break missingId;
      }

      id = R.id.customer_name;
      TextInputEditText customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.customer_payment;
      TextInputEditText customerPayment = ViewBindings.findChildViewById(rootView, id);
      if (customerPayment == null) {
        break missingId;
      }

      id = R.id.customer_phone;
      TextInputEditText customerPhone = ViewBindings.findChildViewById(rootView, id);
      if (customerPhone == null) {
        break missingId;
      }

      id = R.id.customer_vat;
      TextInputEditText customerVat = ViewBindings.findChildViewById(rootView, id);
      if (customerVat == null) {
        break missingId;
      }

      id = R.id.customer_zip_code;
      TextInputEditText customerZipCode = ViewBindings.findChildViewById(rootView, id);
      if (customerZipCode == null) {
        break missingId;
      }

      // The ids are checked in alphabetical field order, so the customer fields come before the
      // count fields; this order decides which id a failure reports, not how the views are laid
      // out.
      id = R.id.expired_counts;
      TextInputEditText expiredCounts = ViewBindings.findChildViewById(rootView, id);
      if (expiredCounts == null) {
        break missingId;
      }

      id = R.id.expired_counts_info;
      LinearLayout expiredCountsInfo = ViewBindings.findChildViewById(rootView, id);
      if (expiredCountsInfo == null) {
        break missingId;
      }

      id = R.id.expired_counts_info_btn;
      ImageView expiredCountsInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (expiredCountsInfoBtn == null) {
        break missingId;
      }

      id = R.id.expiring_counts;
      TextInputEditText expiringCounts = ViewBindings.findChildViewById(rootView, id);
      if (expiringCounts == null) {
        break missingId;
      }

      id = R.id.expiring_counts_info;
      LinearLayout expiringCountsInfo = ViewBindings.findChildViewById(rootView, id);
      if (expiringCountsInfo == null) {
        break missingId;
      }

      id = R.id.expiring_counts_info_btn;
      ImageView expiringCountsInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (expiringCountsInfoBtn == null) {
        break missingId;
      }

      id = R.id.expiring_counts_panel;
      TextInputLayout expiringCountsPanel = ViewBindings.findChildViewById(rootView, id);
      if (expiringCountsPanel == null) {
        break missingId;
      }

      id = R.id.feature_1;
      TextInputEditText feature1 = ViewBindings.findChildViewById(rootView, id);
      if (feature1 == null) {
        break missingId;
      }

      id = R.id.feature_2;
      TextInputEditText feature2 = ViewBindings.findChildViewById(rootView, id);
      if (feature2 == null) {
        break missingId;
      }

      id = R.id.feature_3;
      TextInputEditText feature3 = ViewBindings.findChildViewById(rootView, id);
      if (feature3 == null) {
        break missingId;
      }

      id = R.id.feature_4;
      TextInputEditText feature4 = ViewBindings.findChildViewById(rootView, id);
      if (feature4 == null) {
        break missingId;
      }

      id = R.id.statistics_title;
      TextView statisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new CustomersDashboardDataFragmentLayoutBinding((LinearLayout) rootView, customerAddress,
          customerCity, customerCode, customerFiscalCode, customerMail, customerName,
          customerPayment, customerPhone, customerVat, customerZipCode, expiredCounts,
          expiredCountsInfo, expiredCountsInfoBtn, expiringCounts, expiringCountsInfo,
          expiringCountsInfoBtn, expiringCountsPanel, feature1, feature2, feature3, feature4,
          statisticsTitle);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null;
    // getResourceName turns it into its package:type/entry form, such as
    // it.alvabex.ioc:id/customer_city, so the message names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here at bind time rather than later as a null dereference in calling
    // code, and no partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
