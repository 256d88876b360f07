/*
 * Shows a summary of the current order from the shared CartModel: customer, row count, gross,
 * discount, reduced price, additional costs and total, each with the order's currency. Taps on the
 * panels become named Event objects passed to the parent fragment, but only when the parent
 * implements EventListener. The customer info panel instead opens CustomerDashboard with the
 * current customer. A popup menu offers new-cart and empty-cart actions. Each action changes the
 * model, dismisses the popup and calls loadData, which always re-reads the model's current order
 * rather than caching it.
 */
package it.alvabex.ioc.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.CustomerDashboard;
import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderTotals;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.model.CartModel;

public class CartFragment extends Fragment {

    public static final String CUSTOMER_NAME = "customer_name";

    private View root;
    private PopupWindow menuPopup;

    private CartModel model;

    private TextView grossText;
    private TextView discountText;
    private TextView reducedText;
    private TextView additionalText;
    private TextView totalText;
    private TextView itemNumberText;
    private TextView customer;

    private View rightArrow;
    private View customerPanel;
    private View customerRightArrow;
    private View customerLastOrdersPanel;
    private View customerInfoPanel;
    private View itemCartPanel;

    /**
     * Filled from the customer label's text when the last-orders panel is tapped. It is also sent
     * with that event.
     */
    public String customerName;

