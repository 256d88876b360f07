/*
 * Shows a filterable customer list with a side index of initials, and reports row taps to the host
 * activity through Callbacks2. Each search runs through fillData. It reads the text field and the
 * three spinners into the filter map and empties both lists. A background task then maps the order
 * choice to searchType and loads the initials from CustomerDataSource. onPostExecute passes those
 * initials to AsyncCustomerDataSource, which fills the customer adapter. When
 * SEARCH_DESTINATION_ARG is passed, the same screen lists one customer's destinations, with the
 * filter controls dimmed and a back button shown. The host activity must implement Callbacks2, and
 * FragmentChangeListener for the back button.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.CustomersListAdapter;
import it.alvabex.ioc.adapters.InitialListAdapter;
import it.alvabex.ioc.db.AsyncCustomerDataSource;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.interfaces.FragmentChangeListener;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.Multispinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCustomersFragment extends Fragment {

    private EditText editText;
    private ImageView clearImage;

    private ListView initialListView;
    /**
     * Index entries loaded by the background task. InitialListAdapter holds this same list, so it
     * is cleared and refilled in place rather than replaced.
     */
    private List<String> initialList = new ArrayList<String>();
    private String searchType;
    private String searchFilter;
    private String agentFilter;
    private String typeFilter;
    private String orderFilter;
    private String searchDestination;
    private CustomerDataSource customerds;

    private AsyncCustomerDataSource asyncCustomerDS;
    /**
     * Backs CustomersListAdapter. Rows whose type is "header" start the group for one initial, and
     * getPositionFromId relies on this.
     */
    private List<Customer> customerList = new ArrayList<>();
    private ListView customersListView;
    private View lastSelectedView;
    /**
     * Index of the last tapped row. The scroll listener skips its highlight logic while this is 0,
     * its starting value.
     */
    public int selectedPosition;
    private Callbacks2 mCallbacks2;
    /**
     * Read only by the back button, to choose between restoreFragment and recreateFragment.
     */
    private boolean configurationChanged;
    private int selectedPositionBeforeRotation;
    private RelativeLayout customer_map;
    private RelativeLayout searchReset;
    private RelativeLayout searchLayout;
    private ImageView backButton;
    private boolean noSearchField;
    Spinner order_spinner;
    Multispinner agent_spinner, type_spinner;
    Map<String, String> filter;
    /**
     * Bumped at the start of each fillData. Each background task keeps its own value and drops its
     * result if a newer fill has started. Example: fills 1 and 2 run close together and task 1
     * finishes last, so 1 != 2 and its initials are discarded.
     */
    private int fillGeneration;

    public static final String SEARCH_TYPE_ARG = "search_type_arg";
    public static final String DO_NOT_RESTORE_FRAGMENT = "do_not_restore_fragment";
    public static final String SEARCH_FILTER_ARG = "search_filter_arg";
    public static final String SEARCH_DESTINATION_ARG = "search_destination_arg";
    public static final String NO_SEARCH_FIELD_ARG = "no_search_field_arg";
    public static final String SEARCH_AGENTS_ARG = "search_agents_arg";
    public static final String SEARCH_CUSTOMER_TYPES_ARG = "search_customer_types_arg";
    
    private final String euroCurrency = "\u20AC ";

    /**
     * Implemented by the host activity, which onAttach casts to this type.
     */
    public interface Callbacks2 {
        void onItemSelected(Customer customer);
        void onNotGeolocatedItemSelected(Customer customer);
        void onCustomerSearch(List<Customer> customerList);
        void onListFinished(List<Customer> customerList);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown again with a "fromDestinations" argument, the current list is sent back to
        // the host once. Clearing the bundle drops every argument, including the ones onCreateView
        // reads.
        super.onHiddenChanged(hidden);

        if(!hidden) {
            if (getArguments().containsKey("fromDestinations")) {

                mCallbacks2.onListFinished(customerList);
                getArguments().clear();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time if the host does not implement Callbacks2.
            mCallbacks2 = (Callbacks2) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance and its fields (lists, filters, selectedPosition) survive configuration
        // changes. onCreate therefore runs once while onCreateView runs again.
        setRetainInstance(true);
        customerds = CustomerDataSource.getInstance(getActivity());
        asyncCustomerDS = new AsyncCustomerDataSource(getActivity());

        // searchFilter seeds the text field. searchDestination is passed to every data-source
        // query in fillData.
        if(getArguments() != null) {

            if(getArguments().containsKey(SEARCH_TYPE_ARG)) {
                this.searchType = getArguments().getString(SEARCH_TYPE_ARG);
            }
            if(getArguments().containsKey(SEARCH_FILTER_ARG)) {
                this.searchFilter = getArguments().getString(SEARCH_FILTER_ARG);
            }
            if(getArguments().containsKey(SEARCH_DESTINATION_ARG)) {
                this.searchDestination = getArguments().getString(SEARCH_DESTINATION_ARG);
            }

            if(getArguments().containsKey(NO_SEARCH_FIELD_ARG)) {
                this.noSearchField  = getArguments().getBoolean(NO_SEARCH_FIELD_ARG);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customers_search_layout, parent, false);

        // Consumes every touch on the root so it does not fall through to views underneath.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        customer_map = view.findViewById(R.id.search_image_button);
        customer_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              // Reruns the search with the current control values.
              fillData();
            }
        });

        searchReset = view.findViewById(R.id.search_reset);
        searchReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resetting first means fillData reads the default filters.
                searchFilterReset();
                fillData();
            }
        });
        // Disable search controls when showing destinations

        searchLayout = view.findViewById(R.id.search_field_layout);
        if(getArguments().containsKey(SEARCH_DESTINATION_ARG)){
            searchLayout.setAlpha(0.6f);
            // Only direct children of the search layout are disabled; deeper descendants keep
            // their state.
            for (int i = 0; i < searchLayout.getChildCount(); i++) {
                View child = searchLayout.getChildAt(i);
                child.setEnabled(false);
            }
            customer_map.setClickable(false);
            searchReset.setClickable(false);

            TextView header = view.findViewById(R.id.customers_search_header);
            // Header shows the destinations label plus the company of the customer whose code was
            // passed.
            header.setText(getResources().getString(R.string.destinations_of_label) + " " + customerds.getCustomerByCode(getArguments().get(SEARCH_DESTINATION_ARG).toString()).getCompany());

        }

        TextView agentLabel = view.findViewById(R.id.employee_label);
        agentLabel.setText(R.string.agent_label);

        TextView searchLabel = view.findViewById(R.id.search_label);
        searchLabel.setText(R.string.customers_dashboard_search);

        TextView typeLabel = view.findViewById(R.id.typology_label);
        typeLabel.setText(R.string.customers_dashboard_type);

        TextView orderLabel = view.findViewById(R.id.order_label);
        orderLabel.setText(R.string.customers_dashboard_type_order);

        agent_spinner = view.findViewById(R.id.agent_spinner);
        List<String> agent_list = customerds.getAgentList();
        agent_spinner.setItems(agent_list);
        // Passing the full list as the selection preselects every agent.
        agent_spinner.setSelection(agent_list);

        type_spinner = view.findViewById(R.id.typology_spinner);
        List<String> type_list = customerds.getCustomerType();
        List<String> selection = new ArrayList<>();
        // Type "C" is the default selection outside destination mode; in destination mode every
        // type is selected.
        selection.add("C");
        type_spinner.setItems(type_list);
        if(getArguments().containsKey(SEARCH_DESTINATION_ARG)) {
            type_spinner.setSelection(type_list);
        }
        else {
            type_spinner.setSelection(selection);
        }

        order_spinner = view.findViewById(R.id.order_spinner);
        // fillData maps the chosen label to searchType, so these entries must match the labels
        // checked there.
        List order_list = customerds.getCustomerOrder();
        ArrayAdapter orderArrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, order_list);
        orderArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        order_spinner.setAdapter(orderArrayAdapter);

        backButton = view.findViewById(R.id.destinations_back);
        // Visible only when a non-empty destination code was given.
        if (!(searchDestination == null || searchDestination.isEmpty())) {
            // If destination is not null I assume this is a destination selection
            backButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentChangeListener fc = (FragmentChangeListener) getActivity();
                if(!configurationChanged) {
                    fc.restoreFragment();
                } else {
                    fc.recreateFragment();
                }
            }
        });

        customersListView = view.findViewById(R.id.customers_list);
        customersListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        CustomersListAdapter customersListAdapter = new CustomersListAdapter(getActivity(), customerList, SearchCustomersFragment.this, selectedPosition);
        customersListView.setAdapter(customersListAdapter);

        customersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Restores the selector that scrolling may have made transparent.
                customersListView.getSelector().setAlpha(255);
                Customer customer = customerList.get(position);
                if (customer != null) {
                    // A customer counts as geolocated only if both coordinates are non-zero. For
                    // example, latitude 45.0 with longitude 0 goes to onNotGeolocatedItemSelected.
                    if(customer.getLongitude() != 0 && customer.getLatitude() !=0) {
                        mCallbacks2.onItemSelected(customer);
                    }
                    else{
                        mCallbacks2.onNotGeolocatedItemSelected(customer);
                    }

                    selectedPosition = position;
                }
            }
        });

        customersListView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //Hides selector's highlight background if scrolling
                if(scrollState != SCROLL_STATE_IDLE){
                    // Any scroll state other than idle hides the highlight.
                    customersListView.getSelector().setAlpha(0);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //Display the highlight background again if the selected item is in view
                if(selectedPosition != 0) {
                    // The upper bound is exclusive. For example, with firstVisibleItem 10 and
                    // visibleItemCount 5, positions 10 to 14 count as in view.
                    if (selectedPosition >= firstVisibleItem && selectedPosition < firstVisibleItem + visibleItemCount) {
                        // The highlight returns only if a row is still checked, so it stays off
                        // after clearSelection.
                        if(customersListView.getCheckedItemPositions().size() > 0) {
                            customersListView.getSelector().setAlpha(255);
                        }
                    }
                    else{
                        customersListView.getSelector().setAlpha(0);
                    }
                }
            }
        });

        initialListView = view.findViewById(R.id.initial_list);
        // Tapping an initial scrolls the customer list to that initial's header row.
        initialListView.setAdapter(new InitialListAdapter(getActivity(), initialList));

        initialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String initial = initialList.get(position);
                scrollToPosition(initial);
            }
        });

        editText = (EditText) view.findViewById(R.id.search_text);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // clearImage is assigned further down, before setText below can trigger this
                // watcher.
                if(!editText.getText().toString().isEmpty()) {
                    clearImage.setVisibility(View.VISIBLE);
                }
                else {
                    clearImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Events other than ACTION_DOWN are rejected, so a hardware Enter, which also
                // sends an up event, searches once.
                if ((event != null && (event.getAction() != KeyEvent.ACTION_DOWN)))
                    return false;
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before the list reloads.
                    in.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    fillData();
                    return true;
                }
                return false;
            }
        });

        clearImage = view.findViewById(R.id.clear_button);
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The watcher then hides this button, and the search reruns without a text filter.
                editText.setText("");
                fillData();
            }
        });

        // Restores a text filter from the arguments, or from the last fillData on this retained
        // instance.
        if(searchFilter != null) {
            editText.setText(searchFilter);
        }

        return view;
    }

    /**
     * Asks the host activity to open the destinations of the given customer code, carrying the
     * current searchType. Nothing happens if the activity is not an EventListener.
     */
    public void drillDown(String code){

        Map<String, Object> eventArgs = new HashMap<>();
        eventArgs.put(SEARCH_TYPE_ARG, searchType);
        eventArgs.put(SEARCH_DESTINATION_ARG, code);
        Event event = new Event("On_search_destinations_event", this, eventArgs);
        if(getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEventDispatch(event);
        }
    }

    /**
     * Restores the defaults used in onCreateView, except that type "C" is selected even in
     * destination mode. The order spinner gets a fresh adapter.
     */
    protected void searchFilterReset() {

        List<String> agent_list = customerds.getAgentList();
        agent_spinner.setItems(agent_list);
        agent_spinner.setSelection(agent_list);

        List<String> type_list = customerds.getCustomerType();
        List<String> selection = new ArrayList<>();
        selection.add("C");
        type_spinner.setItems(type_list);
        type_spinner.setSelection(selection);

        List order_list = customerds.getCustomerOrder();
        ArrayAdapter orderArrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, order_list);
        orderArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        order_spinner.setAdapter(orderArrayAdapter);

        editText.setText("");
    }

    protected void scrollToPosition(String initial){

        if(getPositionFromId(initial) > -1) {
            // Places the header row 10 px below the top, with zero duration.
            customersListView.smoothScrollToPositionFromTop(getPositionFromId(initial), 10, 0);
        }
    }

    /**
     * Linear search for the first "header" row whose company field equals the initial. Returns -1
     * when none matches, which scrollToPosition ignores.
     */
    private int getPositionFromId(String initial){
        for (int i = 0; i < customerList.size(); i++) {
            Customer customer = customerList.get(i);
            if (customer.getCompany().equals(initial) && customer.getType().equals("header")) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume reruns the query with the current control values.
        fillData();
    }

    protected void fillData(){

        // Captured so onPostExecute can tell whether a newer fill has started since.
        final int generation = ++fillGeneration;
        filter = new HashMap<>();

        // An empty field becomes null, so no searchFilter key is added.
        searchFilter = editText.getText().toString().isEmpty() ? null : editText.getText().toString();
        agentFilter = agent_spinner.getSelectedItemsAsString();
        typeFilter = type_spinner.getSelectedItemsAsString();
        orderFilter = order_spinner.getSelectedItem().toString();

        if(searchFilter != null && !searchFilter.equals("")) {
            filter.put("searchFilter",searchFilter);
        }
        // Spinner values that come back null are left out of the map.
        if(agentFilter != null) {
            filter.put("agentFilter",agentFilter);
        }
        if(typeFilter != null) {
            filter.put("typeFilter",typeFilter);
        }
        if(orderFilter != null && !orderFilter.equals("")) {
            filter.put("orderFilter",orderFilter);
        }

        // Both lists are emptied and their adapters notified at once, so old results vanish while
        // the query runs.
        if (initialList.size() > 0) {
            initialList.clear();
            ((BaseAdapter) initialListView.getAdapter()).notifyDataSetChanged();
        }

        if (customerList.size() > 0) {
            customerList.clear();
            ((BaseAdapter) customersListView.getAdapter()).notifyDataSetChanged();
        }

        new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... params) {

                try {
                    // Waits 100 ms before querying. An interrupt is only logged, and the query
                    // still runs.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    AppLog.e(SearchCustomersFragment.this.getClass().getCanonicalName(),
                    e.getMessage() != null ? e.getMessage() : e.getClass().getCanonicalName());
                }

                // Maps the order label to searchType, e.g. "Comune" gives "search_by_city". An
                // unmatched label keeps the previous searchType, from the arguments or an earlier
                // run.
                if(orderFilter.equals("Codice cliente")){
                    searchType = "search_by_code";

                } else if (orderFilter.equals("Comune")){
                    searchType = "search_by_city";

                } else if (orderFilter.equals("Nome")){
                    searchType = "search_by_customer";

                } else if (orderFilter.equals("Cap")){
                    searchType = "search_by_cap";

                } else if (orderFilter.equals("Provincia")){
                    searchType = "search_by_country";

                }

                // Any searchType other than the four named here, including "search_by_country",
                // loads the states list.
                if(searchType.equals("search_by_customer")) {
                    return customerds.getCustomerInitial(searchDestination, filter);

                } else if(searchType.equals("search_by_city")) {
                    return customerds.getCustomersCitiesList(searchDestination, filter);

                } else if(searchType.equals("search_by_code")) {
                    return customerds.getCustomerCodes(searchDestination, filter);

                } else if(searchType.equals("search_by_cap")) {
                    return customerds.getCustomersCapList(searchDestination, filter);

                } else {
                    return customerds.getCustomersStatesList(searchDestination, filter);
                }
            }

            protected void onPostExecute(List<String> initials) {

                // A newer fill already cleared the lists, so this stale result is discarded.
                if (generation != fillGeneration) {
                    return;
                }
                initialList.addAll(initials);
                // The index column is made visible only for name and code ordering.
                if(searchType.equals("search_by_customer") || searchType.equals("search_by_code")) {
                    initialListView.setVisibility(View.VISIBLE);
                }
                ((BaseAdapter) initialListView.getAdapter()).notifyDataSetChanged();
                // The customer rows are loaded only after the initials, which this call receives
                // along with the same filter and destination.
                asyncCustomerDS.getCustomersList(initialList, searchType, searchDestination, filter, (CustomersListAdapter) customersListView.getAdapter());
            }
        }.execute((Void) null);
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * Unchecks every row and hides the selector, which also stops the scroll listener from
     * restoring it.
     */
    public void clearSelection(){
        customersListView.clearChoices();
        customersListView.getSelector().setAlpha(0);
    }
}
