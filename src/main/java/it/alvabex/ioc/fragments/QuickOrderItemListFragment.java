/*
 * Shows the rows of one order in a dialog-style list. The rows come from the cart's current order,
 * or in KPI mode from stock or a saved order depending on the order status. onCreate reads the
 * customer, number, status and KPI flag. onCreateView builds the list, header, buttons and popup
 * menu, and only afterwards does onViewCreated call fillData, because fillData notifies the
 * adapter set on listView. Rows of type "X" and rows for which Order.isMovementTransport is true
 * are filtered out. Back and dismiss actions reach the parent fragment as events, and only when
 * that parent is an EventListener.
 */
package it.alvabex.ioc.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import it.alvabex.ioc.KpiActivity;
import it.alvabex.ioc.MainActivity;
import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.QuickOrderItemListAdapter;
import it.alvabex.ioc.db.Stock2DataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.DocumentUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickOrderItemListFragment extends DialogFragment {

    /**
     * These keys serve both the arguments bundle and the saved-state bundle, so onCreate and
     * onSaveInstanceState read and write the same names.
     */
    public final static String ORDER_CUSTOMER = "order_customer";
    public final static String ORDER_NUMBER = "order_number";
    public final static String ORDER_STATUS = "order_status";
    public final static String ORDER_KPI = "order_kpi";

    protected String orderCustomer;
    protected String orderNumber;
    protected String orderStatus;
    protected boolean kpiOrder;

    /**
     * This is the same list instance that is handed to the adapter, so fillData refills it in
     * place and then notifies the adapter instead of replacing it.
     */
    protected List<OrderRow> data = new ArrayList<>();
    protected ListView listView;
    protected View menuButton;
    protected View closeButton;

    private Stock2DataSource stock2DS;
    private OrderDataSource orderDS;

    protected PopupWindow menuPopup;

    public QuickOrderItemListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderDS = new OrderDataSource(getActivity());
        stock2DS = new Stock2DataSource(getActivity());
        if (getArguments() != null) {
            if (getArguments().containsKey(ORDER_NUMBER)) {
                orderNumber = getArguments().getString(ORDER_NUMBER);
            }
            if (getArguments().containsKey(ORDER_CUSTOMER)) {
                orderCustomer = getArguments().getString(ORDER_CUSTOMER);
            }
            if (getArguments().containsKey(ORDER_STATUS)) {
                orderStatus = getArguments().getString(ORDER_STATUS);
            }
            if (getArguments().containsKey(ORDER_KPI)) {
                kpiOrder = getArguments().getBoolean(ORDER_KPI);
            }
        }
        // The KPI flag from saved state always overrides the argument, and it is false if the key
        // is absent. The three strings are restored only when the arguments left them null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ORDER_KPI)) {
                kpiOrder = savedInstanceState.getBoolean(ORDER_KPI);
            } else {
                kpiOrder = false;
            }
            if (savedInstanceState.containsKey(ORDER_CUSTOMER) && orderCustomer == null) {
                orderCustomer = savedInstanceState.getString(ORDER_CUSTOMER);
            }
            if (savedInstanceState.containsKey(ORDER_NUMBER) && orderNumber == null) {
                orderNumber = savedInstanceState.getString(ORDER_NUMBER);
            }
            if (savedInstanceState.containsKey(ORDER_STATUS) && orderStatus == null) {
                orderStatus = savedInstanceState.getString(ORDER_STATUS);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.quick_order_rows_layout, container, false);

        // Consuming every touch on the root keeps touches from reaching views underneath the
        // dialog.
        v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });

        View returnButton = v.findViewById(R.id.return_button);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the parent fragment is not an EventListener, the event is built but never
                // delivered, so the button does nothing.
                Event event = new Event("On_back_event", QuickOrderItemListFragment.this);
                if(getParentFragment() instanceof EventListener) {
                    ((EventListener) getParentFragment()).onEventDispatch(event);
                }
            }
        });

        listView = (ListView)v.findViewById(R.id.order_items_list);
        // The adapter gets data while it is still empty. fillData fills it later from
        // onViewCreated.
        QuickOrderItemListAdapter adapter =
                new QuickOrderItemListAdapter(getActivity(), data, orderStatus);
        listView.setAdapter(adapter);

        menuButton = v.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // showing popup menu
                menuPopup.showAsDropDown(menuButton);
                // After the popup is shown it is resized to half the root view's width. menuPopup
                // is created by createMenuPopup before this view is returned, so it exists before
                // any click can arrive.
                menuPopup.update(v.getWidth() / 2, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });

        closeButton = v.findViewById(R.id.close_button);

        // In KPI mode the menu is replaced by a close button. The other mode shows the menu and
        // hides the close button.
        if (kpiOrder) {
            menuButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }

        // The host activity is cast to KpiActivity, so this handler assumes that activity. It is
        // reached only in KPI mode, where the button is visible.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KpiActivity)getActivity()).onTouchOutside(QuickOrderItemListFragment.this);
            }
        });

        if (orderNumber != null) {
            TextView orderNumberHeader = v.findViewById(R.id.order_number_header);
            // For example, an orderNumber of "1024" gives the header "N. 1024".
            orderNumberHeader.setText(String.format("N. %s", orderNumber));
        }

        createMenuPopup(inflater);

        return v;
    }

    /**
     * Subclasses override this to supply a different menu. The caller expects menuPopup to be
     * assigned afterwards.
     */
    protected void createMenuPopup(final LayoutInflater inflater) {
        menuPopup = new PopupWindow(getActivity());
        View menuPopupView = inflater.inflate(R.layout.quick_order_rows_menu_layout, null);

        // Runs showOnGrid and then closes the menu.
        Button clearButton = (Button) menuPopupView.findViewById(R.id.show_on_grid_button);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOnGrid();
                menuPopup.dismiss();
            }
        });

        // Sends the document of the cart's current order, which is not looked up from orderNumber.
        Button sendButton = (Button) menuPopupView.findViewById(R.id.send_doc_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentUtils documentUtils = new DocumentUtils(getActivity());
                CartModel cart = CartModel.getInstance(getActivity());
                documentUtils.sendOrderDocument(cart.getCurrentOrder());
                menuPopup.dismiss();
            }
        });

        menuPopup.setContentView(menuPopupView);

        // Closes the popup window when touch outside of it - when looses focus
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        // The background drawable together with the focusable and outside-touchable flags lets a
        // touch outside the popup close it. The interceptor also dismisses on ACTION_OUTSIDE and
        // consumes that touch.
        menuPopup.setTouchable(true);
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    menuPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds a comma-separated list of product codes from data. For example, rows for products A,
     * B and C give "A,B,C", and an empty or fully filtered list gives "". The activity is cast to
     * MainActivity.
     */
    protected void showOnGrid() {
        StringBuilder productCodes = new StringBuilder();
        for(OrderRow orderRow : data) {
            // This repeats the filter from fillData. It matters for subclasses whose fillData adds
            // rows without filtering.
            if(!orderRow.getRowType().equals("X") &&
               !Order.isMovementTransport(orderRow.getRowType())) {
                productCodes.append(orderRow.getProduct());
                productCodes.append(",");
            }
        }
        // Remove last comma
        if (productCodes.length() > 0) {
            // Only the trailing comma is dropped. The length check avoids deleting at index -1
            // when no code was appended.
            productCodes.deleteCharAt(productCodes.length() - 1);
        }

        // Shows order products on grid
        ((MainActivity)getActivity()).showCustomItemOnGrid(productCodes.toString());

        // Dismisses the sliding panel
        Event event = new Event("On_dismiss_slide_event", this);
        // Asks the parent to close the sliding panel after the grid has been updated.
        if(getParentFragment() instanceof EventListener) {
            ((EventListener) getParentFragment()).onEventDispatch(event);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading the rows here rather than in onCreate guarantees that listView and its adapter
        // exist.
        fillData();
    }

    protected void fillData() {
        data.clear();
        List<OrderRow> orderRows = new ArrayList<>();
        if (kpiOrder) {
            switch (orderStatus) {
                case "E":
                case "I":
                case "PE":
                    orderRows = stock2DS.getOrderRowsFromStockByCustomerNOrderNumber(
                            orderCustomer, orderNumber);
                    break;
                case "C":
                case "O":
                case "S":
                    Order order = orderDS.getOrderById(Integer.parseInt(orderNumber));
                    orderRows = order.getRows();
                    break;
            }
        } else {
            CartModel cartModel = CartModel.getInstance(getActivity());
            orderRows = cartModel.getCurrentOrder().getRows();
        }
        // A saved or cart order may return null rows, and the loop is then skipped, leaving data
        // empty.
        if(orderRows != null) {
            for(OrderRow orderRow : orderRows) {
                if(!orderRow.getRowType().equals("X") &&
                    !Order.isMovementTransport(orderRow.getRowType())) {
                    data.add(orderRow);
                }
            }
        }
        ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the fields that onCreate reads back when the fragment is recreated.
        outState.putBoolean(ORDER_KPI, kpiOrder);
        outState.putString(ORDER_CUSTOMER, orderCustomer);
        outState.putString(ORDER_NUMBER, orderNumber);
        outState.putString(ORDER_STATUS, orderStatus);
        super.onSaveInstanceState(outState);
    }

}
