/*
 * Holds the one shared cart: the current order and its customer, kept in memory and mirrored to
 * the order database through the data sources built in the constructor. A cart is started with
 * openNewCart or restored with loadCurrentOrder, and both go through setCurrentOrder. That method
 * hands order and customer to OrderUtils and fires the change listener. Single rows are added,
 * changed or deleted through setQuantityInCart, which first checks the order, then writes both the
 * database and the in-memory order, and resets an active promo unless the input came from the
 * promo. calcShipmentCost and reloadOrderRows reuse that path, while emptyCart, closeCart and the
 * database-clear callback detach the order by setting it to null.
 */
package it.alvabex.ioc.model;

import android.content.Context;
import android.preference.PreferenceManager;

import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.db.DatabaseHelper;
import it.alvabex.ioc.db.OrderDocumentDataSource;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.db.PaymentDataSource;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.db.Stock2DataSource;
import it.alvabex.ioc.db.StockDataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.db.order.OrderDatabaseHelper;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.OrderTotals;
import it.alvabex.ioc.entities.PriceListItem;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.entities.Stock;
import it.alvabex.ioc.entities.Stock2;
import it.alvabex.ioc.exceptions.CartErrorInvalidQta;
import it.alvabex.ioc.exceptions.CartErrorNotOpenCart;
import it.alvabex.ioc.exceptions.CartErrorNotPuchsable;
import it.alvabex.ioc.exceptions.CartErrorOrderNotOpen;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.OrderUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the clear-database callback so that, once the constructor registers it, the order
 * database can drop the current order when it is recreated.
 */
public class CartModel implements DatabaseHelper.OnClearDBListener {
    /**
     * Created lazily by getInstance and never replaced, so every caller shares the same order,
     * customer and listener.
     */
    private static CartModel _instance;
    private OnModelChange listener;
    private Context context;
    private Customer currentCustomer;
    private Order currentOrder;
    private OrderUtils orderUtils;
    private CustomerDataSource customerDS;
    private ProductDataSource productDS;
    private StockDataSource stockDS;
    private Stock2DataSource stock2DS;
    private OrderDataSource orderDS;
    private PaymentDataSource paymentDS;
    private OrderDocumentDataSource orderDocumentDS;

    private final String euroCurrency = "€ ";
    /**
     * Set to true by every notifyModelChange and only cleared through setDirty, so callers can
     * poll whether the cart changed since they last reset it.
     */
    private boolean dirty = false;
    private boolean showProds = false;

    private CartModel(Context c) {
        context = c;
        orderUtils = new OrderUtils(c);
        customerDS = CustomerDataSource.getInstance(c);
        productDS = new ProductDataSource(c);
        orderDS = new OrderDataSource(c);
        stockDS = new StockDataSource(c);
        stock2DS = new Stock2DataSource(c);
        paymentDS = new PaymentDataSource(c);
        orderDocumentDS = new OrderDocumentDataSource(c);

        // mi aggancio al database per far si che se viene ricreato (aggiornamenti) io possa impostare
        // l'ordine corrente a null
        OrderDatabaseHelper.getInstance(context).addClearDBListener(this);
    }

    /**
     * Not synchronized; the context passed on the first call is the one kept for the instance's
     * whole life, and later contexts are ignored.
     */
    public static CartModel getInstance(Context c) {
        if (_instance == null) {
            _instance = new CartModel(c);
        }

        return _instance;
    }

    public void openNewCart() {
        // Falls back to customerDS.getMe() when no customer is current, which is the case whenever
        // no order is loaded.
        Customer customer = getCurrentCustomer() == null ? customerDS.getMe() : getCurrentCustomer();
        openNewCart(customer);
    }

    // nuovo carrello per il customer indicato
    public void openNewCart(Customer customer) {
        PreferenceManager.getDefaultSharedPreferences(this.context);

        // The customer's agent value is copied onto the order as its agent.
        String agentAuthToken = customer.getAgent();

        Order cart = new Order();
        cart.setType("O");
        cart.setAgent(agentAuthToken);
        cart.setCustomerCode(customer.getCode());
        cart.setCustomer(String.valueOf(customer.getId()));
        cart.setCustomerCompany(customer.getCompany());
        cart.setCustomerVat(customer.getVat());
        cart.setCustomerCf(customer.getCf());
        cart.setCustomerType(customer.getType());
        cart.setCustomerAddress(customer.getAddress());
        cart.setCustomerPhone(customer.getPhone());
        cart.setCustomerEmail(customer.getEmail());
        // Zip code and city are stored together in one field, joined by a single space.
        cart.setCustomerCity(customer.getZipCode() + " " + customer.getCity());
        cart.setCustomerState(customer.getState());
        // A missing or empty currency description falls back to the euro prefix.
        if (customer.getCurrencyDescription() != null && !customer.getCurrencyDescription().isEmpty()) {
            cart.setCurrency(customer.getCurrencyDescription());
        } else {
            cart.setCurrency(euroCurrency);
        }
        cart.setCustomerPayment(paymentDS.getPaymentByCode(customer.getPaymentCode()));
        cart.setCustomerIban(customer.getIban());

        cart.setCart(true);
        cart.setStatus("O");

        // calcola la data consegna in base al giorno della settimana
        cart.setDeliveryDate(calculateDeliveryDate(cart));

        // The object returned by insertOrder, not the local one, becomes the current order.
        cart = orderDS.insertOrder(cart);
        setCurrentOrder(cart);
    }

