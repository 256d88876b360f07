/*
 * Keeps a customer passed in the arguments and offers two info buttons that list that customer's
 * payment statistics. Each tap queries CustomersPaymentsInfoDataSource with the customer's code
 * and a type code, "TE" for the expiring button and "E" for the expired one, and hands the rows
 * and a title to a CustomersPaymentsInfoDetails dialog shown as a child fragment.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.db.CustomersPaymentsInfoDataSource;
import it.alvabex.ioc.db.FeaturesCustomersDataSource;
import it.alvabex.ioc.db.PaymentDataSource;
import it.alvabex.ioc.db.ZonesDataSources;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomersDashboardDataFragment extends Fragment{
	
	private ListView customerListView;
	
	//DataSources
	private CustomerDataSource customerDS;

	public static final String ARGS = "CustomerDashboardDataFragment.args";
	private List<Customer> customerList = new ArrayList<Customer>();
	private FeaturesCustomersDataSource featuresCustomersDS;
	private ZonesDataSources zonesDS;
	private PaymentDataSource paymentDS;
	private CustomersPaymentsInfoDataSource customersPaymentsInfoDS;
	private Customer customer;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		customerDS = CustomerDataSource.getInstance(getActivity());
		// The click handlers below call customer.getCode(), so callers must put a Customer under
		// ARGS before either button is tapped.
		if (getArguments() != null && getArguments().containsKey(ARGS)) {
			// customer passed in the arguments
			customer = (Customer) getArguments().getSerializable(ARGS);
		}
		featuresCustomersDS = new FeaturesCustomersDataSource(getActivity());
		zonesDS = new ZonesDataSources(getActivity());
		paymentDS = new PaymentDataSource(getActivity());
		customersPaymentsInfoDS = new CustomersPaymentsInfoDataSource(getActivity());

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.customers_dashboard_data_fragment_layout, container, false);
		
		//set listener for image with label expiring counts
		layout.findViewById(R.id.expiring_counts_info_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The query runs on every tap, so the dialog reflects the database at click time
				// rather than when the fragment was created.
				List<PaymentInfo>data = customersPaymentsInfoDS.getStatisticInfoOfType(customer.getCode(), "TE");
				String title = getString(R.string.detail_expiring_title_label);
				CustomersPaymentsInfoDetails details = new CustomersPaymentsInfoDetails();
				details.setTitle(title);
				// Title and rows are handed over through setters, not arguments, so the dialog
				// holds them only in its own fields.
				details.setData(data);
			    // Showing through the child fragment manager ties the dialog to this fragment's
			    // lifecycle; the null tag means it cannot be found again by tag.
			    details.show(getChildFragmentManager(), null);
			}
		});
		
		layout.findViewById(R.id.expired_counts_info_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same flow as the expiring button, but with type "E" and the expired title.
				List<PaymentInfo>data = customersPaymentsInfoDS.getStatisticInfoOfType(customer.getCode(), "E");
				String title = getString(R.string.detail_expired_title_label);
				CustomersPaymentsInfoDetails details = new CustomersPaymentsInfoDetails();
				details.setTitle(title);
				details.setData(data);
			    details.show(getChildFragmentManager(), null);
				
			}
		});
		
		return layout;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

}
