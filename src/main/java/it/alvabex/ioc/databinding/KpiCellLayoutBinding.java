/*
 * Binds the kpi_cell_layout view tree: a LinearLayout cell holding text views, buttons, two
 * spinners, a progress bar, an image, a list view and several nested containers. inflate creates
 * the tree and passes it to bind. bind resolves twenty-one children by ID, reuses the root itself
 * as generalCellLayout, then builds the binding. Because the constructor is private and only bind
 * calls it, every public field is non-null in any instance. The first missing child stops binding
 * with an exception naming it.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class KpiCellLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final Button detailButton;

  @NonNull
  public final TextView footerFirstDx;

  @NonNull
  public final TextView footerFirstSx;

  @NonNull
  public final TextView footerSecondDx;

  @NonNull
  public final TextView footerSecondSx;

  @NonNull
  public final Button fromDateButton;

  @NonNull
  public final Spinner fromMonthSpinner;

  @NonNull
  public final ProgressBar gaugeProgressBar;

  /**
   * Refers to the same object as rootView and getRoot, not to a separate child, so changes made
   * through either affect the cell root.
   */
  @NonNull
  public final LinearLayout generalCellLayout;

  @NonNull
  public final ListView itemsList;

  @NonNull
  public final TextView kpiSubtitle;

  @NonNull
  public final TextView kpiTitle;

  @NonNull
  public final ImageView kpiTitleIcon;

  @NonNull
  public final TextView mainValue;

  @NonNull
  public final RelativeLayout middleContainer;

  @NonNull
  public final LinearLayout monthContainer;

  @NonNull
  public final Button toDateButton;

  @NonNull
  public final Spinner toMonthSpinner;

  @NonNull
  public final TextView txtProgress;

  /**
   * Private, so bind supplies every argument, and only after all its lookups have found a view.
   */
  private KpiCellLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull ConstraintLayout buttonContainer,
      @NonNull LinearLayout dateContainer, @NonNull Button detailButton,
      @NonNull TextView footerFirstDx, @NonNull TextView footerFirstSx,
      @NonNull TextView footerSecondDx, @NonNull TextView footerSecondSx,
      @NonNull Button fromDateButton, @NonNull Spinner fromMonthSpinner,
      @NonNull ProgressBar gaugeProgressBar, @NonNull LinearLayout generalCellLayout,
      @NonNull ListView itemsList, @NonNull TextView kpiSubtitle, @NonNull TextView kpiTitle,
      @NonNull ImageView kpiTitleIcon, @NonNull TextView mainValue,
      @NonNull RelativeLayout middleContainer, @NonNull LinearLayout monthContainer,
      @NonNull Button toDateButton, @NonNull Spinner toMonthSpinner, @NonNull TextView txtProgress) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.buttonContainer = buttonContainer;
    this.dateContainer = dateContainer;
    this.detailButton = detailButton;
    this.footerFirstDx = footerFirstDx;
    this.footerFirstSx = footerFirstSx;
    this.footerSecondDx = footerSecondDx;
    this.footerSecondSx = footerSecondSx;
    this.fromDateButton = fromDateButton;
    this.fromMonthSpinner = fromMonthSpinner;
    this.gaugeProgressBar = gaugeProgressBar;
    this.generalCellLayout = generalCellLayout;
    this.itemsList = itemsList;
    this.kpiSubtitle = kpiSubtitle;
    this.kpiTitle = kpiTitle;
    this.kpiTitleIcon = kpiTitleIcon;
    this.mainValue = mainValue;
    this.middleContainer = middleContainer;
    this.monthContainer = monthContainer;
    this.toDateButton = toDateButton;
    this.toMonthSpinner = toMonthSpinner;
    this.txtProgress = txtProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same LinearLayout is also exposed as generalCellLayout.
    return rootView;
  }

  @NonNull
  public static KpiCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent, which the caller attaches wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KpiCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters. Attaching is left to the addView below,
    // which runs only when asked and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.kpi_cell_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KpiCellLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the code after the block can name the view that was not
    // found.
    int id;
    missingId: {
      // Lookups follow the field order, so when several views are missing only the first in this
      // sequence is reported. For example, if both detail_button and txtProgress are absent, the
      // message names detail_button.
      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.button_container;
      ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.date_container;
      LinearLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.detail_button;
      Button detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }

      // These footer IDs, like gaugeProgressBar, itemsList, mainValue and txtProgress, are
      // referenced in camelCase, unlike the underscored ones. The layout must declare them with
      // exactly these names for R.id to contain them.
      id = R.id.footerFirstDx;
      TextView footerFirstDx = ViewBindings.findChildViewById(rootView, id);
      if (footerFirstDx == null) {
        break missingId;
      }

      id = R.id.footerFirstSx;
      TextView footerFirstSx = ViewBindings.findChildViewById(rootView, id);
      if (footerFirstSx == null) {
        break missingId;
      }

      id = R.id.footerSecondDx;
      TextView footerSecondDx = ViewBindings.findChildViewById(rootView, id);
      if (footerSecondDx == null) {
        break missingId;
      }

      id = R.id.footerSecondSx;
      TextView footerSecondSx = ViewBindings.findChildViewById(rootView, id);
      if (footerSecondSx == null) {
        break missingId;
      }

      id = R.id.from_date_button;
      Button fromDateButton = ViewBindings.findChildViewById(rootView, id);
      if (fromDateButton == null) {
        break missingId;
      }

      // Every lookup here is mandatory: leaving any one of these controls out of the layout makes
      // bind throw, even if a particular cell never uses it.
      id = R.id.from_month_spinner;
      Spinner fromMonthSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fromMonthSpinner == null) {
        break missingId;
      }

      id = R.id.gaugeProgressBar;
      ProgressBar gaugeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (gaugeProgressBar == null) {
        break missingId;
      }

      // The root view itself is the general cell layout
      LinearLayout generalCellLayout = (LinearLayout) rootView;

      // generalCellLayout, set just above from the root, needs no lookup, so it never appears in
      // the error. If the root is not a LinearLayout, that cast throws ClassCastException before
      // itemsList or any later view is checked.
      id = R.id.itemsList;
      ListView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.kpi_subtitle;
      TextView kpiSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (kpiSubtitle == null) {
        break missingId;
      }

      id = R.id.kpi_title;
      TextView kpiTitle = ViewBindings.findChildViewById(rootView, id);
      if (kpiTitle == null) {
        break missingId;
      }

      id = R.id.kpi_title_icon;
      ImageView kpiTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (kpiTitleIcon == null) {
        break missingId;
      }

      id = R.id.mainValue;
      TextView mainValue = ViewBindings.findChildViewById(rootView, id);
      if (mainValue == null) {
        break missingId;
      }

      id = R.id.middle_container;
      RelativeLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.month_container;
      LinearLayout monthContainer = ViewBindings.findChildViewById(rootView, id);
      if (monthContainer == null) {
        break missingId;
      }

      id = R.id.to_date_button;
      Button toDateButton = ViewBindings.findChildViewById(rootView, id);
      if (toDateButton == null) {
        break missingId;
      }

      id = R.id.to_month_spinner;
      Spinner toMonthSpinner = ViewBindings.findChildViewById(rootView, id);
      if (toMonthSpinner == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      TextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      // This is reached only after all twenty-one lookups succeed. rootView is passed both as the
      // root and, through generalCellLayout, as a field.
      return new KpiCellLayoutBinding((LinearLayout) rootView, bottomContainer, buttonContainer,
          dateContainer, detailButton, footerFirstDx, footerFirstSx, footerSecondDx, footerSecondSx,
          fromDateButton, fromMonthSpinner, gaugeProgressBar, generalCellLayout, itemsList,
          kpiSubtitle, kpiTitle, kpiTitleIcon, mainValue, middleContainer, monthContainer,
          toDateButton, toMonthSpinner, txtProgress);
    }
    // id still holds the ID of the failed lookup, and getResourceName expands it to the
    // package-qualified entry name. For example, a missing month_container yields a message ending
    // in that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
