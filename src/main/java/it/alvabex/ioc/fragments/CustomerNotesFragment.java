/*
 * Shows the current cart customer's stored documents and, for customers marked complete, orders
 * from the stock data source, in two list panels under a header with the customer name passed in
 * the arguments. onCreate opens the data sources and reads the name, onCreateView inflates the
 * layout and wires the return button and both lists, and onViewCreated then calls fillData, which
 * needs the list and panel fields set by onCreateView. Back and order taps become Event objects
 * for the parent fragment, while document taps open the file in an external viewer.
 */
package it.alvabex.ioc.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.QuickDocumentListAdapter;
import it.alvabex.ioc.adapters.QuickOrderListAdapter;
import it.alvabex.ioc.db.DocumentsDataSource;
import it.alvabex.ioc.db.Stock3DataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Document;
import it.alvabex.ioc.entities.OrderSummaryItem;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.FileUtils;

import java.io.File;
import java.util.List;

public class CustomerNotesFragment extends Fragment {
	private LinearLayout orders_panel;
	private LinearLayout documents_panel;
	private CartModel model;
	private ListView documents_list;
	private ListView orders_list;
	private DocumentsDataSource documentDS;
	private Stock3DataSource stock3DS;
	public String customerName;
	public static final String CUSTOMER_NAME = "customer_name";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		stock3DS = new Stock3DataSource(getActivity());
		documentDS = new DocumentsDataSource(getActivity());
		
		

		model = CartModel.getInstance(getActivity());
		
		// The key is optional; without it customerName stays null and the header gets null text.
		if(getArguments() != null && getArguments().containsKey(CUSTOMER_NAME))
			customerName = getArguments().getString(CUSTOMER_NAME);
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.customer_notes_layout,
				container, false);
		
		v.findViewById(R.id.return_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				goBack();
				
			}
		});

		documents_panel = (LinearLayout) v.findViewById(R.id.documents_panel);
		orders_panel = (LinearLayout) v.findViewById(R.id.orders_panel);
		
		documents_list = (ListView) v.findViewById(R.id.customer_documents_list);
		documents_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Document document = (Document) parent.getAdapter().getItem(position);            		
				showDocument(document);
				
			}
		});
		
		orders_list = (ListView) v.findViewById(R.id.customer_orders_list);
		orders_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped order's number is the event payload, so the parent decides what to
				// show for it; if the parent does not implement EventListener the tap does
				// nothing.
				OrderSummaryItem order = (OrderSummaryItem) parent.getAdapter().getItem(position);            		


				String number = order.getNumber();
				Event event = new Event("On_show_customer_stock_event", CustomerNotesFragment.this, number);
				if(getParentFragment() instanceof EventListener)
					((EventListener)getParentFragment()).onEventDispatch(event);
				
			}
		});
		
		TextView customerNameHeader = (TextView) v.findViewById(R.id.customer_name_header);
		customerNameHeader.setText(customerName);

		return v;
	}
	
	/**
	 * Like order taps, going back is left to the parent fragment; without an EventListener parent
	 * the button has no effect.
	 */
	protected void goBack() {
		Event event = new Event("On_back_event", this);
		if(getParentFragment() instanceof EventListener)
			((EventListener)getParentFragment()).onEventDispatch(event);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Filling happens here, not in onCreate, because fillData writes into lists and panels
		// that only exist once onCreateView has run.
		fillData();
		
	}
	
	/**
	 * The customer comes from the CartModel singleton, not from the arguments, so the lists can
	 * belong to a different customer than the header name; with no current customer neither list
	 * gets an adapter and both panels keep their layout visibility.
	 */
	private void fillData() {
		Customer customer = this.model.getCurrentCustomer();
		if (customer != null) {
			List<Document> documents = documentDS
					.getDocumentListByCustomer(customer.getCode());
			QuickDocumentListAdapter adapter = new QuickDocumentListAdapter(
					getActivity(), documents);
			this.documents_list.setAdapter(adapter);
			// An empty document list hides the whole panel rather than showing an empty list.
			if(documents.size() == 0)
				this.documents_panel.setVisibility(View.GONE);
			else
				this.documents_panel.setVisibility(View.VISIBLE);
			
			// Orders are loaded only for complete customers; otherwise the orders panel keeps the
			// visibility set in the layout.
			if(customer.isComplete()) {
				List<OrderSummaryItem> orders = stock3DS.getLast2OrdersByCustomer(customer.getCode());
			
				QuickOrderListAdapter ordersAdapter = new QuickOrderListAdapter(getActivity(), orders);
				this.orders_list.setAdapter(ordersAdapter);
				if(orders.size() == 0)
					this.orders_panel.setVisibility(View.GONE);
				else
					this.orders_panel.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Documents are looked up by file name under the app's files directory in a doc folder, so a
	 * document with no file there is ignored without any message.
	 */
	protected void showDocument(Document document) {  
        String filename = document.getFileName();
        File file = new File(getActivity().getFilesDir()+"/doc/"+filename);
        if(file.exists())
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A FileProvider content URI is used instead of a file path so another app can open a
            // file in private storage; the read-grant flag below is what lets that app read it.
            intent.setData(FileProvider.getUriForFile(getActivity(), FileUtils.getAuthority(getActivity()), file) );
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try
            {
                startActivity(intent);
            }
            catch(ActivityNotFoundException e)
            {
                Toast.makeText(getActivity(), R.string.no_viewer_msg, Toast.LENGTH_SHORT).show();
            }
             
        }
		
	}



}
