/*
 * A dialog that lists the suspended orders returned by Stock2DataSource, shown through an
 * OrdersDialogAdapter that is given this dialog. The data source is created in onCreate, the list
 * view is bound in onCreateView, and fillData runs in onViewCreated, after both exist. Dismissing
 * the dialog is passed on to the parent fragment when it implements OnDismissListener.
 */
package it.alvabex.ioc.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.OrdersDialogAdapter;
import it.alvabex.ioc.db.Stock2DataSource;
import it.alvabex.ioc.entities.Order;

import java.util.List;

public class OrdersDialogFragment extends DialogFragment {

    private Stock2DataSource stock2DS;
    private ListView ordersListView;

    public static OrdersDialogFragment newInstance() {
        OrdersDialogFragment frag = new OrdersDialogFragment();
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stock2DS = new Stock2DataSource(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_orders_dialog, container, false);
        // disable touch-through
        ret.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        View closeButton = ret.findViewById(R.id.close_button);
        // The close button is made visible here before its click listener is attached.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ordersListView = ret.findViewById(R.id.customer_orders_list);
        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillData();
    }

    private void fillData() {
        // Queried each time the view is created, so reopening the dialog shows current data.
        List<Order> suspendedOrders = stock2DS.getSuspOrders();
        OrdersDialogAdapter orderAdapter = new OrdersDialogAdapter(getActivity(),
                suspendedOrders, this);
        ordersListView.setAdapter(orderAdapter);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Passes the dismissal on so the parent fragment is told when this list closes.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) parentFragment).onDismiss(dialog);
        }
    }
}
