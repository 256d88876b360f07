/*
 * Opens the KPI activity after a sign-in and drives its dashboard, whose three cells are each
 * found by their title text. A cell's detail button opens a slide panel, whose inner screens are
 * followed from customers to orders to order rows, or to expired payments. shown() tracks the
 * panel's current inner screen, and list() waits until a given screen class has its view before it
 * reads a list, so each navigation step is followed by a list() call. Rows are clicked as views
 * built through the list's adapter.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;
import it.alvabex.ioc.db.ICMDatabaseHelper;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.PaymentInfo;
import it.alvabex.ioc.fragments.CustomersPaymentsInfoDetails;
import it.alvabex.ioc.fragments.KpiCustomersListFragment;
import it.alvabex.ioc.fragments.KpiOrdersFragment;
import it.alvabex.ioc.fragments.KpiSlideFragment;
import it.alvabex.ioc.fragments.QuickOrderItemListFragment;

/**
 * The KPI dashboard. Nothing in the app starts KpiActivity; the tests start it as its own code expects, with
 * a plain intent after the sign-in has installed the catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class KpiTest {
    /**
     * Started in setUp and stopped in tearDown.
     */
    private BackendServer server;
    /**
     * Replaced on each openKpi call; cell() and shown() always read the latest one.
     */
    private KpiActivity kpi;

    @Before
    public void setUp() throws Exception {
        TestApp.forgetSingletons();
        server = TestApp.startBackend();
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        TestApp.productGrid(main);
        openKpi(main);
    }

    /** Opens the KPI screen from the activity and waits for its three cells. */
    private void openKpi(Activity from) {
        // setup() takes the activity through create, start and resume; the grid cells appear
        // later.
        kpi = Robolectric.buildActivity(KpiActivity.class, new Intent(from, KpiActivity.class)).setup().get();
        // The grid view may not exist yet, and it is only ready once it holds all three cells.
        TestApp.waitFor("the KPI cells", () -> kpi.findViewById(R.id.kpi_grid_layout) != null
                && ((android.view.ViewGroup) kpi.findViewById(R.id.kpi_grid_layout)).getChildCount() == 3);
    }

    @After
    public void tearDown() {
        TestApp.forgetSingletons();
        server.stop();
    }

    @Test
    public void processedOrdersCellLeadsToTheCustomersTheirOrdersAndTheOrderRows() {
        View cell = cell("Ordini evasi");
        assertEquals("2", text(cell, R.id.mainValue));
        cell.findViewById(R.id.detail_button).performClick();

        ListView customers = list(KpiCustomersListFragment.class, R.id.customer_orders_list);
        // Two customers have processed orders, listed in this order.
        assertEquals(List.of("Bar Rossi S.n.c.", "Bar Verdi"), companies(customers));
        row(customers, 0).performClick();

        ListView orders = list(KpiOrdersFragment.class, R.id.customer_orders_list);
        assertEquals(1, orders.getCount());
        // The selected customer has a single order, with id 1001.
        assertEquals(1001, ((Order) orders.getItemAtPosition(0)).getId());
        assertEquals("Evaso", text(row(orders, 0), R.id.order_status));
        row(orders, 0).performClick();

        ListView rows = list(QuickOrderItemListFragment.class, R.id.order_items_list);
        List<String> products = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) products.add(((OrderRow) rows.getItemAtPosition(i)).getProduct());
        // Product codes are read from the row items in list order.
        assertEquals(List.of("P001", "P007"), products);

        // Hosted by the KPI screen, the rows offer no menu (show on grid, send document: main-screen jobs), only
        // the close button, which closes the whole panel.
        assertEquals(View.GONE, shown().getView().findViewById(R.id.menuButton).getVisibility());
        shown().getView().findViewById(R.id.close_button).performClick();
        // Closing removes the slide fragment from the container altogether, so shown() returns
        // null afterwards.
        TestApp.waitFor("the panel to close", () -> kpi.getSupportFragmentManager().findFragmentById(R.id.kpi_slide_container) == null);
    }

    @Test
    public void expiredCustomersCellShowsTheExpiredPaymentsAndBackReturnsToTheCustomers() {
        View cell = cell("Clienti con scaduto");
        assertEquals("1", text(cell, R.id.mainValue));
        cell.findViewById(R.id.detail_button).performClick();

        ListView customers = list(KpiCustomersListFragment.class, R.id.customer_orders_list);
        assertEquals(List.of("Bar Verdi"), companies(customers));
        row(customers, 0).performClick();

        // The expired payments take the customer list's place in the panel.
        TestApp.waitFor("the expired payments", () -> shown() instanceof CustomersPaymentsInfoDetails);
        CustomersPaymentsInfoDetails details = (CustomersPaymentsInfoDetails) shown();
        assertEquals("Bar Verdi", text(details.getView(), R.id._title));
        List<String> documents = new ArrayList<>();
        for (PaymentInfo info : details.getData()) documents.add(info.getDocumentNumber());
        assertEquals(List.of("2025/0112"), documents);

        details.getView().findViewById(R.id.return_button).performClick();
        // Back brings the customer list back with the same content.
        assertEquals(List.of("Bar Verdi"), companies(list(KpiCustomersListFragment.class, R.id.customer_orders_list)));
    }

    @Test
    public void salesCellComparesTheChosenMonthsWithTheSameMonthsOfLastYear() {
        View cell = cell("Fatturato progressivo");
        ((Spinner) cell.findViewById(R.id.from_month_spinner)).setSelection(0);
        ((Spinner) cell.findViewById(R.id.to_month_spinner)).setSelection(1);
        // January and February: 750,00 last year, 520,00 this year.
        TestApp.waitForFrames("the months to apply", () -> text(cell, R.id.footerSecondSx).equals("520,00 €:"));
        // The footer's year labels follow the clock, so the expected text is built from the
        // current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(List.of("750,00 €:", String.valueOf(year - 1), "520,00 €:", String.valueOf(year)), List.of(
                text(cell, R.id.footerFirstSx), text(cell, R.id.footerFirstDx), text(cell, R.id.footerSecondSx),
                text(cell, R.id.footerSecondDx)));
        // (520 − 750) / 750 is −30.67 %, shown as -30%: the fraction is dropped toward zero.
        assertEquals("-30%", text(cell, R.id.txtProgress));
        // The gauge takes the size of the change without its sign.
        assertEquals(30, ((ProgressBar) cell.findViewById(R.id.gaugeProgressBar)).getProgress());
    }

    @Test
    public void cellsWhoseTitleFormatHasNoColoursStillShowTheirValues() {
        // Every KPI row's title format becomes an object with no entries, so the cells must be
        // built again to use it.
        ICMDatabaseHelper.getInstance(kpi).getWritableDatabase().execSQL("update kpi set title_format = '{}'");
        // Opened from the old activity; the new one reads the changed table.
        openKpi(kpi);
        assertEquals("2", text(cell("Ordini evasi"), R.id.mainValue));
        // The sales cell must still fill its trend text.
        TestApp.waitForFrames("the sales trend", () -> !text(cell("Fatturato progressivo"), R.id.txtProgress).isEmpty());
    }

    /** The dashboard cell whose title is the text. */
    private View cell(String title) {
        android.view.ViewGroup grid = kpi.findViewById(R.id.kpi_grid_layout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (title.equals(text(grid.getChildAt(i), R.id.kpi_title))) return grid.getChildAt(i);
        }
        // Fails the test with the missing title rather than returning null.
        throw new AssertionError("no KPI " + title);
    }

    /** The screen the KPI panel shows, or null when it is closed. */
    private Fragment shown() {
        Fragment slide = kpi.getSupportFragmentManager().findFragmentById(R.id.kpi_slide_container);
        // Also null while the container holds any fragment other than the panel.
        if (!(slide instanceof KpiSlideFragment)) return null;
        return slide.getChildFragmentManager().findFragmentById(R.id.frame_contents);
    }

    private ListView list(Class<? extends Fragment> screen, int id) {
        // Both the class and the view are awaited, because the previous screen stays shown until
        // the transaction runs.
        TestApp.waitFor(screen.getSimpleName(), () -> screen.isInstance(shown()) && shown().getView() != null);
        return shown().getView().findViewById(id);
    }

    /** The row view the list's adapter makes for the position; its click listener is the one the rows get. */
    private static View row(ListView list, int position) {
        // A null convertView means a fresh row view is inflated on each call.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> companies(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) names.add(((Customer) list.getItemAtPosition(i)).getCompany());
        return names;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
