/*
 * Shows a single Location as a fixed contact card of seven label and value rows, one per case in
 * getView's switch. With no location the list is empty; otherwise each position pairs a vcard
 * label string with a field of the location.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Location;

public class VCardListAdapter extends BaseAdapter {

    private Context context;
    private Location location;

    public VCardListAdapter(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public int getCount() {
        // Seven matches cases 0 to 6 in getView, so adding a row means changing both.
        return location != null ? 7 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns the whole Location, not a per-row value.
        return location;
    }

    @Override
    public long getItemId(int position) {
        return location != null ? position : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater;
        String key = null;
        String value = null;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The row is inflated with no parent, so the root layout parameters of vcard_row are
        // dropped. Recycled rows are safe to reuse since every case sets both texts.
        if (view == null)
            view = inflater.inflate(R.layout.vcard_row, null);

        switch (position) {
            case 0:
                key = context.getString(R.string.vcard_title_label);
                // The title and name rows always show a dash.
                value = "-";
                break;
            case 1:
                key = context.getString(R.string.vcard_name_label);
                value = "-";
                break;
            case 2:
                key = context.getString(R.string.vcard_country_label);
                value = location.getCountry();
                break;
            case 3:
                key = context.getString(R.string.vcard_org_label);
                value = location.getTitle();
                break;
            case 4:
                key = context.getString(R.string.vcard_phone_label);
                value = location.getPhone();
                break;
            case 5:
                key = context.getString(R.string.vcard_mail_label);
                value = location.getEmail();
                break;
            case 6:
                key = context.getString(R.string.vcard_address_label);
                // String concatenation turns null fields into the text "null", so a missing zip
                // shows as "null" between city and country.
                value = location.getAddress() + " - " + location.getCity() + " "
                        + location.getZip() + " " + location.getCountry();
                break;
            default:
                break;
        }

        TextView txtKey = view.findViewById(R.id.vcard_key);
        TextView txtValue = view.findViewById(R.id.vcard_value);

        txtKey.setText(key);
        txtValue.setText(value);

        return view;
    }
}
