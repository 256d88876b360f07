/*
 * Shows and edits the header of one order (customer, address, payment, dates, status badge and an
 * internal comment) and hosts a child fragment that lists the order's rows. onCreate reads the
 * order from the arguments, restores flags from saved state and loads both the order's customer
 * and the user's own customer record. onCreateView binds the views and their listeners, and
 * onViewCreated fills them and installs the rows fragment. Destination picks and comment edits
 * write the order at once and pass it to the activity and, when it is the cart, to the cart model,
 * while a payment pick changes only the in-memory order.
 */
package it.alvabex.ioc.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import it.alvabex.ioc.OrdersActivity;
import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.IdentifiableAdapter;
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.db.PaymentDataSource;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.Payment;
import it.alvabex.ioc.entities.PriceListItem;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FormatterUtils;
import it.alvabex.ioc.utils.OrderUtils;

import java.util.Date;
import java.util.List;

/**
 * Also acts as a dialog dismiss listener: onDismiss puts the stored comment back into the comment
 * field.
 */
public class OrderDetailFragment extends Fragment implements DialogInterface.OnDismissListener {
    /**
     * Bundle keys: ORDER_ARGS is read from the fragment arguments, and the other five name the
     * values kept in saved instance state.
     */
    public static final String ORDER_ARGS = "order_args";
    public static final String STATUS_ARGS = "status_args";
    public static final String POSITION_ARGS = "position_args";
    public static final String DIRTY_ARGS = "dirty_args";
    public static final String RELOAD_ROWS_ARGS = "reload_rows_args";
    public static final String RELOAD_AGGR_ARGS = "reload_aggr_args";
    /**
     * The order on screen. When the arguments carry no order it stays null, and then onCreate,
     * fillData and onViewCreated skip all order-dependent work.
     */
    public Order order;
    /**
     * updateOpened and position are only written to and read back from saved state in this class.
     */
    private boolean updateOpened = false;
    private int position = 0;
    /**
     * Set to true by a destination pick, a comment that differs from the stored one, a payment
     * pick or a dismiss with a changed field. It goes back to false only through setDirty.
     */
    private boolean dirty = false;
    /**
     * reloadRows is raised by a payment pick; reloadAggr is only saved and restored here.
     */
    private boolean reloadRows = false;
    private boolean reloadAggr = false;
    private TextView orderNumberTXT;
    private TextView customerTXT;
    private TextView addressTXT;
    private TextView paymentTXT;
    private TextView sentDateTXT;
    private TextView creationDateTXT;
    private TextView orderExpiresIn;
    private TextView orderStateTXT;
    private CardView badgeStatus;
    private TextView orderIntCommentTxT;
    private ConstraintLayout customerContainerLayout;
    /**
     * La lista delle destinazioni del cliente
     */
    private List<Customer> destinationEntries;
    /**
     * La lista dei pagamenti
     */
    private List<Payment> paymentsEntries;

    /**
     * The child fragment in R.id.order_rows_container. It is rebuilt by replaceRowsFragment and is
     * the target of refreshData.
     */
    private OrderDetailRowsFragment orderDetailRow;
    private OrderDataSource orderDS;
    private OrderUtils orderUtils;
    /**
     * The customer found by the order's customer code. fillData calls isDestination on it, so it
     * must not be null when an order is present.
     */
    private Customer selectedCustomer;
    private Date globalDate;
    private View showDestionationsIcon;
    private FATextView showDestinationsIcon;
    /**
     * The user's own customer record from getMe. Its destinations feed the header dialog and the
     * visibility of the destinations icon.
     */
    private Customer me;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderDS = new OrderDataSource(getActivity());

        orderUtils = new OrderUtils(getActivity());
        // The order comes only from the arguments, never from saved state, so a recreated fragment
        // depends on the arguments being kept.
        if (getArguments() != null) {
            if (getArguments().containsKey(ORDER_ARGS)) {
                this.order = (Order) getArguments().get(ORDER_ARGS);
            }
        }

