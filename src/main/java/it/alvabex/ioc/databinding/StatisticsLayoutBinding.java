/*
 * Binds the views of the statistics screen layout to typed final fields, so callers reach them
 * without repeated id lookups. Both inflate methods inflate the layout and then pass its root to
 * bind, and bind can also be called directly on a root inflated elsewhere. bind looks up each
 * child id in a fixed order, hands the found views to the private constructor and returns the
 * binding. The first required view that is absent stops the lookups and raises a
 * NullPointerException naming its resource. Fields are set once, so later changes to the view tree
 * never change which view a field refers to.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; the layout's root
 * must be a LinearLayout, because bind casts it to one.
 */
public final class StatisticsLayoutBinding implements ViewBinding {
  /**
   * The exact view bind received, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ImageButton chartCsv;

  @NonNull
  public final ImageButton chartExpand;

  @NonNull
  public final FrameLayout chartPanel;

  @NonNull
  public final ImageButton chartPdf;

  @NonNull
  public final ImageButton chartReset;

  @NonNull
  public final SeekBar chartSeekbar;

  @NonNull
  public final TextView chartZoom;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout closeButtonPanel;

  /**
   * The only nullable field, since bind stores whatever the optional lookup yields; callers must
   * null-check it before use.
   */
  @Nullable
  public final LinearLayout generalLayout;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView statHeaderCurrent;

  @NonNull
  public final TextView statHeaderCurrent2;

  @NonNull
  public final TextView statHeaderDelta;

  @NonNull
  public final TextView statHeaderDelta2;

  @NonNull
  public final TextView statHeaderName;

  @NonNull
  public final TextView statHeaderPrevious;

  @NonNull
  public final TextView statHeaderPrevious2;

  @NonNull
  public final TextView statisticsTitle;

  @NonNull
  public final LinearLayout tablePanel;

