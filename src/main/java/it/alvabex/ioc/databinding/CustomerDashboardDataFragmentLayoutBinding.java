/*
 * Wraps one inflated instance of the customer_dashboard_data_fragment_layout resource and exposes
 * its thirty id-bearing views as typed final fields beside a private LinearLayout root. Callers
 * either inflate the layout through one of the two inflate methods or hand an already inflated
 * tree to bind, and both paths end in bind. bind resolves each id in a fixed order and passes the
 * results to the private constructor. Binding is all or nothing: if any lookup fails, bind throws
 * and no object is created, so every field of a returned binding is non-null.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
 * Implements ViewBinding, so code that knows only the interface can still reach the root through
 * getRoot, while the typed child views are reachable only through this concrete type's public
 * fields.
 */
public final class CustomerDashboardDataFragmentLayoutBinding implements ViewBinding {
  /**
   * The top-level view of the inflated tree, obtained by casting the view passed to bind; it is
   * private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is final and set once by the constructor, so the fields keep pointing
   * at the views found during bind; if the hierarchy is rebuilt, a new binding must be made.
   */
  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final TextInputEditText currentFatturato;

  @NonNull
  public final TextInputLayout currentFatturatoLayout;

  @NonNull
  public final TextInputEditText customerAddress;

  @NonNull
  public final ImageButton customerChartReset;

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

  /**
   * expiredCountsInfo and expiredCountsInfoBtn are resolved from their own ids, not found through
   * each other, so each must exist in the layout independently.
   */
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
  public final TextInputEditText previousFatturato;

  @NonNull
  public final TextInputEditText previousYearFatturato;

  /**
   * The statistics_title id is also looked up by the other dashboard bindings in this package, but
   * each binding searches only its own root, so separately inflated layouts give separate views.
   */
  @NonNull
  public final TextView statisticsTitle;

  @NonNull
  public final ImageView toCustomerSearch;

  @NonNull
  public final LinearLayout topPanel;