        // On a fresh start there is no saved state, so the flags keep their defaults of false and
        // 0.
        if (savedInstanceState != null) {
            this.updateOpened = savedInstanceState.getBoolean(STATUS_ARGS);
            this.position = savedInstanceState.getInt(POSITION_ARGS);
            this.dirty = savedInstanceState.getBoolean(DIRTY_ARGS);
            this.reloadRows = savedInstanceState.getBoolean(RELOAD_ROWS_ARGS);
            this.reloadAggr = savedInstanceState.getBoolean(RELOAD_AGGR_ARGS);
            // The child fragment manager brings back the rows fragment from saved state. Looking
            // it up lets refreshData reach that fragment until onViewCreated replaces it.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.order_rows_container);
            if (fragment instanceof OrderDetailRowsFragment) {
                this.orderDetailRow = (OrderDetailRowsFragment) fragment;
            }
        }

        // orderUtils gets both the order and its customer, which it needs before updateRowPrice
        // can ask it for prices.
        if (this.order != null) {
            orderUtils.setOrder(this.order);
            CustomerDataSource cds = CustomerDataSource.getInstance(getActivity());
            selectedCustomer = cds.getCustomerByCode(this.order.getCustomerCode());
            me = cds.getMe();
            orderUtils.setCustomer(selectedCustomer);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.order_header_fragment, container, false);
        showDestinationsIcon = rootView.findViewById(R.id.show_destinations_list_icon);

        orderNumberTXT = (TextView) rootView.findViewById(R.id.order_number);
        customerTXT = (TextView) rootView.findViewById(R.id.customer_name);
        addressTXT = (TextView) rootView.findViewById(R.id.customer_address);
        paymentTXT = (TextView) rootView.findViewById(R.id.customer_payment);
        customerContainerLayout = rootView.findViewById(R.id.customer_header_container);
        // Tapping the customer header opens a list of the user's own destinations, and the chosen
        // one becomes the order's customer.
        customerContainerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                CustomerDataSource.getInstance(getActivity());
                // No dialog opens when the user record is missing, has no destinations, or the
                // order can no longer be edited.
                if (me == null || me.getDestinations().size() == 0 || !order.isEditable()) {
                    return;
                }
                final List<Customer> destinations = me.getDestinations();

