/*
 * Shows documents in a compact list row, reusing the parent DocumentListAdapter's activity, data
 * list and getImageResource with a smaller row layout. For each position it fills the type label
 * with what getImageResource returns for the document and the name label with the document's name.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Document;

import java.util.List;

/**
 * Adapter per la layout della visualizzazione rapida dei documenti
 */
public class QuickDocumentListAdapter extends DocumentListAdapter {

    public QuickDocumentListAdapter(Activity a, List<Document> d) {
        super(a,d);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A new row is inflated only when no recycled view is given; inflating with parent and
        // attachToRoot false keeps the row's layout params without adding it to the list.
        if (convertView == null){
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.quick_document_row, parent, false);
        }
        TextView logo = (TextView)vi.findViewById(R.id.document_type_image);
        TextView nameTxt = (TextView)vi.findViewById(R.id.document_name);

        Document d = data.get(position);
        logo.setText(getImageResource(d));
        nameTxt.setText(d.getName());
        return vi;
    }
}
