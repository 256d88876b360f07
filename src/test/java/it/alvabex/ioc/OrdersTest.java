/*
 * Exercises the cart screen, OrdersActivity, and the order data behind it. Static helpers sign in,
 * add two products through the product detail, open the orders screen from the main header and
 * read order.db with raw SQL, so each test can compare what the screen shows with what was stored.
 * Tests then change the cart through the row pack buttons, the trash button, the promotion screen
 * and the PDF menu, and confirm() accepts any dialog. Singletons are forgotten before and after
 * each test, and notification permission is granted before sign-in.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import it.alvabex.ioc.db.order.OrderDatabaseHelper;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.fragments.ProductDetailFragment;
import it.alvabex.ioc.model.CartModel;

/** The cart and order history (OrdersActivity): header, rows, emptying, promotions and the order PDF. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestApp.forgetSingletons();
        // With the permission already granted, the main screen does not stop to ask for it during
        // sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = TestApp.startBackend();
    }

    @After
    public void tearDown() {
        // Forgetting again after the test keeps this test's cart out of whatever runs next.
        TestApp.forgetSingletons();
        server.stop();
    }

    /** Signs in and puts P001 (12 cartons) and P002 (6 cartons) in the cart from the product detail. */
    static MainActivity signInWithTwoRows() throws Exception {
        // The quantities are cartons; the rows below are stored in pieces, six per carton, so 12
        // and 6 cartons become 72 and 36.
        return signInWithTwoRows("12", "6");
    }

    static MainActivity signInWithTwoRows(String p001Cartons, String p002Cartons) throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        TestApp.tapCategory(main, "Caffè");
        TestApp.tapCategory(main, "Caffè in grani");
        addToCart(main, "P001", p001Cartons);
        // Back from the first detail to the product grid, so the second product can be opened
        // there.
        main.onBackPressed();
        addToCart(main, "P002", p002Cartons);
        return main;
    }

    /** Opens the product from the grid and taps add to cart with the quantity typed in the detail. */
    static ProductDetailFragment addToCart(MainActivity main, String code, String quantity) {
        ProductDetailFragment detail = TestApp.openProduct(main, code);
        ((TextView) detail.getView().findViewById(R.id.sell_quantity)).setText(quantity);
        detail.getView().findViewById(R.id.sell_btn).performClick();
        return detail;
    }

    /** Taps the cart in the main header and shows the orders screen it starts, with the order detail laid out. */
    static OrdersActivity openOrders(MainActivity main) throws Exception {
        main.findViewById(R.id.company_logo).performClick();
        return showOrders(TestApp.nextActivity());
    }

    static OrdersActivity showOrders(Intent intent) throws Exception {
        assertEquals(OrdersActivity.class.getName(), intent.getComponent().getClassName());
        OrdersActivity orders = TestApp.<OrdersActivity>launch(intent).get();
        // The order detail is added after the activity starts, so the test waits for its state
        // field.
        TestApp.waitFor("the order detail", () -> orders.findViewById(R.id.order_state) != null);
        return orders;
    }

    /** The entries of the order history list (the drawer), without the month / initial headers. */
    static List<Order> historyOrders(OrdersActivity orders) {
        ListView list = orders.findViewById(R.id.list_panel).findViewById(R.id.order_list);
        List<Order> result = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            if (!"header".equals(((Order) list.getItemAtPosition(i)).getType())) result.add((Order) list.getItemAtPosition(i));
        return result;
    }

    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the caller
        // checks the database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** One column of order.db for the order, as the app stored it. */
    static String orderColumn(Activity activity, int orderId, String column) {
        try (Cursor c = OrderDatabaseHelper.getInstance(activity).getReadableDatabase()
                .rawQuery("select " + column + " from orders where id = ?", new String[]{String.valueOf(orderId)})) {
            // Returns null when no order has the id; the cursor is closed by the try block.
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    /** "type:product:quantity" of the order's rows in order.db. */
    static List<String> orderRows(Activity activity, int orderId) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = OrderDatabaseHelper.getInstance(activity).getReadableDatabase().rawQuery(
                "select row_type, product, quantity from order_rows where orderid = ? order by row", new String[]{String.valueOf(orderId)})) {
            while (c.moveToNext()) rows.add(c.getString(0) + ":" + c.getString(1) + ":" + c.getInt(2));
        }
        return rows;
    }

    @Test
    public void theHeaderCartOpensTheCartWithTheRowsAddedAndBackReturnsTheProducts() throws Exception {
        MainActivity main = signInWithTwoRows();
        OrdersActivity orders = openOrders(main);

        List<Order> shown = historyOrders(orders);
        // The history shows one order: the open cart that the two products were added to.
        assertEquals(1, shown.size());
        int cartId = CartModel.getInstance(main).getCurrentOrder().getId();
        assertEquals(cartId, shown.get(0).getId());
        assertEquals(Arrays.asList("S:P001:72", "S:P002:36"), orderRows(orders, cartId));
        // header: the customer's company and payment, open state; rows: both lines and their total
        assertEquals("Bar Rossi S.n.c.", text(orders, R.id.customer_name));
        assertEquals("Ri.Ba. 60 giorni", text(orders, R.id.customer_payment));
        assertEquals(orders.getString(R.string.order_state_open_label), text(orders, R.id.order_state));
        ListView[] list = new ListView[1];
        // A one-element array lets the lambda store the list it finds; it is done once the rows
        // list shows both rows.
        TestApp.waitFor("the order rows", () -> (list[0] = orders.findViewById(R.id.order_rows_container).findViewById(R.id.order_list)) != null
                && list[0].getCount() == 2);
        ListView rows = list[0];
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < 2; i++) codes.add(((OrderRow) rows.getItemAtPosition(i)).getProduct());
        assertEquals(Arrays.asList("P001", "P002"), codes);
        // The total uses the app's currency format, with a dot for thousands and a comma for
        // decimals; trim drops padding.
        assertEquals("2.228,40 €", text(orders, R.id.total_order).trim());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.send_order_button).getVisibility());

        orders.onBackPressed();
        // Leaving the cart returns RESULT_OK with the products whose cart rows changed, so the
        // caller can refresh them.
        assertEquals(Activity.RESULT_OK, shadowOf(orders).getResultCode());
        List<String> changed = new ArrayList<>();
        for (Object p : (Object[]) shadowOf(orders).getResultIntent().getExtras().get("productsChanged"))
            changed.add(((Product) p).getCode());
        assertEquals(Arrays.asList("P001", "P002"), changed);
    }

    @Test
    @Config(qualifiers = "w360dp-h1280dp") // a tall screen lays the rows out under the order header
    public void theRowsPackButtonsStepACartonAndBelowOneCartonRemoveTheRow() throws Exception {
        // P002 goes in at one carton, so a single step down takes it below one carton.
        MainActivity main = signInWithTwoRows("12", "1");
        OrdersActivity orders = openOrders(main);
        int cartId = CartModel.getInstance(main).getCurrentOrder().getId();
        ListView[] list = new ListView[1];
        // The test waits for child views, not the adapter count, because the buttons are clicked
        // on laid-out rows.
        TestApp.waitForFrames("the laid out order rows", () -> (list[0] = orders.findViewById(R.id.order_rows_container)
                .findViewById(R.id.order_list)) != null && list[0].getChildCount() == 2);

        // Step up adds a carton of 6 pieces: 72 + 6 = 78 pieces, shown as 13 cartons.
        list[0].getChildAt(0).findViewById(R.id.oi_step_up_pack).performClick();
        assertEquals(Arrays.asList("S:P001:78", "S:P002:6"), orderRows(orders, cartId));
        assertEquals("13", ((TextView) list[0].getChildAt(0).findViewById(R.id.oi_quantity)).getText().toString());

        // Stepping P002 down from 6 pieces would leave less than a carton, which asks for
        // confirmation and then deletes the row.
        list[0].getChildAt(1).findViewById(R.id.oi_step_down_pack).performClick();
        confirm();
        assertEquals(Arrays.asList("S:P001:78"), orderRows(orders, cartId));
        // The total is refreshed after the row is removed, so the test polls for the new value.
        TestApp.waitFor("the total of the remaining row", () -> text(orders, R.id.total_order).trim().equals("1.443,00 €"));
    }

    @Test
    public void emptyingTheCartDeletesItsRowsAndHidesSending() throws Exception {
        MainActivity main = signInWithTwoRows();
        OrdersActivity orders = openOrders(main);
        int cartId = CartModel.getInstance(main).getCurrentOrder().getId();

        orders.findViewById(R.id.trash_list_button).performClick();
        confirm();

        TestApp.waitFor("the empty cart", () -> orders.findViewById(R.id.send_order_button).getVisibility() == View.GONE);
        // The rows are deleted but the order itself stays: status "O" and the same id remain the
        // current cart.
        assertEquals(List.of(), orderRows(orders, cartId));
        assertEquals("O", orderColumn(orders, cartId, "status"));
        assertEquals(cartId, CartModel.getInstance(main).getCurrentOrder().getId());
    }

    @Test
    public void emptyingTheCartStampsItsModifiedTimeInSeconds() throws Exception {
        MainActivity main = signInWithTwoRows();
        OrdersActivity orders = openOrders(main);
        int cartId = CartModel.getInstance(main).getCurrentOrder().getId();
        // Seconds, matching the stored column; before and after bracket the stamp.
        long before = System.currentTimeMillis() / 1000;

        orders.findViewById(R.id.trash_list_button).performClick();
        confirm();

        TestApp.waitFor("the empty cart", () -> orders.findViewById(R.id.send_order_button).getVisibility() == View.GONE);
        long modified = Long.parseLong(orderColumn(orders, cartId, "modified"));
        long after = System.currentTimeMillis() / 1000;
        // The message prints the stamp and both bounds if the check fails.
        assertTrue("modified " + modified + " not in [" + before + ", " + after + "]", before <= modified && modified <= after);
    }

    @Test
    public void aPromotionAppliedToTheCartAddsItsGiftAndResetRemovesIt() throws Exception {
        MainActivity main = signInWithTwoRows();
        OrdersActivity orders = openOrders(main);
        int cartId = CartModel.getInstance(main).getCurrentOrder().getId();

        orders.findViewById(R.id.promo_button).performClick();
        PromoActivity promo = TestApp.<PromoActivity>launch(TestApp.nextActivity()).get();
        ListView list = promo.findViewById(R.id.promo_list);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("10 Miscela Bar + 1 in omaggio", ((TextView) row.findViewById(R.id.promo_desc)).getText().toString());
        // Tapping the description selects the promotion, then apply writes it to the cart and
        // closes the screen.
        row.findViewById(R.id.promo_desc).performClick();
        promo.findViewById(R.id.apply_btn).performClick();

        assertTrue(promo.isFinishing());
        // The gift is a row of type P for P001, 6 pieces, placed right after the P001 sale row.
        assertEquals(Arrays.asList("S:P001:72", "P:P001:6", "S:P002:36"), orderRows(orders, cartId));
        assertEquals("1", orderColumn(orders, cartId, "promo"));
        try (Cursor c = OrderDatabaseHelper.getInstance(orders).getReadableDatabase().rawQuery(
                "select promo_price_list, promo_prog from promo_rows where orderid = ?", new String[]{String.valueOf(cartId)})) {
            assertTrue(c.moveToNext());
            // promo_rows records the chosen promotion as price list 1, progressive 1.
            assertEquals("1/1", c.getString(0) + "/" + c.getString(1));
        }

        orders.findViewById(R.id.promo_button).performClick();
        promo = TestApp.<PromoActivity>launch(TestApp.nextActivity()).get();
        // Reset removes the gift row and sets the order's promo column back to 0.
        promo.findViewById(R.id.reset_btn).performClick();

        assertEquals(Arrays.asList("S:P001:72", "S:P002:36"), orderRows(orders, cartId));
        assertEquals("0", orderColumn(orders, cartId, "promo"));
    }

    @Test
    public void theOrderPdfIsShownAndMailedToTheCustomer() throws Exception {
        MainActivity main = signInWithTwoRows();
        OrdersActivity orders = openOrders(main);
        Order cart = CartModel.getInstance(main).getCurrentOrder();
        // The expected name joins the cart id and its open date, as the app names the PDF.
        String fileName = "PDF_" + cart.getId() + cart.getOpenDate() + ".pdf";

        orders.findViewById(R.id.pdf_menu_button).performClick();
        // The PDF menu is a PopupWindow, reached through Robolectric's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.generate_pdf_button).performClick();
        Intent view = TestApp.nextActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(fileName, view.getData().getLastPathSegment());
        File pdf = new File(new File(orders.getFilesDir(), "doc"), fileName);
        // Over 1000 bytes shows a real document was written under files/doc.
        assertTrue(pdf.length() > 1000);

        orders.findViewById(R.id.pdf_menu_button).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.send_pdf_button).performClick();
        Intent chooser = TestApp.nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; its address list and attachment are
        // checked there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Arrays.asList("barrossi@example.com"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(attachment);
        assertEquals(fileName, attachment.getLastPathSegment());
    }
}
