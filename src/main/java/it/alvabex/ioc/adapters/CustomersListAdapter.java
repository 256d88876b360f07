/*
 * Supplies rows for a customer search list that mixes section headers and customer entries, each
 * with its own layout. Customer rows show a type icon, fade customers without coordinates, and
 * show an arrow whose tap sends the customer's code to the parent SearchCustomersFragment through
 * drillDown. Header rows are disabled for selection. The selected position passed to the
 * constructor is stored, while getSelectedPosition asks the fragment instead.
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
import it.alvabex.ioc.fragments.SearchCustomersFragment;

import java.util.List;

public class CustomersListAdapter extends BaseAdapter {

	private List<Customer> data;
	private Context context;
	private CustomerDataSource customerDS;
	private SearchCustomersFragment parentFragment;
	private int selectedPosition;

    public CustomersListAdapter(Context ctx, List<Customer> data, SearchCustomersFragment f, int position)
    {
        this.context = ctx;
        this.data = data;
		this.customerDS = CustomerDataSource.getInstance( ctx );
		this.parentFragment = f;
		this.selectedPosition = position;
    }

    public int getCount()
    {
        return data.size();
    }

    public Object getItem( int position )
    {
        return data.get( position );
    }

    public long getItemId( int position )
    {
        return data.get( position ).getId();
    }

    @Override
    public boolean isEnabled( int position )
    {
    	Customer customer = data.get(position);
		return ( !customer.getType().equals("header") );
    }    

	@Override
	public View getView(int position, View v, final ViewGroup p)
	{
		View vi = v;
        Customer customer = data.get(position);

		if( vi == null )
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if( customer.getType().equals("header") )
			{
				vi = inflater.inflate(R.layout.customer_header, null);
			}
			else
			{
				vi = inflater.inflate(R.layout.customer_row, null);
        	}
        }

        if( customer.getType().equals("header") )
		{
			// A recycled view may be of the other kind. The view's toString text is checked for
			// "header", and a fresh layout is inflated when it does not match this entry.
			if( !vi.toString().contains( "header" ) )
			{
				// il layout usato e' sbagliato, lo sistemo
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.customer_header, null);
			}

        	TextView headerText = (TextView) vi.findViewById(R.id.header_text);
        	headerText.setText(customer.getCompany());
        }
        else
		{
			if( vi.toString().contains( "header" ) )
			{
				// il layout usato e' sbagliato, lo sistemo
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.customer_row, null);
			}

			TextView companyName = (TextView) vi.findViewById(R.id.company_name);
			TextView companyAddress = (TextView) vi.findViewById(R.id.company_address);
			ImageView companyType = (ImageView) vi.findViewById(R.id.company_type);

			ImageView nextImage = (ImageView) vi.findViewById(R.id.next_image);
			nextImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row's position is resolved from the clicked view when tapped, which
					// requires the parent to be a ListView.
					final int position = ((ListView) p).getPositionForView(v);
					drillDown(data.get(position).getCode());
				}
			});

			// Destinations are counted only for type "C", with one data source query per bind. For
			// other types the arrow stays hidden.
			int destinationCount = 0;
			if (customer.getType().equals("C")) {
				destinationCount = customerDS.getCustomerDestination(customer.getCode());
			}


			companyName.setText(customer.getCompany());
			// company address
			if (!customer.isComplete()) {
				companyAddress.setText("");
			} else {
				String csv = customer.getAddress() + "-" + customer.getCity().toUpperCase() + "-" + customer.getState();
				companyAddress.setText(csv);
			}

			// The type icon uses its enabled state to tell the two kinds apart: disabled for
			// customers "C" or "L", enabled for destinations, hidden for everything else. A "C"
			// that is also a destination takes the customer branch.
			if (customer.getType().equals("C") || customer.getType().equals("L")) {
				// cliente
				companyType.setEnabled(false);
				companyType.setVisibility(View.VISIBLE);
			}
			else if (customer.isDestination()) {
				// destinazione
				companyType.setEnabled(true);
				companyType.setVisibility(View.VISIBLE);
			}
			else {
				companyType.setVisibility(View.GONE);
			}

			companyName.setTextColor(context.getResources().getColor(R.color.customer_status_ok_text_color));
			companyAddress.setTextColor(context.getResources().getColor(R.color.customer_status_ok_text_color));

			// Coordinates of exactly 0,0 count as missing, and such a row is drawn at 40% opacity.
			// Alpha is reset to 1 otherwise, because the view may be recycled from a faded row.
			if (customer.getLatitude() == 0 && customer.getLongitude() == 0) {
				// coordinate mancanti
				companyName.setAlpha(.40f);
				companyAddress.setAlpha(.40f);
			} else {
				companyName.setAlpha(1.0f);
				companyAddress.setAlpha(1.0f);
			}

			// For example, a customer with 2 destinations shows the arrow, while 0 hides it.
			if (destinationCount > 0) {
				nextImage.setVisibility(View.VISIBLE);
			} else {
				nextImage.setVisibility(View.GONE);
			}
		}
		
		return vi;
	}

	protected void drillDown( String code)
	{
		parentFragment.drillDown(code);		
	}

	protected int getSelectedPosition() {
		return parentFragment.getSelectedPosition();
	}
	
	public void addData(Customer customer) {
		data.add(customer);
	}

	public List<Customer> getData() {
		return data;
	}
	
}
