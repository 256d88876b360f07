/*
 * Supplies rows for the customers shown in an order detail, always using the customer row layout
 * with the type icon and drill-down arrow hidden. Each row shows company name and address with
 * extra left padding, colored by payment and destination status. Header-type entries are disabled
 * for selection but still drawn with the customer layout, with the company text as the name.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.fragments.OrderDetailFragment;

import java.util.List;

public class CustomerOrderListAdapter extends BaseAdapter {

	private List<Customer> data;
	private Context context;
	private CustomerDataSource customerDS;
	private OrderDetailFragment parentFragment;

	public CustomerOrderListAdapter(Context ctx, List<Customer> data, OrderDetailFragment f){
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
        Customer customer = data.get(position);

        if (vi == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Only one layout is used here, so a recycled view can be reused for any position
			// without checks.
			vi = inflater.inflate(R.layout.customer_row, null);
        }

		TextView companyName = (TextView) vi.findViewById(R.id.company_name);
		TextView companyAddress = (TextView) vi.findViewById(R.id.company_address);
		companyName.setTextSize(18);
		companyName.setPadding(22, 10, 0, 0);
		companyAddress.setPadding(22, 0, 0, 0);

		ImageView companyType = (ImageView) vi.findViewById(R.id.company_type);
		companyType.setVisibility(View.GONE);

    	ImageView nextImage = (ImageView) vi.findViewById(R.id.next_image);
    	// Rows here never drill down, so the arrow is hidden on every bind.
    	nextImage.setVisibility(View.GONE);

		companyName.setText(customer.getCompany());
		// company address
		if (!customer.isComplete()) {
			companyAddress.setText("");
		} else {
			// Address, upper-cased city and state are joined by dashes, e.g. "Main St 1-TURIN-TO".
			// Incomplete customers show an empty line.
			String csv = customer.getAddress() + "-" + customer.getCity().toUpperCase() + "-" + customer.getState();
			companyAddress.setText(csv);
		}

		// Later rules override earlier ones. The default color is set first, then payment status 2
		// or 3 gives the expired color, and a destination gives the destination color even when
		// its payment is overdue.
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

		return vi;
	}

	public List<Customer> getData() {
		return data;
	}
}