    private ImageView menuButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is obtained once. Every handler and loadData ask it for the current order at
        // the moment they run.
        model = CartModel.getInstance(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.cart_layout, container, false);
        // Consuming every touch on the root keeps taps from reaching views that lie beneath this
        // fragment.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        customerPanel = root.findViewById(R.id.customer_panel);
        customerPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notify host fragment for event
                if (getParentFragment() instanceof EventListener) {
                    // With no current order, the parent is asked to search for a customer;
                    // otherwise it is told the customer was selected.
                    Event event ;
                    if(model.getCurrentOrder() == null){
                        event = new Event("On_search_customer_event", CartFragment.this);
                    } else {
                        event = new Event("On_customer_select_event", CartFragment.this);
                    }
                    ((EventListener) getParentFragment()).onEventDispatch(event);
                }
            }
        });

        customerLastOrdersPanel = root.findViewById(R.id.customer_last_orders_panel);
        customerLastOrdersPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                if(getParentFragment() instanceof EventListener){
                    // The label holds the company, or the destination when one is set, so that is
                    // the name sent.
                    customerName = customer.getText().toString();
                    Event event = new Event("On_show_last_orders_event", CartFragment.this, customerName);
                    ((EventListener) getParentFragment()).onEventDispatch(event);
                }

            }
        });

        customerInfoPanel = root.findViewById(R.id.customer_info_panel);
        customerInfoPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), CustomerDashboard.class);
                Bundle b = new Bundle();
                // The current customer is passed to CustomerDashboard under the
                // "CustomerDashboard.args" key.
                b.putSerializable("CustomerDashboard.args", model.getCurrentCustomer());
                i.putExtras(b);
                getActivity().startActivity(i);
            }
        });

        itemCartPanel = root.findViewById(R.id.item_cart_panel);
        itemCartPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setEnabled(false) disables this panel when there is no order, and a disabled
                // view does not fire its click listener. That is why getCurrentOrder is not
                // null-checked here. The event carries the order's document type.
                if (model.getCurrentOrder().getRows() != null && getParentFragment() instanceof EventListener) {
                    // Notify host fragment
                    String documentType = model.getCurrentOrder().getType();
                    Event event = new Event("On_show_cart_items_event", CartFragment.this, documentType);
                    ((EventListener) getParentFragment()).onEventDispatch(event);
                }
            }
        });

        rightArrow = root.findViewById(R.id.right_arrow);
        customerRightArrow = root.findViewById(R.id.customer_right_arrow);

        grossText = (TextView) root.findViewById(R.id.gross_text);
        discountText = (TextView) root.findViewById(R.id.discount_text);
        reducedText = (TextView) root.findViewById(R.id.reduced_text);
        additionalText = (TextView) root.findViewById(R.id.additional_text);
        totalText = (TextView) root.findViewById(R.id.total_order_text);
        itemNumberText = (TextView) root.findViewById(R.id.product_text);
        customer = (TextView) root.findViewById(R.id.customer_text);

        menuButton = (ImageView) root.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored below the button and then resized to half the root width.
                // For example, a root 800 px wide gives a 400 px popup whose height wraps its
                // content.
                menuPopup.showAsDropDown(menuButton);
                menuPopup.update(root .getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        // The popup is rebuilt each time the view is created, so its listeners always target the
        // current model.
        createMenuPopup(inflater);

        return root;
    }

    private void createMenuPopup(LayoutInflater inflater) {
        // The popup content uses its own local root, which hides the fragment's root field inside
        // this method.
        menuPopup = new PopupWindow(getActivity());
        View root = inflater.inflate(R.layout.cart_menu_layout, null);

        Button button = (Button) root.findViewById(R.id.new_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewCart();
            }
        });

        button = (Button) root.findViewById(R.id.close_button);
        // The close button is hidden, so only the new and empty actions can be reached from the
        // menu.
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCart();
            }
        });

        button = (Button) root.findViewById(R.id.empty_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emtyCart();

            }
        });

        menuPopup.setContentView(root);

        // A background drawable lets the popup dismiss on outside touches and back presses on
        // older Android versions.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setTouchable(true);
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        // Touches outside the popup dismiss it and are consumed; all other events pass through
        // unchanged.
        menuPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    menuPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
    }



    /**
     * Clears only the rows through the model, then refreshes the totals shown.
     */
    protected void emtyCart() {
        model.emptyCartRows();
        menuPopup.dismiss();
        loadData();
    }

    protected void closeCart() {
        model.closeCart();
        menuPopup.dismiss();
        loadData();
    }

    protected void setNewCart() {
        // Resets the cart through model.emptyCart. loadData then shows whatever order the model
        // reports afterwards.
        model.emptyCart();
        menuPopup.dismiss();
        loadData();
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first fill happens here because loadData needs the view fields bound in
        // onCreateView.
        loadData();
    }

    private void loadData() {
        Order order = model.getCurrentOrder();
        // With no order, the menu and cart panel are disabled, the customer line shows a selection
        // prompt, both customer panels are hidden and all totals are blanked.
        if (order == null) {
            setEnabled(false);
            customer.setText(R.string.selection_label);
            customerLastOrdersPanel.setVisibility(View.GONE);
            customerInfoPanel.setVisibility(View.GONE);

            itemNumberText.setText("");
            grossText.setText("");
            reducedText.setText("");
            discountText.setText("");
            additionalText.setText("");
            totalText.setText("");
        } else {
            setEnabled(true);
            customer.setText(order.getCustomerCompany());
            // Any customer type other than "L" hides last orders and shows customer info. For "L",
            // both panels keep whatever visibility they already had.
            if(!order.getCustomerType().equals("L")){
                customerLastOrdersPanel.setVisibility(View.GONE);
                customerInfoPanel.setVisibility(View.VISIBLE);
            }
            // A destination, when present, replaces the company name on the customer line.
            if(order.getCustomerDestination() != null){
                customer.setText(order.getCustomerDestination());
            }

            if (order.getRows() != null) {
                // Amounts come from OrderTotals built from the order. The discount reads "(percent
                // %) currency value", for example "(10 %) EUR 5.00".
                OrderTotals totals = new OrderTotals(order);
                itemNumberText.setText(String.valueOf(totals.getTotalRows()));
                grossText.setText(order.getCurrency() + " " + totals.getFormattedGrossPrice());
                reducedText.setText(order.getCurrency() + " " + totals.getFormattedReducedPrice());
                discountText.setText("(" + totals.getFormattedDiscountPercent() + " %) " + order.getCurrency() + " " + totals.getFormattedDiscountValue());
                additionalText.setText(order.getCurrency() + " " + totals.getFormattedAdditionalCosts());
                totalText.setText(order.getCurrency() + " " + totals.getFormattedTotalOrder());

            } else {
                itemNumberText.setText("");
                grossText.setText("");
                reducedText.setText("");
                discountText.setText("");
                additionalText.setText("");
                totalText.setText("");
            }
        }
    }

    /**
     * Enabling or disabling affects only the menu button and the cart panel. When disabled, the
     * menu stays in the layout but is invisible and the item count is removed. rightArrow ends up
     * INVISIBLE because the second call overrides GONE, and the customer arrow remains visible in
     * both states.
     */
    private void setEnabled(boolean enabled) {
        menuButton.setEnabled(enabled);
        itemCartPanel.setEnabled(enabled);
        if (enabled) {
            menuButton.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            customerRightArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            itemNumberText.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.GONE);
            customerRightArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
            itemNumberText.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes the customer label view itself, not a copy of its text.
     */
    public TextView getCustomer() {
        return customer;
    }
}
