/*
 * Shows the cart model's current customer in a read-only form, reusing the customer-entry layout.
 * onCreateView disables every input and hides the creation-only parts, including the template, the
 * required-field messages and the save button. onViewCreated then copies the customer's values in,
 * and the closure day number is turned into a weekday name. The back button sends an event to the
 * parent fragment instead of navigating itself.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.ZoneDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.model.CartModel;

/**
 * A fragment with lists of informations for the customer
 *
 */
public class CustomerInformationFragment extends Fragment {

    public static final String ARGS = "CustomerInformationFragment.args";

    // Cart model
    private CartModel model;

    // Outlets
    private EditText customerName;
    /**
     * Each field is disabled in onCreateView and filled in onViewCreated; the zone field is
     * disabled and hidden but never filled.
     */
    private EditText customerName2;
    private EditText customerAddress;
    private EditText customerCity;
    private EditText customerProv;
    private EditText customerZip;
    private EditText customerIso;
    private EditText customerVat;
    private EditText customerFc;
    private EditText customerIban;
    private TextView customerGG;
    private EditText customerDiscount1;
    private EditText customerDiscount2;
    private EditText customerPhone;
    private EditText customerEmail;
    private TextView customerZone;

    // Data sources
    private ZoneDataSource zoneDS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared cart model; its current customer at view creation is the only data source for the
        // form.
        model = CartModel.getInstance(getActivity());
        zoneDS = new ZoneDataSource(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_customer_layout, container, false);

        View backBtn = view.findViewById(R.id.return_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The layout's title is cleared because the form is used here for display only.
        TextView title = view.findViewById(R.id.title);
        title.setText("");

        customerName = view.findViewById(R.id.customer_name);
        customerName.setEnabled(false);
        customerName.setVisibility(View.VISIBLE);

        customerName2 = view.findViewById(R.id.customer_name2);
        customerName2.setEnabled(false);
        // The second company name is filled in onViewCreated but kept hidden.
        customerName2.setVisibility(View.GONE);

        customerAddress = view.findViewById(R.id.customer_address);
        customerAddress.setEnabled(false);
        customerAddress.setVisibility(View.VISIBLE);

        customerCity = view.findViewById(R.id.customer_city);
        customerCity.setEnabled(false);
        customerCity.setVisibility(View.VISIBLE);

        customerProv = view.findViewById(R.id.customer_state);
        customerProv.setEnabled(false);
        customerProv.setVisibility(View.VISIBLE);

        customerZip = view.findViewById(R.id.customer_zip_code);
        customerZip.setEnabled(false);
        customerZip.setVisibility(View.VISIBLE);

        customerIso = view.findViewById(R.id.iso_code);
        customerIso.setEnabled(false);
        customerIso.setVisibility(View.VISIBLE);

        customerVat = view.findViewById(R.id.customer_vat);
        customerVat.setEnabled(false);
        customerVat.setVisibility(View.VISIBLE);

        customerFc = view.findViewById(R.id.customer_cf);
        customerFc.setEnabled(false);
        customerFc.setVisibility(View.VISIBLE);

        customerIban = view.findViewById(R.id.customer_iban);
        customerIban.setEnabled(false);
        customerIban.setVisibility(View.VISIBLE);

        customerZone = view.findViewById(R.id.customer_zone);
        customerZone.setEnabled(false);
        customerZone.setVisibility(View.GONE);

        customerGG = view.findViewById(R.id.closure_day);
        customerGG.setEnabled(false);
        customerGG.setVisibility(View.VISIBLE);

        customerDiscount1 = view.findViewById(R.id.discount1);
        customerDiscount1.setEnabled(false);
        customerDiscount1.setVisibility(View.VISIBLE);

        customerDiscount2 = view.findViewById(R.id.discount2);
        customerDiscount2.setEnabled(false);
        customerDiscount2.setVisibility(View.VISIBLE);

        customerPhone = view.findViewById(R.id.customer_phone);
        customerPhone.setEnabled(false);
        customerPhone.setVisibility(View.VISIBLE);

        customerEmail = view.findViewById(R.id.customer_email);
        customerEmail.setEnabled(false);
        customerEmail.setVisibility(View.VISIBLE);

        // These views only serve customer creation, so they are removed from layout.
        view.findViewById(R.id.template).setVisibility(View.GONE);
        view.findViewById(R.id.template_title).setVisibility(View.GONE);
        view.findViewById(R.id.required_field_message).setVisibility(View.GONE);
        view.findViewById(R.id.required_field_message2).setVisibility(View.GONE);
        view.findViewById(R.id.save_button).setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no current customer, every field keeps the layout's default content.
        Customer customer = model.getCurrentCustomer();
        if (customer != null) {
            customerName.setText(customer.getCompany());
            customerName2.setText(customer.getCompany2());
            customerAddress.setText(customer.getAddress());
            customerCity.setText(customer.getCity());
            customerProv.setText(customer.getState());
            customerZip.setText(customer.getZipCode());
            customerIso.setText(customer.getIsoCode());
            customerVat.setText(customer.getVat());
            customerFc.setText(customer.getCf());
            customerIban.setText(customer.getIban());
            customerGG.setText(getClosureDayDescription(customer.getClosureDay()));
            // Each discount is shown as its value followed by its label in brackets, for example
            // "10 (" + label + ")".
            customerDiscount1.setText(customer.getDiscount1() + " (" + getString(R.string.discount1_label) + ")");
            customerDiscount2.setVisibility(View.VISIBLE);
            customerDiscount2.setText(customer.getDiscount2() + " (" + getString(R.string.discount2_label) + ")");
            customerPhone.setText(customer.getPhone());
            customerEmail.setText(customer.getEmail());
        }
    }

    /**
     * Dispatch an event to the parent fragment
     */
    protected void goBack() {
        // The event carries this fragment as its source. If the parent does not implement
        // EventListener, the click has no effect.
        Event event = new Event("On_back_event", this);
        if (getParentFragment() instanceof EventListener) {
            ((EventListener) getParentFragment()).onEventDispatch(event);
        }
    }

    /**
     * Based on a passed closure day value will returned the relative names
     *
     * @param value: closure day numeric value. Isn't a number this function
     *               return an empty string
     * @return string the description of one of the day of the week
     */
    private String getClosureDayDescription(String value) {
        // The number is 1-based: "3" gives daysOfWeek[2]. Null, empty or non-numeric text, zero,
        // negatives and numbers beyond the array length all return the empty string.
        String description = "";

        if (value != null && !value.isEmpty()) {
            try {
                int day;
                day = Integer.parseInt(value);

                String[] daysOfWeek = getResources().getStringArray(R.array.days_of_week);
                // Both bounds are checked so day − 1 is a valid index; for a seven-entry array,
                // only 1 to 7 match.
                if (day >= 1 && daysOfWeek.length > day - 1)
                    description = daysOfWeek[day - 1];
            } catch (NumberFormatException e) {
                // do nothing
            }
        }

        return description;
    }
}