  private StatisticsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull ImageButton chartCsv,
      @NonNull ImageButton chartExpand, @NonNull FrameLayout chartPanel,
      @NonNull ImageButton chartPdf, @NonNull ImageButton chartReset,
      @NonNull SeekBar chartSeekbar, @NonNull TextView chartZoom,
      @NonNull ImageButton closeButton, @NonNull LinearLayout closeButtonPanel,
      @Nullable LinearLayout generalLayout, @NonNull LinearLayout leftPanel,
      @NonNull ListView listView, @NonNull TextView statHeaderCurrent,
      @NonNull TextView statHeaderCurrent2, @NonNull TextView statHeaderDelta,
      @NonNull TextView statHeaderDelta2, @NonNull TextView statHeaderName,
      @NonNull TextView statHeaderPrevious, @NonNull TextView statHeaderPrevious2,
      @NonNull TextView statisticsTitle, @NonNull LinearLayout tablePanel) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.chartCsv = chartCsv;
    this.chartExpand = chartExpand;
    this.chartPanel = chartPanel;
    this.chartPdf = chartPdf;
    this.chartReset = chartReset;
    this.chartSeekbar = chartSeekbar;
    this.chartZoom = chartZoom;
    this.closeButton = closeButton;
    this.closeButtonPanel = closeButtonPanel;
    this.generalLayout = generalLayout;
    this.leftPanel = leftPanel;
    this.listView = listView;
    this.statHeaderCurrent = statHeaderCurrent;
    this.statHeaderCurrent2 = statHeaderCurrent2;
    this.statHeaderDelta = statHeaderDelta;
    this.statHeaderDelta2 = statHeaderDelta2;
    this.statHeaderName = statHeaderName;
    this.statHeaderPrevious = statHeaderPrevious;
    this.statHeaderPrevious2 = statHeaderPrevious2;
    this.statisticsTitle = statisticsTitle;
    this.tablePanel = tablePanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false lets the inflater build layout params suited to the
    // parent without attaching, so bind receives the layout's own root instead of the parent that
    // an attaching inflate would return.
    View root = inflater.inflate(R.layout.statistics_layout, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Validates and wires an already inflated root; the root is not re-inflated or modified, only
   * searched.
   */
  @NonNull
  public static StatisticsLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // The labeled block lets each failed lookup jump past the return to the error path with id
    // still holding the id that failed; for example, if bottom_container is found but chart_csv is
    // not, id equals R.id.chart_csv at the break and the message names that resource.
    missingId: {
      id = R.id.bottom_container;
      // findChildViewById searches the descendants of rootView, so how deeply a view is nested in
      // the layout does not matter; a view with this id but of another class fails the
      // assignment's cast with ClassCastException, not the missing-view error.
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.chart_csv;
      ImageButton chartCsv = ViewBindings.findChildViewById(rootView, id);
      if (chartCsv == null) {
        break missingId;
      }

      id = R.id.chart_expand;
      ImageButton chartExpand = ViewBindings.findChildViewById(rootView, id);
      if (chartExpand == null) {
        break missingId;
      }

      id = R.id.chart_panel;
      FrameLayout chartPanel = ViewBindings.findChildViewById(rootView, id);
      if (chartPanel == null) {
        break missingId;
      }

      id = R.id.chart_pdf;
      ImageButton chartPdf = ViewBindings.findChildViewById(rootView, id);
      if (chartPdf == null) {
        break missingId;
      }

      id = R.id.chart_reset;
      ImageButton chartReset = ViewBindings.findChildViewById(rootView, id);
      if (chartReset == null) {
        break missingId;
      }

      id = R.id.chart_seekbar;
      SeekBar chartSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (chartSeekbar == null) {
        break missingId;
      }

      id = R.id.chart_zoom;
      TextView chartZoom = ViewBindings.findChildViewById(rootView, id);
      if (chartZoom == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_button_panel;
      LinearLayout closeButtonPanel = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonPanel == null) {
        break missingId;
      }

      // Optional view: present only in some layout variants.
      LinearLayout generalLayout = ViewBindings.findChildViewById(rootView, R.id.general_layout);

      // Lookups resume after the optional view, which never sets id, so a missing general_layout
      // can never reach the error path.
      id = R.id.left_panel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.stat_header_current;
      TextView statHeaderCurrent = ViewBindings.findChildViewById(rootView, id);
      if (statHeaderCurrent == null) {
        break missingId;
      }

      id = R.id.stat_header_current2;
      TextView statHeaderCurrent2 = ViewBindings.findChildViewById(rootView, id);
      if (statHeaderCurrent2 == null) {
        break missingId;
      }

      id = R.id.stat_header_delta;
      TextView statHeaderDelta = ViewBindings.findChildViewById(rootView, id);
      if (statHeaderDelta == null) {
        break missingId;
      }

      id = R.id.stat_header_delta2;
      TextView statHeaderDelta2 = ViewBindings.findChildViewById(rootView, id);
      if (statHeaderDelta2 == null) {
        break missingId;
      }

      id = R.id.stat_header_name;
      TextView statHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (statHeaderName == null) {
        break missingId;
      }

      id = R.id.stat_header_previous;
      TextView statHeaderPrevious = ViewBindings.findChildViewById(rootView, id);
      if (statHeaderPrevious == null) {
        break missingId;
      }

      id = R.id.stat_header_previous2;
      TextView statHeaderPrevious2 = ViewBindings.findChildViewById(rootView, id);
      if (statHeaderPrevious2 == null) {
        break missingId;
      }

      id = R.id.statistics_title;
      TextView statisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTitle == null) {
        break missingId;
      }

      id = R.id.table_panel;
      LinearLayout tablePanel = ViewBindings.findChildViewById(rootView, id);
      if (tablePanel == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; a root that is not a LinearLayout
      // throws ClassCastException here instead.
      return new StatisticsLayoutBinding((LinearLayout) rootView, bottomContainer, chartCsv,
          chartExpand, chartPanel, chartPdf, chartReset, chartSeekbar, chartZoom, closeButton,
          closeButtonPanel, generalLayout, leftPanel, listView, statHeaderCurrent,
          statHeaderCurrent2, statHeaderDelta, statHeaderDelta2, statHeaderName, statHeaderPrevious,
          statHeaderPrevious2, statisticsTitle, tablePanel);
    }
    // getResourceName returns the full package:type/entry form of the id, so the message names the
    // exact view entry; only the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time rather than at the
    // first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
