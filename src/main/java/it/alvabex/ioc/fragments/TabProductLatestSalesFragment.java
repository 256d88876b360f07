/*
 * Shows a Product's latest sales as feature rows in a ListView. onViewCreated calls fillData only
 * when a product was passed. fillData uses a ready "latestSalesFeatures" list from the arguments
 * when one is present. Otherwise fillDataFromStock builds a header followed by date, bill number
 * and quantity rows for each Stock2 entry in CartModel.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.FeatureListAdapter;
import it.alvabex.ioc.entities.Feature;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.entities.Stock2;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TabProductLatestSalesFragment extends Fragment {
    private LinearLayout listContainer;
    private Product product;
    private List<Feature> data;
    /**
     * Shared cart model obtained in onCreate; it is read only when no ready list was passed.
     */
    private CartModel model;

    public TabProductLatestSalesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = CartModel.getInstance(getActivity());
        if (getArguments() != null) {
            if (getArguments().containsKey("Argument_")) {
                product = (Product) getArguments().getSerializable("Argument_");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab_layout_fragment,
                container, false);
        listContainer = rootView.findViewById(R.id.list_container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (product != null) {
            fillData();
        }

    }

    private void fillData() {
        data = new ArrayList<>();
        // When the arguments hold a "latestSalesFeatures" list, rows come from it. Otherwise
        // they are built from stock data.
        List<Feature> featList = getArguments() != null
                ? (List<Feature>) getArguments().getSerializable("latestSalesFeatures") : null;
        if (featList != null) {
            // The passed list replaces the fresh one outright, so it is shown as-is with no header
            // rows added.
            data = featList;
        } else {
            fillDataFromStock();
        }
        ListView listView = new ListView(getActivity());
        listView.setSelector(R.drawable.grid_selector);
        listContainer.addView(listView);
        listView.setAdapter(new FeatureListAdapter(getActivity(), data));
    }

    /**
     * Adds four rows per Stock2 entry. Only the first header carries the "latest purchases" title.
     * Example: three entries give twelve rows.
     */
    private void fillDataFromStock() {
        int i=0;
        for (Stock2 stock : model.getStock2ListForProduct(product)) {
            Feature header = new Feature();
            header.setType("H");
            header.setName(i == 0 ? getString(R.string.latest_purchases) : "");
            data.add(header);

            Feature date = new Feature();
            date.setType("R");
            date.setName(getString(R.string.date_label));
            // The last purchase time is a string of seconds; it is parsed as a long and multiplied
            // by 1000 for milliseconds. A non-numeric value throws NumberFormatException.
            date.setValue(FormatterUtils.formatDate(new Date(Long.parseLong(stock.getLastPurchase1()) * 1000)));
            data.add(date);

            Feature order = new Feature();
            order.setType("R");
            order.setName(getString(R.string.bill_label));
            // The bill number is shown as stored, with no formatting.
            order.setValue(stock.getOrderNum1());
            data.add(order);

            Feature quantity = new Feature();
            quantity.setType("R");
            quantity.setName(getString(R.string.quantity_label));
            // The sold quantity is formatted with the shared decimal formatter.
            quantity.setValue(FormatterUtils.formatDecimal(stock.getQtaSell()));
            data.add(quantity);

            i++;
        }
    }


}
