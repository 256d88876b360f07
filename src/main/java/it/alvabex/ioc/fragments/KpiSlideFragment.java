/*
 * Hosts a stack of KPI screens inside one child container, starting from a customers list and
 * drilling down to order lists, overdue-payment details and order items. Each drill-down
 * (onItemSelected, onOrderSelected) pushes the current child onto a shared FragmentStackModel
 * before replacing it, and a back event pops that model to restore the previous screen. The stack
 * model is fetched from a process-wide manager keyed by this class name, so it outlives the
 * fragment instance and is cleared only on a fresh, non-restored start. Touches on the overlay
 * outside the content frame are reported to the host activity.
 */
package it.alvabex.ioc.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.CustomersPaymentsInfoDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.PaymentInfo;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.model.FragmentStackModel;
import it.alvabex.ioc.model.FragmentStackModelManager;

import java.util.List;

public class KpiSlideFragment extends AbstractSlideFragment implements EventListener {
    /**
     * Argument key set to "YES" on a child restored by a back navigation, so the child can tell a
     * return from a first display.
     */
    public static final String BACK_ARGUMENT = "Back_argument";

    /**
     * Previously shown children, pushed on each drill-down and popped on back; shared through
     * FragmentStackModelManager rather than owned by this instance.
     */
    private FragmentStackModel fragmentStack;
    private CustomersPaymentsInfoDataSource customersPaymentsInfoDS;

    /**
     * Full-size layer whose touch listener detects taps outside the content frame.
     */
    private View overlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View root = inflater.inflate(R.layout.kpi_slide_layout, container, false);
        overlay = root.findViewById(R.id.overlay);
        // Every touch on the overlay is consumed, whether or not it falls inside the frame.
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Rect rect = new Rect();
                // The frame's hit rectangle is in its parent's coordinates, which the overlay's
                // event coordinates are compared against.
                root.findViewById(R.id.frame_contents).getHitRect(rect);

