/*
 * Shows Resource entries as tappable rows: the file name without ".txt" and the description
 * beneath it. Tapping a row fires an ACTION_VIEW intent for the resource's link, or shows a toast
 * when the link is null or empty. A ViewHolder stored in each row's tag spares repeated view
 * lookups on reuse. The list is the caller's and is changed in place by clear and addAll.
 */
package it.alvabex.ioc.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Resource;
import it.alvabex.ioc.utils.FontAwesome;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class PaggLinkListAdapter extends BaseAdapter {
    protected Activity activity;
    protected List<Resource> data;
    private final LayoutInflater inflater;
    private final Typeface lightTypeface;

    public PaggLinkListAdapter(Activity activity, List<Resource> d) {
        this.activity = activity;
        this.data = d;
        this.inflater = LayoutInflater.from(activity);
        this.lightTypeface = FontAwesome.getTypeface(activity, FontAwesome.Type.LIGHT);
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // With one view type, every recycled view carries a ViewHolderRow tag, which the cast in
        // getView relies on.
        return 1;
    }

    @SuppressLint("ClickableViewAccessibility")
    public View getView(int position, View convertView, ViewGroup parent) {
        Resource o = this.data.get(position);
        ViewHolderRow viewHolderRow;
        View vi;

        // primo giro
        if (convertView == null) {

            viewHolderRow = new ViewHolderRow();

            vi = this.inflater.inflate(R.layout.pagg_resource_row, parent, false);

            viewHolderRow.resourceName = vi.findViewById(R.id.resource_name);
            viewHolderRow.resourceDate = vi.findViewById(R.id.resource_date);

            vi.setTag(viewHolderRow);

        } else { // scroll
            vi = convertView;
            viewHolderRow = (ViewHolderRow) convertView.getTag();
        }

        // A null filename throws NullPointerException. Every ".txt" in the name is removed, e.g.
        // "listino.txt" becomes "listino".
        viewHolderRow.resourceName.setText(Objects.requireNonNull(o.getFilename()).replace(".txt", ""));
        viewHolderRow.resourceDate.setText(o.getDescription());

        // A new listener is attached on each bind, so a recycled view opens the link of the
        // resource it currently shows.
        vi.setOnClickListener(view -> {
            String linkPath = o.getLink();
            if (linkPath != null && !linkPath.isEmpty()) {
                // If no installed app handles the URI, startActivity throws
                // ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkPath));
                this.activity.startActivity(browserIntent);
            } else {
                Toast.makeText(this.activity, "Nessun link disponibile", Toast.LENGTH_SHORT).show();
            }
        });

        return vi;
    }


    public void clear() {
        this.data.clear();
    }

    public void addAll(Collection<Resource> collection) {
        this.data.addAll(collection);
    }

    public boolean isEmpty() {
        return this.data.isEmpty();
    }

    private static class ViewHolderRow {
        TextView resourceName;
        TextView resourceDate;
    }
}