    /**
     * Counts six working days forward from now, keeping the current time of day: each step moves
     * one day and then skips any Saturday or Sunday. Starting on a Friday, the steps land on
     * Monday, Tuesday, Wednesday, Thursday, Friday and then the next Monday, ten days later.
     */
    public Date calculateDeliveryDate(Order order) {

        Calendar deliveryCal = Calendar.getInstance();

        // aggiungo 6 giorni lavorativi alla data corrente
        for (int i = 0; i < 6; i++) {
            deliveryCal.add(Calendar.DAY_OF_MONTH, 1);
            while (isHoliday(deliveryCal)) deliveryCal.add(Calendar.DAY_OF_MONTH, 1);
        }

        return deliveryCal.getTime();
    }

    /**
     * Changes the passed Calendar in place; a weekday is returned as is, and a Saturday becomes
     * the following Monday.
     */
    public Date calculateFirstWorkingDay(Calendar deliveryCal) {
        // salta sabati e domeniche
        while (isHoliday(deliveryCal))
            deliveryCal.add(Calendar.DAY_OF_MONTH, 1);

        return deliveryCal.getTime();
    }

    /**
     * Only weekends count as non-working days here; no holiday calendar is checked.
     */
    private boolean isHoliday(Calendar deliveryCal) {
        if (deliveryCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                || deliveryCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
            return true;
        else
            return false;
    }

    public Order getCurrentOrder() {
        return currentOrder;
    }

    /**
     * Uses a fresh local data source that shadows the field; whatever it returns, including null,
     * goes through setCurrentOrder, which handles null.
     */
    public void loadCurrentOrder() {
        OrderDataSource orderDS = new OrderDataSource(context);
        Order order = orderDS.getCurrentOrder();
        setCurrentOrder(order);
    }

    /**
     * Marks the model dirty before notifying, so the flag is set even when no listener is
     * registered.
     */
    private void notifyModelChange() {
        dirty = true;
        if (listener != null)
            listener.modelChanged();
    }

    /**
     * Single place where the current order changes, so OrderUtils always sees matching order and
     * customer. An order with no customer code gets getMe(), otherwise the customer is looked up
     * by code, and a null order clears the customer. The listener fires in every case, including
     * null.
     */
    public void setCurrentOrder(Order order) {
        currentOrder = order;
        orderUtils.setOrder(currentOrder);
        if (currentOrder != null) {
            customerDS = CustomerDataSource.getInstance(context);
            if (currentOrder.getCustomerCode() == null) {
                currentCustomer = customerDS.getMe();
            } else {
                currentCustomer = customerDS.getCustomerByCode(currentOrder.getCustomerCode());
            }
        } else {
            currentCustomer = null;
        }
        orderUtils.setCustomer(currentCustomer);

        notifyModelChange();
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null turns notifications off.
     */
    public void setModelChangeListener(OnModelChange l) {
        listener = l;
    }

    public Customer getCurrentCustomer() {
        return currentCustomer;
    }

    public PriceListItem getAdditionalCosts(Product product) {
        // Delegates to OrderUtils with the current order and the product's code.
        return orderUtils.getAdditionalCosts(currentOrder, product.getCode());
    }

    public PriceListItem getPriceListForProduct(Product product) {
        return orderUtils.getPriceForProduct(product, null);
    }

    public double getQuantity(double inputQuantity, Product product, int action, float initialFactor, boolean isImputedQuantityInCartons) {
        double[] quantities = orderUtils.getQuantity(inputQuantity, product, action, initialFactor, isImputedQuantityInCartons);
        // Se l'ordine è radicalmente in CARTONI, restituisco solo la quantità in CARTONI,
        // altrimenti resituisco ALWAYS la quantity
        // L'altro valore, alla resa dei conti, mi interessa poco
        if (orderUtils.getOrderMode().equals("cartons")) {
            return quantities[1];
        } else {
            return quantities[0];
        }
    }

    /**
     * Same as the full overload with the quantity treated as not entered in cartons.
     */
    public double getQuantity(double inputQuantity, Product product, int action, float initialFactor) {
        return getQuantity(inputQuantity, product, action, initialFactor, false);
    }

    public OrderRow getOrderRowForProduct(Product product, String type) {
        OrderRow row = orderUtils.getOrderRowForProduct(product.getCode(), type);
        return row;
    }

    /**
     * Wraps a bare quantity in an otherwise default PriceListItem and uses no bundle.
     */
    public OrderRow setQuantityInCart(Product product, String type, double quantity) throws CartErrorInvalidQta, CartErrorNotPuchsable, CartErrorNotOpenCart, CartErrorOrderNotOpen {
        PriceListItem plItem = new PriceListItem();
        plItem.setQuantity(quantity);

        return setQuantityInCart(product, type, plItem, null);
    }

    public OrderRow setQuantityInCart(Product product, String type, PriceListItem plItem) throws CartErrorInvalidQta, CartErrorNotPuchsable, CartErrorNotOpenCart, CartErrorOrderNotOpen {
        return setQuantityInCart(product, type, plItem, null);
    }

    // controlla e inserisce la quantità impostata per le riga di quel prodotto
    public OrderRow setQuantityInCart(Product product, String type, PriceListItem plItem, String bundle)
            throws CartErrorInvalidQta, CartErrorNotPuchsable, CartErrorNotOpenCart, CartErrorOrderNotOpen {
        // Checks run in order: no current order raises CartErrorNotOpenCart before the status is
        // read, and any status other than "O" raises CartErrorOrderNotOpen.
        if (currentOrder == null) {
            throw new CartErrorNotOpenCart();
        }

        if (!currentOrder.getStatus().equals("O")) {
            throw new CartErrorOrderNotOpen();
        }

        OrderRow row;

        // A quantity of exactly zero means removal; this path returns null whether or not a row
        // existed, and anything else goes on to create or update a row.
        if (plItem.getQuantity() == 0) {
            // Rows are found by product code and row type, so one product can have separate rows
            // of different types.
            row = orderUtils.getOrderRowForProduct(product.getCode(), type);
            if (row != null) {
                // cancella la riga
                orderDS.deleteOrderRow(row);
                // rimuovi la riga dall'ordine
                currentOrder.removeRow(row);

                // quando si mette a zero l'ordine, se è di tipo S, dovrò rimuovere anche la riga corrispondente U se presente
                if (type.equals("S")) {
                    // The matching "U" row is removed only when an "S" row is cleared; clearing a
                    // row of any other type leaves other rows alone.
                    OrderRow rowChild = orderUtils.getOrderRowForProduct(product.getCode(), "U");
                    if (rowChild != null) {
                        orderDS.deleteOrderRow(rowChild);
                        currentOrder.removeRow(rowChild);
                    }
                }

                // se l'input ha causato l'eliminazione di una riga
                // va cancellata la promo
                if (!plItem.isPromoInput()) {
                    // The isPromoInput check keeps changes made by the promo itself from resetting
                    // that same promo.
                    if (currentOrder.getPromo() > 0) {
                        PromoModel promoModel = new PromoModel(context);
                        promoModel.resetPromo();
                    }
                }
            }

            return null;
        }

        // An id of 0 marks a row that is not yet in the database, so it is inserted and appended;
        // any other id is updated in place.
        row = orderUtils.getOrCreateOrderRowByProduct(product, type, plItem, bundle);
        // save in database
        if (row.getId() == 0) {
            row = orderDS.insertOrderRow(row);
            currentOrder.addRow(row);
        } else {
            // aggiorna
            row = orderDS.updateOrderRow(row);
            // aggiorna l'ordine in memoria
            int pos = currentOrder.getRows().indexOf(orderUtils.getOrderRowForProduct(row.getProduct(), type));
            currentOrder.setRow(pos, row);
        }

        // se l'input  ha causato l'aggiunta o l'aggiornamento di una riga
        // va cancellata la promo
        if (!plItem.isPromoInput()) {
            if (currentOrder.getPromo() > 0) {
                PromoModel promoModel = new PromoModel(context);
                promoModel.resetPromo();
            }
        }

        return row;
    }

    /**
     * The free-transport threshold comes from a JSON array of objects with "zona" and "soglia";
     * the first entry whose "zona" equals the customer's getFeature5() wins. On a parse error the
     * error is logged and the threshold stays 0. Example: threshold 150 and a taxable total of 120
     * without transport, with products in the cart, adds or refreshes a transport row with
     * quantity 1; at 160 any existing transport row is set to zero and removed.
     */
    public void calcShipmentCost() {
        ParametersDataSource pDS = ParametersDataSource.getInstance(context);
        String taThresholds = pDS.getValue("FREE_TRANSPORT_TOT_ORDER_THRESHOLDS");
        JSONArray tasJA;
        double threshold = 0;
        try {
            tasJA = new JSONArray(taThresholds);
            for (int i = 0; i < tasJA.length(); i++) {
                JSONObject jo = tasJA.getJSONObject(i);
                if (jo.get("zona").equals(currentCustomer.getFeature5())) {
                    threshold = jo.getDouble("soglia");
                    break;
                }
            }
        } catch (JSONException e) {
            AppLog.e(CartModel.class.getName(), e.getMessage());
        }
        String thCode = pDS.getValue("TRANSPORT_PRODUCT_CODE");
        Product thProd = productDS.getProductByCode(thCode);
        double totProdQty = getTotProductsQuantity();
        OrderTotals ordersTotals = new OrderTotals(currentOrder);
        double totProdPriceWithOutThValue = ordersTotals.getVatTaxableNoTrasp();

        // A cart with no product quantity never gets a transport row, even when its total is below
        // the threshold.
        if (totProdQty > 0 && (totProdPriceWithOutThValue < threshold)) {
            PriceListItem plItem = new PriceListItem();
            plItem.setQuantity(1);
            plItem.setReducedUnitPrice(-1);
            try {
                setQuantityInCart(thProd, "T", plItem);
            } catch (Exception e) {
                // The checked cart exceptions are rethrown unchecked, so a missing or non-"O"
                // order reaches the caller as IllegalStateException.
                throw new IllegalStateException(e);
            }
        } else {
            // The zero-quantity call is made only when a transport row exists, which is the case
            // that actually deletes something.
            OrderRow transportRow = orderUtils.getOrderRowForProduct(thCode, "T");
            if (transportRow != null) {
                PriceListItem plItem = new PriceListItem();
                plItem.setQuantity(0);
                try {
                    setQuantityInCart(thProd, "T", plItem);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public void calcAggrCost() {
        ParametersDataSource pDS = ParametersDataSource.getInstance(context);
        String aggrCode = pDS.getValue("AGGR_PRODUCT_CODE");
        productDS.getProductByCode(aggrCode);
    }

    /**
     * Adds up quantities of rows that Order.isMovementTransport does not flag, so the transport
     * row itself is not counted; a null row list gives 0.
     */
    private double getTotProductsQuantity() {
        List<OrderRow> rows = currentOrder.getRows();
        double totProdQty = 0;
        if (rows != null) {
            for (OrderRow row : currentOrder.getRows()) {
                if (!Order.isMovementTransport(row.getRowType())) {
                    totProdQty += row.getQuantity();
                }
            }
        }
        return totProdQty;
    }

    // ricalcola i prezzi per ogni riga
    public void reloadOrderRows() {
        if (currentOrder.getRows() != null) {
            // Loops over a copy because setQuantityInCart can remove rows from the order's list
            // while the loop runs.
            for (OrderRow row : new ArrayList<>(currentOrder.getRows())) {
                String rowType = row.getRowType();
                if (!Order.isMovementTransport(rowType)) {
                    Product product = productDS.getProductByCode(row.getProduct());
                    PriceListItem plItem = new PriceListItem();
                    plItem.setQuantity(row.getQuantity());
                    // Discounts above zero are passed on as percentages; zero or negative ones are
                    // sent as -1.
                    plItem.setDiscount1(row.getDiscount1() > 0 ? row.getDiscount1() : -1);
                    plItem.setDiscountType1("%");
                    plItem.setDiscount2(row.getDiscount2() > 0 ? row.getDiscount2() : -1);
                    plItem.setDiscountType2("%");
                    plItem.setDiscount3(row.getDiscount3() > 0 ? row.getDiscount3() : -1);
                    plItem.setDiscountType3("%");

                    plItem.setReducedUnitPrice(-1);

                    try {
                        // A failing row is logged with its stack trace and skipped, so the other
                        // rows are still repriced; each call may also reset an active promo.
                        setQuantityInCart(product, rowType, plItem, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Returns null when there is no order, product, customer code or current customer. A
     * destination customer is looked up by its head office code.
     */
    public Stock getStockForProduct(Product product) {
        if (currentOrder == null || product == null || currentOrder.getCustomerCode() == null
                || getCurrentCustomer() == null) {
            return null;
        }

        String destCode = getCurrentCustomer().getCode();
        String orderCustomerCode = getCurrentCustomer().isDestination() ? getCurrentCustomer().getHqCode() : destCode;
        return stockDS.getProductStockByCustomer(product.getCode(), orderCustomerCode);
    }

    public List<Stock> getStockListForProduct(Product product) {
        return getStockListForProduct(product, 0);
    }

    /**
     * A limit of 0 is what the shorter overload passes; a failed guard gives an empty list instead
     * of null.
     */
    public List<Stock> getStockListForProduct(Product product, long limit) {
        if (currentOrder == null || product == null || currentOrder.getCustomerCode() == null
                || getCurrentCustomer() == null) {
            return new ArrayList<>();
        }

        String destCode = getCurrentCustomer().getCode();
        String orderCustomerCode = getCurrentCustomer().isDestination() ? getCurrentCustomer().getHqCode() : destCode;
        return stockDS.getProductStockListByCustomer(product.getCode(), orderCustomerCode, limit);
    }

    public Stock2 getStock2ForProduct(Product product) {
        // Unlike the other stock lookups, this one uses the order's stored customer code directly,
        // with no head office mapping.
        if (currentOrder == null || product == null || currentOrder.getCustomerCode() == null) {
            return null;
        }

        return stock2DS.getProductStock2ByCustomer(product.getCode(), currentOrder.getCustomerCode());
    }

    public List<Stock2> getStock2ListForProduct(Product p) {
        return getStock2ListForProduct(p, 0);
    }

    public List<Stock2> getStock2ListForProduct(Product p, long limit) {
        if (currentOrder == null || p == null || currentOrder.getCustomerCode() == null
                || getCurrentCustomer() == null) {
            return new ArrayList<>();
        }

        // Every code is wrapped in single quotes before being passed on. A destination adds its
        // head office code, and otherwise all of the customer's destinations are added: customer
        // C1 with destinations D1 and D2 gives 'C1', 'D1', 'D2'.
        List<String> customersList = new ArrayList<>();
        customersList.add("'" + getCurrentCustomer().getCode() + "'");
        if (getCurrentCustomer().isDestination()) {
            customersList.add("'" + getCurrentCustomer().getHqCode() + "'");
        } else {
            for (Customer customer : getCurrentCustomer().getDestinations()) {
                customersList.add("'" + customer.getCode() + "'");
            }
        }

        return stock2DS.getProductStock2ListByCustomerList(p.getCode(), customersList, limit);
    }

    public List<OrderRow> getOrderListForProduct(Product product) {
        if (currentOrder == null || product == null || currentOrder.getCustomerCode() == null
                || getCurrentCustomer() == null) {
            return new ArrayList<>();
        }

        // Looks up orders by the current customer's own code, with no head office mapping.
        String destCode = getCurrentCustomer().getCode();
        return orderDS.getProductOrderByCustomer(product.getCode(), destCode);
    }

    /**
     * With no current order the euro prefix is returned.
     */
    public String getCurrentCurrency() {
        if (currentOrder != null) {
            return currentOrder.getCurrency();
        }
        return euroCurrency;
    }

    /**
     * Called by the order database helper registered in the constructor, so the old order object
     * is not used after the database is recreated.
     */
    @Override
    public void dbCleared() {
        // il db viene ricreato, impostiamo l'ordne corrente a null
        setCurrentOrder(null);
    }


    /**
     * Clears the cart flag of the order in the database, then drops the order and its customer
     * from memory and notifies the listener.
     */
    public void emptyCart() {
        if (currentOrder != null) {
            // current busta come NON carrello
            orderDS.setCart(currentOrder, false);

            setCurrentOrder(null);
        }
    }

    public void emptyCartRows() {
        if (currentOrder != null) {
            // The database clears the rows and returns a refreshed order, which becomes current so
            // the customer is resolved again and the listener fires.
            Order refreshedOrder = orderDS.emptyOrderRows(currentOrder);

            setCurrentOrder(refreshedOrder);
        }
    }

    public void closeCart() {
        if (currentOrder != null) {
            // The status must be written before emptyCart, because emptyCart sets currentOrder to
            // null.
            orderDS.setOrderStatus(currentOrder, "C");

            emptyCart();
        }

    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isShowProds() {
        return showProds;
    }

    public void setShowProds(boolean showProds) {
        this.showProds = showProds;
    }

    public String  getOrderMode() {
        return orderUtils.getOrderMode();
    }

    /**
     * Called by notifyModelChange whenever the current order is set or cleared.
     */
    public interface OnModelChange {
        void modelChanged();
    }
}
