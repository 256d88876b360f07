/*
 * Shows one child screen at a time in R.id.frame_contents and moves between cart, customer search,
 * customer detail, order and KPI screens in response to named events. Forward events push the
 * shown fragment onto a FragmentStackModel and replace it with a new one, sliding in from the
 * left. The back event pops a fragment from that stack and shows it again, sliding from the right.
 * A few events clear the stack instead of pushing. Events that return early stop there; all others
 * end in super.onEventDispatch. The stack must be fetched in onViewCreated before any event is
 * dispatched.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.model.FragmentStackModel;
import it.alvabex.ioc.model.FragmentStackModelManager;

import java.util.Map;

public class SlideFragment extends AbstractSlideFragment implements EventListener {

    public static final String ON_SHOW_NEW_CUSTOMER_EVENT = "On_show_new_customer_event";
    public static final String ON_SHOW_CART_N_CLEAR_EVENT = "On_show_cart_n_clear_event";

    public static final String ON_SHOW_CART_ITEMS_EVENT = "On_show_cart_items_event";
    public static final String ON_SHOW_CUSTOMER_STOCK_EVENT = "On_show_customer_stock_event";

    /**
     * Back stack of earlier screens, looked up from FragmentStackModelManager under this class's
     * name. Each forward branch pushes onto it, and the back branch pops from it.
     */
    private FragmentStackModel fragmentStack;
    public static final String ON_SEARCH_CUSTOMER_EVENT = "On_search_customer_event";

    public static final String ON_SEARCH_BY_NAME_SELECTION_EVENT = "On_search_by_name_selection_event";
    public static final String ON_SEARCH_BY_CITY_SELECTION_EVENT = "On_search_by_city_selection_event";
    public static final String ON_SEARCH_BY_CODE_SELECTION_EVENT = "On_search_by_code_selection_event";

    public static final String ON_SEARCH_DESTINATIONS_EVENT = "On_search_destinations_event";
    public static final String BACK_ARGUMENT = "Back_argument";
    public static final String ON_NEW_CUSTOMER_EVENT = "On_new_customer_event";
    public static final String ON_NEW_PARTIAL_CUSTOMER_EVENT = "On_new_strict_customer_event";
    public static final String ON_ORDER_FORM_EVENT = "On_order_form_event";
    public static final String ON_CUSTOMER_SELECT_EVENT = "On_customer_select_event";

    public static final String ON_SHOW_KPI_CUSTOMER_PRODUCTS_EVENT = "On_show_kpi_customer_products_event";

    public static final String ON_SHOW_LAST_ORDERS_EVENT = "On_show_last_orders_event";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fetched here rather than held across instances, so the stack is read again each time the
        // view is built.
        fragmentStack = FragmentStackModelManager.getInstance().getFragmentStackModel(SlideFragment.class.getName());

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);
        // After recreation the child fragment manager has already restored the shown child, so it
        // is found in the container rather than rebuilt. On a first start the stack is cleared, so
        // the new CartFragment has nothing beneath it.
        if (savedInstanceState != null) {
            currentFragment = fm.findFragmentById(R.id.frame_contents);
        } else {
            fragmentStack.clear();
            currentFragment = new CartFragment();
        }
        // Runs in both cases, so the restored fragment is also put back through a replace with the
        // enter animation.
        ft.replace(R.id.frame_contents, currentFragment);
        ft.commit();
    }

    /**
     * The checks run in order and match on the event name, so at most one branch matches each
     * event. The back, cart-items, last-orders, customer-stock and cart-and-clear branches return.
     * Every other branch swaps the screen and then still reaches super.onEventDispatch.
     */
    @Override
    public void onEventDispatch(Event ev) {

        // With nothing stacked, currentFragment is kept and nothing is replaced here. The event
        // then goes on to the later checks and to super.onEventDispatch.
        if (ev.getEventName().equals("On_back_event") && fragmentStack.size() > 0) {
            // If the popped entry is null, nothing is shown. The back event then matches no later
            // check and ends in super.onEventDispatch.
            currentFragment = fragmentStack.pop();

            if (null != currentFragment) {

                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Right-side animations mark backward moves; forward moves use the left-side pair.
                ft.setCustomAnimations(R.anim.right_enter, R.anim.right_exit);
                Bundle b = new Bundle();
                // The flag tells the re-shown fragment that it came back through back navigation.
                // setArguments puts this bundle in place of the arguments the fragment had before.
                b.putString(BACK_ARGUMENT, "YES");
                currentFragment.setArguments(b);

                ft.replace(R.id.frame_contents, currentFragment);
                ft.commit();

                return;
            }

        }

        if (ev.getEventName().equals(ON_SHOW_CART_ITEMS_EVENT)) {
            // Push before the screen is replaced, so a later back event returns to the screen
            // being left.
            fragmentStack.push(currentFragment);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);
            currentFragment = new QuickOrderItemListFragment();
            Bundle bundle = new Bundle();
            // The attachment must be non-null, because it is turned into the order status string
            // by toString().
            bundle.putString("order_status", ev.getAttach().toString());
            currentFragment.setArguments(bundle);

            ft.replace(R.id.frame_contents, currentFragment);
            ft.commit();

            return;
        }
        if (ev.getEventName().equals(ON_SHOW_LAST_ORDERS_EVENT)) {
            fragmentStack.push(currentFragment);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);
            currentFragment = new CustomerNotesFragment();
            Bundle bundle = new Bundle();
            // The attachment's string form is passed on as the customer name.
            bundle.putString("customer_name", ev.getAttach().toString());
            currentFragment.setArguments(bundle);

            ft.replace(R.id.frame_contents, currentFragment);
            ft.commit();

            return;
        }

        if (ev.getEventName().equals(ON_SHOW_CUSTOMER_STOCK_EVENT)) {
            fragmentStack.push(currentFragment);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);
            currentFragment = new QuickOrderItemListFromStockFragment();
            Bundle bundle = new Bundle();
            // The attachment's string form is passed on as the order number.
            bundle.putString("order_number", ev.getAttach().toString());
            // The customer's past orders come from stock3, which holds billed orders.
            bundle.putString("order_status", Order.ORDER_STATUS_BILLED);
            currentFragment.setArguments(bundle);

            ft.replace(R.id.frame_contents, currentFragment);
            ft.commit();

            return;
        }

        // This branch has no return, so after the switch the event also reaches
        // super.onEventDispatch.
        if (ev.getEventName().equals(ON_SEARCH_CUSTOMER_EVENT)) {
            fragmentStack.push(currentFragment);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);
            currentFragment = new SelectSearchTypeFragment();

            ft.replace(R.id.frame_contents, currentFragment);
            ft.commit();
        }

        if (ev.getEventName().equals(ON_SHOW_NEW_CUSTOMER_EVENT)) {
            // The stack is reset to a single new CartFragment, so back from the search lands on a
            // fresh cart instead of the earlier chain of screens.
            fragmentStack.clear();
            fragmentStack.push(new CartFragment());

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.right_enter, R.anim.right_exit);
            Bundle bundle = new Bundle();
            bundle.putString("search_type_arg", "search_by_customer");
            // The attachment is cast to String and used as the initial search filter. A non-String
            // attachment fails the cast.
            bundle.putString("search_filter_arg", (String) ev.getAttach());
            currentFragment = new SearchCustomerFragment();
            currentFragment.setArguments(bundle);

            ft.replace(R.id.frame_contents, currentFragment);
            ft.commit();
        }


        // The three selection events share one branch and differ only in search_type_arg. For
        // example, the city event yields "search_by_city", and the code event falls to the else
        // and yields "search_by_code".
        if (ev.getEventName().equals(ON_SEARCH_BY_NAME_SELECTION_EVENT) ||
                ev.getEventName().equals(ON_SEARCH_BY_CITY_SELECTION_EVENT) ||
                ev.getEventName().equals(ON_SEARCH_BY_CODE_SELECTION_EVENT)) {
            fragmentStack.push(currentFragment);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);

            Bundle b = new Bundle();
            if (ev.getEventName().equals(ON_SEARCH_BY_NAME_SELECTION_EVENT)) {
                b.putString("search_type_arg", "search_by_customer");
            } else if (ev.getEventName().equals(ON_SEARCH_BY_CITY_SELECTION_EVENT)) {
                b.putString("search_type_arg", "search_by_city");
            } else {
                b.putString("search_type_arg", "search_by_code");
            }

            currentFragment = new SearchCustomerFragment();
            currentFragment.setArguments(b);

            ft.replace(R.id.frame_contents, currentFragment);
            ft.commit();
        }

        if (ev.getEventName().equals(ON_SEARCH_DESTINATIONS_EVENT)) {
            fragmentStack.push(currentFragment);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);

            Bundle b = new Bundle();
            // The attachment must be a Map whose "search_type_arg" and "search_destination_arg"
            // values are Strings. no_search_field_arg is set to true for this branch only.
            Map params = (Map) ev.getAttach();
            b.putString("search_type_arg", (String) params.get("search_type_arg"));
            b.putString("search_destination_arg", (String) params.get("search_destination_arg"));
            b.putBoolean("no_search_field_arg", true);

            currentFragment = new SearchCustomerFragment();
            currentFragment.setArguments(b);

            ft.replace(R.id.frame_contents, currentFragment);
            ft.commit();
        }

        if (ev.getEventName().equals(ON_SHOW_KPI_CUSTOMER_PRODUCTS_EVENT)) {
            fragmentStack.push(currentFragment);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);

            Bundle b = new Bundle();
            // The keys are renamed on the way through: customer_code_arg becomes customerCode and
            // customer_name_arg becomes customerName.
            Map params = (Map) ev.getAttach();
            b.putString("customerCode", (String) params.get("customer_code_arg"));
            b.putString("customerName", (String) params.get("customer_name_arg"));
            currentFragment = new KpiCustomersProductsFragment();
            currentFragment.setArguments(b);

            ft.replace(R.id.frame_contents, currentFragment);
            ft.commit();
        }
        // This branch and the three after it push and then show a new screen with no arguments.
        // None of them returns, so each event then reaches super.
        if (ev.getEventName().equals(ON_NEW_CUSTOMER_EVENT)) {
            fragmentStack.push(currentFragment);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);

            currentFragment = new NewCustomerFragment();

            ft.replace(R.id.frame_contents, currentFragment);
            ft.commit();
        }

        if (ev.getEventName().equals(ON_NEW_PARTIAL_CUSTOMER_EVENT)) {
            fragmentStack.push(currentFragment);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);

            currentFragment = new NewCustomerFromModelFragment();

            ft.replace(R.id.frame_contents, currentFragment);
            ft.commit();
        }
        if (ev.getEventName().equals(ON_ORDER_FORM_EVENT)) {
            fragmentStack.push(currentFragment);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);

            currentFragment = new OrderFormFragment();

            ft.replace(R.id.frame_contents, currentFragment);
            ft.commit();
        }
        if (ev.getEventName().equals(ON_CUSTOMER_SELECT_EVENT)) {
            fragmentStack.push(currentFragment);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.left_enter, R.anim.left_exit);

            currentFragment = new CustomerInformationFragment();

            ft.replace(R.id.frame_contents, currentFragment);
            ft.commit();
        }

        if (ev.getEventName().equals(ON_SHOW_CART_N_CLEAR_EVENT)) {
            // The stack is cleared with no push, so a back event after this has nothing to pop.
            fragmentStack.clear();

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.right_enter, R.anim.right_exit);

            currentFragment = new CartFragment();

            ft.replace(R.id.frame_contents, currentFragment);
            ft.commit();
            // Returning here keeps this event away from super.onEventDispatch.
            return;
        }
        // Reached by unmatched events, by the back event when nothing is shown, and by every
        // switching branch that has no return.
        super.onEventDispatch(ev);
    }

}
