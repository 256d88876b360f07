/*
 * Shows one customer in a two-pane screen. The customer is read from the launching intent's extras
 * under ARGS. In one transaction it is handed to a data fragment on the left and a map fragment on
 * the right, each with its own argument bundle and key. The close button finishes the activity,
 * and dispatched events are ignored.
 */
package it.alvabex.ioc;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.fragments.CustomerDashboardDataFragment;
import it.alvabex.ioc.fragments.CustomerDashboardMapFragment;
import it.alvabex.ioc.interfaces.EventListener;

public class CustomerDashboard extends FragmentActivity implements EventListener {
    public static final String ARGS = "CustomerDashboard.args";

    private Customer customer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customer_dashboard_layout);
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        extras.getSerializable(ARGS);
        // The launching intent must carry extras. If ARGS is absent the customer is null and is
        // passed to both fragments unchanged.
        customer = (Customer) getIntent().getExtras().getSerializable(ARGS);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Bundle args = new Bundle();
        args.putSerializable("CustomerDashboardDataFragment.args", customer);

        CustomerDashboardDataFragment cdf = new CustomerDashboardDataFragment();
        cdf.setArguments(args);
        ft.replace(R.id.dashboard_left_panel, cdf);
        Bundle args2 = new Bundle();
        args2.putSerializable("CustomerDashboardMapFragment.args", customer);

        CustomerDashboardMapFragment cdf2 = new CustomerDashboardMapFragment();
        cdf2.setArguments(args2);
        ft.replace(R.id.dashboard_right_panel, cdf2);
        ft.commit();
    }

    @Override
    public void onEventDispatch(Event event) {

    }
}
