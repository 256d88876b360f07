/*
 * Shows a form for creating or editing a locally stored customer, which takes its price list,
 * payment code and template code from a chosen template customer. onCreate reads an optional local
 * customer id from the arguments. onCreateView builds the form and preselects the template named
 * in the CUSTOMER_MODEL parameter. onViewCreated then loads the stored customer when an id was
 * given, and its saved template can replace that default. save validates the form, inserts or
 * updates through LocalCustomerDataSource, and reports the outcome to the parent fragment as an
 * event, as the back button also does.
 */
package it.alvabex.ioc.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import it.alvabex.ioc.utils.Message;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCustomerFromModelFragment extends Fragment {

    /**
     * Argument key for the id of an existing local customer; when present, the fragment edits that
     * customer instead of creating one.
     */
    public static final String LOCAL_CUSTOMER_ARG = "local_customer_arg";

    private CustomerDataSource customerDS;
    private EditText customerNameTXT;
    private TextView templateTXT;

    private String[] daysOfWeek;
    private String localCustomerId;
    /**
     * Set only by fillData; when non-null, save updates instead of inserting and sends the modify
     * event.
     */
    private Customer localCustomer;
    /**
     * The currently chosen template: first set from the CUSTOMER_MODEL parameter, then possibly
     * replaced by fillData or by the picker dialog. save needs it non-null, and isCorrect enforces
     * that.
     */
    private Customer templateCustomer;
    /**
     * Read once in onCreateView so isCorrect can clear an earlier red highlight on the name hint.
     */
    private int defaultColor;
    private TextView messageTXT;
    private final int errorColor = Color.RED;

    /**
     * Kept in a field so the dialog's click handler can map the clicked position back to the same
     * list that fed the adapter.
     */
    private List<Customer> templateList;

    /**
     * Default constructor
     */
    public NewCustomerFromModelFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customerDS = CustomerDataSource.getInstance(getActivity());
        daysOfWeek = getResources().getStringArray(R.array.days_of_week);
        // Without this argument, localCustomerId stays null and the form creates a new customer.
        if(getArguments() != null && getArguments().containsKey(LOCAL_CUSTOMER_ARG)){
            localCustomerId = getArguments().getString(LOCAL_CUSTOMER_ARG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.new_customer_from_model_layout, container, false);

        // Returning true consumes every touch that reaches the root view, so touches do not fall
        // through to views behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener(){
           @Override
           public boolean onTouch(View view, MotionEvent motionEvent) {
               return true;
           }
        });

        view.findViewById(R.id.return_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        view.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        TextView titleTXT = (TextView)view.findViewById(R.id.title);
        if(localCustomerId != null){
            titleTXT.setText(getActivity().getString(R.string.customer_label));
        }
        customerNameTXT = (EditText)view.findViewById(R.id.customer_name);
        templateTXT = (TextView) view.findViewById(R.id.template);
        // May be null when no default is configured, leaving the template label empty until the
        // user picks one; fillData may still overwrite it when editing.
        templateCustomer = getDefaultTemplate();
        if(templateCustomer != null){
            templateTXT.setText(templateCustomer.getCompany());
        }
        templateTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloaded on each click so the dialog reflects the current templates; the
                // ArrayAdapter shows each Customer through its toString.
                templateList = customerDS.getCustomerTemplates();
                final ArrayAdapter<Customer> adapter = new ArrayAdapter<Customer>(
                        NewCustomerFromModelFragment.this.getActivity(), android.R.layout.simple_spinner_dropdown_item,
                        templateList.toArray(new Customer[templateList.size()]));

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.template_label)
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the adapter position, and the adapter was built from
                                // templateList in the same order, so get(which) returns the entry
                                // that was tapped.
                                templateCustomer = templateList.get(which);
                                templateTXT.setText(templateCustomer.getCompany());
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        messageTXT = (TextView) view.findViewById(R.id.message);
        messageTXT.setVisibility(View.GONE);

        // Captured right after inflation, before validation has changed any hint color.
        defaultColor = customerNameTXT.getHintTextColors().getDefaultColor();


        return view;
    }

    /**
     * Save the data in local database
     */
    protected void save() {

        // Hides the soft keyboard of the focused view; this is skipped when nothing has focus,
        // because getCurrentFocus would then return null.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(getActivity().getCurrentFocus() != null){
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        Message message = isCorrect();
        if (message == null) {
            // When editing, the loaded record is changed in place, so fields absent from this form
            // keep their stored values. A new customer instead gets empty strings for address and
            // contact fields and the template's price list.
            Customer customer = localCustomer;
            if(customer == null){
                customer = new Customer();
                if(templateCustomer != null){
                    customer.setPriceList(templateCustomer.getPriceList());
                    customer.setPriceListStr(templateCustomer.getPriceListStr());
                }
                customer.setAddress("");
                customer.setCity("");
                customer.setClosureDay("");
                customer.setCountry("");
                customer.setCf("");
                customer.setEmail("");
                customer.setIban("");
                customer.setPhone("");
            }

            customer.setCompany(customerNameTXT.getText().toString());
            // Agent code from the default shared preferences under agent_code_key; null if it was
            // never stored.
            customer.setAgent(PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getString(this.getActivity().getString(R.string.agent_code_key), null));
            // templateCustomer cannot be null here, because isCorrect returns an error message
            // when it is.
            customer.setPaymentCode(templateCustomer.getPaymentCode());
            if(templateCustomer != null){
                customer.setTemplate(templateCustomer.getCode());
            }

            if(localCustomer != null){
                LocalCustomerDataSource localCustomerDataSource = new LocalCustomerDataSource(getActivity());
                localCustomerDataSource.updateLocalCustomer(customer);
            }else{
                LocalCustomerDataSource localCustomerDataSource = new LocalCustomerDataSource(getActivity());
                localCustomerDataSource.insertLocalCustomer(customer);
            }

            // The modify event carries the whole customer, while the create event carries only the
            // company name. Either is delivered only when the parent fragment implements
            // EventListener.
            Event didSaveEvent = localCustomer != null ? new Event("On_customer_modify_event",this, customer) :
                    new Event("On_show_new_customer_event", this, customer.getCompany());
            if(getParentFragment() instanceof EventListener){
                ((EventListener)getParentFragment()).onEventDispatch(didSaveEvent);
            }
        } else {
            messageTXT.setVisibility(View.VISIBLE);
            messageTXT.setText(message.getText());
        }
    }

    /**
     * Check if the fields are filled
     *
     * @return the message with warning or null if the form is filled
     */
    private Message isCorrect() {

        // Reset first so that a name filled in since the last attempt loses its red hint.
        customerNameTXT.setHintTextColor(defaultColor);
        Message message = null;
        if (customerNameTXT.getText().toString().isEmpty()) {
            customerNameTXT.setHintTextColor(errorColor);
            message = new Message();
            message.setType(Message.MessageType.ERROR);
            message.setText(getString(R.string.required_field_message));
        }
        // Runs after the name check and replaces its message; both carry the same text, so a
        // single message is shown even when both checks fail.
        if(templateCustomer == null){
            templateTXT.setHintTextColor(errorColor);
            message = new Message();
            message.setType(Message.MessageType.ERROR);
            message.setText(getString(R.string.required_field_message));
        }

        return message;
    }

    /**
     * Returns the 1-based position of day in days_of_week, so the first entry gives 1; returns -1
     * when the day is absent.
     */
    private int getIndexOfDay(String day) {
        for (int i = 0; i < daysOfWeek.length; i++) {
            if (daysOfWeek[i].equals(day)) {
                return i + 1;
            }
        }

        return -1;
    }

    protected void goBack(){
        // The parent fragment decides what going back means; nothing happens if it does not
        // implement EventListener.
        Event didSelectEvent = new Event("On_back_event",this);
        if(getParentFragment() instanceof EventListener){
            ((EventListener)getParentFragment()).onEventDispatch(didSelectEvent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the text views that fillData writes to already exist.
        if(localCustomerId != null) {
            fillData();
        }
    }

    private void fillData(){
        // The id must match a stored local customer, because the result is used without a null
        // check.
        localCustomer = customerDS.getLocalCustomerById(localCustomerId);
        customerNameTXT.setText(localCustomer.getCompany());
        String closureDay = localCustomer.getClosureDay();
        String templateCode = localCustomer.getTemplate();
        // A missing or empty template code, or one that is no longer found, keeps the default
        // template chosen in onCreateView.
        if(templateCode != null && !templateCode.isEmpty()){
            Customer storedTemplate = customerDS.getCustomerByCode(templateCode);
            if(storedTemplate != null){
                templateCustomer = storedTemplate;
                templateTXT.setText(templateCustomer.getCompany());
            }
        }
    }

    private Customer getDefaultTemplate(){
        String defaultCustomerCode = getDefaultTemplateCode();
        if(defaultCustomerCode != null){
            return getTemplate(defaultCustomerCode);
        }
        return null;
    }

    private String getDefaultTemplateCode(){
        // The CUSTOMER_MODEL parameter is read as a JSON object whose code field names the default
        // template customer.
        String jsonModel = ParametersDataSource.getInstance(getActivity()).getValue("CUSTOMER_MODEL");
        if(jsonModel != null){
            try {
                JSONObject jsonObject = new JSONObject(jsonModel);
                // getString throws JSONException when the key is absent; the catch logs it and the
                // method returns null, so no default template is preselected.
                return jsonObject.getString("code");
            } catch (JSONException e) {
                AppLog.e(NewCustomerFragment.class.getName(),e.getMessage());
            }
        }
        return null;
    }

    private Customer getTemplate(String code){
        return customerDS.getCustomerByCode(code);
    }
}