                // The outside notification is sent only when the activity implements
                // OnOutsideListener; otherwise the touch is swallowed silently.
                if (getActivity() instanceof OnOutsideListener) {
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        ((OnOutsideListener) getActivity()).onTouchOutside(KpiSlideFragment.this);
                    }
                }

                return true;
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fm;
        FragmentTransaction ft;

        // Used only by the "EXPIRED_CUSTOMERS" drill-down to load payment rows.
        customersPaymentsInfoDS = new CustomersPaymentsInfoDataSource(getActivity());

        // init fragments stack model
        fragmentStack = FragmentStackModelManager.getInstance().getFragmentStackModel(KpiSlideFragment.class.getName());

        fm = getChildFragmentManager();
        ft = fm.beginTransaction().setCustomAnimations(R.anim.fadein, R.anim.fadeout);

        // After recreation, the child manager has already restored the last shown child, so it is
        // looked up rather than rebuilt.
        if(savedInstanceState != null) {
            currentFragment = fm.findFragmentById(R.id.frame_contents);
        }
        else {
            // A fresh start drops any screens left in the shared stack by an earlier instance, so
            // back cannot return to them.
            fragmentStack.clear();

            // Customers List Fragment is the very first fragment shown
            currentFragment = new KpiCustomersListFragment();
            ((KpiCustomersListFragment) currentFragment).setTitle(getArguments().getString("title"));
        }

        // The customers list receives this fragment's own arguments, including "title" and the
        // "start_date"/"end_date" range later forwarded to order lists.
        Bundle bundle = getArguments();
        currentFragment.setArguments(bundle);
        ft.replace(R.id.frame_contents, currentFragment);
        ft.commit();
    }

    @Override
    public void onEventDispatch(Event event) {
        FragmentManager fm;
        FragmentTransaction ft;
        Bundle bundle;

        // With no earlier screen stacked, the event goes to the superclass handling.
        if(event.getEventName().equals("On_back_event") && fragmentStack.size() > 0) {

            // A null entry from the stack is treated like an empty stack and handed to the
            // superclass.
            currentFragment = fragmentStack.pop();

            if(currentFragment != null) {
                fm = getChildFragmentManager();
                ft = fm.beginTransaction().setCustomAnimations(R.anim.right_enter, R.anim.right_exit);

                // The restored child's arguments are replaced by a bundle holding only
                // BACK_ARGUMENT, so it no longer sees the values it was first created with.
                bundle = new Bundle();
                bundle.putString(BACK_ARGUMENT, "YES");
                currentFragment.setArguments(bundle);

                ft.replace(R.id.frame_contents, currentFragment);
                ft.commit();
            }
            else {
                super.onEventDispatch(event);
            }
        }
        else super.onEventDispatch(event);
    }

    @Override
    public void removeCurrentFragment() {
        // Commits with state loss allowed, so removal works even after the activity has saved its
        // state, at the cost of the removal being lost if the activity is restored.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().setCustomAnimations(R.anim.fadein, R.anim.fadeout);
        ft.remove(currentFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Called with the chosen customer and KPI type; the four order types open an order list for
     * the date range passed to this fragment, "EXPIRED_CUSTOMERS" opens overdue payment details.
     */
    public void onItemSelected(Customer customer, String statisticType)
    {
        KpiOrdersFragment orderKpiFragment;
        FragmentManager fm;
        FragmentTransaction ft;
        Bundle bundle;

        fm = getChildFragmentManager();
        ft = fm.beginTransaction().setCustomAnimations(R.anim.left_enter, R.anim.left_exit);

        // update fragment stack
        fragmentStack.push(currentFragment);

        switch (statisticType)
        {
            case "PROCESSED_ORDERS":
            case "SUSPENDED_ORDERS":
            case "OUTSTANDING_ORDERS":
            case "BILLED_ORDERS":
                orderKpiFragment = new KpiOrdersFragment();
                currentFragment = orderKpiFragment;

                bundle = new Bundle();
                bundle.putString("customer_name", customer.getCompany());
                bundle.putString("customer_code", customer.getCode());
                bundle.putString("kpi_type", statisticType);
                bundle.putLong("start_date", getArguments().getLong("start_date"));
                bundle.putLong("end_date",  getArguments().getLong("end_date"));
                currentFragment.setArguments(bundle);

                // The KPI type doubles as the transaction tag, so the child can later be found by
                // that name.
                ft.replace(R.id.frame_contents, currentFragment, statisticType);
                ft.commit();
            break;
            case "EXPIRED_CUSTOMERS":
                // Rows are read synchronously on the calling thread and handed to the details
                // screen directly rather than through its arguments.
                List<PaymentInfo> data = customersPaymentsInfoDS.getStatisticInfoOfType(customer.getCode(), "E");
                String companyName = customer.getCompany();

                currentFragment = new CustomersPaymentsInfoDetails();
                Bundle argumentBundle = new Bundle();
                argumentBundle.putBoolean("fromKpi", true);
                argumentBundle.putString("customerCode", customer.getCode());
                currentFragment.setArguments(argumentBundle);
                ((CustomersPaymentsInfoDetails)currentFragment).setTitle(companyName);
                ((CustomersPaymentsInfoDetails)currentFragment).setData(data);

                ft.replace(R.id.frame_contents, currentFragment, statisticType);
                ft.commit();
            break;
        }
    }

    /**
     * Opens the item list of one order; the id is passed as a string, e.g. 1042 becomes "1042",
     * and "order_kpi" marks that the list was reached from the KPI flow.
     */
    public void onOrderSelected(int orderId, String customerCode, String orderStatus)
    {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().setCustomAnimations(R.anim.left_enter, R.anim.left_exit);

        // update fragment stack
        fragmentStack.push(currentFragment);

        currentFragment = new QuickOrderItemListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_number", Integer.toString(orderId));
        bundle.putString("order_customer", customerCode);
        bundle.putString("order_status", orderStatus);
        bundle.putBoolean("order_kpi", true);
        currentFragment.setArguments(bundle);

        ft.replace(R.id.frame_contents, currentFragment);
        ft.commit();
    }
}
