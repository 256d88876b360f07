/*
 * Holds typed references to the views of the kpi_item_row layout, whose root is a LinearLayout.
 * Both inflate overloads build the view tree detached and then pass it to bind. bind looks up each
 * required child by ID, fails with a NullPointerException naming the first one absent, and
 * otherwise hands all references to the private constructor. The root itself serves as
 * kpiItemPanel, so that field and getRoot return the same object.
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

import it.alvabex.ioc.R;

public final class KpiItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemDetail;

  @NonNull
  public final TextView itemValue;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by a child lookup.
   */
  @NonNull
  public final LinearLayout kpiItemPanel;

  @NonNull
  public final ImageView newsToRead;

  @NonNull
  public final TextView trendValue;

  private KpiItemRowBinding(@NonNull LinearLayout rootView, @NonNull TextView itemDetail,
      @NonNull TextView itemValue, @NonNull LinearLayout kpiItemPanel,
      @NonNull ImageView newsToRead, @NonNull TextView trendValue) {
    this.rootView = rootView;
    this.itemDetail = itemDetail;
    this.itemValue = itemValue;
    this.kpiItemPanel = kpiItemPanel;
    this.newsToRead = newsToRead;
    this.trendValue = trendValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KpiItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root is neither attached nor given layout
    // parameters by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KpiItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root, and parent only supplies its
    // layout parameters. Attaching happens separately below, and a true flag with a null parent
    // fails at parent.addView.
    View root = inflater.inflate(R.layout.kpi_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KpiItemRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.item_detail;
      // id is assigned before each lookup so that, after a break, the exception below reports the
      // first view found missing. Lookups run in this fixed order.
      TextView itemDetail = ViewBindings.findChildViewById(rootView, id);
      if (itemDetail == null) {
        break missingId;
      }

      id = R.id.item_value;
      TextView itemValue = ViewBindings.findChildViewById(rootView, id);
      if (itemValue == null) {
        break missingId;
      }

      LinearLayout kpiItemPanel = (LinearLayout) rootView;

      id = R.id.news_to_read;
      ImageView newsToRead = ViewBindings.findChildViewById(rootView, id);
      if (newsToRead == null) {
        break missingId;
      }

      id = R.id.trend_value;
      TextView trendValue = ViewBindings.findChildViewById(rootView, id);
      if (trendValue == null) {
        break missingId;
      }

      return new KpiItemRowBinding((LinearLayout) rootView, itemDetail, itemValue, kpiItemPanel,
          newsToRead, trendValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
