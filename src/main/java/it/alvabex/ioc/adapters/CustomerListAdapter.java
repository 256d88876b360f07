/*
 * Supplies rows for a customer list that mixes header entries (type "header") with customer
 * entries, using a different layout for each. Header rows are disabled so they cannot be selected,
 * and they show the company text as a section title. Customer rows show name, address and a status
 * color, plus an arrow whose tap passes the customer's code to the parent search fragment's
 * drillDown. Each customer row of type "C" costs one destination lookup through
 * CustomerDataSource.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.fragments.SearchCustomerFragment;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter {

	private List<Customer> data;
	private Context context;
	private CustomerDataSource customerDS;
	private SearchCustomerFragment parentFragment;

	public CustomerListAdapter(Context ctx, List<Customer> data, SearchCustomerFragment f){
		this.context = ctx;
		this.data = data;
		this.customerDS = CustomerDataSource.getInstance(ctx);
		this.parentFragment = f;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data.get(position).getId();
	}
	
    @Override
    public boolean isEnabled(int position)
    {
    	Customer customer = data.get(position);
		return ( !customer.getType().equals("header") );
    }    

	@Override
	public View getView(int position, View v, final ViewGroup p) {
		View vi = v;
        final Customer customer = data.get(position);

        if (vi == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (customer.getType().equals("header")) {
				vi = inflater.inflate(R.layout.customer_header, null);
			} else {
				vi = inflater.inflate(R.layout.customer_row, null);
        	}
        }

		if (customer.getType().equals("header")) {
			// A recycled view may come from the other row kind. Its toString text is checked for
			// "header", and a new layout is inflated when it does not match this entry.
			if (!vi.toString().contains("header")) {
				// il layout usato e' sbagliato, lo sistemo
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.customer_header, null);
			}

			TextView headerText = (TextView) vi.findViewById(R.id.header_text);
			headerText.setText(customer.getCompany());
			headerText.setPadding(2, 2, 0, 0);

		} else {

			if (vi.toString().contains("header")) {
				// il layout usato e' sbagliato, lo sistemo
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.customer_row, null);
			}

			TextView companyName = (TextView) vi.findViewById(R.id.company_name);
			companyName.setTextSize(18);

			TextView companyAddress = (TextView) vi.findViewById(R.id.company_address);
        	ImageView companyType = (ImageView) vi.findViewById(R.id.company_type);
			companyType.setVisibility(View.GONE);

			ImageView nextImage = (ImageView) vi.findViewById(R.id.next_image);
			nextImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read from the clicked arrow at click time rather than
					// captured, so it matches the row the view currently shows. The cast requires
					// the parent to be a ListView.
					final int position = ((ListView) p).getPositionForView(v);
					drillDown(data.get(position).getCode());
				}
			});

			// Only type "C" customers are looked up. For any other type the count stays 0 and the
			// arrow is hidden below.
			int destinationCount = 0;
			if (customer.getType().equals("C")) {
				destinationCount = customerDS.getCustomerDestination(customer.getCode());
			}

			companyName.setText(customer.getCompany());
			// company address
			if (!customer.isComplete()) {
				companyAddress.setText("");
			} else {
				// Address, upper-cased city and, when present, state are joined by dashes. For
				// example, "Main St 1", "Turin" and "TO" give "Main St 1-TURIN-TO", and a null
				// state drops the last part.
				String csv = customer.getAddress() + "-" + customer.getCity().toUpperCase();
				if (customer.getState() != null) {
					csv += "-" + customer.getState();
				}
				companyAddress.setText(csv);
			}

			// Colors are applied in order and the last matching rule wins. A suspended customer
			// ("S") shows the locked color even if it is also a destination or has payment status
			// 2 or 3. Otherwise a destination beats an overdue payment, which beats the default.
			companyName.setTextColor(context.getResources().getColor(R.color.customer_status_ok_text_color));
			companyAddress.setTextColor(context.getResources().getColor(R.color.customer_status_ok_text_color));

			if (customer.getType().equals("C") || customer.getType().equals("L")) {
				// cliente
				companyName.setTextColor(context.getResources().getColor(R.color.customer_status_ok_text_color));
			}

			// stato pagamenti
			if (customer.getPaymentStatus() == 2 || customer.getPaymentStatus() == 3) {
				// vuol dire che un pagamento dovuto e' scaduto
				companyName.setTextColor(context.getResources().getColor(R.color.customer_status_expired_text_color));
			}

			if (customer.isDestination()) {
				// colora anche l'indirizzo di destinazione
				companyName.setTextColor(context.getResources().getColor(R.color.customer_destination_text_color));
			}

			if (customer.getSuspended().equals("S")) {
				// azienda bloccata
				companyName.setTextColor(context.getResources().getColor(R.color.customer_status_locked_text_color));
			}

			if (destinationCount > 0) {
				nextImage.setVisibility(View.VISIBLE);
			} else {
				nextImage.setVisibility(View.GONE);
			}
		}

		return vi;
	}

	protected void drillDown(String code) {
		parentFragment.drillDown(code);		
	}
	
	public void addData(Customer customer) {
		data.add(customer);
	}

	public List<Customer> getData() {
		return data;
	}
	
}
