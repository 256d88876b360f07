/*
 * Shows a fixed set of labelled figures for one Stock: getRows gives one label per row, and
 * getValue gives the matching formatted value by position. The list is empty until setStock
 * supplies a stock, and setStock does not refresh the list itself.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.entities.Stock;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.Date;

public class StockListAdapter extends BaseAdapter {

    private Context context;
    private Stock stock;
    private ProductDataSource productDS;

    public StockListAdapter(Context context) {
        this.context = context;
        // The adapter creates and keeps its own ProductDataSource for the product look-up in
        // getValue.
        productDS = new ProductDataSource(context);
    }
    @Override
    public int getCount() {
        // The row count comes from the label array, which is rebuilt from string resources on each
        // call.
        return (stock == null) ? 0 : getRows().length;
    }

    @Override
    public Object getItem(int position) {
        return getRows()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated without a parent, so the layout parameters on the row layout's
            // root are not applied.
            view = inflater.inflate(R.layout.stock_row, null);
        }

        TextView name = view.findViewById(R.id.stock_description);
        TextView value = view.findViewById(R.id.stock_value);

        name.setText(getRows()[position]);
        value.setText(getValue(position));

        return view;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    private String[] getRows() {
        return  new String[]{
                context.getString(R.string.history_qty_sell)
        };
    }

    /**
     * Position 0 formats the stock's historical sold quantity. Position 1 looks up the product by
     * code and shows its items per carton, showing 0 as 1. Any other position gives null.
     */
    private String getValue(int position) {
        switch (position) {
            case 0:
                return FormatterUtils.formatInteger(stock.getHistoryQtaSell());
            case 1:
                Product p = productDS.getProductByCode(stock.getProduct());
                return FormatterUtils.formatInteger((p.getItemByCarton() == 0) ? 1 : p.getItemByCarton());
            default:
                return null;
        }
    }

    private String getDateStringFromTimeST(String time) {
        // The string holds seconds; multiplying by 1000 gives the milliseconds Date expects, so
        // "60" becomes 60000. Zero or negative gives null, and a non-numeric string throws
        // NumberFormatException.
        long l = Long.parseLong(time);
        l*=1000;
        return (l > 0) ? FormatterUtils.formatDate(new Date(l)) : null;
    }
}
