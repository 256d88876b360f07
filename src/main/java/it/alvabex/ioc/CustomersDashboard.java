/*
 * Two-pane customer search screen. The left panel holds a stack of list fragments managed here,
 * and the right panel holds a map fragment that follows what is chosen on the left. Callbacks from
 * the search list, the data source and the map arrive here and become calls on the map fragment or
 * left-panel transactions. replaceFragment hides the current left fragment and records its tag as
 * the back-stack name. restoreFragment later looks up that name to show the hidden fragment again.
 */
package it.alvabex.ioc;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.alvabex.ioc.db.AsyncCustomerDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.fragments.CustomerDashboardDataFragment;
import it.alvabex.ioc.fragments.CustomerDashboardMapFragment;
import it.alvabex.ioc.fragments.SearchCustomersFragment;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.interfaces.FragmentChangeListener;

import java.util.List;
import java.util.Map;

public class CustomersDashboard extends FragmentActivity implements EventListener, SearchCustomersFragment.Callbacks2, FragmentChangeListener, AsyncCustomerDataSource.AsyncCustomerListener, CustomerDashboardMapFragment.Callbacks3 {
    public static final String ARGS = "CustomersDashboard.args";
    /**
     * Only event name onEventDispatch acts on. Its attachment must be a Map holding the search
     * type and destination strings.
     */
    public static final String ON_SEARCH_DESTINATIONS_EVENT = "On_search_destinations_event";

