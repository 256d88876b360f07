/*
 * Shows promos as checkable rows for multiple selection, caching each row's text view in a
 * ViewHolder. Each tap flips the row and writes the new state back into its Promo, so getData
 * returns the list holding the user's choices.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Promo;

import java.util.List;

public class PromoListAdapter extends BaseAdapter {

    private Context context;
    private List<Promo> data;


    public PromoListAdapter(Context c, List<Promo> d) {
        context = c;
        data = d;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty; getView does not check for null itself.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data == null ? 0 : position;
    }

    /**
     * Caches the row's only view so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private CheckedTextView descTextView;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View vi = convertView;
        if (convertView == null) {
            vi = LayoutInflater.from(context).inflate(R.layout.promo_row, parent, false);
            holder = new ViewHolder();
            holder.descTextView = vi.findViewById(R.id.promo_desc);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        final Promo promo = data.get(position);

        holder.descTextView.setText(promo.getPromoHeader().getDesc());
        // Checked and selected are both set from the model, so a recycled row never keeps the
        // previous promo's state.
        holder.descTextView.setChecked(promo.isSelected());
        holder.descTextView.setSelected(promo.isSelected());
        // accendo/spengo a manina la promo su tap riga in quanto multiselect
        holder.descTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckedTextView selectedView = (CheckedTextView) view;
                selectedView.setChecked(!selectedView.isChecked());
                selectedView.setSelected(selectedView.isChecked());
                // The state is stored on the promo, not only in the view, so it survives recycling
                // and is visible through getData.
                promo.setSelected(selectedView.isChecked());
            }
        });
        return vi;
    }


    public List<Promo> getData() {
        return data;
    }

    /**
     * Replaces the list reference only; the view changes after notifyDataSetChanged.
     */
    public void setData(List<Promo> data) {
        this.data = data;
    }
}
