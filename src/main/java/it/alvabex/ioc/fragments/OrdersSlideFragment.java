/*
 * A slide panel that hosts NewCustomerFragment in its frame_contents container and passes it an
 * optional customer string from its own arguments. A customer-modify event updates the current
 * order in OrdersActivity with the attached Customer and then closes the panel through the
 * activity's OnOutsideListener. A back event closes the panel the same way.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.alvabex.ioc.OrdersActivity;
import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.events.Event;

public class OrdersSlideFragment extends AbstractSlideFragment {

    public static final String ON_CUSTOMER_MODIFY_EVENT = "On_customer_modify_event";
    /**
     * Callers must put the customer string under this exact key for it to reach
     * NewCustomerFragment.
     */
    public static final String ARGS = "agrs";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String args = null;
        if (getArguments() != null && getArguments().containsKey(ARGS)) {
            args = getArguments().getString(ARGS);
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);
        // After recreation the child manager has already restored the fragment, so it is looked up
        // and reused instead of adding a second instance.
        if (savedInstanceState != null) {
            currentFragment = fragmentManager.findFragmentById(R.id.frame_contents);
        } else {
            currentFragment = new NewCustomerFragment();
            // Without arguments NewCustomerFragment is created with no bundle at all.
            if (args != null) {
                Bundle arg = new Bundle();
                arg.putString("local_customer_arg", args);
                currentFragment.setArguments(arg);
            }
        }
        ft.replace(R.id.frame_contents, currentFragment);
        ft.commit();
    }

    @Override
    public void onEventDispatch(Event event) {
        // The base class handles the event first; the checks below only add to it.
        super.onEventDispatch(event);
        if (event.getEventName().equals(ON_CUSTOMER_MODIFY_EVENT)) {
            if (getActivity() instanceof OrdersActivity) {
                ((OrdersActivity) getActivity()).updateCurrentOrder((Customer) event.getAttach());
                if (getActivity() instanceof AbstractSlideFragment.OnOutsideListener) {
                    ((AbstractSlideFragment.OnOutsideListener) getActivity()).onTouchOutside(OrdersSlideFragment.this);
                }
            }
        }
        if (event.getEventName().equals("On_back_event")) {
            if (getActivity() instanceof AbstractSlideFragment.OnOutsideListener) {
                ((AbstractSlideFragment.OnOutsideListener) getActivity()).onTouchOutside(OrdersSlideFragment.this);
            }
        }
    }
}
