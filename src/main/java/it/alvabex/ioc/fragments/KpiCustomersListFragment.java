/*
 * Shows, as a dialog, the customers behind one KPI figure, chosen by a type key. onCreate reads
 * the type and date range from the arguments, or from saved state when no list was loaded, and
 * loads the customer list from the order, stock or customer data source that matches the type.
 * onCreateView then builds the header, an optional totals footer and the list adapter from that
 * state, so the type must be set and the title given through setTitle before the view is built.
 * Row picks go to the parent KpiSlideFragment, and the close button goes to KpiActivity.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import it.alvabex.ioc.KpiActivity;
import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.KpiCustomersListAdapter;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.db.Stock2DataSource;
import it.alvabex.ioc.db.Stock3DataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.List;

public class KpiCustomersListFragment extends DialogFragment {

	private OrderDataSource orderDS;
	private Stock2DataSource stock2DS;
	private Stock3DataSource stock3DS;
	private CustomerDataSource customerDS;
	/**
	 * Customers shown in the list; stays null for an unknown type unless setData supplies it, and
	 * is handed to the adapter in onCreateView.
	 */
	private List<Customer> data;
	/**
	 * Header text, supplied only through setTitle and not kept in the saved state.
	 */
	private String title;
	/**
	 * KPI key that picks both the data query in onCreate and the footer content in onCreateView.
	 */
	private String type;
	/**
	 * The date range is passed to queries only for OUTSTANDING_ORDERS; PROCESSED_ORDERS passes
	 * zero for both dates instead.
	 */
	private long startDate;
	private long endDate;

	/**
	 * Already ends in a space, and the "%s %s" format adds another, so the footer shows the
	 * symbol, two spaces, then the formatted amount.
	 */
	private final String euroCurrency = "€ ";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		orderDS = new OrderDataSource(getActivity());
		stock2DS = new Stock2DataSource(getActivity());
		stock3DS = new Stock3DataSource(getActivity());
		customerDS = CustomerDataSource.getInstance(getActivity());

		// Loads only when the arguments carry a type; a type outside the five cases leaves data
		// null.
		if (getArguments() != null && getArguments().containsKey("type")) {
			type = getArguments().getString("type");
			startDate = getArguments().getLong("start_date");
			endDate = getArguments().getLong("end_date");

			switch (type) {
			case "PROCESSED_ORDERS":
				data = stock2DS.getLastOrdersCustomers(type, 0, 0);
				break;
			case "OUTSTANDING_ORDERS":
				data = stock2DS.getLastOrdersCustomers(type, startDate, endDate);
				break;
			case "SUSPENDED_ORDERS":
				data = orderDS.getToSendOrdersCustomers();
				break;
			case "BILLED_ORDERS":
				data = stock3DS.getLastOrdersCustomers();
				break;
			case "EXPIRED_CUSTOMERS":
				data = customerDS.getExpiredCustomers();
				break;

			default:
				break;
			}
		}
		
		// Runs only after recreation when the arguments gave no list: the type comes from the
		// saved state and the same switch reloads the data.
		if (savedInstanceState != null && data == null) {
			if (savedInstanceState.containsKey("type")) {
				type = savedInstanceState.getString("type");
				startDate = getArguments().getLong("start_date");
				endDate = getArguments().getLong("end_date");

				switch (type) {
				case "PROCESSED_ORDERS":
					data = stock2DS.getLastOrdersCustomers(type, 0, 0);
					break;
				case "OUTSTANDING_ORDERS":
					data = stock2DS.getLastOrdersCustomers(type, startDate, endDate);
					break;
				case "SUSPENDED_ORDERS":
					data = orderDS.getToSendOrdersCustomers();
					break;
				case "BILLED_ORDERS":
					data = stock3DS.getLastOrdersCustomers();
					break;
				case "EXPIRED_CUSTOMERS":
					data = customerDS.getExpiredCustomers();
					break;

				default:
					break;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.customer_notes_layout, container, false);
		// Returning true consumes every touch on the root view, so taps on empty areas do not
		// reach the views behind the dialog.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// The layout is shared with other dialogs; here the return button is hidden and only the
		// close button is offered.
		view.findViewById(R.id.return_button).setVisibility(View.GONE);

		TextView customer_header = (TextView) view.findViewById(R.id.customer_name_header);
		customer_header.setText(title);

		TextView list_header = (TextView) view.findViewById(R.id.list_header);
		list_header.setText(R.string.customers_label);

		LinearLayout list_footer = (LinearLayout) view.findViewById(R.id.list_footer);
		TextView list_footer_label = (TextView) view.findViewById(R.id.orders_total_label);
		TextView list_footer_value = (TextView) view.findViewById(R.id.orders_total_value);
		// A switch on a String throws NullPointerException when type is null. Only
		// OUTSTANDING_ORDERS and BILLED_ORDERS show a total, each computed with the same source as
		// its customer list.
		switch (type) {
		case "OUTSTANDING_ORDERS":
			list_footer_label.setText(R.string.last_orders_total_label);
			list_footer_value.setText(String.format("%s %s", euroCurrency,
					FormatterUtils.formatAmounts((stock2DS.getLastOrdersValue(type, startDate, endDate)))));
			list_footer.setVisibility(View.VISIBLE);
			break;
		case "BILLED_ORDERS":
			list_footer_label.setText(R.string.billed_orders_total_label);
			list_footer_value.setText(String.format("%s %s", euroCurrency,
					FormatterUtils.formatAmounts((stock3DS.getLastOrdersValue()))));
			list_footer.setVisibility(View.VISIBLE);
			break;
		default:
			list_footer.setVisibility(View.GONE);
			break;
		}

		ListView list = (ListView) view.findViewById(R.id.customer_orders_list);
		// The adapter gets this fragment so that a row tap can call onItemSelect.
		KpiCustomersListAdapter notesListAdapter = new KpiCustomersListAdapter(getActivity(), this, data, type);
		list.setAdapter(notesListAdapter);

		View returnButton = view.findViewById(R.id.close_button);
		returnButton.setVisibility(View.VISIBLE);
		// Closing is left to the host, so the activity must be a KpiActivity or the cast fails.
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KpiActivity) getActivity()).onTouchOutside(KpiCustomersListFragment.this);
			}
		});
		return view;
	}

	public List<Customer> getData() {
		return data;
	}

	/**
	 * Takes effect on screen only if called before onCreateView, where the list is bound to the
	 * adapter.
	 */
	public void setData(List<Customer> data) {
		this.data = data;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Forwards the pick together with the KPI type; the parent fragment must be a
	 * KpiSlideFragment.
	 */
	public void onItemSelect(Customer customer) {
		((KpiSlideFragment) getParentFragment()).onItemSelected(customer, type);
	}

	/**
	 * Only the type and the range are saved; the customer list is reloaded from them in onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("type", type);
		outState.putLong("start_date", startDate);
		outState.putLong("end_date", endDate);
	}

}