    private Customer customer;
    private Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customers_dashboard_layout);
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // On first creation both panels are built from scratch. The search list is tagged
        // "SearchFragment", which replaceFragment, recreateFragment and onCustomerPinned rely on.
        if (savedInstanceState==null){
        Bundle extras = getIntent().getExtras();
        extras.getSerializable(ARGS);
        customer = (Customer) getIntent().getExtras().getSerializable(ARGS);

        Bundle args = new Bundle();
        SearchCustomersFragment scf = new SearchCustomersFragment();
        args.putString("search_type_arg", "search_by_customer");
        scf.setArguments(args);
        ft.replace(R.id.dashboard_left_panel, scf, "SearchFragment");

        Bundle args2 = new Bundle();
        args2.putSerializable("CustomerDashboardMapFragment.args", customer);
        CustomerDashboardMapFragment cdf2 = new CustomerDashboardMapFragment();
        cdf2.setArguments(args2);
        ft.replace(R.id.dashboard_right_panel, cdf2);
        ft.commit();

    }else{
            // Re-attach the fragments restored by the system
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.dashboard_left_panel);
            // A fragment must be in the left panel after restoration, otherwise f.getTag() throws.
            ft.replace(R.id.dashboard_left_panel, f, f.getTag());
            customer = (Customer) getIntent().getExtras().getSerializable(ARGS);
            Bundle args2 = new Bundle();
            args2.putSerializable("CustomerDashboardMapFragment.args", customer);
            CustomerDashboardMapFragment cdf2 = (CustomerDashboardMapFragment) getSupportFragmentManager().findFragmentById(R.id.dashboard_right_panel);
            cdf2.setArguments(args2);
            ft.replace(R.id.dashboard_right_panel, cdf2);
            ft.commit();

        }
    }


    @Override
    public void replaceFragment(Fragment newF, String oldTag, String newTag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = fm.findFragmentById(R.id.dashboard_left_panel);
        if (oldTag.equals("SearchFragment") && newTag.equals("searchDestinations")) {
            ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);
        } else {
            ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
        }
        ft.addToBackStack(oldTag);
        ft.hide(f);
        ft.add(R.id.dashboard_left_panel, newF, newTag);
        ft.show(newF);
        ft.commit();
    }


    @Override
    public void restoreFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = fm.findFragmentById(R.id.dashboard_left_panel);
        Fragment newF = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount()-1).getName());
        ft.show(newF);

        // When returning from the destinations list, the search list gets "fromDestinations" = 1
        // as its new arguments and slides back.
        if (f.getTag().equals("searchDestinations")) {
            Bundle b2 = new Bundle();
            b2.putInt("fromDestinations", 1);
            newF.setArguments(b2);
            ft.setCustomAnimations(R.anim.right_enter, R.anim.right_exit);
        } else {
            ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
        }

        ft.replace(R.id.dashboard_left_panel, newF);
        ft.commit();
        // With exactly one entry nothing is popped, so that entry stays recorded.
        if (fm.getBackStackEntryCount()>1)
            fm.popBackStack();
    }


    @Override
    public void recreateFragment() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        SearchCustomersFragment scf = new SearchCustomersFragment();
        Bundle args = new Bundle();
        args.putString("search_type_arg", "search_by_customer");
        scf.setArguments(args);
        ft.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
        ft.replace(R.id.dashboard_left_panel, scf, "SearchFragment");
        ft.commit();
    }


    @Override
    public void onItemSelected(Customer customer) {

        CustomerDashboardMapFragment cf = (CustomerDashboardMapFragment) getSupportFragmentManager().findFragmentById(R.id.dashboard_right_panel);
        if (cf != null){
            cf.updateCustomerPosition(customer);
            cf.updateReferenceText(customer.getCompany());
            cf.moveRadiusCircle();
            cf.setMapEnabled(true);
            cf.setCartSelected(false);
            cf.setCartEnabled(true);
            cf.setPinEnabled(true);
            cf.setPinSelected(true);
        }
    }

    @Override
    public void onNotGeolocatedItemSelected(Customer customer) {
        Toast toast = Toast.makeText(this, R.string.geolocation_unavailable, Toast.LENGTH_LONG);
        View view = toast.getView();
        TextView text = (TextView) view.findViewById(android.R.id.message);
        text.setTextSize(20);
        text.setTextColor(getResources().getColor(R.color.input_text));
        view.getBackground().setColorFilter(getResources().getColor(R.color.toast_warning), PorterDuff.Mode.SRC_IN);
        toast.show();

        CustomerDashboardMapFragment cf = (CustomerDashboardMapFragment) getSupportFragmentManager().findFragmentById(R.id.dashboard_right_panel);
        if (cf != null){
            cf.updateReferenceText(customer.getCompany());
            cf.replaceCustomer(customer);
            cf.setCartEnabled(true);
            cf.setCartSelected(false);
            cf.setPinEnabled(false);
            cf.setPinSelected(false);
            cf.setMapEnabled(false);
            cf.unselectMarker();
            cf.zoomToFitMarkers();
        }

        Fragment cdf = new CustomerDashboardDataFragment();
        Bundle args = new Bundle();
        args.putSerializable("CustomerDashboardMapFragment.args", customer);
        cdf.setArguments(args);
        // The entry is named "SearchFragment", so restoreFragment returns to the search list.
        replaceFragment(cdf, "SearchFragment", "DataFragment");
    }

    @Override
    public void onCustomerSearch(List<Customer> customers) {
        CustomerDashboardMapFragment cf = (CustomerDashboardMapFragment) getSupportFragmentManager().findFragmentById(R.id.dashboard_right_panel);
        if (cf != null){
            cf.placeCustomerOnMap();
        }

    }

    @Override
    public void onEventDispatch(Event event) {

        if (event.getEventName().equals(ON_SEARCH_DESTINATIONS_EVENT)){
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.dashboard_left_panel);
            Fragment f;
            Bundle args = new Bundle();
            Map<String, Object> attach = (Map<String, Object>) event.getAttach();
            args.putString("search_type_arg", (String) attach.get("search_type_arg"));
            args.putString("search_destination_arg", (String) attach.get("search_destination_arg"));
            args.putBoolean("no_search_field_arg", true);
            f= new SearchCustomersFragment();
            currentFragment = f;
            f.setArguments(args);
            replaceFragment(f, "SearchFragment", "searchDestinations");
        }
    }

    @Override
    public void onListFinished(List<Customer> customers) {
        CustomerDashboardMapFragment cf = (CustomerDashboardMapFragment) getSupportFragmentManager().findFragmentById(R.id.dashboard_right_panel);
        if (cf != null){
            cf.updateCustomersList(customers);
            cf.placeCustomerOnMap();
            cf.zoomToFitMarkers();
        }
    }

    @Override
    public void onCustomerPinned() {
        SearchCustomersFragment cf = (SearchCustomersFragment) getSupportFragmentManager().findFragmentByTag("SearchFragment");
        cf.clearSelection();
    }

}
