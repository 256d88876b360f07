/*
 * Wraps scan_barcode_activity_layout, whose root is a ConstraintLayout, in a holder for its action
 * bar, FATextView back icon, input barcode layout, CodeScannerView and SearchView. inflate builds
 * the tree and hands the root to bind, which looks up five child ids in order and throws, naming
 * the first missing one. The root can be reached two ways: getRoot returns rootLayout, and the
 * public rootView field holds the same ConstraintLayout, taken by a cast rather than an id lookup.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.budiyev.android.codescanner.CodeScannerView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;

public final class ScanBarcodeActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout actionbar;

  @NonNull
  public final FATextView backIcon;

  @NonNull
  public final LinearLayout inputBarcodeLayout;

  /**
   * Same object as rootLayout; being public, it lets callers reach the root through this field as
   * well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CodeScannerView scannerView;

  @NonNull
  public final SearchView searchView;

  private ScanBarcodeActivityLayoutBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout actionbar, @NonNull FATextView backIcon,
      @NonNull LinearLayout inputBarcodeLayout, @NonNull ConstraintLayout rootView,
      @NonNull CodeScannerView scannerView, @NonNull SearchView searchView) {
    this.rootLayout = rootLayout;
    this.actionbar = actionbar;
    this.backIcon = backIcon;
    this.inputBarcodeLayout = inputBarcodeLayout;
    this.rootView = rootView;
    this.scannerView = scannerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ScanBarcodeActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanBarcodeActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_barcode_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanBarcodeActivityLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With actionbar and back_icon present but input_barcode_layout missing, id holds
    // R.id.input_barcode_layout, and neither the cast nor the last two lookups run.
    missingId: {
      id = R.id.actionbar;
      LinearLayout actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.back_icon;
      FATextView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.input_barcode_layout;
      LinearLayout inputBarcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputBarcodeLayout == null) {
        break missingId;
      }

      // The root itself is taken by a cast, not a lookup; a root of any other type throws
      // ClassCastException here, before scanner_view or search_view are checked.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.scanner_view;
      CodeScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // rootView is cast again here, and both casts yield the same object, so rootLayout and
      // rootView are identical.
      return new ScanBarcodeActivityLayoutBinding((ConstraintLayout) rootView, actionbar, backIcon,
          inputBarcodeLayout, rootView_, scannerView, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
