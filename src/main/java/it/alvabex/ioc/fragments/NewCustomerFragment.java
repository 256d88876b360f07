/*
 * An Android form fragment that creates a new local customer or edits an existing one. onCreate
 * reads an optional local customer id from the arguments. onCreateView builds the form and its
 * pickers and preselects a default template. onViewCreated then loads the stored customer when an
 * id was given. save() validates the input with isCorrect(), copies the fields onto a Customer and
 * writes it through LocalCustomerDataSource, which updates an existing record or inserts a new
 * one. It then notifies the parent fragment when that parent is an EventListener, and the fields
 * localCustomer and templateCustomer decide which record is written and which event is sent.
 */
package it.alvabex.ioc.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.db.order.LocalCustomerDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.AppUtils;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.ValidationUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCustomerFragment extends Fragment {

    /**
     * Argument key whose string value is the id of a stored local customer; when it is present,
     * the fragment opens in edit mode.
     */
    public static final String LOCAL_CUSTOMER_ARG = "local_customer_arg";

    /**
     * Set only from the arguments in onCreate; when it is non-null, fillData runs and the title
     * changes.
     */
    private String localCustomerId;
    /**
     * Non-null only after fillData; it makes save update instead of insert, send the modify event
     * and skip the duplicate VAT check.
     */
    private Customer localCustomer;
    /**
     * Comes from the CUSTOMER_MODEL default, the template picker or the template stored on the
     * edited customer; in new mode save fills and inserts this same object.
     */
    private Customer templateCustomer;

    private EditText customerNameTXT;
    private EditText customerName2TXT;
    private EditText addressTXT;
    private EditText cityTXT;
    private EditText stateTXT;
    private EditText zipCodeTXT;
    private EditText isoTXT;
    private EditText vatTXT;
    private EditText taxCodeTXT;
    private EditText ibanTXT;
    /**
     * A TextView, not an EditText, because its text is only set from the day picker dialog or by
     * fillData.
     */
    private TextView closureDayTXT;
    private EditText deliverNoteTXT;
    private EditText phoneTXT;
    private EditText emailTXT;

    private TextView templateTXT;
    /**
     * Reloaded each time the template dialog opens, so a picked position always indexes the list
     * shown in that dialog.
     */
    private List<Customer> templateList;

    private TextView messageTXT;

    /**
     * Position i in this array maps to the stored closure day i + 1; getIndexOfDay and fillData
     * both rely on this.
     */
    private String[] daysOfWeek;

    /**
     * Hint color captured in onCreateView; isCorrect restores hints to it before marking the
     * fields that fail.
     */
    private int defaultColor;
    private final int errorColor = Color.RED;

    private CustomerDataSource customerDS;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        customerDS = CustomerDataSource.getInstance(getActivity());
        daysOfWeek = getResources().getStringArray(R.array.days_of_week);
        // The arguments may be absent or lack the key, and in both cases the fragment stays in
        // new-customer mode.
        if (getArguments() != null && getArguments().containsKey(LOCAL_CUSTOMER_ARG)) {
            localCustomerId = getArguments().getString(LOCAL_CUSTOMER_ARG);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newCustomerV = inflater.inflate(R.layout.new_customer_layout, container, false);
        // Consume touches so they don't reach the views underneath
        newCustomerV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        newCustomerV.findViewById(R.id.return_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        newCustomerV.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                save();
            }
        });
        TextView titleTXT = (TextView) newCustomerV.findViewById(R.id.title);
        // Edit mode replaces the layout's default title with the customer label.
        if (localCustomerId != null) {
            titleTXT.setText(getActivity().getString(R.string.customer_label));
        }
        customerNameTXT = (EditText) newCustomerV.findViewById(R.id.customer_name);
        customerName2TXT = (EditText) newCustomerV.findViewById(R.id.customer_name2);
        // The second name is hidden but still saved: fillData restores it in edit mode, so its
        // stored value survives, and in new mode it stays empty and is saved as null.
        customerName2TXT.setVisibility(View.GONE);
        addressTXT = (EditText) newCustomerV.findViewById(R.id.customer_address);
        cityTXT = (EditText) newCustomerV.findViewById(R.id.customer_city);
        stateTXT = (EditText) newCustomerV.findViewById(R.id.customer_state);
        zipCodeTXT = (EditText) newCustomerV.findViewById(R.id.customer_zip_code);
        isoTXT = (EditText) newCustomerV.findViewById(R.id.iso_code);
        vatTXT = (EditText) newCustomerV.findViewById(R.id.customer_vat);
        taxCodeTXT = (EditText) newCustomerV.findViewById(R.id.customer_cf);
        ibanTXT = (EditText) newCustomerV.findViewById(R.id.customer_iban);
        closureDayTXT = (TextView) newCustomerV.findViewById(R.id.closure_day);
        closureDayTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter shows daysOfWeek directly, so the clicked position indexes that same
                // array.
                ArrayAdapter< String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, daysOfWeek);
                AlertDialog.Builder alertadd = new AlertDialog.Builder(getActivity());
                alertadd.setTitle(R.string.closure_day_label).setAdapter(adapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int position){
                        closureDayTXT.setText(daysOfWeek[position]);
                        dialog.dismiss();
                    }
                });
                AlertDialog alert=alertadd.create();
                alert.show();
            }
        });
        deliverNoteTXT = (EditText) newCustomerV.findViewById(R.id.customer_note);
        phoneTXT = (EditText) newCustomerV.findViewById(R.id.customer_phone);
        emailTXT = (EditText) newCustomerV.findViewById(R.id.customer_email);
        messageTXT = (TextView) newCustomerV.findViewById(R.id.message);
        messageTXT.setVisibility(View.GONE);


        templateTXT = (TextView) newCustomerV.findViewById(R.id.template);
        // The default template may be null when the parameter is missing or unparsable or its code
        // matches no customer; the label is then left empty and validation will ask for a choice.
        templateCustomer = getDefaultTemplate();
        if (templateCustomer != null) {
            templateTXT.setText(templateCustomer.getCompany());
        }
        templateTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateList = customerDS.getCustomerTemplates();
                // The list is copied to an array for the adapter; each entry's label is the
                // Customer's own string form.
                ArrayAdapter< Customer> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, templateList.toArray(new Customer[templateList.size()]));
                AlertDialog.Builder alertadd = new AlertDialog.Builder(getActivity());
                alertadd.setTitle(R.string.template_label).setAdapter(adapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int position){
                        // The chosen template replaces any earlier one; in new mode this object
                        // becomes the record that save writes.
                        templateCustomer = templateList.get(position);
                        templateTXT.setText(templateCustomer.getCompany());
                        dialog.dismiss();
                    }
                });
                AlertDialog alert=alertadd.create();
                alert.show();
            }
        });


        // Read only after customerNameTXT is bound, and before any validation can run, since
        // isCorrect resets hints to this value.
        defaultColor = customerNameTXT.getHintTextColors().getDefaultColor();

        return newCustomerV;
    }

    /**
     * Validates the form first; when there is no error, it writes every field onto the target
     * customer, stores it and dispatches an event, and otherwise it shows the first error message.
     */
    protected void save() {

        // The keyboard is closed only while the fragment is attached to an activity.
        if (getActivity() != null) {
            AppUtils.closeKeyBoard(getActivity());
        }

        // A null message means every check in isCorrect passed.
        Message message = isCorrect();
        if (message == null) {
            // The target is chosen in this order: the edited customer, else the picked template
            // object, else a fresh Customer. For example, a new customer with template T selected
            // writes its fields onto T itself.
            Customer customer = (localCustomer != null) ? localCustomer : (templateCustomer != null) ? templateCustomer : new Customer();
            // The agent code comes from default shared preferences and is null if it was never
            // stored.
            customer.setAgent(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(getActivity().getString(R.string.agent_code_key), null));

            // Each field follows the same rule: empty text becomes null, and otherwise the value
            // is saved. Names, address, city, state, tax code, IBAN and email are uppercased,
            // while zip, ISO, VAT, note and phone are kept as typed.
            String companyName = customerNameTXT.getText().toString();
            if (!companyName.isEmpty()) {
                customer.setCompany(companyName.toUpperCase());
            } else {
                customer.setCompany(null);
            }
            String companyName2 = customerName2TXT.getText().toString();
            if (!companyName2.isEmpty()) {
                customer.setCompany2(companyName2.toUpperCase());
            } else {
                customer.setCompany2(null);
            }
            String address = addressTXT.getText().toString();
            if (!address.isEmpty()) {
                customer.setAddress(address.toUpperCase());
            } else {
                customer.setAddress(null);
            }
            String city = cityTXT.getText().toString();
            if (!city.isEmpty()) {
                customer.setCity(city.toUpperCase());
            } else {
                customer.setCity(null);
            }
            String state = stateTXT.getText().toString();
            if (!state.isEmpty()) {
                customer.setState(state.toUpperCase());
            } else {
                customer.setState(null);
            }
            String zipCode = zipCodeTXT.getText().toString();
            if (!zipCode.isEmpty()) {
                customer.setZipCode(zipCode);
            } else {
                customer.setZipCode(null);
            }
            String iso = isoTXT.getText().toString();
            if (!iso.isEmpty()) {
                customer.setIsoCode(iso);
            } else {
                customer.setIsoCode(null);
            }
            String vat = vatTXT.getText().toString();
            if (!vat.isEmpty()) {
                customer.setVat(vat);
            } else {
                customer.setVat(null);
            }
            String taxCode = taxCodeTXT.getText().toString();
            if (!taxCode.isEmpty()) {
                customer.setCf(taxCode.toUpperCase());
            } else {
                customer.setCf(null);
            }
            String iban = ibanTXT.getText().toString();
            if (!iban.isEmpty()) {
                customer.setIban(iban.toUpperCase());
            } else {
                customer.setIban(null);
            }
            // The day's label is converted back to its 1-based number. For example, picking
            // daysOfWeek[2] gives 3, and an empty label or one not in the array gives -1, which
            // the range check turns into null.
            int closureDayId = getIndexOfDay(closureDayTXT.getText().toString());
            if (closureDayId > 0 && closureDayId < 8) {
                customer.setClosureDay(String.valueOf(closureDayId));
            } else {
                customer.setClosureDay(null);
            }
            String note = deliverNoteTXT.getText().toString();
            if (!note.isEmpty()) {
                customer.setNote(note);
            } else {
                customer.setNote(null);
            }
            String phone = phoneTXT.getText().toString();
            if (!phone.isEmpty()) {
                customer.setPhone(phone);
            } else {
                customer.setPhone(null);
            }
            String email = emailTXT.getText().toString();
            if (!email.isEmpty()) {
                customer.setEmail(email.toUpperCase());
            } else {
                customer.setEmail(null);
            }

            // The template code is written only when a template is set, so otherwise the
            // customer's existing template value is left as it was.
            if (templateCustomer != null) {
                customer.setTemplate(templateCustomer.getCode());
            }

            // Edit mode updates the stored local customer, and new mode inserts it.
            if (localCustomer != null) {
                new LocalCustomerDataSource(getActivity()).updateLocalCustomer(customer);
            } else {
                new LocalCustomerDataSource(getActivity()).insertLocalCustomer(customer);
            }

            // The modify event carries the whole Customer, while the new-customer event carries
            // only the company name string.
            Event e = (localCustomer != null) ? new Event("On_customer_modify_event", this, customer) :
                    new Event("On_show_new_customer_event", this, customer.getCompany());
            // No event is sent when the parent fragment is not an EventListener.
            if (getParentFragment() instanceof EventListener) {
                ((EventListener) getParentFragment()).onEventDispatch(e);
            }
        } else {
            // Only the text of the first failing check is shown; the failing fields are marked by
            // color inside isCorrect.
            messageTXT.setVisibility(View.VISIBLE);
            messageTXT.setText(message.getText());
        }

    }

    /**
     * Every check runs, so every failing field is colored, but the returned message keeps the text
     * of the first failure in this order: name, address, city, zip, VAT, tax code, email,
     * template. For example, an empty name together with a malformed VAT marks both fields and
     * returns the required-field text.
     */
    private Message isCorrect() {

        Message message = null;

        // Colors are reset first so that marks from an earlier failed save attempt do not linger.
        customerNameTXT.setHintTextColor(defaultColor);
        addressTXT.setHintTextColor(defaultColor);
        cityTXT.setHintTextColor(defaultColor);
        stateTXT.setHintTextColor(defaultColor);
        zipCodeTXT.setHintTextColor(defaultColor);
        vatTXT.setHintTextColor(defaultColor);
        // VAT and tax code errors color the typed text rather than the hint, so their text color
        // is reset as well.
        vatTXT.setTextColor(getResources().getColor(R.color.cart_first_level_text));
        taxCodeTXT.setHintTextColor(defaultColor);
        taxCodeTXT.setTextColor(getResources().getColor(R.color.cart_first_level_text));
        closureDayTXT.setHintTextColor(defaultColor);
        emailTXT.setHintTextColor(defaultColor);

        if (customerNameTXT.getText().toString().isEmpty()) {
            customerNameTXT.setHintTextColor(errorColor);
            message = new Message();
            message.setType(Message.MessageType.ERROR);
            message.setText(getString(R.string.required_field_message));
        }
        if (addressTXT.getText().toString().isEmpty()) {
            addressTXT.setHintTextColor(errorColor);
            if (message == null) {
                message = new Message();
                message.setType(Message.MessageType.ERROR);
                message.setText(getString(R.string.required_field_message));
            }
        }
        if (cityTXT.getText().toString().isEmpty()) {
            cityTXT.setHintTextColor(errorColor);
            if (message == null) {
                message = new Message();
                message.setType(Message.MessageType.ERROR);
                message.setText(getString(R.string.required_field_message));
            }
        }
        if (zipCodeTXT.getText().toString().isEmpty()) {
            zipCodeTXT.setHintTextColor(errorColor);
            if (message == null) {
                message = new Message();
                message.setType(Message.MessageType.ERROR);
                message.setText(getString(R.string.required_field_message));
            }
        }
        // An empty VAT fails as a required field; a non-empty one is checked for a duplicate and
        // for format, and both checks may color it.
        if (vatTXT.getText().toString().isEmpty()) {
            vatTXT.setHintTextColor(errorColor);
            if (message == null) {
                message = new Message();
                message.setType(Message.MessageType.ERROR);
                message.setText(getString(R.string.required_field_message));
            }
        } else {
            String vatCode = vatTXT.getText().toString();
            // The duplicate check runs only for new customers, since an edited customer would
            // otherwise match its own stored VAT.
            if (localCustomer == null && customerDS.isCustomerAlreadyExists(vatCode)) {
                vatTXT.setTextColor(errorColor);
                if (message == null) {
                    message = new Message();
                    message.setType(Message.MessageType.ERROR);
                    message.setText(getString(R.string.vat_already_existes_message));
                }
            }
            if (!ValidationUtils.validateVatCode(vatCode)) {
                vatTXT.setTextColor(errorColor);
                if (message == null) {
                    message = new Message();
                    message.setType(Message.MessageType.ERROR);
                    message.setText(getString(R.string.wrong_vat_message));
                }
            }
        }
        // The tax code is optional and is validated only when something has been typed.
        if (!taxCodeTXT.getText().toString().isEmpty() && !ValidationUtils.validateTaxCode(taxCodeTXT.getText().toString())) {
            taxCodeTXT.setTextColor(errorColor);
            if (message == null) {
                message = new Message();
                message.setType(Message.MessageType.ERROR);
                message.setText(getString(R.string.wrong_tax_code_message));
            }
        }
        // Email is required, but only its presence is checked here.
        if (emailTXT.getText().toString().isEmpty()) {
            emailTXT.setHintTextColor(errorColor);
            if (message == null) {
                message = new Message();
                message.setType(Message.MessageType.ERROR);
                message.setText(getString(R.string.required_field_message));
            }
        }
        // templateTXT is filled only by the default template, the picker or fillData, so empty
        // text means no template is set.
        if (templateTXT.getText().toString().isEmpty()) {
            templateTXT.setHintTextColor(errorColor);
            if (message == null) {
                message = new Message();
                message.setType(Message.MessageType.ERROR);
                message.setText(getString(R.string.required_field_message));
            }
        }

        return message;
    }

    /**
     * Looks the label up with exact string equality and returns its 1-based position or -1. For
     * example, daysOfWeek[0] gives 1, and an empty string gives -1 unless the array holds an empty
     * entry.
     */
    private int getIndexOfDay(String day) {
        for (int i = 0; i < daysOfWeek.length; i++) {
            if (daysOfWeek[i].equals(day)) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Only notifies the parent fragment with a back event; nothing is saved and the form's
     * contents are not kept.
     */
    protected void goBack() {
        Event e = new Event("On_back_event", this);
        if (getParentFragment() instanceof EventListener) {
            ((EventListener) getParentFragment()).onEventDispatch(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Filling waits until the view exists, because fillData writes into the views bound in
        // onCreateView.
        if (localCustomerId != null) {
            fillData();
        }
    }

    /**
     * Assigning localCustomer here switches save to edit mode. The closure day and template get
     * extra handling because they are stored as a number and a code rather than as display text.
     */
    private void fillData() {
        localCustomer = customerDS.getLocalCustomerById(localCustomerId);
        customerNameTXT.setText(localCustomer.getCompany());
        customerName2TXT.setText(localCustomer.getCompany2());
        addressTXT.setText(localCustomer.getAddress());
        cityTXT.setText(localCustomer.getCity());
        stateTXT.setText(localCustomer.getState());
        zipCodeTXT.setText(localCustomer.getZipCode());
        isoTXT.setText(localCustomer.getIsoCode());
        vatTXT.setText(localCustomer.getVat());
        taxCodeTXT.setText(localCustomer.getCf());
        ibanTXT.setText(localCustomer.getIban());
        String closureDay = localCustomer.getClosureDay();
        if (closureDay != null && !closureDay.isEmpty()) {
            // A stored closure day is a 1-based number string, the inverse of getIndexOfDay. For
            // example, "3" shows daysOfWeek[2].
            closureDayTXT.setText(daysOfWeek[Integer.parseInt(closureDay) - 1]);
        }
        phoneTXT.setText(localCustomer.getPhone());
        emailTXT.setText(localCustomer.getEmail());
        // The stored template replaces the default only when its code still resolves to a
        // customer; otherwise the default chosen in onCreateView stays.
        String template = localCustomer.getTemplate();
        if (template != null && !template.isEmpty()) {
            Customer storedTemplate = customerDS.getCustomerByCode(template);
            if (storedTemplate != null) {
                templateCustomer = storedTemplate;
                templateTXT.setText(templateCustomer.getCompany());
            }
        }
    }

    /**
     * Returns null when no default code is configured or when the code matches no customer.
     */
    private Customer getDefaultTemplate() {
        String templateCode = getDefaultTemplateCode();
        Customer customer = null;
        if (templateCode != null) {
            customer = getTemplate(templateCode);
        }
        return customer;
    }

    /**
     * Reads the CUSTOMER_MODEL parameter as a JSON object and returns its "code" string. A missing
     * parameter gives null, and malformed JSON or a missing "code" key is logged and also gives
     * null.
     */
    private String getDefaultTemplateCode() {
        String code = null;
        ParametersDataSource datasource = ParametersDataSource.getInstance(getActivity());
        String parameter = datasource.getValue("CUSTOMER_MODEL");

        if (parameter != null) {
            try {
                // Parsing happens on every call, so a changed parameter is picked up the next time
                // a form is built.
                JSONObject jsonObject = new JSONObject(parameter);
                code = jsonObject.getString("code");
            } catch (JSONException e) {
                AppLog.e(NewCustomerFragment.class.getName(), e.getMessage());
            }
        }

        return code;
    }

    private Customer getTemplate(String templateCode) {
        return customerDS.getCustomerByCode(templateCode);
    }

    /**
     * Reads DEFAULT_PRICELIST as a JSON array of objects and returns the "listino" of the first
     * object whose "zona" equals the zone. For example, with [{"zona":"A","listino":"L1"}], the
     * zone "A" gives "L1". A missing parameter, no match or malformed JSON gives an empty string,
     * and the JSON error is logged.
     */
    public String getPricelist(String zone) {
        String parameter = ParametersDataSource.getInstance(getActivity()).getValue("DEFAULT_PRICELIST");
        if (parameter == null) {
            return "";
        }
        try {
            JSONArray jsonArray = new JSONArray(parameter);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // "zona" is read as a plain Object, so only a JSON string can equal the String
                // argument; a numeric zona never matches.
                Object zoneCode = jsonObject.get("zona");
                if (zoneCode.equals(zone)) {
                    String pricelist = jsonObject.getString("listino");
                    return pricelist;
                }
            }
        } catch (JSONException e) {
            AppLog.e(NewCustomerFragment.class.getName(), e.getMessage());
        }
        return "";
    }

}
