/*
 * Wraps an inflated main_fragment layout and hands out its ConstraintLayout root, three
 * MaterialCardView controls, the ListView, two LinearLayout panels, three SearchView fields and a
 * nested EmptyFragmentBinding as final fields. Callers either call inflate, which inflates the
 * layout, optionally adds it to a parent and then calls bind, or call bind on a view tree they
 * already have. bind looks up every child in a fixed order and builds the instance through the
 * private constructor only when all of them are found. It throws before any instance exists if one
 * is missing.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import it.alvabex.ioc.R;

public final class MainFragmentBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value of getRoot; every public view field lies inside this
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView allBtn;

  @NonNull
  public final MaterialCardView barcodeBtn;

  @NonNull
  public final ListView detailGrid;

  @NonNull
  public final MaterialCardView filterBtn;

  @NonNull
  public final LinearLayout filtersPanel;

  @NonNull
  public final LinearLayout gridLayout;

  /**
   * Not a plain view but a child binding built over the included layout's root, so its own views
   * are reached through this object.
   */
  @NonNull
  public final EmptyFragmentBinding productsEmptyFragment;

  @NonNull
  public final SearchView searchView1;

  @NonNull
  public final SearchView searchView2;

  @NonNull
  public final SearchView searchView3;

  private MainFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView allBtn,
      @NonNull MaterialCardView barcodeBtn, @NonNull ListView detailGrid,
      @NonNull MaterialCardView filterBtn, @NonNull LinearLayout filtersPanel,
      @NonNull LinearLayout gridLayout, @NonNull EmptyFragmentBinding productsEmptyFragment,
      @NonNull SearchView searchView1, @NonNull SearchView searchView2,
      @NonNull SearchView searchView3) {
    this.rootView = rootView;
    this.allBtn = allBtn;
    this.barcodeBtn = barcodeBtn;
    this.detailGrid = detailGrid;
    this.filterBtn = filterBtn;
    this.filtersPanel = filtersPanel;
    this.gridLayout = gridLayout;
    this.productsEmptyFragment = productsEmptyFragment;
    this.searchView1 = searchView1;
    this.searchView2 = searchView2;
    this.searchView3 = searchView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching, so the parent only supplies layout
    // params; the explicit addView below does the attaching, which means a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so after a break the variable still holds the id
    // that failed; a found view never resets it.
    missingId: {
      id = R.id.all_btn;
      MaterialCardView allBtn = ViewBindings.findChildViewById(rootView, id);
      if (allBtn == null) {
        break missingId;
      }

      id = R.id.barcode_btn;
      MaterialCardView barcodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (barcodeBtn == null) {
        break missingId;
      }

      id = R.id.detail_grid;
      ListView detailGrid = ViewBindings.findChildViewById(rootView, id);
      if (detailGrid == null) {
        break missingId;
      }

      id = R.id.filter_btn;
      MaterialCardView filterBtn = ViewBindings.findChildViewById(rootView, id);
      if (filterBtn == null) {
        break missingId;
      }

      id = R.id.filters_panel;
      LinearLayout filtersPanel = ViewBindings.findChildViewById(rootView, id);
      if (filtersPanel == null) {
        break missingId;
      }

      id = R.id.grid_layout;
      LinearLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.productsEmptyFragment;
      // Looked up as a plain View because it is handed to EmptyFragmentBinding.bind rather than
      // stored directly.
      View productsEmptyFragment = ViewBindings.findChildViewById(rootView, id);
      if (productsEmptyFragment == null) {
        break missingId;
      }
      // The nested bind runs before the search views are checked, so a fault inside the included
      // layout throws from there even when a search view is also missing.
      EmptyFragmentBinding binding_productsEmptyFragment = EmptyFragmentBinding.bind(productsEmptyFragment);

      id = R.id.search_view_1;
      SearchView searchView1 = ViewBindings.findChildViewById(rootView, id);
      if (searchView1 == null) {
        break missingId;
      }

      id = R.id.search_view_2;
      SearchView searchView2 = ViewBindings.findChildViewById(rootView, id);
      if (searchView2 == null) {
        break missingId;
      }

      id = R.id.search_view_3;
      SearchView searchView3 = ViewBindings.findChildViewById(rootView, id);
      if (searchView3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout,
      // even when every child was found.
      return new MainFragmentBinding((ConstraintLayout) rootView, allBtn, barcodeBtn, detailGrid,
          filterBtn, filtersPanel, gridLayout, binding_productsEmptyFragment, searchView1,
          searchView2, searchView3);
    }
    // Example: if barcode_btn is absent, id still equals R.id.barcode_btn, getResourceName yields
    // a name of the form package:id/barcode_btn, and the exception reads "Missing required view
    // with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
