/*
 * Binds a list of Order objects to list rows, one row per order in list order. getView fills each
 * row with the order id, a status label chosen from the status code, an optional type label, the
 * open date and an arrow. A tap on a row goes to the parent fragment only when it is a
 * KpiOrdersFragment. The list is held by reference, so edits to it show once the adapter is told
 * its data changed.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.fragments.KpiOrdersFragment;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class KpiOrdersAdapter extends BaseAdapter {

    private Context context;
    private List<Order> data;
    private Fragment parentFragment;

    public KpiOrdersAdapter(Context context, List<Order> data, Fragment parentFragment) {
        this.context = context;
        this.data = data;
        this.parentFragment = parentFragment;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the order ids, so item-click callbacks of the list view receive the order id
        // as their id argument.
        return data.get(position).getId();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is enabled, including rows with status "B"; those rows stay clickable but the
        // listener below ignores their taps.
        boolean isEnabled = true;
        return isEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final Order order = data.get(position);
        View vi;
        // A recycled row is reused as is, so every text and visibility below must be set on each
        // call to clear values left by the previous order.
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.kpi_order_row, null);

        } else {
            vi = convertView;
        }

        TextView orderNumber = (TextView) vi.findViewById(R.id.order_number);

        // Locale.ITALIAN fixes the digit formatting; id 42 renders as "N. 42".
        orderNumber.setText(String.format(Locale.ITALIAN, "N. %d", order.getId()));

        TextView orderStatus = (TextView) vi.findViewById(R.id.order_status);

        String statusTxt = "";
        // "C" and "O" share one label, and any status not listed here leaves the label empty.
        switch (order.getStatus()) {
            case "I":
                statusTxt = "Inevaso";
                break;
            case "E":
                statusTxt = "Evaso";
                break;
            case "PE":
                statusTxt = "Parzialmente evaso";
                break;
            case "S":
                statusTxt = "Inviato";
                break;
            case "C":
            case "O":
                statusTxt = "Non inviato";
                break;
        }

        orderStatus.setText(statusTxt);

        TextView type = vi.findViewById(R.id.order_type);

        // The type label shows only for type "1" orders whose status is "I" or "PE"; type "1" with
        // status "E" hides it with GONE, so it takes no space.
        if (order.getType().equals("1")
                && (
                    order.getStatus().equals("I")
                    || order.getStatus().equals("PE")
                )
        ) {
            type.setVisibility(View.VISIBLE);
        } else {
            type.setVisibility(View.GONE);
        }

        TextView orderDate = (TextView) vi.findViewById(R.id.order_date);

        // The open date is stored as a string of seconds since the epoch; times 1000 gives the
        // milliseconds Date expects, e.g. "60" becomes 60000. A non-numeric string makes parseLong
        // throw.
        orderDate.setText(FormatterUtils.formatDate(new Date(Long.parseLong(order.getOpenDate()) * 1000)));

        // A new listener replaces the old one on each bind, so a recycled row never opens the
        // order it showed before.
        vi.setOnClickListener(new View.OnClickListener() {

            final int orderId = order.getId();

            @Override
            public void onClick(View v) {
                if (parentFragment instanceof KpiOrdersFragment && !order.getStatus().equals("B")) {
                    ((KpiOrdersFragment) parentFragment).onOrderSelect(orderId, order.getCustomerCode(), order.getStatus());
                }
            }

        });

        ImageView rightArrow = vi.findViewById(R.id.right_arrow);
        // INVISIBLE rather than GONE keeps the arrow's space, so "B" rows stay aligned with the
        // others.
        rightArrow.setVisibility((!order.getStatus().equals("B") ? View.VISIBLE : View.INVISIBLE));
        return vi;
    }


}