  /**
   * Private, so an instance exists only after bind has found every view; it stores the arguments
   * in field order without checking them again.
   */
  private CustomerDashboardDataFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomPanel, @NonNull TextInputEditText currentFatturato,
      @NonNull TextInputLayout currentFatturatoLayout, @NonNull TextInputEditText customerAddress,
      @NonNull ImageButton customerChartReset, @NonNull TextInputEditText customerCity,
      @NonNull TextInputEditText customerCode, @NonNull TextInputEditText customerFiscalCode,
      @NonNull TextInputEditText customerMail, @NonNull TextInputEditText customerName,
      @NonNull TextInputEditText customerPayment, @NonNull TextInputEditText customerPhone,
      @NonNull TextInputEditText customerVat, @NonNull TextInputEditText customerZipCode,
      @NonNull TextInputEditText expiredCounts, @NonNull LinearLayout expiredCountsInfo,
      @NonNull ImageView expiredCountsInfoBtn, @NonNull TextInputEditText expiringCounts,
      @NonNull LinearLayout expiringCountsInfo, @NonNull ImageView expiringCountsInfoBtn,
      @NonNull TextInputLayout expiringCountsPanel, @NonNull TextInputEditText feature1,
      @NonNull TextInputEditText feature2, @NonNull TextInputEditText feature3,
      @NonNull TextInputEditText feature4, @NonNull TextInputEditText previousFatturato,
      @NonNull TextInputEditText previousYearFatturato, @NonNull TextView statisticsTitle,
      @NonNull ImageView toCustomerSearch, @NonNull LinearLayout topPanel) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.currentFatturato = currentFatturato;
    this.currentFatturatoLayout = currentFatturatoLayout;
    this.customerAddress = customerAddress;
    this.customerChartReset = customerChartReset;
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
    this.previousFatturato = previousFatturato;
    this.previousYearFatturato = previousYearFatturato;
    this.statisticsTitle = statisticsTitle;
    this.toCustomerSearch = toCustomerSearch;
    this.topPanel = topPanel;
  }

  /**
   * Returns the same LinearLayout stored at construction on every call and never inflates anew.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container
   * and the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static CustomerDashboardDataFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with a null parent and attachToParent
   * true, the addView call below throws a NullPointerException.
   */
  @NonNull
  public static CustomerDashboardDataFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, so the inflater returns the layout's own root rather
    // than the parent; passing parent still lets the inflater build layout params suited to that
    // parent.
    View root = inflater.inflate(R.layout.customer_dashboard_data_fragment_layout, parent, false);
    // Attaching by hand after inflation keeps root as the object bound below: with attachToParent
    // true the layout becomes a child of parent, yet bind still receives the LinearLayout and not
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths share bind, so they apply the same lookups and fail in the same way.
    return bind(root);
  }

  /**
   * Accepts any view, but succeeds only if every id below is found under rootView and rootView
   * itself is a LinearLayout.
   */
  @NonNull
  public static CustomerDashboardDataFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labelled block gives every failed lookup one exit: break skips the constructor call and
    // falls through to the throw, with id still holding the id that failed.
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so when several views are
      // absent only the earliest is reported; for example, if both customer_city and feature_2 are
      // missing, the message names customer_city.
      id = R.id.bottom_panel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.current_fatturato;
      TextInputEditText currentFatturato = ViewBindings.findChildViewById(rootView, id);
      if (currentFatturato == null) {
        break missingId;
      }

      id = R.id.current_fatturato_layout;
      TextInputLayout currentFatturatoLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentFatturatoLayout == null) {
        break missingId;
      }

      id = R.id.customer_address;
      TextInputEditText customerAddress = ViewBindings.findChildViewById(rootView, id);
      if (customerAddress == null) {
        break missingId;
      }

      // The declared local type must match the view in the layout, because findChildViewById
      // returns its result through a generic cast; a view of another class fails here with a
      // ClassCastException rather than being reported as missing.
      id = R.id.customer_chart_reset;
      ImageButton customerChartReset = ViewBindings.findChildViewById(rootView, id);
      if (customerChartReset == null) {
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

      // No id here is optional: feature_1 to feature_4 are four separate required lookups, and
      // removing any one from the layout makes bind throw even if the other three exist.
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

      id = R.id.previous_fatturato;
      TextInputEditText previousFatturato = ViewBindings.findChildViewById(rootView, id);
      if (previousFatturato == null) {
        break missingId;
      }

      id = R.id.previous_year_fatturato;
      TextInputEditText previousYearFatturato = ViewBindings.findChildViewById(rootView, id);
      if (previousYearFatturato == null) {
        break missingId;
      }

      id = R.id.statistics_title;
      TextView statisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTitle == null) {
        break missingId;
      }

      id = R.id.to_customer_search;
      ImageView toCustomerSearch = ViewBindings.findChildViewById(rootView, id);
      if (toCustomerSearch == null) {
        break missingId;
      }

      id = R.id.top_panel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned a view; the cast of rootView is not guarded,
      // so a root that is not a LinearLayout fails here with a ClassCastException even when every
      // child is present.
      return new CustomerDashboardDataFragmentLayoutBinding((LinearLayout) rootView, bottomPanel,
          currentFatturato, currentFatturatoLayout, customerAddress, customerChartReset, customerCity,
          customerCode, customerFiscalCode, customerMail, customerName, customerPayment,
          customerPhone, customerVat, customerZipCode, expiredCounts, expiredCountsInfo,
          expiredCountsInfoBtn, expiringCounts, expiringCountsInfo, expiringCountsInfoBtn,
          expiringCountsPanel, feature1, feature2, feature3, feature4, previousFatturato,
          previousYearFatturato, statisticsTitle, toCustomerSearch, topPanel);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // is readable; id is always assigned here because the block's first statement sets it before
    // any break.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract, so callers never receive a
    // partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
