/*
 * Lists the products of a KPI customer, each row showing the product name and code.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.entities.KpiCustomerProduct;

import java.util.List;

public class KpiCustomersProductsListAdapter extends BaseAdapter {

    private List<KpiCustomerProduct> data;
    private Activity activity;
    private ProductDataSource productDS;

    public KpiCustomersProductsListAdapter(Activity a, List<KpiCustomerProduct> d) {
        super();
        activity = a;
        data = d;
        productDS = new ProductDataSource(activity);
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
        // Uses the entity's own id rather than the position, so an item keeps its id when the list
        // order changes.
        return data.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as is, otherwise a new row is inflated; in both cases the two
        // text views are looked up on every bind.
        if(convertView==null) {
            LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate (R.layout.kpi_customer_product_row,null);
        }

        KpiCustomerProduct product = data.get(position);

        TextView tvProductName = (TextView)vi.findViewById(R.id.product_name);
        tvProductName.setText(product.getProductName());
        TextView tvProductCode = (TextView)vi.findViewById(R.id.product_code);
        tvProductCode.setText(product.getProduct());

        return vi;
    }

    private final String euroCurrency= "€ ";

}
