/*
 * Drives the cart panel through Robolectric against a backend that setUp starts and tearDown stops
 * for each test. Each test signs in, adds the panel to the main screen, and then acts only through
 * taps, list clicks and typed text on whichever screen the panel's inner container shows. Results
 * are checked in three places: the views of that screen, rows read straight from the order
 * database, and the dashboard activity that the cart's customer info starts. The helpers must run
 * in order: a cart is detached before the customer panel offers the search types, and a search
 * list is loaded and settled before its rows are read or clicked.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import it.alvabex.ioc.db.order.OrderDatabaseHelper;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.KpiCustomerProduct;
import it.alvabex.ioc.entities.OrderSummaryItem;
import it.alvabex.ioc.fragments.CartFragment;
import it.alvabex.ioc.fragments.CustomerInformationFragment;
import it.alvabex.ioc.fragments.CustomerNotesFragment;
import it.alvabex.ioc.fragments.CustomersPaymentsInfoDetails;
import it.alvabex.ioc.fragments.KpiCustomersProductsFragment;
import it.alvabex.ioc.fragments.NewCustomerFragment;
import it.alvabex.ioc.fragments.NewCustomerFromModelFragment;
import it.alvabex.ioc.fragments.QuickOrderItemListFromStockFragment;
import it.alvabex.ioc.fragments.SearchCustomerFragment;
import it.alvabex.ioc.fragments.SelectSearchTypeFragment;
import it.alvabex.ioc.fragments.SlideFragment;
import it.alvabex.ioc.model.FragmentStackModelManager;

/**
 * Customer jobs of the cart panel (SlideFragment: cart, search, customer information, new customer) and the
 * customer dashboard. Nothing in the app hosts SlideFragment; the tests host it in the main screen, the only
 * activity its customer search admits besides the customers dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
    /**
     * Each test has its own server, started in setUp and stopped in tearDown.
     */
    private BackendServer server;
    /**
     * The signed-in main screen; its fragment manager hosts the panel and it is the context the
     * order database helper is opened with.
     */
    private MainActivity main;
    /**
     * The panel under test; shown() reads the screen in its inner frame_contents container.
     */
    private SlideFragment slide;

    @Before
    public void setUp() throws Exception {
        // Cleared before anything starts, so no singleton left by an earlier test reaches this
        // one.
        TestApp.forgetSingletons();
        server = TestApp.startBackend();
        main = TestApp.signIn("rossi", "rossi2025");
        // The product grid loads with the catalogue attached to the connection the customer queries use.
        TestApp.productGrid(main);
        slide = new SlideFragment();
        // commitNow adds the panel synchronously, so its child fragment manager exists before the
        // wait below polls it.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slide).commitNow();
        // Every test starts from the cart the panel opens on.
        TestApp.waitFor("the cart", () -> shown() instanceof CartFragment);
    }

    @After
    public void tearDown() {
        // The same reset as in setUp, done before the server goes away.
        TestApp.forgetSingletons();
        server.stop();
    }

    @Test
    public void searchByNamePicksACustomerAndOpensANewCartForIt() {
        // The name search lists single-letter header rows among the customers, so list positions
        // count the headers too.
        selectCustomerBy(R.id.search_by_name_panel);
        ListView list = customerList();
        assertEquals(List.of("B", "Bar Rossi S.n.c.", "Bar Verdi", "C", "Caffetteria Bianchi S.r.l.", "P", "Pasticceria Neri"),
                rows(list));

        // Position 2 is the third row: the header "B" is at 0 and the first B customer is at 1.
        list.performItemClick(null, 2, 0);
        TestApp.waitFor("the new cart", () -> shown() instanceof CartFragment);
        assertEquals("Bar Verdi", text(shown().getView(), R.id.customer_text));
        // Picking a customer writes an orders row whose cart column is '*', holding the customer's
        // code, company and type with status 'O'.
        try (Cursor c = orderDb("select customer_company, customer_type, status from orders where cart = '*'"
                + " and customer_code = '10001'")) {
            assertTrue(c.moveToNext());
            assertEquals(List.of("Bar Verdi", "C", "O"), columns(c));
        }
    }

    @Test
    public void searchByNameSkipsACustomerWithoutACompanyName() {
        // This local customer has no company column, and the expected list is the same as in the
        // test above, so the row must be left out and not shown blank.
        OrderDatabaseHelper.getInstance(main).getWritableDatabase().execSQL("insert into local_customers"
                + " (id, code, city, vat, type) values (1, '1', 'PAVIA', '02468135799', 'L')");
        selectCustomerBy(R.id.search_by_name_panel);
        assertEquals(List.of("B", "Bar Rossi S.n.c.", "Bar Verdi", "C", "Caffetteria Bianchi S.r.l.", "P", "Pasticceria Neri"),
                rows(customerList()));
    }

    @Test
    public void searchByCodeWithATextAlsoListsDestinationsAndAnUnknownCodeListsNothing() {
        selectCustomerBy(R.id.search_by_code_panel);
        ListView list = customerList();

        // A code search lists each hit after its own header row, so three hits give six rows.
        search("0002");
        assertEquals(List.of("1000", "Pasticceria Neri", "C000", "Caffetteria Bianchi S.r.l.", "D000",
                "Caffetteria Bianchi - Porta Nuova"), rows(list));
        // rows() is read straight after search()'s settle, because customerList() waits for a
        // non-empty list and would never see an empty result.
        search("9999");
        assertEquals(List.of(), rows(list));
    }

    @Test
    public void searchByCodeWithATextLeavesOutLocalCustomersThatDoNotMatch() {
        // This local customer's code '1' does not contain the searched text, so the result must
        // stay the same as without it.
        OrderDatabaseHelper.getInstance(main).getWritableDatabase().execSQL("insert into local_customers"
                + " (id, code, company, city, vat, type) values (1, '1', 'GELATERIA GIALLI', 'PAVIA', '02468135799', 'L')");
        selectCustomerBy(R.id.search_by_code_panel);
        ListView list = customerList();
        search("0002");
        assertEquals(List.of("1000", "Pasticceria Neri", "C000", "Caffetteria Bianchi S.r.l.", "D000",
                "Caffetteria Bianchi - Porta Nuova"), rows(list));
    }

    @Test
    public void searchByCityGroupsTheCustomersUnderTheirCities() {
        selectCustomerBy(R.id.search_by_city_panel);
        ListView list = customerList();
        // Cities are header rows in upper case, each followed by its customers, in city order.
        assertEquals(List.of("BERGAMO", "Bar Verdi", "BRESCIA", "Pasticceria Neri", "MILANO", "Bar Rossi S.n.c.", "TORINO",
                "Caffetteria Bianchi S.r.l."), rows(list));
        // In the city search the initial_list view is gone.
        assertEquals(View.GONE, shown().getView().findViewById(R.id.initial_list).getVisibility());
    }

    @Test
    public void searchHandsACustomerOnToItsProductsWithNegativeSales() {
        selectCustomerBy(R.id.search_by_name_panel);
        // Called only to wait until the search screen and its rows have loaded before the
        // hand-over.
        customerList();
        // The search's hand-over to a customer's products; no row or button of the app calls it.
        ((SearchCustomerFragment) shown()).showKpiCustomerProducts("C0001", "Bar Rossi S.n.c.");
        TestApp.waitFor("the customer's products", () -> shown() instanceof KpiCustomersProductsFragment);
        assertEquals("Bar Rossi S.n.c.", text(shown().getView(), R.id.customer_header));
        ListView products = shown().getView().findViewById(R.id.products_list);
        // Exactly one product of this customer qualifies in the backend's data.
        assertEquals(1, products.getCount());
        KpiCustomerProduct product = (KpiCustomerProduct) products.getItemAtPosition(0);
        assertEquals("P003", product.getProduct());
        assertEquals("Caffè in grani Decaffeinato 500 g", product.getProductName());

        // Return goes back to the search that handed over, not to the cart.
        tap(R.id.return_button);
        TestApp.waitFor("the search", () -> shown() instanceof SearchCustomerFragment);
    }

    @Test
    public void customerPanelOfAnOpenCartShowsTheCustomerInformation() {
        tap(R.id.customer_panel);
        TestApp.waitFor("the customer information", () -> shown() instanceof CustomerInformationFragment);
        View form = shown().getView();
        assertEquals("Bar Rossi S.n.c.", text(form, R.id.customer_name));
        assertEquals("Via Roma 12", text(form, R.id.customer_address));
        assertEquals("01234567890", text(form, R.id.customer_vat));
        assertEquals("IT60X0542811101000000123456", text(form, R.id.customer_iban));
        // The VAT field of an existing customer is shown but not editable.
        assertFalse(form.findViewById(R.id.customer_vat).isEnabled());

        tap(R.id.return_button);
        TestApp.waitFor("the cart", () -> shown() instanceof CartFragment);
    }

    @Test
    public void returnFromAScreenRestoredWithoutItsStackKeepsItShown() {
        tap(R.id.customer_panel);
        TestApp.waitFor("the customer information", () -> shown() instanceof CustomerInformationFragment);
        // A restarted process shows the screen again, but the stack behind it lived only in memory.
        FragmentStackModelManager.getInstance().getFragmentStackModel(SlideFragment.class.getName()).clear();
        tap(R.id.return_button);
        // Runs any pending transaction first; with the stack emptied, return has nothing to go
        // back to, so the same screen stays.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof CustomerInformationFragment);
    }

    @Test
    public void customerNotesOpenALastOrderWithItsRows() {
        tap(R.id.customer_last_orders_panel);
        TestApp.waitFor("the customer notes", () -> shown() instanceof CustomerNotesFragment);
        ListView orders = shown().getView().findViewById(R.id.customer_orders_list);
        // The list items are order summaries; row 0 is the one opened below.
        assertEquals("1002", ((OrderSummaryItem) orders.getItemAtPosition(0)).getNumber());

        orders.performItemClick(null, 0, 0);
        // The view is awaited too, because the fragment can be found before its view is created.
        TestApp.waitFor("the order rows", () -> shown() instanceof QuickOrderItemListFromStockFragment && shown().getView() != null);
        ListView rows = shown().getView().findViewById(R.id.order_items_list);
        assertEquals(3, rows.getCount());
        // The adapter's row view is built directly, so its formatted texts can be read without a
        // layout pass.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("P010 - Acqua naturale 50 cl x24", text(row, R.id.item_name));
        // Prices use the Italian format, with a comma for decimals.
        assertEquals("€ 5,90", text(row, R.id.item_price));
    }

    @Test
    public void newCustomerIsStoredLocallyAndFoundByTheSearch() {
        openNewCustomerForm();
        View form = shown().getView();
        assertEquals("Modello cliente bar", text(form, R.id.template));
        type(form, R.id.customer_name, "Gelateria Gialli");
        type(form, R.id.customer_address, "Via Dante 5");
        type(form, R.id.customer_city, "Pavia");
        type(form, R.id.customer_zip_code, "27100");
        type(form, R.id.customer_vat, "02468135799");
        type(form, R.id.customer_cf, "RSSMRA85T10A562S");
        type(form, R.id.customer_email, "gialli@example.com");
        tap(R.id.save_button);

        // The stored row upper-cases the company, city and email, keeps codes as typed, and takes
        // id 1 and type 'L'.
        try (Cursor c = orderDb("select id, company, city, cap, vat, cf, email, type, template, agent, pricelist"
                + " from local_customers")) {
            assertTrue(c.moveToNext());
            assertEquals(List.of("1", "GELATERIA GIALLI", "PAVIA", "27100", "02468135799", "RSSMRA85T10A562S",
                    "GIALLI@EXAMPLE.COM", "L", "T0001", "C0001", "1"), columns(c));
            // A single save inserts exactly one row.
            assertFalse(c.moveToNext());
        }
        // The search opens on the new name, and picking it opens its cart.
        ListView list = customerList();
        assertEquals(List.of("G", "GELATERIA GIALLI"), rows(list));
        // Position 1 is the customer, past its letter header at 0.
        list.performItemClick(null, 1, 0);
        TestApp.waitFor("the new cart", () -> shown() instanceof CartFragment);
        // The cart refers to the local id '1' and type 'L', not to a backend customer code.
        try (Cursor c = orderDb("select customer_code, customer_type from orders where cart = '*' and status = 'O'"
                + " and customer_company = 'GELATERIA GIALLI'")) {
            assertTrue(c.moveToNext());
            assertEquals(List.of("1", "L"), columns(c));
        }
        // A local customer's cart leads to its notes.
        tap(R.id.customer_last_orders_panel);
        TestApp.waitFor("the customer notes", () -> shown() instanceof CustomerNotesFragment);
        assertEquals("GELATERIA GIALLI", text(shown().getView(), R.id.customer_name_header));
    }

    @Test
    public void newCustomerWithAWrongOrKnownVatOrAWrongTaxCodeIsNotStored() {
        openNewCustomerForm();
        View form = shown().getView();
        type(form, R.id.customer_name, "Gelateria Gialli");
        type(form, R.id.customer_address, "Via Dante 5");
        type(form, R.id.customer_city, "Pavia");
        type(form, R.id.customer_zip_code, "27100");
        type(form, R.id.customer_email, "gialli@example.com");

        // Each save stops at the first failing check (VAT format, then VAT already known, then tax
        // code) and writes only that message.
        type(form, R.id.customer_vat, "02468135790");
        tap(R.id.save_button);
        assertEquals(main.getString(R.string.wrong_vat_message), text(form, R.id.message));
        // Bar Verdi has this one.
        type(form, R.id.customer_vat, "12345678903");
        tap(R.id.save_button);
        assertEquals(main.getString(R.string.vat_already_existes_message), text(form, R.id.message));
        // This VAT passes both VAT checks, as the previous test stored it, so only the altered
        // last character of the tax code fails.
        type(form, R.id.customer_vat, "02468135799");
        type(form, R.id.customer_cf, "RSSMRA85T10A562X");
        tap(R.id.save_button);
        assertEquals(main.getString(R.string.wrong_tax_code_message), text(form, R.id.message));

        // After three failed saves the form is still open and the table is still empty.
        assertTrue(shown() instanceof NewCustomerFragment);
        try (Cursor c = orderDb("select count(*) from local_customers")) {
            assertTrue(c.moveToNext());
            assertEquals(0, c.getInt(0));
        }
    }

    @Test
    public void newCustomerFromTheModelNeedsANameAndTakesTheTemplateTerms() {
        selectCustomerBy(R.id.model_form_panel);
        TestApp.waitFor("the new customer form", () -> shown() instanceof NewCustomerFromModelFragment);
        View form = shown().getView();
        // Saving with no name shows the required-field message.
        tap(R.id.save_button);
        assertEquals(main.getString(R.string.required_field_message), text(form, R.id.message));

        type(form, R.id.customer_name, "Chiosco Blu");
        tap(R.id.save_button);
        // Unlike the full form, this form keeps the name as typed; the template code, price list
        // and payment code come with the template.
        try (Cursor c = orderDb("select company, type, template, pricelist, payment_code from local_customers")) {
            assertTrue(c.moveToNext());
            assertEquals(List.of("Chiosco Blu", "L", "T0001", "1", "RD"), columns(c));
        }
        // As after the full form, the search opens on the new name alone.
        assertEquals(List.of("C", "Chiosco Blu"), rows(customerList()));
    }

    @Test
    public void customerInfoOfTheCartOpensItsDashboardWithStatsAndPayments() throws Exception {
        openCartFromSearch("Bar Verdi");
        tap(R.id.customer_info_panel);
        // The tap starts the dashboard activity; the test launches the next started intent by hand
        // and get() returns that activity.
        CustomerDashboard dashboard = TestApp.<CustomerDashboard>launch(TestApp.nextActivity()).get();
        View data = dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_left_panel).getView();
        assertEquals("10001", text(data, R.id.customer_code));
        assertEquals("Ri.Ba. 60 giorni", text(data, R.id.customer_payment));
        assertEquals("€ 320,00", text(data, R.id.expiring_counts));
        assertEquals("€ 145,20", text(data, R.id.expired_counts));
        assertEquals("€ 1.500,00", text(data, R.id.current_fatturato));
        // The hint carries this year's change against last year, with two decimals.
        assertEquals("Ordinato anno corrente (+25,00%)",
                ((TextInputLayout) data.findViewById(R.id.current_fatturato_layout)).getHint().toString());

        // Monthly turnover: last year and this year, January to December.
        ViewGroup panel = data.findViewById(R.id.bottom_panel);
        // The chart is taken as the last child of the bottom panel.
        BarChart chart = (BarChart) panel.getChildAt(panel.getChildCount() - 1);
        List<IBarDataSet> sets = chart.getBarData().getDataSets();
        // Each year has twelve monthly entries; only the first three are compared.
        assertEquals(12, sets.get(0).getEntryCount());
        // The first set is last year, the second this year; January plus February gives 750 and
        // 520, the totals that KpiTest's sales cell shows.
        assertEquals(List.of(400f, 350f, 0f), values(sets.get(0), 3));
        assertEquals(List.of(520f, 0f, 610f), values(sets.get(1), 3));

        // The info button opens the details as a child fragment of the left panel, so the wait is
        // on that child list becoming non-empty.
        data.findViewById(R.id.expired_counts_info_btn).performClick();
        TestApp.waitFor("the expired payments", () -> !dashboard.getSupportFragmentManager()
                .findFragmentById(R.id.dashboard_left_panel).getChildFragmentManager().getFragments().isEmpty());
        CustomersPaymentsInfoDetails details = (CustomersPaymentsInfoDetails) dashboard.getSupportFragmentManager()
                .findFragmentById(R.id.dashboard_left_panel).getChildFragmentManager().getFragments().get(0);
        // This customer has exactly one expired document.
        assertEquals(1, details.getData().size());
        assertEquals("2025/0112", details.getData().get(0).getDocumentNumber());

        // The right panel's fragment shows the customer's name too.
        View map = dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_right_panel).getView();
        assertEquals("Bar Verdi", text(map, R.id.customer_name));
    }

    /**
     * Every tap and read goes through this lookup, so it follows the panel as it navigates; it is
     * null while the container is empty.
     */
    private Fragment shown() {
        return slide.getChildFragmentManager().findFragmentById(R.id.frame_contents);
    }

    /**
     * The id is looked up only inside the shown screen, so a tap on a view that screen lacks
     * throws.
     */
    private void tap(int id) {
        shown().getView().findViewById(id).performClick();
    }

    /** Detaches the cart through the cart menu's "new" entry. */
    private void newCart() {
        tap(R.id.menuButton);
        // The menu is a popup window outside the view tree, reached as the latest popup known to
        // the application's shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.new_button).performClick();
    }

    /** Detaches the cart, opens the customer choice from the cart's customer panel and taps the option. */
    private void selectCustomerBy(int option) {
        // Detaching first leaves a cart without a customer, so the customer panel opens the search
        // types instead of the customer information.
        newCart();
        tap(R.id.customer_panel);
        TestApp.waitFor("the search types", () -> shown() instanceof SelectSearchTypeFragment);
        tap(option);
    }

    private void openNewCustomerForm() {
        selectCustomerBy(R.id.complete_form_panel);
        TestApp.waitFor("the new customer form", () -> shown() instanceof NewCustomerFragment);
    }

    /** Opens a cart for the customer by picking it in the search by name. */
    private void openCartFromSearch(String company) {
        selectCustomerBy(R.id.search_by_name_panel);
        ListView list = customerList();
        // indexOf counts the header rows just as the list positions do; a name not found gives -1.
        list.performItemClick(null, rows(list).indexOf(company), 0);
        TestApp.waitFor("the new cart", () -> shown() instanceof CartFragment);
    }

    /** Types the text in the search field and starts the search as the keyboard's search key does. */
    private void search(String text) {
        EditText field = shown().getView().findViewById(R.id.search_text);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // settle() is used here in place of customerList()'s count wait, so an empty result can be
        // read too.
        settle();
    }

    /** Lets the background searches (run one after the other) and their results on the main thread finish. */
    private static void settle() {
        // Each round queues a marker behind the tasks already on the serial executor, waits for
        // it, then runs the results posted to the main looper; the second round covers work queued
        // during the first.
        for (int i = 0; i < 2; i++) {
            AtomicBoolean done = new AtomicBoolean();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
            TestApp.waitFor("the background work", done::get);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Queries the same helper instance that the app writes through, so committed app writes are
     * visible; callers close the cursor with try-with-resources.
     */
    private Cursor orderDb(String sql) {
        return OrderDatabaseHelper.getInstance(main).getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * Reads the current row's columns in query order as strings; the caller must have moved onto a
     * row.
     */
    private static List<String> columns(Cursor c) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < c.getColumnCount(); i++) values.add(c.getString(i));
        return values;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Returns the y values of the first count entries; the set must hold at least that many.
     */
    private static List<Float> values(IBarDataSet set, int count) {
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < count; i++) values.add(set.getEntryForIndex(i).getY());
        return values;
    }

    /** The customer list of the search screen once its rows are loaded. */
    private ListView customerList() {
        // Waits for the screen, then for at least one row, then settles, so a later search that
        // replaces the first rows has finished too.
        TestApp.waitFor("the customer search", () -> shown() instanceof SearchCustomerFragment);
        ListView list = shown().getView().findViewById(R.id.customer_list);
        TestApp.waitFor("the customers", () -> list.getCount() > 0);
        settle();
        return list;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Header rows are Customer items as well, so their text comes through getCompany like any
        // customer's.
        for (int i = 0; i < list.getCount(); i++) rows.add(((Customer) list.getItemAtPosition(i)).getCompany());
        return rows;
    }
}
