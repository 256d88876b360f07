/*
 * Binds the order_detail_rows_fragment layout: a RelativeLayout root holding an order ListView
 * plus panels and TextViews for goods and order totals. inflate creates the tree and passes it to
 * bind. bind resolves seven ids in order and constructs the binding only when all exist. The first
 * missing one is reported by name in a NullPointerException.
 */
package it.alvabex.ioc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.alvabex.ioc.R;

public final class OrderDetailRowsFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView orderList;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView totalGoods;

  /**
   * totalGoodsPanel is a ConstraintLayout while totalOrderPanel is a LinearLayout, so code
   * handling both panels can treat them alike only as ViewGroup.
   */
  @NonNull
  public final ConstraintLayout totalGoodsPanel;

  @NonNull
  public final TextView totalOrder;

  @NonNull
  public final LinearLayout totalOrderPanel;

  @NonNull
  public final TextView tvOrderTotal;

  private OrderDetailRowsFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView orderList, @NonNull TextView textView, @NonNull TextView totalGoods,
      @NonNull ConstraintLayout totalGoodsPanel, @NonNull TextView totalOrder,
      @NonNull LinearLayout totalOrderPanel, @NonNull TextView tvOrderTotal) {
    this.rootView = rootView;
    this.orderList = orderList;
    this.textView = textView;
    this.totalGoods = totalGoods;
    this.totalGoodsPanel = totalGoodsPanel;
    this.totalOrder = totalOrder;
    this.totalOrderPanel = totalOrderPanel;
    this.tvOrderTotal = tvOrderTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailRowsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailRowsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and leaves attachment to addView below, which needs parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.order_detail_rows_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailRowsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.order_list;
      ListView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      // Lookup order follows the field order. A layout lacking both textView and total_goods
      // reports only textView, since the break happens at the first miss.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.total_goods;
      TextView totalGoods = ViewBindings.findChildViewById(rootView, id);
      if (totalGoods == null) {
        break missingId;
      }

      id = R.id.total_goods_panel;
      ConstraintLayout totalGoodsPanel = ViewBindings.findChildViewById(rootView, id);
      if (totalGoodsPanel == null) {
        break missingId;
      }

      id = R.id.total_order;
      TextView totalOrder = ViewBindings.findChildViewById(rootView, id);
      if (totalOrder == null) {
        break missingId;
      }

      id = R.id.total_order_panel;
      LinearLayout totalOrderPanel = ViewBindings.findChildViewById(rootView, id);
      if (totalOrderPanel == null) {
        break missingId;
      }

      // Example: if tvOrderTotal is the only missing id, six lookups succeed and the message ends
      // in id/tvOrderTotal.
      id = R.id.tvOrderTotal;
      TextView tvOrderTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTotal == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; any other class throws ClassCastException here
      // after all lookups pass.
      return new OrderDetailRowsFragmentBinding((RelativeLayout) rootView, orderList, textView,
          totalGoods, totalGoodsPanel, totalOrder, totalOrderPanel, tvOrderTotal);
    }
    // Runs only after a break, when id holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
