/*
 * Checks screens that MainActivity.onMenuSelected opens in its detail container (invoices, open
 * items, news, company page, map, videos, photos), the resources screen and the documents_visited
 * read flag. Each test signs in, then opens a screen through show or open. These pass a MenuModel
 * carrying the tag to onMenuSelected and wait until the detail container holds a fragment of the
 * expected class with a view. Assertions read items from list adapters or build single rows
 * through adapter getView, so nothing depends on the list being laid out. setUp clears singletons
 * and starts the backend; tearDown stops it.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;

import androidx.compose.ui.semantics.SemanticsNode;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import it.alvabex.ioc.db.ResourcesDataSource;
import it.alvabex.ioc.db.order.DocumentsVisitedDataSource;
import it.alvabex.ioc.db.order.OrderDatabaseHelper;
import it.alvabex.ioc.entities.Collection;
import it.alvabex.ioc.entities.Entry;
import it.alvabex.ioc.entities.Image;
import it.alvabex.ioc.entities.Invoice;
import it.alvabex.ioc.entities.InvoiceRow;
import it.alvabex.ioc.entities.KpiItem;
import it.alvabex.ioc.entities.Location;
import it.alvabex.ioc.entities.Resource;
import it.alvabex.ioc.entities.Video;
import it.alvabex.ioc.fragments.CompanyCtrlFragment;
import it.alvabex.ioc.fragments.CompanyNewsFragment;
import it.alvabex.ioc.fragments.CompanyVideoFragment;
import it.alvabex.ioc.fragments.EntriesFragment;
import it.alvabex.ioc.fragments.GoogleMapFragment;
import it.alvabex.ioc.fragments.ImageGalleryFragment;
import it.alvabex.ioc.fragments.InvoiceDetailFragment;
import it.alvabex.ioc.fragments.InvoicesFragment;
import it.alvabex.ioc.fragments.PhotosFragment;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.model.MenuModel;
import it.alvabex.ioc.resources.ResourcesFragment;

/**
 * Screens FragmentFactory builds for tags no menu row emits today (see the report): each is opened
 * the way a menu row with that tag opens it, through MainActivity.onMenuSelected.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {
    /**
     * A fresh backend per test, stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestApp.forgetSingletons();
        server = TestApp.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void invoiceRowIsAddedToTheCart() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        ListView invoices = open(main, "invoicesCtrl", InvoicesFragment.class);
        assertEquals(1, invoices.getCount());
        // The list holds Invoice objects; one invoice is served, numbered 2025/0042.
        assertEquals("2025/0042", ((Invoice) invoices.getItemAtPosition(0)).getDocumentNumber());

        // A null view and position 0 are enough to fire the list's item listener, which opens
        // InvoiceDetailFragment.
        invoices.performItemClick(null, 0, 0);
        // The detail's rows reuse the categories_list id; the wait ends once both rows are loaded.
        TestApp.waitFor("the invoice rows", () -> detail(main) instanceof InvoiceDetailFragment && detail(main).getView() != null
                && ((ListView) detail(main).requireView().findViewById(R.id.categories_list)).getCount() == 2);
        ListView rows = detail(main).requireView().findViewById(R.id.categories_list);
        assertEquals("P001", ((InvoiceRow) rows.getItemAtPosition(0)).getProductCode());

        // Builds row 0 through the adapter so its add-to-cart button can be clicked without a
        // laid-out list.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.row_add_to_cart).performClick();
        // The current order then holds a row for P001 under the "S" key.
        assertNotNull(CartModel.getInstance(main).getCurrentOrder().getRowFromMap("P001", "S"));
    }

    @Test
    public void openItemsAreListedByExpiry() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        ListView entries = open(main, "entriesCtrl", EntriesFragment.class);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) numbers.add(((Entry) entries.getItemAtPosition(i)).getDocumentNumber());
        // Open items are sorted by expiry, so 2025/0031 comes before 2025/0042.
        assertEquals(List.of("2025/0031", "2025/0042"), numbers);
    }

    @Test
    public void companyNewsListsTheSupplierNews() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        // News has its own list id, so it goes through onMenuSelected directly rather than open.
        main.onMenuSelected(new MenuModel("newsCtrl", "News", "fa-newspaper"));
        TestApp.waitFor("the news", () -> detail(main) instanceof CompanyNewsFragment && detail(main).getView() != null);
        ListView news = detail(main).requireView().findViewById(R.id.news_list);
        assertEquals(1, news.getCount());
        assertEquals("Nuovo listino 2025", ((KpiItem) news.getItemAtPosition(0)).getItemValue());
    }

    @Test
    public void companyPageShowsTheTabsOfTheCompanyParameter() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        main.onMenuSelected(new MenuModel("companyCtrl", "Azienda", "fa-building"));
        // Waits for both the company fragment and the tab fragment inside it.
        TestApp.waitFor("the company page", () -> detail(main) instanceof CompanyCtrlFragment && companyTab(main) != null);
        assertEquals("Il tuo fornitore", ((TextView) companyTab(main).findViewById(R.id.contact_title)).getText().toString());

        GridView tabs = detail(main).requireView().findViewById(R.id.tab_grid);
        // One tab per entry of the company parameter, two here.
        assertEquals(2, tabs.getCount());
        // Clicking position 1 replaces the tab fragment, so the wait polls companyTab until the
        // new title appears.
        tabs.performItemClick(null, 1, 1);
        TestApp.waitFor("the contacts tab", () -> companyTab(main) != null
                && "Contatti".equals(((TextView) companyTab(main).findViewById(R.id.contact_title)).getText().toString()));
        assertEquals("Via Roma 1, Milano - 02 0000000",
                ((TextView) companyTab(main).findViewById(R.id.company_profile)).getText().toString());
    }

    @Test
    public void companyMapListsTheLocationsOfTheCompanyMapParameter() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        View map = show(main, "whereCtrl", GoogleMapFragment.class);
        assertEquals("Dove siamo", ((TextView) map.findViewById(R.id.frame_title)).getText().toString());
        // The group's title row, then its location; the map itself needs Play services, which Robolectric lacks.
        ListView places = map.findViewById(R.id.locations);
        // Two rows: the group's title row at 0 and its one location at 1.
        assertEquals(2, places.getCount());
        assertEquals("Sedi", ((Location) places.getItemAtPosition(0)).getTitle());
        // Builds row 1 through the adapter to read its name and address views.
        View row = places.getAdapter().getView(1, null, places);
        assertEquals("Sede e magazzino", ((TextView) row.findViewById(R.id.location_name)).getText().toString());
        assertEquals("Via Roma 1 - Milano 20121 IT", ((TextView) row.findViewById(R.id.location_address)).getText().toString());
    }

    @Test
    public void tappingALocationBeforeTheMapIsReadyKeepsTheCompanyMap() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        ListView places = show(main, "whereCtrl", GoogleMapFragment.class).findViewById(R.id.locations);

        // Without Play services the map never becomes ready.
        places.performItemClick(places.getAdapter().getView(1, null, places), 1, 1);

        // The tap must leave the map fragment in the detail container.
        assertTrue(detail(main) instanceof GoogleMapFragment);
    }

    @Test
    public void companyVideosListTheVideosOfTheCompanyVideoProduct() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        // contentPanel holds one ListView per video collection; one collection gives one child.
        ViewGroup collections = show(main, "videoCtrl", CompanyVideoFragment.class).findViewById(R.id.contentPanel);
        assertEquals(1, collections.getChildCount());
        ListView videos = (ListView) collections.getChildAt(0);
        // The collection's header row, then its video.
        assertEquals(2, videos.getCount());
        // Position 0 is the header row, so the video sits at position 1.
        assertEquals("Il nostro caffè", ((Video) videos.getItemAtPosition(1)).getName());
    }

    @Test
    public void companyPhotoCollectionOpensItsGallery() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        ListView collections = open(main, "photoCtrl", PhotosFragment.class);
        assertEquals(1, collections.getCount());
        assertEquals("La nostra sede", ((Collection) collections.getItemAtPosition(0)).getName());

        // Opens the collection's gallery in the detail container.
        collections.performItemClick(null, 0, 0);
        TestApp.waitFor("the gallery", () -> detail(main) instanceof ImageGalleryFragment && detail(main).getView() != null);
        Gallery thumbnails = detail(main).requireView().findViewById(R.id.thumbnails);
        assertEquals(1, thumbnails.getCount());
        // The thumbnail's Image carries the big image's file name.
        assertEquals("azienda.png", ((Image) thumbnails.getItemAtPosition(0)).getImg_big());
    }

    private static View companyTab(MainActivity main) {
        // Null until the tab fragment is attached, so waits can poll on it.
        Fragment tab = detail(main).getChildFragmentManager().findFragmentById(R.id.tab_Container);
        return tab == null ? null : tab.getView();
    }

    @Test
    public void resourcesScreenBrowsesTheDocumentsTreeAndDownloadsAFile() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        // No tag or row opens it: it is put in the detail container, where the main screen's back handling expects it.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, new ResourcesFragment()).commit();
        TestApp.waitFor("the resources screen", () -> detail(main) instanceof ResourcesFragment && detail(main).getView() != null);
        ViewGroup compose = detail(main).requireView().findViewById(R.id.resources_compose_view);
        // Compose content is read through NotificationsTest's semantics helpers; the wait ends
        // once exactly the two root folders show.
        TestApp.waitForFrames("the root folders", () -> titles(compose).equals(List.of("Listini", "Cataloghi")));

        // Row 0 is Listini, the first root folder.
        NotificationsTest.tap(NotificationsTest.clickableRows(compose).get(0));
        TestApp.waitForFrames("the price lists", () -> titles(compose).contains("Listino prezzi 2025"));
        // titles is built from clickableRows in the same order, so the title's index selects its
        // row.
        NotificationsTest.tap(NotificationsTest.clickableRows(compose).get(titles(compose).indexOf("Listino prezzi 2025")));

        // The main screen's permission request comes first.
        Intent view;
        // Skips started activities until the ACTION_VIEW that opens the downloaded file.
        do view = TestApp.nextActivity(); while (!Intent.ACTION_VIEW.equals(view.getAction()));
        assertTrue(view.getDataString().endsWith("listino-2025.pdf"));
        File downloaded = new File(main.getFilesDir(), "doc/listino-2025.pdf");
        // The saved copy must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/doc/listino-2025.pdf")), Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void readingADocumentMarksItReadForTheSignedInAgentOnly() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        // The price list (in the Listini folder) has been seen, not read, by rossi (C0001) and by another agent.
        for (String agent : List.of("C0001", "C0002")) {
            ContentValues seen = new ContentValues();
            seen.put("user", agent);
            seen.put("code", "listino-2025.pdf");
            // Both rows start as seen but not read, visited "0".
            seen.put("visited", "0");
            OrderDatabaseHelper.getInstance(main).getWritableDatabase().insert("documents_visited", null, seen);
        }

        new DocumentsVisitedDataSource(main).setDocumentRead("listino-2025.pdf");

        List<String> visited = new ArrayList<>();
        try (Cursor c = OrderDatabaseHelper.getInstance(main).getReadableDatabase().rawQuery(
                "select user, visited from documents_visited where code = ? order by user", new String[]{"listino-2025.pdf"})) {
            while (c.moveToNext()) visited.add(c.getString(0) + ":" + c.getString(1));
        }
        // Only the signed-in agent's row, C0001, turns to 1; the other agent's stays 0.
        assertEquals(List.of("C0001:1", "C0002:0"), visited);
        // The resources screen's list of the Listini folder shows it once, read.
        List<String> listed = new ArrayList<>();
        // Collection 11 is the Listini folder; two documents_visited rows must still yield a
        // single entry.
        for (Resource r : new ResourcesDataSource(main).getDocumentsListByCollection(11)) listed.add(r.getFilename() + ":" + r.getVisited());
        assertEquals(List.of("listino-2025.pdf:1"), listed);
    }

    private static List<String> titles(ViewGroup compose) {
        // Titles follow clickableRows order, which resourcesScreen's index lookup relies on.
        List<String> titles = new ArrayList<>();
        for (SemanticsNode row : NotificationsTest.clickableRows(compose)) titles.add(NotificationsTest.rowTitle(row));
        return titles;
    }

    private static Fragment detail(MainActivity main) {
        // Null before any screen is shown, which the waits treat as not ready.
        return main.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
    }

    /** Opens the tag's screen as a menu row would and returns its list. */
    private static ListView open(MainActivity main, String tag, Class<? extends Fragment> screen) {
        // These screens share the categories_list id for their main list.
        return show(main, tag, screen).findViewById(R.id.categories_list);
    }

    /** Opens the screen of the tag as its menu row does, and returns its view once laid out. */
    private static View show(MainActivity main, String tag, Class<? extends Fragment> screen) {
        // The tag doubles as the title; the icon is empty.
        main.onMenuSelected(new MenuModel(tag, tag, ""));
        // Waits for the given fragment class rather than any detail fragment, so the screen that
        // was there before cannot satisfy the wait.
        TestApp.waitFor("the " + tag + " screen", () -> screen.isInstance(detail(main)) && detail(main).getView() != null);
        return detail(main).requireView();
    }
}
