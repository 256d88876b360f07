/*
 * Lists the customers that the stock data links to one product, under a header row. onCreate reads
 * the product from the "Argument_" argument, and onCreateView keeps the layout's list container.
 * Once the view exists, onViewCreated builds a ListView in code and fills it, but only when a
 * product was given.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.UsualCustomerListAdapter;
import it.alvabex.ioc.db.StockDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Product;

import java.util.ArrayList;
import java.util.List;

public class TabCustomerFragment extends Fragment {
	private LinearLayout listContainer;
	private Product product;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = getArguments();

		if (b != null) {
			if (b.containsKey("Argument_")) {
				// The cast assumes the serialized value is a Product. A value of any other type
				// fails the cast.
				product = (Product)b.getSerializable("Argument_");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_layout_fragment, container, false);

		// Kept so that fillData, which runs later in onViewCreated, can add the list to it.
		listContainer = (LinearLayout) rootView.findViewById(R.id.list_container);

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
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		StockDataSource stockDataSource = new StockDataSource(getActivity());
		List elements = new ArrayList<>();
		List<Customer> customers;

		// Customers are matched by the product's code, not its ID.
		customers = stockDataSource.getCustomersFromStockProduct(product.getCode());
		
		// The header is added only when at least one customer is found. With none, the adapter
		// gets an empty list.
		if (customers.size() > 0) {
			// Section header shown above the customers
			Customer sectionHeaderItem = new Customer();
			// The header is a plain Customer marked with type "H" and carrying the label text in
			// its company field, so it can share the list with real customers.
			sectionHeaderItem.setType("H");
			sectionHeaderItem.setCompany("Clienti abituali");

			elements.add(sectionHeaderItem);

			elements.addAll(customers);
		} 

		ListView list = new ListView(getActivity());
		list.setSelector(R.drawable.feature_selector);

		// The ListView is created and added here, so each call appends a new list to the
		// container.
		listContainer.addView(list);

		UsualCustomerListAdapter adapter = new UsualCustomerListAdapter(getActivity(), elements);
		list.setAdapter(adapter);
	}
}