                IdentifiableAdapter<Customer> destAdapter = new IdentifiableAdapter<>(getActivity(), destinations);
                destAdapter.setShowIds(false);

                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.destinations_label)
                        .setAdapter(destAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is a position in the adapter, and the adapter was built
                                // from this same list, so it indexes destinations directly.
                                Customer customer = destinations.get(which);
                                // The customer id is stored as its decimal string, and the city as
                                // zip code plus a space plus city, for example "00100 Roma".
                                order.setCustomer(Integer.toString(customer.getId()));
                                order.setCustomerCode(customer.getCode());
                                order.setCustomerType(customer.getType());
                                order.setCustomerEmail(customer.getEmail());
                                order.setCustomerDestination(customer.getCompany());
                                order.setCustomerAddress(customer.getAddress());
                                order.setCustomerCity(customer.getZipCode() + " " + customer.getCity());
                                order.setCustomerState(customer.getState());
                                order.setCustomerPhone(customer.getPhone());
                                order.setCustomerCf(customer.getCf());
                                order.setCustomerIban(customer.getIban());
                                order.setCustomerVat(customer.getVat());
                                customerTXT.setText(customer.getCompany());
                                String address = customer.getAddress() != null ? customer.getAddress() : "";

                                // indirizzo cliente
                                String city = customer.getZipCode() + " " + customer.getCity();
                                // The address is built from up to three parts. Example: address
                                // "Via Roma 1", zip "00100", city "Roma", state "RM" gives "Via
                                // Roma 1 - 00100 Roma RM". With no address the " - " is dropped,
                                // giving "00100 Roma RM".
                                address += (address.isEmpty() ? "" : " - ") + (city.trim().equals("null") ? "" : city);
                                address += (address.isEmpty() ? "" : " ") + (customer.getState() != null ? customer.getState() : "");

                                addressTXT.setText(address);
                                // A destination choice is written to the data source at once and
                                // handed to the activity and, for the cart, to the cart model. A
                                // payment choice is not written.
                                orderDS.updateOrder(order);
                                handToCart();

                                AppLog.d("FEDPAP", order.getCustomerAddress());
                                if (getActivity() != null && getActivity() instanceof OrdersActivity) {
                                    ((OrdersActivity) getActivity()).setCurrentOrder(order);
                                }
                                // The flag is raised only after the order has been written and
                                // handed on, so isDirty reports a change that has already been
                                // stored.
                                dirty = true;

                            }
                        })
                        .create()
                        .show();
            }
        });

        creationDateTXT = (TextView) rootView.findViewById(R.id.order_date);
        sentDateTXT = (TextView) rootView.findViewById(R.id.order_sent_date);
        orderExpiresIn = (TextView) rootView.findViewById(R.id.order_expires_in);
        orderStateTXT = (TextView) rootView.findViewById(R.id.order_state);
        badgeStatus = (CardView) rootView.findViewById(R.id.badge_status);

        orderIntCommentTxT = (TextView) rootView.findViewById(R.id.order_header_int_comment);
        orderIntCommentTxT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change to the field, including the setText calls in fillData
                // and onDismiss. Each run writes the whole order.
                String text = orderIntCommentTxT.getText().toString();
                // A null stored comment counts as empty, so loading an empty comment does not mark
                // the fragment dirty even though the order is still written.
                if (!text.equals(order.getComment() != null ? order.getComment() : "")) {
                    dirty = true;
                }
                order.setComment(text);
                orderDS.updateOrder(order);
                handToCart();
                if (getActivity() != null && getActivity() instanceof OrdersActivity) {
                    ((OrdersActivity) getActivity()).setCurrentOrder(order);
                }
            }
        });

        return rootView;
    }

    /**
     * When this order is the cart, the cart model takes it, so what the cart model writes later
     * (a promotion) keeps the header's changes.
     */
    private void handToCart() {
        // The cart model is shared, and orders are matched by id, not by object. When another
        // order is the cart, or there is none, the cart is left as it is.
        CartModel cart = CartModel.getInstance(getActivity());
        if (cart.getCurrentOrder() != null && cart.getCurrentOrder().getId() == order.getId())
            cart.setCurrentOrder(order);
    }

    /**
     * Only an OrdersActivity host can show the customer dialog; with any other host nothing
     * happens.
     */
    protected void modifyCustomer() {
        if (getActivity() instanceof OrdersActivity) {
            OrdersActivity orderActivity = (OrdersActivity) getActivity();
            orderActivity.showModifyCustomerDialog();
        }
    }

    /**
     * Visualizza la lista delle modalità di pagamento e gestisce la selezione
     */
    protected void selectPayment() {
        if (getActivity() != null) {
            PaymentDataSource pds = new PaymentDataSource(getActivity());
            // Payments are looked up by the order's customer field, which a destination pick sets
            // to the destination's id.
            paymentsEntries = pds.getPaymentsList(this.order.getCustomer());
            ArrayAdapter<Payment> paymentEntriesAdapter =
                    new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, paymentsEntries);
            AlertDialog.Builder paymentDialogBuilder = new AlertDialog.Builder(getActivity());
            paymentDialogBuilder
                    .setTitle(R.string.customer_payment_label)
                    .setAdapter(paymentEntriesAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The chosen payment replaces the order's payment and its label at
                            // once. reloadRows and dirty record the change for later readers of
                            // the flags.
                            Payment payment = paymentsEntries.get(which);
                            order.setCustomerPayment(payment);
                            paymentTXT.setText(payment.getMode());
                            reloadRows = true;
                            dirty = true;
                            dialog.dismiss();
                        }
                    });

            AlertDialog paymentDialog = paymentDialogBuilder.create();
            paymentDialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the flags are saved. The order is read again from the arguments when the fragment
        // is recreated.
        outState.putBoolean(STATUS_ARGS, this.updateOpened);
        outState.putInt(POSITION_ARGS, this.position);
        outState.putBoolean(DIRTY_ARGS, this.dirty);
        outState.putBoolean(RELOAD_ROWS_ARGS, this.reloadRows);
        outState.putBoolean(RELOAD_AGGR_ARGS, this.reloadAggr);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // fillData runs first, and the rows fragment is installed only when there is an order to
        // give it.
        fillData();

        if (this.order != null)
            replaceRowsFragment();
    }

    private void fillData() {
        if (this.order != null) {
            // A destination name is shown only when the selected customer is a destination and the
            // order holds one; otherwise the company name is shown.
            customerTXT.setText(selectedCustomer.isDestination() && order.getCustomerDestination() != null
                    ? order.getCustomerDestination() : order.getCustomerCompany());
            // Same three-part address as the destination pick, but built from the order. Example:
            // no address, city "00100 Roma", no state gives "00100 Roma " (with a trailing space),
            // and a city stored as "null" counts as empty.
            String address = order.getCustomerAddress() != null ? order.getCustomerAddress() : "";
            address += (address.isEmpty() ? "" : " - ");
            String city = order.getCustomerCity() != null && !order.getCustomerCity().trim().equals("null") ? order
                    .getCustomerCity() : "";

            address += city;
            address += (address.isEmpty() ? "" : " ");
            address += order.getCustomerState() != null ? order.getCustomerState() : "";
            addressTXT.setText(address);
            // The order must carry a payment, because its mode is read here with no null check.
            paymentTXT.setText(order.getCustomerPayment().getMode());
            // Open dates are stored as a string of seconds and multiplied by 1000 to get
            // milliseconds, so "60" becomes 60000 ms.
            creationDateTXT.setText(FormatterUtils.formatTimeStampShort(new Date(Long.parseLong(order.getOpenDate
                    ()) * 1000)));
            // The number, sent date and expiry lines are hidden and set to italic first, so each
            // status branch shows only its own fields.
            if (getActivity() != null) {
                orderNumberTXT.setVisibility(View.GONE);
                sentDateTXT.setVisibility(View.GONE);
                orderExpiresIn.setVisibility(View.GONE);
                orderExpiresIn.setTypeface(null, Typeface.ITALIC);

                // Each of the three known status codes picks a label resource, a badge color and
                // its extra fields. Any other code clears the label and leaves those fields
                // hidden.
                switch (order.getStatus()){
                case "C":
                    orderStateTXT.setText(getActivity().getString(R.string.order_state_close_label));
                    badgeStatus.setCardBackgroundColor(getActivity().getResources().getColor(
                            R.color.customer_status_locked_text_color));
                    // A closed order that has expired shows its notice in bold instead of italic.
                    if (order.isExpired()) {
                        orderExpiresIn.setVisibility(View.VISIBLE);
                        orderExpiresIn.setTypeface(null, Typeface.BOLD);
                        orderExpiresIn.setText("Ordine scaduto");
                    }
                    break;
                case "O":
                    orderStateTXT.setText(getActivity().getString(R.string.order_state_open_label));
                    badgeStatus.setCardBackgroundColor(getActivity().getResources().getColor(
                            R.color.customer_status_expired_text_color));
                    orderExpiresIn.setVisibility(View.VISIBLE);
                    // The seconds left before expiry are turned into readable text by
                    // FormatterUtils.
                    String expIn = FormatterUtils.secondsToReadableTime(order.getExpiresInSeconds());
                    orderExpiresIn.setText("Scade in: " + expIn);
                    break;
                case "S":
                    orderStateTXT.setText(getActivity().getString(R.string.order_state_sent_label));
                    badgeStatus.setCardBackgroundColor(getActivity().getResources().getColor(R.color
                            .toast_success));

                    // A sent order shows its number and send date only when each one is present.
                    // The send date is also stored in seconds.
                    if (order.getOrderNumber() != null) {
                        orderNumberTXT.setText(order.getOrderNumber());
                        orderNumberTXT.setVisibility(View.VISIBLE);
                    }
                    if (order.getSend() != null) {
                        String sendDate = order.getSend() != null ? FormatterUtils.formatTimeStampShort(new
                                Date(Long.parseLong(order.getSend()) * 1000)) : "";
                        sentDateTXT.setText(sendDate);
                        sentDateTXT.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    orderStateTXT.setText("");
                    break;
                }
            }

            // Setting the text fires the comment watcher, which writes the order. The field
            // accepts input only while the order can be edited.
            orderIntCommentTxT.setText(order.getComment());
            orderIntCommentTxT.setEnabled(order.isEditable());

            // The destinations icon is shown when the user record has at least one destination,
            // which is one of the conditions the header click checks.
            showDestinationsIcon .setVisibility(me.getDestinations().size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Swaps in the updated order. In the header only the creation date is redrawn, and only once
     * the view exists. The rows fragment, if there is one, redraws its rows and totals.
     */
    public void refreshData(Order order) {
        // riassegno l'ordine della vista con i dati aggiornati
        this.order = order;
        if (creationDateTXT != null) {
            Date orderDate = new Date(Long.parseLong(order.getOpenDate()) * 1000);
            creationDateTXT.setText(FormatterUtils.formatTimeStampShort(orderDate));
        }
        if (orderDetailRow == null)
            return;
        orderDetailRow.refreshDataAndTotals(order);
    }

    /**
     * Each call builds a new rows fragment and replaces whatever is in the container. The order
     * reaches it serialized under the key "order_arg".
     */
    public void replaceRowsFragment() {
        FragmentTransaction xft = getChildFragmentManager().beginTransaction();

        orderDetailRow = new OrderDetailRowsFragment();
        Bundle args = new Bundle();

        args.putSerializable("order_arg", order);
        // scambiare il fragment col fragment che comprende i dati dell'ordine
        orderDetailRow.setArguments(args);
        xft.replace(R.id.order_rows_container, orderDetailRow);
        // commit is asynchronous, and calling it after the host has saved its state throws
        // IllegalStateException.
        xft.commit();
    }

    /**
     * Copies the row's quantity, prices and five discount pairs into a PriceListItem. It asks
     * orderUtils for the price at that quantity for the row's product and row type, then writes
     * the resulting prices, VAT fields and cartons back into the row.
     */
    private void updateRowPrice(OrderRow row) {
        PriceListItem priceListItem = new PriceListItem();

        priceListItem.setQuantity(row.getQuantity());
        priceListItem.setGrossPrice(row.getGrossPrice());
        priceListItem.setGrossUnitPrice(row.getGrossUnitPrice());
        priceListItem.setReducedPrice(row.getReducedPrice());
        priceListItem.setReducedUnitPrice(row.getReducedUnitPrice());
        priceListItem.setDiscount1(row.getDiscount1());
        priceListItem.setDiscountType1(row.getDiscountType1());
        priceListItem.setDiscount2(row.getDiscount2());
        priceListItem.setDiscountType2(row.getDiscountType2());
        priceListItem.setDiscount3(row.getDiscount3());
        priceListItem.setDiscountType3(row.getDiscountType3());
        priceListItem.setDiscount4(row.getDiscount4());
        priceListItem.setDiscountType4(row.getDiscountType4());
        priceListItem.setDiscount5(row.getDiscount5());
        priceListItem.setDiscountType5(row.getDiscountType5());

        ProductDataSource pds = new ProductDataSource(getActivity());
        // The product is looked up by the row's product code, and both pricing calls below use it.
        Product product = pds.getProductByCode(row.getProduct());

        PriceListItem priceOfRow = orderUtils.getPriceForQuantity(product, row.getRowType(), priceListItem);
        double[] q = orderUtils.getQuantity(row.getQuantity(), product, 1, 0.0F, true);

        // Only the second element of the array returned by getQuantity is used, as the row's
        // cartons.
        row.setCartons(q[1]);
        row.setReducedDiscountUnitPrice(priceOfRow.getReducedDiscountUnitPrice());
        row.setReducedDiscountPrice(priceOfRow.getReducedDiscountPrice());
        row.setVat(priceOfRow.getVat());
        row.setVatCode(priceOfRow.getVatCode());
        row.setVatTaxable(priceOfRow.getVatTaxable());
        row.setGrossPrice(priceOfRow.getGrossPrice());
        row.setReducedUnitPrice(priceOfRow.getReducedUnitPrice());
        row.setReducedPrice(priceOfRow.getReducedPrice());
    }

    /**
     * Callers use this to clear the flag, for example after they have handled the changes.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Compared without a null fallback, so when the order has no stored comment this check
        // always marks the fragment dirty.
        if (!orderIntCommentTxT.getText().toString().equals(order.getComment())) {
            dirty = true;
        }
        // Putting the stored comment back fires the comment watcher, which writes the order again.
        orderIntCommentTxT.setText(order.getComment());
    }
}
