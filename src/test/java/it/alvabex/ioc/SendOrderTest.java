/*
 * Robolectric tests that sign in with a two-row cart through the OrdersTest helpers and press the
 * orders screen's send button against a BackendServer started locally for each test. After each
 * send they check the JSON the server wrote into its work directory, the order's columns in the
 * local database, the toast and the history list. The first order the server accepts is read back
 * from order-1.json, and when that file does not exist, nothing was sent. setUp and tearDown
 * bracket every test: singletons are forgotten at both ends, and the server is started fresh and
 * then stopped.
 */
package it.alvabex.ioc;

import static it.alvabex.ioc.OrdersTest.confirm;
import static it.alvabex.ioc.OrdersTest.historyOrders;
import static it.alvabex.ioc.OrdersTest.openOrders;
import static it.alvabex.ioc.OrdersTest.orderColumn;
import static it.alvabex.ioc.OrdersTest.orderRows;
import static it.alvabex.ioc.OrdersTest.signInWithTwoRows;
import static it.alvabex.ioc.OrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import it.alvabex.ioc.db.order.OrderDatabaseHelper;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.model.CartModel;

/** Sending the cart to the backend (OrdersActivity's send button) and what the history shows afterwards. */
@RunWith(RobolectricTestRunner.class)
public class SendOrderTest {
    /**
     * Started anew in setUp and stopped in tearDown, so each test's work directory starts with no
     * sent orders.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Also called in tearDown, so no test begins or ends with instances kept from another.
        TestApp.forgetSingletons();
        // Granted before the app runs, so any check of the notification permission finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = TestApp.startBackend();
    }

    @After
    public void tearDown() {
        TestApp.forgetSingletons();
        server.stop();
    }

    /**
     * File the backend writes for its order number `number`: for 1 it is
     * <workDir>/orders/order-1.json.
     */
    private Path sentOrder(int number) {
        return server.getWorkDir().resolve("orders").resolve("order-" + number + ".json");
    }

    private static void send(OrdersActivity orders) {
        // Cleared before the click, so waitForToast can only return a toast raised by this send.
        ShadowToast.reset();
        orders.findViewById(R.id.send_order_button).performClick();
        // Answers the confirmation dialog the send button opens; without it nothing is sent.
        confirm();
    }

