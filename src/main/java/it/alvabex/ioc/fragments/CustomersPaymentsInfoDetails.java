/*
 * Dialog that lists PaymentInfo rows under a title, both normally supplied through setters before
 * show. The arguments may add a "fromKpi" flag and a customer code; on recreation the flag, code
 * and title come back from saved state and the rows are reloaded for that code with type "E". The
 * flag switches the close button to KpiActivity handling and shows a return button that sends a
 * back event to the parent fragment.
 */
package it.alvabex.ioc.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import it.alvabex.ioc.KpiActivity;
import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.PaymentsInfoDetailListAdapter;
import it.alvabex.ioc.db.CustomersPaymentsInfoDataSource;
import it.alvabex.ioc.entities.PaymentInfo;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;

import java.util.List;

public class CustomersPaymentsInfoDetails extends DialogFragment{
	
	public static final String ARGS_TITLE = "CustomersPaymentsInfoDetails.args_title";
	
	private List<PaymentInfo> data;
	private String title;
	private String customerCode;
	/**
	 * Stays false unless the arguments or saved state set it; it controls both buttons in
	 * onCreateView.
	 */
	private Boolean fromKpi = false;

	public static final String ARGS = "CustomersPaymentsInfoDetails.args";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null){
			if (getArguments().containsKey("fromKpi")){
				fromKpi = getArguments().getBoolean("fromKpi");
			}
			if(getArguments().containsKey("customerCode")){
				customerCode = getArguments().getString("customerCode");
			}
		}
		// Saved state overrides the arguments; the rows themselves are never saved, so when a
		// customer code key is present they are re-queried with type "E" whatever type was first
		// shown.
		if(savedInstanceState != null){
			if(savedInstanceState.containsKey("customerCode")){
				customerCode = savedInstanceState.getString("customerCode");
				CustomersPaymentsInfoDataSource customersPaymentsInfoDS = new CustomersPaymentsInfoDataSource(getActivity());
				data = customersPaymentsInfoDS.getStatisticInfoOfType(savedInstanceState.getString("customerCode"), "E");
			}
			if(savedInstanceState.containsKey("title")){
				title = savedInstanceState.getString("title");
			}
			
			// A missing key resets the flag to false even if the arguments had set it.
			if(savedInstanceState.containsKey("fromKpi")){
				fromKpi = savedInstanceState.getBoolean("fromKpi");
			} else
				fromKpi = false;
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View layout = inflater.inflate(R.layout.customers_payments_info_details_fragment, container, false);
		
		TextView titleTV = (TextView) layout.findViewById(R.id._title);
		titleTV.setText(title);
		
		ListView detailList = (ListView) layout.findViewById(R.id.detail_list);
		PaymentsInfoDetailListAdapter adapter =	new PaymentsInfoDetailListAdapter(getActivity(),data);
		detailList.setAdapter(adapter);
		
		layout.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Outside KPI mode, or when not hosted by KpiActivity, the dialog simply
				// dismisses; otherwise KpiActivity.onTouchOutside decides what closing means.
				if(!fromKpi || !(getActivity() instanceof KpiActivity))
					dismiss();
				else
					((KpiActivity)getActivity()).onTouchOutside(CustomersPaymentsInfoDetails.this);
				
			}
		});
		
		View returnButton = layout.findViewById(R.id.return_button);
		if(fromKpi) {
			returnButton.setVisibility(View.VISIBLE);
			returnButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Here "this" is the anonymous click listener, so it becomes the event source;
					// the parent fragment is cast without a check, so in KPI mode it must
					// implement EventListener.
					Event event = new Event("On_back_event", this);
					((EventListener)getParentFragment()).onEventDispatch(event);
					
				}
			});
		} else {
			// Only in plain dialog mode is the window background made transparent, letting the
			// layout's own background show.
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		
		return layout;
	}

	public List<PaymentInfo> getData() {
		return data;
	}

	public void setData(List<PaymentInfo> data) {
		this.data = data;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Saves the flag, code and title; onCreate relies on these keys to rebuild the dialog after
	 * recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("fromKpi", fromKpi);
		outState.putString("customerCode", customerCode);
		outState.putString("title", title);
		super.onSaveInstanceState(outState);
	}
}
