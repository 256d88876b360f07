/*
 * Lists customers for a KPI screen, each row showing the company and, when positive, the value of
 * its orders. Tapping a row hands the customer to the parent fragment only when that fragment is a
 * KpiCustomersListFragment; other fragments get no callback.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.fragments.KpiCustomersListFragment;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.List;

public class KpiCustomersListAdapter extends BaseAdapter{

    private List<Customer> data;
    private Context context;
    private Fragment parentFragment;
    private String type;

    public KpiCustomersListAdapter(Context a, Fragment frag, List<Customer> d, String t) {
        super();
        data = d;
        context = a;
        parentFragment = frag;
        type = t;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if(data != null ) return data.size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        if(data != null ) return data.get(position);
        else return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates only when no recycled view is given; the child views are looked up again on
        // every bind.
        if(convertView==null) {
            convertView = inflater.inflate (R.layout.expired_customer_row, parent, false);
        }

        final Customer customer = data.get(position);

        TextView tvCompany = convertView.findViewById(R.id.customer_company);
        tvCompany.setText(customer.getCompany());
        TextView tvValue = convertView.findViewById(R.id.customer_value);
        tvValue.setText(euroCurrency+ FormatterUtils.formatAmounts(customer.getOrdersValue()));
        // Zero or negative values hide the field: 0 gives GONE, while 150 shows the "€ " prefix
        // plus the formatted amount.
        tvValue.setVisibility(customer.getOrdersValue() > 0 ? View.VISIBLE : View.GONE);

        // Set on each bind so a recycled row hands over the customer it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentFragment instanceof KpiCustomersListFragment){
                    ((KpiCustomersListFragment)parentFragment).onItemSelect(customer);
                }
            }
        });

        return convertView;
    }
    private final String euroCurrency= "€ ";
}
