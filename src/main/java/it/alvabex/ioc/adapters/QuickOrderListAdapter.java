/*
 * Lists order summaries as short rows holding the order number and its formatted date. The context
 * from the constructor inflates quick_order_list_row whenever no recycled view is passed, and the
 * list given there is read directly on each call.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.OrderSummaryItem;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.List;

/**
 * Adapter per la lista rapida degli ordini.
 */
public class QuickOrderListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderSummaryItem> data;

    public QuickOrderListAdapter(Context context, List<OrderSummaryItem> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they follow the row's place in the list, not the order
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi = inflater.inflate(R.layout.quick_order_list_row, null);

        }

        OrderSummaryItem oi = data.get(position);
        TextView number = (TextView) vi.findViewById(R.id.order_number);
        TextView date = (TextView) vi.findViewById(R.id.order_date);
        // The number gets the N. prefix, e.g. 42 shows as N.42.
        String numberString = "N." + oi.getNumber();
        number.setText(numberString);
        date.setText(FormatterUtils.formatDate(oi.getDate()));
        return vi;
    }
}