    /** The text of the last toast the app showed (the app's toasts carry their own view). */
    private static String waitForToast(String what) {
        // The send finishes asynchronously, so this polls until a toast exists; the text is then
        // read from the toast's own R.id.toast_message view, not from the Toast itself.
        TestApp.waitFor(what, () -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    @Test
    public void aCartWithTwoRowsIsSentAndMarkedSentWithTheServersNumber() throws Exception {
        MainActivity main = signInWithTwoRows();
        OrdersActivity orders = openOrders(main);
        int cartId = CartModel.getInstance(main).getCurrentOrder().getId();

        send(orders);

        // Status "S" marks a sent order; the test waits for it because the send completes off the
        // test's own flow.
        TestApp.waitFor("the order to be marked sent", () -> "S".equals(orderColumn(orders, cartId, "status")));
        assertEquals(orders.getString(R.string.invio_ordine_ok), waitForToast("the success message"));
        JSONObject sent = new JSONObject(Files.readString(sentOrder(1)));
        assertEquals("C0001", sent.getString("cliente"));
        assertEquals("RB60", sent.getString("tipoPagamento"));
        JSONArray rows = sent.getJSONArray("rows");
        List<String> sentRows = new ArrayList<>();
        // Each row is flattened to code:qta:colli:tipoMovimento, so "P001:72:12:VEND" means 72
        // units of P001 in 12 packages, sold.
        for (int i = 0; i < rows.length(); i++)
            sentRows.add(rows.getJSONObject(i).getString("codiceProd") + ":" + rows.getJSONObject(i).getInt("qta") + ":"
                    + rows.getJSONObject(i).getInt("colli") + ":" + rows.getJSONObject(i).getString("tipoMovimento"));
        assertEquals(Arrays.asList("P001:72:12:VEND", "P002:36:6:VEND"), sentRows);
        // The local order keeps the number the server gave it, 1 for the first order, matching
        // order-1.json.
        assertEquals("1", orderColumn(orders, cartId, "order_number"));
        // The send column holds the time of sending, so any positive value shows it was stamped.
        assertTrue(Long.parseLong(orderColumn(orders, cartId, "send")) > 0);
        // the sent order leaves the cart: a new empty cart is opened and the history shows the sent tab
        Order cart = CartModel.getInstance(main).getCurrentOrder();
        // A different id shows the cart was replaced rather than emptied in place.
        assertNotEquals(cartId, cart.getId());
        assertEquals(List.of(), orderRows(orders, cart.getId()));
        List<Order> shown = historyOrders(orders);
        assertEquals(1, shown.size());
        assertEquals("1", shown.get(0).getOrderNumber());
    }

    @Test
    public void aCartForADestinationKeepsItsHeaderThroughAPromotionAndIsSentAndListed() throws Exception {
        MainActivity main = signInWithTwoRows();
        OrdersActivity orders = openOrders(main);
        int cartId = CartModel.getInstance(main).getCurrentOrder().getId();
        // The customer header opens a destination chooser, and item 0 picks the first destination,
        // which is checked below as "Bar Rossi - Punto vendita Stazione" with customer code D0001.
        orders.findViewById(R.id.customer_header_container).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((TextView) orders.findViewById(R.id.order_header_int_comment)).setText("Consegna dopo le 10");
        // Opens the promotions screen, selects the first promotion's description and applies it;
        // this adds the extra "P001:6" row expected in the sent order.
        orders.findViewById(R.id.promo_button).performClick();
        PromoActivity promo = TestApp.<PromoActivity>launch(TestApp.nextActivity()).get();
        ListView promos = promo.findViewById(R.id.promo_list);
        promos.getAdapter().getView(0, null, promos).findViewById(R.id.promo_desc).performClick();
        promo.findViewById(R.id.apply_btn).performClick();
        // leaving the orders screen and coming back shows the cart for the destination again
        orders.onBackPressed();
        OrdersActivity again = openOrders(main);
        assertEquals("Bar Rossi - Punto vendita Stazione", text(again, R.id.customer_name));
        assertEquals("Piazza Duca d'Aosta 1", orderColumn(again, cartId, "customer_address"));

        send(again);

        assertEquals(again.getString(R.string.invio_ordine_ok), waitForToast("the success message"));
        JSONObject sent = new JSONObject(Files.readString(sentOrder(1)));
        assertEquals("C0001", sent.getString("cliente"));
        assertEquals("D0001", sent.getString("destinatario"));
        // The comment arrives URL-encoded in the JSON, so it is decoded before comparing.
        assertEquals("Consegna dopo le 10", URLDecoder.decode(sent.getString("commento"), "UTF-8"));
        JSONArray rows = sent.getJSONArray("rows");
        List<String> sentRows = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++)
            sentRows.add(rows.getJSONObject(i).getString("codiceProd") + ":" + rows.getJSONObject(i).getInt("qta"));
        // The promotion's row comes first, ahead of the cart's two original rows.
        assertEquals(Arrays.asList("P001:6", "P001:72", "P002:36"), sentRows);
        List<Order> shown = historyOrders(again);
        assertEquals(1, shown.size());
        // The history entry is the same local order that was the cart, now sent.
        assertEquals(cartId, shown.get(0).getId());
    }

    @Test
    public void theCustomerHeaderOfASentOrderOffersNoDestinations() throws Exception {
        MainActivity main = signInWithTwoRows();
        OrdersActivity orders = openOrders(main);
        send(orders);
        // Waits until the detail shows the sent state, so the header tapped below belongs to a
        // sent order.
        TestApp.waitFor("the sent order's detail", () -> text(orders, R.id.order_state).equals(orders.getString(R.string.order_state_sent_label)));

        // Reset so that a null latest dialog after the tap means the tap opened none.
        ShadowAlertDialog.reset();
        orders.findViewById(R.id.customer_header_container).performClick();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theServersRowErrorsAreShownAndTheOrderStaysOpen() throws Exception {
        MainActivity main = signInWithTwoRows();
        int cartId = CartModel.getInstance(main).getCurrentOrder().getId();
        // P002 is withdrawn from the server's catalogue while it sits in the cart.
        ContentValues withdrawn = new ContentValues();
        // The P002 row is rewritten to a product code the server does not know, so the server
        // rejects the order's second row.
        withdrawn.put("product", "P099");
        OrderDatabaseHelper.getInstance(main).getWritableDatabase()
                .update("order_rows", withdrawn, "orderid = ? and product = ?", new String[]{String.valueOf(cartId), "P002"});
        OrdersActivity orders = openOrders(main);

        send(orders);

        // The server's row error is shown verbatim, numbering rows from 1.
        assertEquals("Riga 2: prodotto P099 non presente a catalogo", waitForToast("the server's error"));
        // Status "O" with no order number, the same current cart and no order-1.json: a rejected
        // order stays open and nothing is stored.
        assertEquals("O", orderColumn(orders, cartId, "status"));
        assertNull(orderColumn(orders, cartId, "order_number"));
        assertEquals(cartId, CartModel.getInstance(main).getCurrentOrder().getId());
        assertTrue(Files.notExists(sentOrder(1)));
    }

    @Test
    public void anExpiredCartIsClosedWhenTouchedAndCannotBeSent() throws Exception {
        MainActivity main = signInWithTwoRows();
        Order cart = CartModel.getInstance(main).getCurrentOrder();
        // The cart was opened longer ago than an order may stay open.
        long openedAt = new Date().getTime() / 1000 - Order.EXPIRATION_TIME_SECONDS - 60;
        // Set on both the cart object and its database row, so either one read later finds the old
        // open date.
        cart.setOpenDate(openedAt);
        ContentValues old = new ContentValues();
        old.put("open_date", String.valueOf(openedAt));
        OrderDatabaseHelper.getInstance(main).getWritableDatabase().update("orders", old, "id = ?", new String[]{String.valueOf(cart.getId())});

        // adding to the cart from the product detail closes it and opens the orders screen
        main.onBackPressed();
        OrdersTest.addToCart(main, "P001", "1");
        OrdersActivity orders = OrdersTest.showOrders(TestApp.nextActivity());

        // "C" is the closed status; the expired cart keeps its rows but is never sent.
        assertEquals("C", orderColumn(orders, cart.getId(), "status"));
        assertEquals(Arrays.asList("S:P001:72", "S:P002:36"), orderRows(orders, cart.getId()));
        TestApp.waitFor("the closed order", () -> text(orders, R.id.order_state).equals(orders.getString(R.string.order_state_close_label)));
        assertEquals("Ordine scaduto", text(orders, R.id.order_expires_in));
        // A closed order offers no send button, which is why order-1.json is never written.
        assertEquals(View.GONE, orders.findViewById(R.id.send_order_button).getVisibility());
        assertTrue(Files.notExists(sentOrder(1)));
    }

    @Test
    public void theHistoryListsSentOrdersByTabAndNameAndDeletesThem() throws Exception {
        MainActivity main = signInWithTwoRows();
        OrdersActivity orders = openOrders(main);
        int sentId = CartModel.getInstance(main).getCurrentOrder().getId();
        send(orders);
        // Waits for both the server's file and the local "S" status before moving between tabs.
        TestApp.waitFor("the order to be sent", () -> Files.exists(sentOrder(1)) && "S".equals(orderColumn(orders, sentId, "status")));

        GridView tabs = orders.findViewById(R.id.order_selection_grid);
        // Three tabs: position 0 lists all orders, 1 the orders still to send and 2 the sent ones,
        // as the waits below show.
        assertEquals(3, tabs.getCount());
        tabs.performItemClick(tabs.getChildAt(1), 1, 1);
        // The only order left to send is the new cart opened after sending, hence an id other than
        // sentId.
        TestApp.waitFor("the orders to send", () -> historyOrders(orders).size() == 1 && historyOrders(orders).get(0).getId() != sentId);
        tabs.performItemClick(tabs.getChildAt(0), 0, 0);
        TestApp.waitFor("all orders", () -> historyOrders(orders).size() == 2);

        // Sorting by name puts the order whose customer company is "B" first.
        orders.findViewById(R.id.label_by_name).performClick();
        ListView list = orders.findViewById(R.id.list_panel).findViewById(R.id.order_list);
        assertEquals("B", ((Order) list.getItemAtPosition(0)).getCustomerCompany());

        tabs.performItemClick(tabs.getChildAt(2), 2, 2);
        TestApp.waitFor("the sent order", () -> historyOrders(orders).size() == 1 && historyOrders(orders).get(0).getId() == sentId);
        TestApp.waitFor("the sent order's detail", () -> text(orders, R.id.order_state).equals(orders.getString(R.string.order_state_sent_label)));
        assertEquals("1", text(orders, R.id.order_number));
        // Deleting the sent order, once confirmed, removes its row and its order rows, so the
        // status reads null and no rows remain.
        orders.findViewById(R.id.trash_button).performClick();
        confirm();

        assertNull(orderColumn(orders, sentId, "status"));
        assertEquals(List.of(), orderRows(orders, sentId));
    }
}
