/*
 * Lists one customer's products returned by the negative-sales KPI query. The customer code and
 * name come from the arguments, then from the saved state, which wins if present. onCreateView
 * binds an adapter to the data list field and onViewCreated calls fillData, which refills that
 * same list in place and notifies the adapter. The return button sends a back event to the parent
 * fragment when it is an EventListener.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.KpiCustomersProductsListAdapter;
import it.alvabex.ioc.db.KpiDataSource;
import it.alvabex.ioc.entities.KpiCustomerProduct;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;

import java.util.ArrayList;
import java.util.List;

public class KpiCustomersProductsFragment extends Fragment {
	
	/**
	 * Keys used both for the arguments and for the saved state.
	 */
	public final static String CUSTOMER_CODE = "customerCode";
	public final static String CUSTOMER_NAME = "customerName";
	
	private KpiDataSource kpiDS;
	
	protected ListView listView;
	/**
	 * The adapter holds this very list, so fillData changes its contents and never swaps the
	 * instance.
	 */
	protected List<KpiCustomerProduct> data = new ArrayList<>();
	
	protected String customerCode;
	protected String customerName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		kpiDS = new KpiDataSource(getActivity());
		
		if(getArguments() != null) {
			
			if(getArguments().containsKey(CUSTOMER_CODE))
				customerCode = getArguments().getString(CUSTOMER_CODE);
			
			if(getArguments().containsKey(CUSTOMER_NAME))
				customerName = getArguments().getString(CUSTOMER_NAME);
		}
		
		// Read after the arguments so that restored values replace them.
		if(savedInstanceState != null) {
			
			if(savedInstanceState.containsKey(CUSTOMER_CODE))
				customerCode = savedInstanceState.getString(CUSTOMER_CODE);
			
			if(savedInstanceState.containsKey(CUSTOMER_NAME))
				customerName = savedInstanceState.getString(CUSTOMER_NAME);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cart_kpi_customers_products_layout, container, false);
		// Consumes every touch so it does not reach the views below this one.
		view.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        return true;
		    }
		});
	
		View returnButton = view.findViewById(R.id.return_button);
		returnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The event carries this fragment; nothing happens when the parent is not an
				// EventListener.
				Event event = new Event("On_back_event", KpiCustomersProductsFragment.this);
				if (getParentFragment() instanceof EventListener) {
					((EventListener) getParentFragment()).onEventDispatch(event);					
				}
			}
		});		
		
		listView = (ListView) view.findViewById(R.id.products_list);			
		KpiCustomersProductsListAdapter adapter = new KpiCustomersProductsListAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		
		// The header is set only when a code exists, though the name itself may still be null.
		if(customerCode != null) {
			TextView customerHeader = (TextView)view.findViewById(R.id.customer_header);
			customerHeader.setText(customerName);
		}
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		fillData();
	}
	
	/**
	 * Needs listView, so it only works after onCreateView. A null query result leaves the list
	 * empty, and the adapter is notified either way.
	 */
	protected void fillData(){
		data.clear();

		List<KpiCustomerProduct> products = kpiDS.getProductsNegativeSalesCustomer(customerCode);
		if(products != null)
		for (KpiCustomerProduct product : products) {
			data.add(product);
		}
		
		((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored before calling the superclass so both keys are in the bundle it receives.
		outState.putString(CUSTOMER_CODE, customerCode);
		outState.putString(CUSTOMER_NAME, customerName);
		super.onSaveInstanceState(outState);
	}
}
