/*
 * Lists every invoice and opens a detail fragment for the one tapped. onViewCreated loads the
 * invoices into invoicesData, which is both shown by the adapter and indexed by the click handler,
 * so a tapped position always maps to the row shown there. openInvoiceDetail puts an
 * InvoiceDetailFragment in item_detail_container, passing the invoice's type and number. It adds
 * this change to the back stack, so back returns to the list.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.InvoiceListAdapter;
import it.alvabex.ioc.db.InvoicesDataSource;
import it.alvabex.ioc.entities.Invoice;

import java.util.ArrayList;
import java.util.List;

public class InvoicesFragment extends Fragment {

	/**
	 * The same list is given to the adapter, and click positions index into it.
	 */
	List<Invoice> invoicesData;
	private String parent;
	private String title;

	private ListView listView;

	public InvoicesFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			if (getArguments().containsKey("Title_")) {
				title = getArguments().getString("Title_");
			}
			if (getArguments().containsKey("Text_")) {
				parent = getArguments().getString("Text_");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.collection_fragment,
				container, false);

		TextView frameTitle = rootView
				.findViewById(R.id.frame_title);
		if (title != null) {
			frameTitle.setText(title);
		}

		listView = rootView
				.findViewById(R.id.categories_list);

		listView.setSelector(R.drawable.grid_selector);
		// Clicks depend on invoicesData, which onViewCreated fills before any click can arrive.
		listView.setOnItemClickListener((parent, view, position, id) -> {
			Invoice invoice = invoicesData.get(position);
			openInvoiceDetail(invoice.getDocumentType(), invoice.getDocumentNumber());
		});
		registerForContextMenu(listView);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		InvoicesDataSource invoicesDataSource = new InvoicesDataSource(
				getActivity());
		// Rows are copied into a new list before being handed to the adapter.
		invoicesData = new ArrayList<>();
		invoicesData.addAll(invoicesDataSource.getInvoicesList());

		listView.setAdapter(new InvoiceListAdapter(getActivity(),
				invoicesData));
	}

	private void openInvoiceDetail(String documentType, String documentNumber) {

		FragmentTransaction transaction = getActivity().getSupportFragmentManager()
				.beginTransaction();
		transaction.setCustomAnimations(R.anim.right_enter, R.anim.right_exit);

		Fragment fragment = new InvoiceDetailFragment();

		Bundle arguments = new Bundle();
		// Heading for the detail view; for example, number "123" becomes "Documento 123".
		arguments.putString("Title_", "Documento " + documentNumber);
		arguments.putString("DOCUMENT_TYPE", documentType);
		arguments.putString("DOCUMENT_NUMBER", documentNumber);
		fragment.setArguments(arguments);

		transaction.replace(R.id.item_detail_container, fragment);
		// Adding to the back stack lets back undo the replace and bring the invoice list back.
		transaction.addToBackStack(null);
		transaction.commit();
	}

}
