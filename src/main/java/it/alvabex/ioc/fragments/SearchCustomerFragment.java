/*
 * Shows a searchable customer list beside an index of group keys (initials, cities or codes), and
 * passes the user's choices up to the parent fragment as named events. Arguments set the search
 * type, destination, filter and whether the search panel is shown; the filter and type also
 * survive recreation through saved state. Each resume, search-key press or clear tap runs
 * fillData, which empties both lists, loads the keys in a background task and then has the async
 * data source fill the customer rows. Tapping a key scrolls to the matching header row, and
 * tapping a customer row opens a new cart and asks the parent to show it.
 */
package it.alvabex.ioc.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.CustomerListAdapter;
import it.alvabex.ioc.adapters.InitialListAdapter;
import it.alvabex.ioc.db.AsyncCustomerDataSource;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCustomerFragment extends Fragment {

    /**
     * These keys serve as Bundle argument keys and as event parameter keys; the filter and type
     * keys also name the saved-state entries.
     */
    public static final String SEARCH_TYPE_ARG = "search_type_arg";
    public static final String SEARCH_FILTER_ARG = "search_filter_arg";
    public static final String SEARCH_DESTINATION_ARG = "search_destination_arg";
    public static final String CUSTOMER_CODE_ARG = "customer_code_arg";
    public static final String CUSTOMER_NAME_ARG = "customer_name_arg";
    public static final String NO_SEARCH_FIELD_ARG = "no_search_field_arg";

    private String searchType;
    private String searchFilter;
    private String searchDestination;

    private List<String> initialList = new ArrayList<>();
    private List<Customer> customerList = new ArrayList<>();

    private CustomerDataSource customerds;
    private AsyncCustomerDataSource asyncCustomerDS;
    /**
     * Holds the last started key load, so that a newer fillData call can cancel it before it posts
     * its results.
     */
    private AsyncTask<Void, Void, List<String>> loadTask;
    private ListView initialListView;
    private ListView customerListView;
    private EditText editText;
    private ImageView clearImage;
    private View backButton;
    private final String euroCurrency = "\u20AC ";

    private boolean noSearchField = false;

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        customerds = CustomerDataSource.getInstance(getActivity());
        asyncCustomerDS = new AsyncCustomerDataSource(getActivity());

        // Arguments supply the starting values; searchType must end up set here or from saved
        // state, because fillData compares it with fixed strings.
        if (getArguments() != null) {
            if (getArguments().containsKey(SEARCH_TYPE_ARG)) {
                searchType = getArguments().getString(SEARCH_TYPE_ARG);
            }
            if (getArguments().containsKey(SEARCH_FILTER_ARG)) {
                searchFilter = getArguments().getString(SEARCH_FILTER_ARG);
            }
            if (getArguments().containsKey(SEARCH_DESTINATION_ARG)) {
                searchDestination =
                        getArguments().getString(SEARCH_DESTINATION_ARG);
            }

            if (getArguments().containsKey(NO_SEARCH_FIELD_ARG)) {
                noSearchField = getArguments().getBoolean(NO_SEARCH_FIELD_ARG);
            }
        }

        // Saved state is read after the arguments, so a filter typed before recreation replaces
        // the one the fragment was created with.
        if (onSavedInstanceState != null) {
            if (onSavedInstanceState.containsKey(SEARCH_FILTER_ARG)) {
                searchFilter = onSavedInstanceState.getString(SEARCH_FILTER_ARG);
            }
            if (onSavedInstanceState.containsKey(SEARCH_TYPE_ARG)) {
                searchType = onSavedInstanceState.getString(SEARCH_TYPE_ARG);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle onSavedInstanceState) {
        View result = inflater.inflate(R.layout.customer_search_layout, container,
                false);

        // Returning true consumes touches that reach the root layout, so they do not pass through
        // to views behind this fragment.
        result.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        customerListView = (ListView) result.findViewById(R.id.customer_list);
        // The adapter receives customerList itself, so clearing or filling that list and then
        // notifying the adapter is how the rows change.
        CustomerListAdapter marcatureAdapter =
                new CustomerListAdapter(getActivity(), customerList,
                        SearchCustomerFragment.this);
        customerListView.setAdapter(marcatureAdapter);
        customerListView.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                openNewCart(position);
            }
        });

        initialListView = (ListView) result.findViewById(R.id.initial_list);
        InitialListAdapter mAdapter =
                new InitialListAdapter(getActivity(), initialList);
        initialListView.setAdapter(mAdapter);
        initialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                scrollToPosition(initialList.get(position));
            }
        });

        backButton = result.findViewById(R.id.return_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        LinearLayout searchFields =
                (LinearLayout) result.findViewById(R.id.search_field_panel);
        // With noSearchField the panel is hidden, and loads then run only from onResume with
        // whatever filter came from the arguments or saved state.
        if (noSearchField) {
            searchFields.setVisibility(View.GONE);
        } else {
            searchFields.setVisibility(View.VISIBLE);
        }

        editText = (EditText) result.findViewById(R.id.search_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button appears only while the field holds text; this reads clearImage,
                // which is assigned further down but before the setText call at the end.
                if (!editText.getText().toString().isEmpty()) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hardware keys send both down and up events; only the down event is handled, so
                // Enter runs one search rather than two. An IME action arrives with a null event
                // and goes on.
                if ((event != null) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
                    return false;
                }

                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // Hide the keyboard
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);

                    fillData();

                    return true;
                } else {
                    return false;
                }
            }
        });

        // The clear button must be found before editText.setText below, because that call fires
        // the TextWatcher, which uses clearImage.
        clearImage = (ImageView) result.findViewById(R.id.clear_button);
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field makes fillData set the filter to null, so the full list is
                // loaded again.
                editText.setText("");
                fillData();
            }
        });

        if (searchFilter != null) {
            editText.setText(searchFilter);
        }

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle onSavedInstanceState) {
        // Only the filter and type are saved; the destination and the panel flag are read again
        // from the arguments.
        onSavedInstanceState.putString(SEARCH_FILTER_ARG, searchFilter);
        onSavedInstanceState.putString(SEARCH_TYPE_ARG, searchType);
        super.onSaveInstanceState(onSavedInstanceState);
    }

    protected void showNewCustomerDialog() {
        Event on_customer_dialog_event = new Event("On_new_customer_event", this);
        // Each dispatch helper sends its event only when the parent fragment implements
        // EventListener; otherwise the event is dropped without notice.
        if (getParentFragment() instanceof EventListener) {
            ((EventListener) getParentFragment()).onEventDispatch
                    (on_customer_dialog_event);
        }
    }

    private void goBack() {
        Event on_back_event = new Event("On_back_event", this);
        if (getParentFragment() instanceof EventListener) {
            ((EventListener) getParentFragment()).onEventDispatch
                    (on_back_event);
        }
    }

    /**
     * Passes the current search type and the chosen name as the destination, so the parent can
     * open a narrower search of the same kind.
     */
    public void drillDown(String name) {
        Map<String, String> params = new HashMap<>();
        params.put(SEARCH_TYPE_ARG, searchType);
        params.put(SEARCH_DESTINATION_ARG, name);
        Event on_search_list_event = new Event("On_search_destinations_event", this, params);
        if (getParentFragment() instanceof EventListener) {
            ((EventListener) getParentFragment()).onEventDispatch
                    (on_search_list_event);
        }
    }

    public void showKpiCustomerProducts(String customerCode,
                                        String customerName) {
        Map<String, String> params = new HashMap<>();
        params.put(CUSTOMER_CODE_ARG, customerCode);
        params.put(CUSTOMER_NAME_ARG, customerName);
        Event on_show_root_kpi_event = new Event("On_show_kpi_customer_products_event", this, params);
        if (getParentFragment() instanceof EventListener) {
            ((EventListener) getParentFragment()).onEventDispatch
                    (on_show_root_kpi_event);
        }
    }

    /**
     * The position indexes customerList directly. The customer is handed to the CartModel
     * singleton before the event goes out, so the parent finds the new cart already open.
     */
    protected void openNewCart(int position) {
        Customer toOpenCart = customerList.get(position);
        CartModel.getInstance(getActivity()).openNewCart(toOpenCart);
        Event on_show_cart_n_clear_event = new Event("On_show_cart_n_clear_event", this);
            if (getParentFragment() instanceof EventListener) {
                ((EventListener) getParentFragment()).onEventDispatch
                        (on_show_cart_n_clear_event);
            }
    }

    /**
     * Scrolls so the matching header sits 10 pixels below the top of the list, with a duration of
     * 0. A key with no header row leaves the list where it is.
     */
    protected void scrollToPosition(String position) {
        if (getPositionFromId(position) > -1) {
            customerListView.smoothScrollToPositionFromTop(
                    getPositionFromId(position), 10, 0);
        }
    }

    /**
     * Linear scan for the first row whose company equals the key and whose type is "header". For
     * example, with rows [header "A", customer, header "B"] and key "B", the result is 2; no match
     * gives -1.
     */
    private int getPositionFromId(String id) {
        int result = -1;
        for (int i = 0; i < customerList.size(); i++) {
            Customer tmp = customerList.get(i);
            if ((tmp.getCompany().equals(id)) && (tmp.getType().equals("header"))) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the lists in step with data that may have changed while
        // the fragment was in the background.
        fillData();
    }

    private void fillData() {
        // An empty field is stored as a null filter, which the data source queries receive as "no
        // filter".
        if (editText.getText().toString().isEmpty()) {
            searchFilter = null;
        } else {
            searchFilter = editText.getText().toString();
        }
        if (loadTask != null) {
            // cancel(false) does not interrupt a query already running, but AsyncTask then skips
            // onPostExecute, so a cancelled load never adds its keys to the lists.
            loadTask.cancel(false);
        }
        // Both lists are emptied and their adapters notified before the new load, so stale rows
        // are not shown while it runs.
        if (initialList.size() > 0) {
            initialList.clear();
            ((BaseAdapter)initialListView.getAdapter()).notifyDataSetChanged();
        }
        if (customerList.size() > 0) {
            customerList.clear();
            ((BaseAdapter)customerListView.getAdapter()).notifyDataSetChanged();
        }
        loadTask = new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                try {
                    // The short pause runs on the worker thread before the query; an interrupt is
                    // only logged, and the query still runs.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    AppLog.e(SearchCustomerFragment.this.getClass().getCanonicalName(), (e.getMessage() != null ? e.getMessage() : e.getClass().getCanonicalName()));
                }

                List<String> result = null;

                // No agent filter: every customer is listed.
                if (searchType.equals("search_by_customer")) {
                    result = customerds.getCustomerInitial(searchDestination, searchFilter, null);
                } else if (searchType.equals("search_by_city")) {
                    result = customerds.getCustomersCitiesList(searchDestination, searchFilter, null);
                } else {
                    result = customerds.getCustomerCodes(searchDestination, searchFilter, null);
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<String> result) {
                // onPostExecute runs on the main thread, so adding to the adapter-backed list and
                // notifying the adapter here is allowed; a null result leaves the index empty.
                if (result != null) {
                    initialList.addAll(result);
                }
                // The index column is shown only for searches by customer or by code; city
                // searches hide it, although their keys are still used to group the rows.
                if (searchType.equals("search_by_customer") || searchType.equals("search_by_code")) {
                    initialListView.setVisibility(View.VISIBLE);
                } else {
                    initialListView.setVisibility(View.GONE);
                }
                ((BaseAdapter)initialListView.getAdapter()).notifyDataSetChanged();
                // The customer rows are loaded in the background, grouped by the keys just loaded.
                asyncCustomerDS.getCustomerList(initialList, null, searchType, searchDestination, searchFilter, (CustomerListAdapter) customerListView.getAdapter());
            }
        }.execute((Void) null);
    }
}
