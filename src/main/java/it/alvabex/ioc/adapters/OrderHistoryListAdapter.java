/*
 * Shows orders as a history list in which items of type "header" become section header rows with a
 * company name, and other items become order rows with a status light, the company, the reduced
 * total with currency and the short open date. Header rows are disabled so they cannot be
 * selected. Each call inflates a fresh layout, so a header view is never reused for an order row.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderTotals;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.Date;
import java.util.List;

public class OrderHistoryListAdapter extends BaseAdapter {

    private Context context;
    private List<Order> data;
    private CartModel cartModel;

    public OrderHistoryListAdapter(Context context, List<Order> data) {
        this.context = context;
        this.data = data;

        cartModel = CartModel.getInstance(context);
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
        return data.get(position).getId();
    }

    @Override
    public boolean isEnabled(int position) {
        // Types must be non-null; only exactly "header" disables a row.
        String type = data.get(position).getType();

        return (!type.equals("header"));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final Order order = data.get(position);
        final View vi;
        if (order.getType().equals("header")) {
            vi = mInflater.inflate(R.layout.order_list_headers, null);
            TextView headerTXT = vi.findViewById(R.id.header_text);
            headerTXT.setText(order.getCustomerCompany());

        } else {

            vi = mInflater.inflate(R.layout.order_history_row, null);

            ImageView orderStatusImage = vi.findViewById(R.id.order_status_image);

            TextView companyName = vi.findViewById(R.id.company_name);
            TextView totalOrder = vi.findViewById(R.id.total_order);
            TextView dataOrder = vi.findViewById(R.id.data_order);

            // Statuses "O", "C" and "S" each pick a traffic-light image; any other status keeps
            // the layout's default image.
            if (order.getStatus().equals("O")) {
                orderStatusImage.setImageResource(R.drawable.semaforo_arancione);
            }
            if (order.getStatus().equals("C")) {
                orderStatusImage.setImageResource(R.drawable.semaforo_rosso);
            }
            if (order.getStatus().equals("S")) {
                orderStatusImage.setImageResource(R.drawable.semaforo_verde);
            }

            companyName.setText(order.getCustomerCompany());

            // The row shows the reduced price from OrderTotals followed by a space and the order's
            // currency.
            OrderTotals orderTotals = new OrderTotals(order);

            totalOrder.setText(orderTotals.getFormattedReducedPrice() + " " + order.getCurrency());
            // The open date is seconds since the epoch, turned into milliseconds for Date: "90"
            // becomes 90000.
            dataOrder.setText(FormatterUtils.formatTimeStampShort(new Date(Long.parseLong(order.getOpenDate()) * 1000)));

        }

        return vi;
    }

}
