/*
 * Shows, as a dialog, one customer's orders for one KPI type. The customer, type and date range
 * come from the arguments, or from the saved state only when there are no arguments. fillData
 * picks the order or stock source by type and installs a new KpiOrdersAdapter. A row tap comes
 * back through onOrderSelect to the parent KpiSlideFragment. The return button sends a back event
 * to the parent EventListener, and the close button asks KpiActivity to dismiss the dialog.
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
import it.alvabex.ioc.adapters.KpiOrdersAdapter;
import it.alvabex.ioc.db.Stock2DataSource;
import it.alvabex.ioc.db.Stock3DataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.model.CartModel;

import java.util.List;

public class KpiOrdersFragment extends DialogFragment {

	/**
	 * Keys shared by the arguments and the saved state.
	 */
	public final static String CUSTOMER_NAME = "customer_name";
	public final static String CUSTOMER_CODE = "customer_code";
	public final static String KPI_TYPE = "kpi_type";
	public final static String START_DATE = "start_date";
	public final static String END_DATE = "end_date";
	
	private OrderDataSource orderDS;
	private Stock2DataSource stock2DS;
	private Stock3DataSource stock3DS;
	private CartModel model;
	
	private LinearLayout ordersPanel;
	private ListView ordersListView;

	/**
	 * Filled in onCreate; kpi_type chooses the query in fillData and the other values are its
	 * parameters.
	 */
	public String customerCode;
	public String customerName;
	public String kpi_type;
	public long startDate;
	public long endDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		orderDS = new OrderDataSource(getActivity());
		stock2DS = new Stock2DataSource(getActivity());
		stock3DS = new Stock3DataSource(getActivity());
		model = CartModel.getInstance(getActivity());
		
		// Arguments take priority over the saved state. Each key is copied only if present, so a
		// missing key leaves null or zero.
		if (getArguments() != null) {
			if (getArguments().containsKey(CUSTOMER_NAME)) {
				customerName = getArguments().getString(CUSTOMER_NAME);
			}
			if (getArguments().containsKey(CUSTOMER_CODE)) {
				customerCode = getArguments().getString(CUSTOMER_CODE);
			}
			if (getArguments().containsKey(KPI_TYPE)) {
				kpi_type = getArguments().getString(KPI_TYPE);
			}
			if (getArguments().containsKey(START_DATE)) {
				startDate = getArguments().getLong(START_DATE);
			}
			if (getArguments().containsKey(END_DATE)) {
				endDate = getArguments().getLong(END_DATE);
			}
		} else if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(CUSTOMER_NAME)) {
				customerName = savedInstanceState.getString(CUSTOMER_NAME);
			}
			if (savedInstanceState.containsKey(CUSTOMER_CODE)) {
				customerCode = savedInstanceState.getString(CUSTOMER_CODE);
			}
			if (savedInstanceState.containsKey(KPI_TYPE)) {
				kpi_type = savedInstanceState.getString(KPI_TYPE);
			}
			if (savedInstanceState.containsKey(START_DATE)) {
				startDate = savedInstanceState.getLong(START_DATE);
			}
			if (savedInstanceState.containsKey(END_DATE)) {
				endDate = savedInstanceState.getLong(END_DATE);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the same layout as the customer list dialog, with only the list header text
		// changed.
		View view = inflater.inflate(R.layout.customer_notes_layout, container, false);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// The parent is cast without a check, so it must implement EventListener or a tap throws
		// ClassCastException.
		View returnButton = view.findViewById(R.id.return_button);
		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Event event = new Event("On_back_event",this);
				((EventListener)getParentFragment()).onEventDispatch(event);
			}
		});
		
		// Made visible here; dismissal is left to the host activity, which must be a KpiActivity.
		View closeButton = view.findViewById(R.id.close_button);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((KpiActivity) getActivity()).onTouchOutside(KpiOrdersFragment.this);
			}
		});
		
		TextView listHeader = (TextView) view.findViewById(R.id.list_header); 
		listHeader.setText(R.string.orders_label);

		ordersPanel = (LinearLayout) view.findViewById(R.id.orders_panel);
		
		ordersListView = (ListView) view.findViewById(R.id.customer_orders_list);

		TextView textView = (TextView)view.findViewById(R.id.customer_name_header);
		textView.setText(customerName);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		fillData();
	}
	
	/**
	 * Popola la lista
	 * 
	 */
	private void fillData() {
		List<Order> orderList = null;

		// A null kpi_type throws NullPointerException here. PROCESSED_ORDERS and
		// OUTSTANDING_ORDERS share the stock2 query with the date range, and an unknown type
		// leaves the list without an adapter.
		switch (kpi_type) {
		case "PROCESSED_ORDERS":
		case "OUTSTANDING_ORDERS":
				orderList = stock2DS.getLastOrdersForCustomer(customerCode, kpi_type, startDate, endDate);
				// The adapter gets this fragment so that rows can call onOrderSelect.
				ordersListView.setAdapter(new KpiOrdersAdapter(getActivity(), orderList, this));
				break;
				
			case "SUSPENDED_ORDERS":
				orderList = orderDS.getToSendOrdersForCustomer(customerCode);
				ordersListView.setAdapter(new KpiOrdersAdapter(getActivity(), orderList, this));
				break;

			case "BILLED_ORDERS":
				orderList = stock3DS.getLastOrdersForCustomer(customerCode);
				ordersListView.setAdapter(new KpiOrdersAdapter(getActivity(), orderList, this));
				break;
			
			default:
				break;
			}
	}
	
	/**
	 * Passes the picked order on; the parent fragment must be a KpiSlideFragment.
	 */
	public void onOrderSelect(int orderId, String customerCode, String orderStatus) {
		((KpiSlideFragment)getParentFragment()).onOrderSelected(orderId, customerCode, orderStatus);
	}

	/**
	 * Saves all five values so onCreate can rebuild the query when the arguments are absent.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(CUSTOMER_NAME, customerName);
		outState.putString(CUSTOMER_CODE, customerCode);
		outState.putString(KPI_TYPE, kpi_type);
		outState.putLong(START_DATE, startDate);
		outState.putLong(END_DATE, endDate);
	}
	
}
