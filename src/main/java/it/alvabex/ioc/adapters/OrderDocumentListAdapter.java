/*
 * Shows OrderDocument items as rows with a type and a code. getView inflates a new
 * order_document_row on every call and ignores convertView, so no row carries values over from
 * another item. clear, addAll and isEmpty act on the list passed in, and the list view redraws
 * after notifyDataSetChanged.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.OrderDocument;

import java.util.Collection;
import java.util.List;

public class OrderDocumentListAdapter extends BaseAdapter {

    private Activity activity;
    private List<OrderDocument> data;

    public OrderDocumentListAdapter(Activity activity, List<OrderDocument> data) {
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
        // Row ids are positions, so an item's id changes when it moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View row = inflater.inflate(R.layout.order_document_row, parent, false);

        OrderDocument document = data.get(position);

        TextView orderType = row.findViewById(R.id.order_type);
        TextView orderCode = row.findViewById(R.id.order_code);
        orderType.setText(document.getType());
        orderCode.setText(document.getCode());

        return row;
    }

    public void clear() {
        data.clear();
    }

    public void addAll(Collection<OrderDocument> collection) {
        data.addAll(collection);
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

}
