/*
 * Lists orders for a dialog. Each row shows "N. " plus the order id, a status label, the opening
 * date and the customer company. Status "I" and "PE" get a label and any other code a blank one;
 * the opening date is stored as epoch seconds and formatted for display. The list is held by
 * reference, and getItemId returns the order's own id.
 */
package it.alvabex.ioc.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrdersDialogAdapter extends BaseAdapter {

    private Context context;
    private List<Order> data;
    private Fragment parentFragment;

    public OrdersDialogAdapter(Context c, List<Order> data, Fragment parentFragment) {
        this.context = c;
        this.data = data;
        this.parentFragment = parentFragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("StaticFieldLeak")
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        // The inflater is looked up on each bind; the view itself is reused when convertView is
        // given.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Order order = data.get(pos);

        if (convertView == null) {
            // With a null root, layout params declared on the XML root element are not applied.
            convertView = inflater.inflate(R.layout.row_orders_dialog, null);
        }

        TextView orderNumber = convertView.findViewById(R.id.order_number);
        orderNumber.setText(String.format(Locale.ITALIAN, "N. %d", order.getId()));
        TextView orderStatus = convertView.findViewById(R.id.order_status);

        // A switch on a String throws NullPointerException when the status is null.
        switch (order.getStatus()) {
            case "I":
                orderStatus.setText("Inevaso");
                break;
            case "PE":
                orderStatus.setText("Parzialmente evaso");
                break;
            default:
                orderStatus.setText("");
        }
        TextView orderDate = convertView.findViewById(R.id.order_date);

        // The open date string must hold whole seconds; it is multiplied by 1000 in long
        // arithmetic to get milliseconds, and non-numeric text throws NumberFormatException.
        long dateSec = Long.parseLong(order.getOpenDate());
        orderDate.setText(FormatterUtils.formatDate(new Date(dateSec * 1000)));

        TextView orderCust = convertView.findViewById(R.id.order_cust);
        orderCust.setText(order.getCustomerCompany());

        return convertView;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return data.get(pos).getId();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row can be selected, whatever its status.
        return true;
    }

}
