/*
 * Checks the main screen's product grid on a signed-in MainActivity: browsing categories in the
 * drawer, the three search boxes, the feature filter sheet and finding a product by barcode or QR
 * code. Before each test, setUp clears singletons, grants the notification permission, starts a
 * BackendServer and signs in. Tests act through the grid fragment's views and compare the product
 * codes TestApp.shownProducts reports, in the grid's order. The scanner flow follows a fixed
 * order: tap the barcode button, check and launch the started ScanBarcodeActivity, feed its
 * CodeScanner a bitmap, then hand its result back to the main screen through the same intent.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import backend.BackendServer;
import it.alvabex.ioc.db.ICMDatabaseHelper;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.fragments.FilterBottomSheetDialog;
import it.alvabex.ioc.fragments.MainFragment;
import it.alvabex.ioc.utils.BarCodeUtility;

/** Catalogue browsing, product search, the feature filter and the barcode scan of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own backend.
     */
    private BackendServer server;
    /**
     * Not final: the recreate test replaces it with the new MainActivity instance that recreate()
     * produces.
     */
    private MainActivity main;
    /**
     * Set by showScanner so returnToMain can deliver the scanner's result against the request
     * intent that started it.
     */
    private Intent scanIntent;

    @Before
    public void setUp() throws Exception {
        // Cleared first so no singleton left by an earlier test reaches this sign-in.
        TestApp.forgetSingletons();
        // Notifications allowed earlier, so the main screen asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = TestApp.startBackend();
        // The activity reached after signing in with these credentials; every test starts from
        // here.
        main = TestApp.signIn("rossi", "rossi2025");
    }

    @After
    public void tearDown() {
        // Cleared again while the server is still running, before it stops.
        TestApp.forgetSingletons();
        server.stop();
    }

    @Test
    public void drawerCategoriesLeadToTheirProductsAndShowAllListsTheWholeBranch() {
        // The start screen lists the whole catalogue, 12 products.
        assertEquals(12, TestApp.shownProducts(main).size());

        TestApp.tapCategory(main, "Caffè");
        // After a parent category is tapped, the drawer lists the show-all label first, then its
        // subcategories.
        assertEquals(List.of(main.getString(R.string.category_show_all_label), "Caffè in grani", "Capsule"),
                TestApp.categoryNames(main.findViewById(android.R.id.list)));
        TestApp.tapCategory(main, "Caffè in grani");
        assertEquals(List.of("P003", "P001", "P002"), TestApp.shownProducts(main));

        TestApp.tapCategory(main, main.getString(R.string.category_show_all_label));
        // Show-all lists six products: the three of Caffè in grani plus P004 to P006 from the rest
        // of the branch.
        assertEquals(List.of("P005", "P004", "P006", "P003", "P001", "P002"), TestApp.shownProducts(main));
    }

    @Test
    public void aReloadStartedWhileTheGridLoadsReplacesItsRows() {
        MainFragment grid = TestApp.productGrid(main);
        // The second call starts a new load before the first ends; the grid must still end with 12
        // rows, not 24 or a mix of both loads.
        grid.showAllProducts();
        grid.showAllProducts();
        assertEquals(12, TestApp.shownProducts(main).size());
    }

    @Test
    public void productsLookedUpOnOtherThreadsWhileTheGridLoadsAreAllFound() throws Exception {
        // The product detail and the orders screen look products up on their own threads, on the
        // connection the grid's load attaches its databases to.
        ExecutorService threads = Executors.newFixedThreadPool(2);
        List<Future<Product>> lookups = new ArrayList<>();
        // Lookups start only after the load is under way, so they overlap it.
        TestApp.productGrid(main).showAllProducts();
        // Forty lookups on a two-thread pool, each on its own ProductDataSource, all racing the
        // grid's load.
        for (int i = 0; i < 40; i++)
            lookups.add(threads.submit(() -> new ProductDataSource(main).getProductByCode("P001")));
        // Each future must yield P001; a failed or missing lookup surfaces here as an exception or
        // a wrong code.
        for (Future<Product> lookup : lookups)
            assertEquals("P001", lookup.get().getCode());
        threads.shutdown();
        // The concurrent lookups must leave the grid's 12 rows intact.
        assertEquals(12, TestApp.shownProducts(main).size());
    }

    @Test
    public void searchesByCodeOrNameByNotesAndBySecondLanguageName() {
        search(R.id.search_view_1, "arabica");
        // The first box matches the name: "arabica" finds only P002.
        assertEquals(List.of("P002"), TestApp.shownProducts(main));
        search(R.id.search_view_1, "P01");
        // Also by code: "P01" matches P010, P011 and P012, shown in the grid's order.
        assertEquals(List.of("P011", "P010", "P012"), TestApp.shownProducts(main));
        // The second box also reads the notes: only the Miscela Bar has this one.
        search(R.id.search_view_2, "consigliato");
        assertEquals(List.of("P001"), TestApp.shownProducts(main));
        // The third box searches the second-language name.
        search(R.id.search_view_3, "Orangensaft");
        assertEquals(List.of("P007"), TestApp.shownProducts(main));
    }

    @Test
    public void aOneLetterSearchIsRefusedAndASearchWithoutMatchesSaysSo() {
        MainFragment grid = TestApp.productGrid(main);
        search(R.id.search_view_1, "x");
        // The error is set on the SearchView's inner text field, search_src_text, not on the
        // SearchView itself.
        TextView box = grid.getView().findViewById(R.id.search_view_1).findViewById(R.id.search_src_text);
        assertEquals(main.getString(R.string.invalid_seach_message), box.getError().toString());
        // A refused search leaves the previous grid of 12 in place.
        assertEquals(12, TestApp.shownProducts(main).size());

        search(R.id.search_view_1, "cioccolata");
        assertEquals(List.of(), TestApp.shownProducts(main));
        View empty = grid.getView().findViewById(R.id.productsEmptyFragment);
        // With no match, the empty panel shows instead of the grid.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Nessun prodotto trovato con questi filtri",
                ((TextView) empty.findViewById(R.id.emptyFragmentText)).getText().toString());
    }

    @Test
    public void featureFilterOfTheThirdLevelNarrowsTheGrid() {
        TestApp.tapCategory(main, "Bevande");
        TestApp.tapCategory(main, "Acque e bibite");
        // The filter button stays disabled above the third category level.
        assertFalse(TestApp.productGrid(main).getView().findViewById(R.id.filter_btn).isEnabled());
        TestApp.tapCategory(main, "Vetro a rendere");
        MainFragment grid = TestApp.productGrid(main);
        assertEquals(List.of("P011", "P010", "P012"), TestApp.shownProducts(main));
        View filterButton = grid.getView().findViewById(R.id.filter_btn);
        assertTrue(filterButton.isEnabled());

        filterButton.performClick();
        // Waits until the sheet lists "20 cl"; the sheet may show before its values are in.
        FilterBottomSheetDialog dialog = filterSheet("20 cl");
        findText(dialog.getView(), "20 cl").performClick();
        findText(dialog.getView(), main.getString(R.string.save_label)).performClick();

        assertEquals(List.of("P012"), TestApp.shownProducts(main));
        TextView filterTitle = filterButton.findViewWithTag("btn_title");
        // The button's title counts the selected values: one value gives "Filtri (1)".
        assertEquals("Filtri (1)", filterTitle.getText().toString());
    }

    @Test
    public void aFilterValueGoneSinceItWasAppliedIsDroppedOnSave() {
        TestApp.tapCategory(main, "Bevande");
        TestApp.tapCategory(main, "Acque e bibite");
        TestApp.tapCategory(main, "Vetro a rendere");
        View filterButton = TestApp.productGrid(main).getView().findViewById(R.id.filter_btn);
        filterButton.performClick();
        FilterBottomSheetDialog dialog = filterSheet("20 cl");
        findText(dialog.getView(), "20 cl").performClick();
        findText(dialog.getView(), main.getString(R.string.save_label)).performClick();
        assertEquals(List.of("P012"), TestApp.shownProducts(main));

        // A catalogue update renames the value the filter holds.
        ICMDatabaseHelper.getInstance(main).getWritableDatabase()
                .execSQL("update features_values set value_lang_1 = '33 cl' where value_lang_1 = '20 cl'");
        filterButton.performClick();
        // The sheet now lists only the new name; the old selection matches no row.
        dialog = filterSheet("33 cl");
        // Saving without touching anything drops the stale "20 cl", so all three products come
        // back.
        findText(dialog.getView(), main.getString(R.string.save_label)).performClick();
        assertEquals(List.of("P011", "P010", "P012"), TestApp.shownProducts(main));
    }

    @Test
    public void theFilterSheetOpenWhenTheScreenIsRecreatedClosesAndTheGridStays() {
        TestApp.tapCategory(main, "Bevande");
        TestApp.tapCategory(main, "Acque e bibite");
        TestApp.tapCategory(main, "Vetro a rendere");
        TestApp.productGrid(main).getView().findViewById(R.id.filter_btn).performClick();
        filterSheet("20 cl");

        main.recreate();
        // Idling the main looper lets the recreation finish before the new instance is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity shown : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
            if (shown instanceof MainActivity) main = (MainActivity) shown;
        MainFragment grid = TestApp.productGrid(main);
        // The recreated grid holds no sheet under the tag filterSheet looks for.
        assertEquals(null, grid.getChildFragmentManager().findFragmentByTag("FilterBottomSheetDialog"));
    }

    /** The filter sheet of the grid, once it lists the value. */
    private FilterBottomSheetDialog filterSheet(String value) {
        MainFragment grid = TestApp.productGrid(main);
        // One-element array so the lambda can store the sheet it finds.
        FilterBottomSheetDialog[] dialog = new FilterBottomSheetDialog[1];
        // The condition is evaluated repeatedly until it holds; each pass refreshes dialog[0].
        TestApp.waitForFrames("the filter sheet", () -> {
            Fragment f = grid.getChildFragmentManager().findFragmentByTag("FilterBottomSheetDialog");
            dialog[0] = f instanceof FilterBottomSheetDialog ? (FilterBottomSheetDialog) f : null;
            return dialog[0] != null && dialog[0].getView() != null && findText(dialog[0].getView(), value) != null;
        });
        return dialog[0];
    }

    @Test
    public void aScannedBarcodeOpensItsProduct() throws Exception {
        Activity scanner = tapBarcodeButton();
        // The scanner's private CodeScanner is read by reflection so a bitmap can be decoded in
        // place of camera frames.
        CodeScanner camera = ReflectionHelpers.getField(scanner, "codeScanner");
        // An EAN-13 image of P002's barcode, 400 by 200 pixels.
        Bitmap frame = BarCodeUtility.encodeAsBitmap("8001234000028", BarcodeFormat.EAN_13, 400, 200);
        camera.decode(frame);

        returnToMain(scanner);
        assertEquals("Caffè in grani Arabica 100% 1 kg",
                ((TextView) TestApp.productDetail(main, "P002").getView().findViewById(R.id.itemNameTxt)).getText().toString());
    }

    @Test
    public void aTypedCodeOpensItsProductAndAQrCodeSearchesTheDescription() throws Exception {
        Activity scanner = tapBarcodeButton();
        ((SearchView) scanner.findViewById(R.id.search_view)).setQuery("8001234000035", true);
        returnToMain(scanner);
        TestApp.productDetail(main, "P003");

        main.onBackPressed();
        // Leaving a product found by scan goes back to the scanner.
        scanner = showScanner();
        CodeScanner camera = ReflectionHelpers.getField(scanner, "codeScanner");
        // A QR code holding plain text is searched in descriptions; "Ginseng" leads to P006.
        camera.decode(BarCodeUtility.encodeAsBitmap("Ginseng", BarcodeFormat.QR_CODE, 300, 300));
        returnToMain(scanner);
        TestApp.productDetail(main, "P006");
    }

    private void search(int box, String text) {
        SearchView searchView = TestApp.productGrid(main).getView().findViewById(box);
        searchView.setQuery(text, true);
    }

    /** Taps the grid's barcode button and shows the scanner. */
    private Activity tapBarcodeButton() throws Exception {
        TestApp.productGrid(main).getView().findViewById(R.id.barcode_btn).performClick();
        return showScanner();
    }

    /** Shows the scanner the app started, with the camera allowed. */
    private Activity showScanner() throws Exception {
        // Granted before launch so the scanner finds the camera allowed when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanIntent = TestApp.nextActivity();
        assertEquals(ScanBarcodeActivity.class.getName(), scanIntent.getComponent().getClassName());
        return TestApp.launch(scanIntent).get();
    }

    /** Hands the scanner's result back to the main screen, as the system does when the scanner ends. */
    private void returnToMain(Activity scanner) {
        // The result is final only once the scanner is finishing.
        TestApp.waitFor("the scanner to end", scanner::isFinishing);
        // Stands in for the system: delivers the scanner's result code and data to the main
        // screen, paired with scanIntent.
        shadowOf(main).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The view showing exactly this text (a row of the filter sheet is its text view). */
    private static View findText(View root, String text) {
        // Depth-first: the first matching TextView in child order wins, and the root itself is
        // checked first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when no view shows the text; filterSheet relies on this to keep waiting.
        return null;
    }
}
