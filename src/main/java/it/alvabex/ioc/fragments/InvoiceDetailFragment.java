/*
 * Lists the rows of one invoice, identified by the DOCUMENT_TYPE and DOCUMENT_NUMBER arguments,
 * with an optional Title_ heading. On every onResume the rows are read again from
 * InvoicesDataSource and a new adapter is set, so coming back to the screen shows current data.
 * The list view must exist before that happens, which the lifecycle ensures, because onCreateView
 * runs before onResume.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.InvoiceDetailListAdapter;
import it.alvabex.ioc.db.InvoicesDataSource;
import it.alvabex.ioc.entities.InvoiceRow;

import java.util.List;

public class InvoiceDetailFragment extends Fragment {

	private String parent;
	private String title;
	private String documentType;
	private String documentNumber;
	private List<InvoiceRow> detailRows;

	private ListView listView;

	public InvoiceDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These keys match the ones written by InvoicesFragment.openInvoiceDetail.
		if (getArguments() != null) {
			if (getArguments().containsKey("Title_")) {
				title = getArguments().getString("Title_");
			}
			if (getArguments().containsKey("Text_")) {
				parent = getArguments().getString("Text_");
			}
			if (getArguments().containsKey("DOCUMENT_TYPE")) {
				documentType = getArguments().getString("DOCUMENT_TYPE");
			}
			if (getArguments().containsKey("DOCUMENT_NUMBER")) {
				documentNumber = getArguments().getString("DOCUMENT_NUMBER");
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
		// Without a title, the layout's own text stays.
		if (title != null) {
			frameTitle.setText(title);
		}

		listView = (ListView) rootView
				.findViewById(R.id.categories_list);

		listView.setSelector(R.drawable.grid_selector);
		registerForContextMenu(listView);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		fillData();
	}

	private void fillData() {

		InvoicesDataSource invoicesDataSource = new InvoicesDataSource(
				getActivity());
		// Runs on each resume, replacing the previous rows and adapter.
		detailRows = invoicesDataSource.getInvoiceRows(documentType, documentNumber);

		listView.setAdapter(new InvoiceDetailListAdapter(getActivity(),
				detailRows));
	}
}
