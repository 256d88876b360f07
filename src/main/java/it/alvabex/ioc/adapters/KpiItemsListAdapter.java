/*
 * Lists KPI items, each with a value, a detail and either a trend percentage or an unread marker.
 * The constructor reads trend colours from a JSON format string, and getView colours the trend by
 * its sign. Rows without a trend show the marker while the item has no visited value. Tapping a
 * row records the item as visited in DocumentsVisitedDataSource if it was not yet, and passes the
 * item to the parent fragment when that is a CompanyNewsFragment.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.order.DocumentsVisitedDataSource;
import it.alvabex.ioc.entities.KpiItem;
import it.alvabex.ioc.fragments.CompanyNewsFragment;
import it.alvabex.ioc.utils.AppLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KpiItemsListAdapter extends BaseAdapter{

    private List<KpiItem> data;
    private Context context;
    private String trendFormat;
    /**
     * Colours are kept with a "0x" prefix and turned into "#" form at bind time, since
     * Color.parseColor expects a "#" prefix.
     */
    private String deltaNegativeColor = "0x000000";
    private String deltaEqualColor;
    private String deltaPositiveColor = "0x000000";
    private DocumentsVisitedDataSource dvDS;
    private Fragment parentFragment;

    public KpiItemsListAdapter(Context a, List<KpiItem> d, String tFormat, Fragment frag) {
        super();
        context = a;
        data = d;
        trendFormat = tFormat;
        dvDS = new DocumentsVisitedDataSource(a);
        parentFragment = frag;
        // Expects {"format":[{"op":..,"color":..}]}: op "<" sets the negative colour, "=" the
        // equal colour and ">" the positive colour; other ops are ignored and a later entry with
        // the same op overrides an earlier one. E.g. a single {"op":"<","color":"0xFF0000"}
        // changes only the negative colour. A parse error is logged and keeps whatever colours
        // were set before it.
        try {
            if (trendFormat != null) {
                JSONObject jObj = new JSONObject(trendFormat);
                JSONArray jFormats = (JSONArray) jObj.get("format");
                for (int i = 0; i < jFormats.length(); i++) {
                    JSONObject jFormat = jFormats.getJSONObject(i);
                    String op = jFormat.get("op").toString();
                    if (op.equals("<")) {
                        deltaNegativeColor = jFormat.get("color").toString();
                    } else if (op.equals("=")) {
                        deltaEqualColor = jFormat.get("color").toString();
                    } else if (op.equals(">")) {
                        deltaPositiveColor = jFormat.get("color").toString();
                    }
                }
            } else {
                deltaPositiveColor = "0x000000";
                deltaNegativeColor = "0x000000";
            }
        } catch (JSONException e) {
            AppLog.e(getClass().getCanonicalName(), e.getMessage());
        }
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
        // The item's integer id doubles as the adapter id.
        return data.get(position).getItem();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final KpiItem kpiItem = data.get(position);
        View vi = convertView;
        if(convertView==null) {
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate (R.layout.kpi_item_row,null);
        }
        TextView tvItemValue = (TextView)vi.findViewById(R.id.item_value);
        TextView tvItemDetail = (TextView)vi.findViewById(R.id.item_detail);
        TextView tvTrend = (TextView)vi.findViewById(R.id.trend_value);

        tvItemValue.setText(kpiItem.getItemValue());
        tvItemDetail.setText(kpiItem.getItemDetailValue());

        String trendSign = kpiItem.getTrendSign();
        // A trend sign switches the row to trend mode: sign "+" and trend 4 display "+4%", and the
        // unread marker is hidden.
        if (trendSign !=null) {
            tvTrend.setText(trendSign + kpiItem.getTrend() + "%");
            tvTrend.setVisibility(View.VISIBLE);
            vi.findViewById(R.id.news_to_read).setVisibility(View.GONE);
            // Only "-" uses the negative colour; any other sign uses the positive colour.
            if(trendSign.equals("-"))
                tvTrend.setTextColor(Color.parseColor(deltaNegativeColor.replace("0x","#")));
            else
                tvTrend.setTextColor(Color.parseColor(deltaPositiveColor.replace("0x","#")));
        } else {
            tvTrend.setVisibility(View.GONE);
            final String visited = kpiItem.getVisited();
            ImageView news = (ImageView) vi.findViewById(R.id.news_to_read);
            // A null visited value marks the item unread.
            if (visited ==null) {
                news.setVisibility(View.VISIBLE);
            } else {
                news.setVisibility(View.GONE);
            }
        }

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item id is stored as text, and only for items not yet visited.
                if (kpiItem.getVisited() ==null) {
                    dvDS.setDocumentVisited(Integer.toString(kpiItem.getItem()));
                }
                if (parentFragment instanceof CompanyNewsFragment){
                    ((CompanyNewsFragment)parentFragment).onItemSelect(kpiItem);
                }
            }
        });

        return vi;
    }
    /**
     * Returns the backing list itself, so changes made through it affect what the adapter shows.
     */
    public List<KpiItem> getData() {
        return data;
    }
}
