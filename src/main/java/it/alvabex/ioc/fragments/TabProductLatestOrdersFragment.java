/*
 * Shows the app orders placed for a Product, taken from CartModel, as feature rows: a header
 * followed by date, order number and quantity for each order. The rows are built in onCreateView,
 * because their count decides the layout: the empty-state layout when there are none, otherwise
 * the list container. onViewCreated fills the list only when rows exist, which is the only case in
 * which listContainer was set.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.FeatureListAdapter;
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.entities.Feature;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TabProductLatestOrdersFragment extends Fragment{
    private LinearLayout listContainer;
    private Product product;
    private List<Feature> data;
    /**
     * Shared cart model obtained in onCreate and queried for the product's order rows.
     */
    private CartModel model;

    public TabProductLatestOrdersFragment() {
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
        View rootView;
        // With no product, data stays null and the empty-state layout is chosen.
        if (product != null) {
            data = new ArrayList<>();
            fillDataFromOrders();
        }
        if (data == null || data.isEmpty()) {
            rootView = inflater.inflate(R.layout.empty_fragment, container, false);
            ConstraintLayout layout = rootView.findViewById(R.id.emptyFragmentLayout);
            // The empty layout's background is forced to white and its icon is resized, so it fits
            // inside the tab.
            layout.setBackgroundColor(getResources().getColor(R.color.white));
            FATextView emptyFragmentIcon = rootView.findViewById(R.id.emptyFragmentIcon);
            emptyFragmentIcon.setIconName("fa-cart-circle-xmark");
            // The icon's layout margins are zeroed and the parameters reapplied, so it sits
            // without offsets in the constraint layout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) emptyFragmentIcon.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            emptyFragmentIcon.setIconTextSize(80);
            emptyFragmentIcon.setLayoutParams(params);
            TextView emptyFragmentText = rootView.findViewById(R.id.emptyFragmentText);
            // This message is a fixed literal and is not read from string resources.
            emptyFragmentText.setText("Nessun ordine effettuato in app");
            emptyFragmentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        else {
            rootView = inflater.inflate(R.layout.tab_layout_fragment,
                    container, false);
            listContainer = rootView.findViewById(R.id.list_container);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the same test as onCreateView, so fillData runs only when the list layout, and thus
        // listContainer, was inflated.
        if (data != null && !data.isEmpty()) {
            fillData();
        }

    }

    private void fillData() {
        ListView listView = new ListView(getActivity());
        listView.setSelector(R.drawable.grid_selector);
        listContainer.addView(listView);
        listView.setAdapter(new FeatureListAdapter(getActivity(), data));
    }

    /**
     * Adds four rows per OrderRow. Only the first header carries the "order history" title, and
     * later headers get an empty name and act as separators. Example: two orders give eight rows,
     * with the headers titled "order history" and "".
     */
    private void fillDataFromOrders() {
        int i=0;
        List<OrderRow> list = model.getOrderListForProduct(product);
        for (OrderRow row : list) {
            Feature header = new Feature();
            header.setType("H");
            header.setName((i == 0) ? getString(R.string.order_history) : "");
            data.add(header);

            Feature date = new Feature();
            date.setType("R");
            date.setName(getString(R.string.date_label));
            // The ship date is a string of seconds; it is parsed as a long and multiplied by 1000
            // to get milliseconds, so "60" becomes 60000 ms. A non-numeric string throws
            // NumberFormatException.
            date.setValue(FormatterUtils.formatDate(new Date(Long.parseLong(row.getShipDate()) * 1000)));
            data.add(date);

            Feature order = new Feature();
            order.setType("R");
            order.setName(getString(R.string.order_number_label));
            order.setValue(String.valueOf(row.getOrderId()));
            data.add(order);

            Feature quantity = new Feature();
            quantity.setType("R");
            quantity.setName(getString(R.string.quantity_label));
            quantity.setValue(FormatterUtils.formatDecimal(row.getQuantity()));
            data.add(quantity);

            i++;
        }
    }


}
