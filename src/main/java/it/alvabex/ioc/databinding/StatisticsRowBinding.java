/*
 * Binds the seven text views of one statistics table row, laid out in a LinearLayout root, to
 * typed fields. The inflate methods inflate the row layout and pass its root to bind; bind can
 * also take a recycled or separately inflated row. bind looks up each id in a fixed order and
 * builds the binding only when all seven are found, otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

/**
 * Every field is required; none is nullable, unlike the optional view in the statistics layout
 * binding.
 */
public final class StatisticsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView statCurrent;

  @NonNull
  public final TextView statCurrent2;

  @NonNull
  public final TextView statDelta;

  @NonNull
  public final TextView statDelta2;

  @NonNull
  public final TextView statName;

  @NonNull
  public final TextView statPrevious;

  @NonNull
  public final TextView statPrevious2;

  /**
   * Private, so only bind can construct it, after confirming each view exists.
   */
  private StatisticsRowBinding(@NonNull LinearLayout rootView, @NonNull TextView statCurrent,
      @NonNull TextView statCurrent2, @NonNull TextView statDelta, @NonNull TextView statDelta2,
      @NonNull TextView statName, @NonNull TextView statPrevious,
      @NonNull TextView statPrevious2) {
    this.rootView = rootView;
    this.statCurrent = statCurrent;
    this.statCurrent2 = statCurrent2;
    this.statDelta = statDelta;
    this.statDelta2 = statDelta2;
    this.statName = statName;
    this.statPrevious = statPrevious;
    this.statPrevious2 = statPrevious2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens below and only on request,
    // so bind always gets the row's own root.
    View root = inflater.inflate(R.layout.statistics_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Each failed lookup breaks out with id set to that lookup's id; if stat_current and
    // stat_current2 are found but stat_delta is not, id is R.id.stat_delta and the message names
    // it.
    missingId: {
      id = R.id.stat_current;
      TextView statCurrent = ViewBindings.findChildViewById(rootView, id);
      if (statCurrent == null) {
        break missingId;
      }

      id = R.id.stat_current2;
      TextView statCurrent2 = ViewBindings.findChildViewById(rootView, id);
      if (statCurrent2 == null) {
        break missingId;
      }

      id = R.id.stat_delta;
      TextView statDelta = ViewBindings.findChildViewById(rootView, id);
      if (statDelta == null) {
        break missingId;
      }

      id = R.id.stat_delta2;
      TextView statDelta2 = ViewBindings.findChildViewById(rootView, id);
      if (statDelta2 == null) {
        break missingId;
      }

      id = R.id.stat_name;
      TextView statName = ViewBindings.findChildViewById(rootView, id);
      if (statName == null) {
        break missingId;
      }

      id = R.id.stat_previous;
      TextView statPrevious = ViewBindings.findChildViewById(rootView, id);
      if (statPrevious == null) {
        break missingId;
      }

      id = R.id.stat_previous2;
      TextView statPrevious2 = ViewBindings.findChildViewById(rootView, id);
      if (statPrevious2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new StatisticsRowBinding((LinearLayout) rootView, statCurrent, statCurrent2, statDelta,
          statDelta2, statName, statPrevious, statPrevious2);
    }
    // Turns the numeric id into its full resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
