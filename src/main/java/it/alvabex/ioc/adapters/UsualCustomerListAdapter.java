/*
 * Lists customers with section headers mixed in: entries whose type is "H" render as a header
 * showing their company, and the rest render as a row with company name and code. clear and addAll
 * edit the list passed to the constructor in place and do not notify, so the caller refreshes
 * afterwards.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Customer;

import java.util.Collection;
import java.util.List;

public class UsualCustomerListAdapter extends BaseAdapter {
    private Activity activity;
    private List<Customer> data;

    public UsualCustomerListAdapter(Activity activity, List<Customer> data) {
        this.activity = activity;
        this.data = data;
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh view is inflated on every call and the recycled view is ignored, so a header
        // layout is never reused for a customer row or the reverse.
        LayoutInflater inflater = LayoutInflater.from(activity);
        Customer row = data.get(position);
        View rowView;

        // "H" marks a header row
        if (row.getType().equals("H")) {
            rowView = inflater.inflate(R.layout.feature_list_header, parent, false);
            ((TextView)rowView.findViewById(R.id.header)).setText(row.getCompany());
        } else {
            rowView = inflater.inflate(R.layout.usual_customer_row, parent, false);
            TextView name = rowView.findViewById(R.id.customer_name);
            TextView code = rowView.findViewById(R.id.customer_code);
            name.setText(row.getCompany());
            code.setText(row.getCode());
        }

        return rowView;
    }

    public void clear() {
        data.clear();
    }

    public void addAll(Collection<Customer> list) {
        data.addAll(list);
    }

    /**
     * Reports whether the list is empty, which ListView uses to decide whether to show its empty
     * view.
     */
    public boolean isEmpty() {
        return data.isEmpty();
    }
}
