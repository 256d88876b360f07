/*
 * Binds a list of Statistics entries to list rows, each showing a name and two sets of current,
 * previous and delta cells. getView queries the hosting StatisticsActivity on every call.
 * isTableVenduto decides whether the second cell set is visible and how the first delta is
 * coloured and formatted, and hideDelta can blank deltas on parentId 1 rows. The context passed in
 * must therefore be that activity. setData swaps the list without calling notifyDataSetChanged, so
 * the caller refreshes the list afterwards.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.alvabex.ioc.R;
import it.alvabex.ioc.StatisticsActivity;
import it.alvabex.ioc.entities.Statistics;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.List;

public class StatisticsListAdapter extends BaseAdapter {

    private Context context;
    private List<Statistics> data;

    public StatisticsListAdapter(Context context, List<Statistics> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list requests no rows and getView is not reached
        // while data is null.
        return (data == null) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return (data == null) ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (data == null) ? 0 : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Views are recycled, so the hover state, visibility and text below are set on every call
        // rather than only when a row is first inflated.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.statistics_row, parent, false);
        }

        // Odd positions get the hovered state and even ones clear it, so rows 0, 1, 2 go off, on,
        // off. Both branches are needed because a recycled view may carry the other state.
        if (position % 2 == 0)
            view.setHovered(false);
        else
            view.setHovered(true);

        Statistics stat = data.get(position);

        TextView txtName = view.findViewById(R.id.stat_name);
        TextView txtCurrent = view.findViewById(R.id.stat_current);
        TextView txtPrevious = view.findViewById(R.id.stat_previous);
        TextView txtDelta = view.findViewById(R.id.stat_delta);
        TextView txtCurrent2 = view.findViewById(R.id.stat_current2);
        TextView txtPrevious2 = view.findViewById(R.id.stat_previous2);
        TextView txtDelta2 = view.findViewById(R.id.stat_delta2);

        // Aggiunta disabilitazione tabella venduto
        if(((StatisticsActivity)context).isTableVenduto()) {
            // The second cell set is shown only in sold-table mode. GONE hides it otherwise so it
            // takes no space in the row.
            txtCurrent2.setVisibility(View.VISIBLE);
            txtPrevious2.setVisibility(View.VISIBLE);
            txtDelta2.setVisibility(View.VISIBLE);
        } else {
            txtCurrent2.setVisibility(View.GONE);
            txtPrevious2.setVisibility(View.GONE);
            txtDelta2.setVisibility(View.GONE);
        }

        txtName.setText(stat.getName());
        // A top-level row (parentId 0) named exactly "Venduto articolo" shows only its name, with
        // all six value cells blanked.
        if (stat.getParentId() == 0 && stat.getName().equals("Venduto articolo")) {
            txtCurrent.setText("");
            txtPrevious.setText("");
            txtDelta.setText("");
            txtCurrent2.setText("");
            txtPrevious2.setText("");
            txtDelta2.setText("");
        } else {
            txtCurrent.setText(FormatterUtils.formatAmountsForStats(stat.getValue12()));
            txtPrevious.setText(FormatterUtils.formatAmountsForStats(stat.getValue11()));

            // value13 drives both the colour and the text of the first delta cell.
            double deltaValue1 = stat.getValue13();

            // Aggiunta disabilitazione tabella venduto
            if (!((StatisticsActivity)context).isTableVenduto()) { // caso statistiche
                // In statistics mode the sign picks the colour: 4.2 gives delta_positive, -1.5
                // gives delta_negative, and exactly 0 gives black.
                if (deltaValue1 > 0) {
                    txtDelta.setTextColor(ContextCompat.getColor(context, R.color.delta_positive));
                } else if (deltaValue1 < 0) {
                    txtDelta.setTextColor(ContextCompat.getColor(context, R.color.delta_negative));
                } else {
                    txtDelta.setTextColor(Color.BLACK);
                }
            } else { // caso venduto
                // Sold-table mode uses black whatever the sign.
                txtDelta.setTextColor(Color.BLACK);
            }

            // Rows with parentId 1 lose their delta text when the activity asks to hide it; the
            // colour chosen above still applies.
            if (stat.getParentId() == 1 && ((StatisticsActivity)context).hideDelta()) {
                txtDelta.setText("");
            } else {
                // Aggiunta disabilitazione tabella venduto
                if (!((StatisticsActivity) context).isTableVenduto()) {
                    // Statistics mode shows the delta as a signed percentage, while sold-table
                    // mode formats it as an amount like the other cells.
                    txtDelta.setText(FormatterUtils.formatPercentageWithSign(deltaValue1));
                } else {
                    txtDelta.setText(FormatterUtils.formatAmountsForStats(deltaValue1));
                }
            }
            // The second set uses value22, value21 and value23 with no colouring, and it is filled
            // even when hidden.
            txtCurrent2.setText(FormatterUtils.formatAmountsForStats(stat.getValue22()));
            txtPrevious2.setText(FormatterUtils.formatAmountsForStats(stat.getValue21()));
            txtDelta2.setText(FormatterUtils.formatAmountsForStats(stat.getValue23()));
        }

        return view;
    }

    public void setData(List<Statistics> data) {
        this.data = data;
    }

    /**
     * getHeader and the getValue helpers read fields of the entry they are given, independent of
     * the adapter's list.
     */
    public String getHeader(Statistics stat) {
        return stat.getName();
    }

    public double getValue11(Statistics stat) {
        return stat.getValue11();
    }

    public double getValue12(Statistics stat) {
        return stat.getValue12();
    }

    public double getValue13(Statistics stat) {
        return stat.getValue13();
    }
}
