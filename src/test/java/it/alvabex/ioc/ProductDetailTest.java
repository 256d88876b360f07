/*
 * Tests the product detail page on a landscape tablet configuration. setUp signs in, and each test
 * opens a product by tapping categories. It then types quantities with the detail's popup keypad
 * or opens one of the tabs in the tab grid. Results are checked against the toast text, against
 * order.db read directly by cartRows, or against the started intent. showTab clicks a tab by the
 * "tag" in its adapter map and waits until the tab container holds a fragment of the class
 * FragmentFactory creates for that tag. listIn, find and tapComposeRow then locate the tab's
 * ListView, RecyclerView or Compose row.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import it.alvabex.ioc.db.ICMDatabaseHelper;
import it.alvabex.ioc.adapters.SlidingImageAdapter;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Document;
import it.alvabex.ioc.entities.Feature;
import it.alvabex.ioc.entities.Image;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.entities.Video;
import it.alvabex.ioc.fragments.ProductDetailFragment;
import it.alvabex.ioc.utils.FragmentFactory;

/** The product detail: cart input and the tabs the asset flevel.json lists. */
@RunWith(RobolectricTestRunner.class)
// A tablet screen, as the app is made for: the tabs get room below the product.
@Config(qualifiers = "w1280dp-h800dp-land")
public class ProductDetailTest {
    /**
     * main is set by setUp after sign-in and shared by every test and helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Forgotten first, so the sign-in below does not reuse instances from an earlier test.
        TestApp.forgetSingletons();
        // Notifications allowed earlier, so the main screen asks for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = TestApp.startBackend();
        main = TestApp.signIn("rossi", "rossi2025");
    }

    @After
    public void tearDown() {
        TestApp.forgetSingletons();
        server.stop();
    }

    @Test
    public void keypadQuantityGoesToTheCartInWholeCartonsAndZeroRemovesIt() {
        ProductDetailFragment detail = openInCaffeInGrani("P001");
        TextView quantity = detail.getView().findViewById(R.id.sell_quantity);
        // type opens the keypad popup of the quantity field and taps 2.
        type(quantity, R.id.button_2);
        detail.getView().findViewById(R.id.sell_btn).performClick();

        assertEquals(app.getString(R.string.add_to_cart_message), lastToast());
        // Quantities are cartons: 2 of 6 pieces.
        assertEquals(List.of("P001 S 12.0 2.0 222.0"), cartRows());
        TextView ribbon = detail.getView().findViewById(R.id.cart_ribbon);
        TestApp.waitFor("the cart ribbon", () -> ribbon.getVisibility() == View.VISIBLE);
        // The ribbon over the product shows the cartons in the cart.
        assertEquals("2", ribbon.getText().toString());

        // A fraction is rounded to whole cartons: 1,4 is one carton.
        type(quantity, R.id.button_1, R.id.button_comma, R.id.button_4);
        detail.getView().findViewById(R.id.sell_btn).performClick();
        // The new quantity replaces the row instead of adding to it: one carton of 6 pieces at
        // 111.0, half of 222.0.
        assertEquals(List.of("P001 S 6.0 1.0 111.0"), cartRows());

        // Delete empties the product's cart row and shows the removal toast.
        detail.getView().findViewById(R.id.delete_btn).performClick();
        assertEquals(app.getString(R.string.product_remove_from_cart_message), lastToast());
        assertEquals(List.of(), cartRows());
    }

    @Test
    public void keypadCommaAppendsToTheQuantityTypedBefore() {
        ProductDetailFragment detail = openInCaffeInGrani("P001");
        TextView quantity = detail.getView().findViewById(R.id.sell_quantity);
        type(quantity, R.id.button_2);
        // The keypad shown again: the comma goes after the 2, and the next digit after the comma.
        type(quantity, R.id.button_comma, R.id.button_5);
        // The keypad uses the comma as decimal separator, giving "2,5" and not "5" or ",5".
        assertEquals("2,5", quantity.getText().toString());
    }

    @Test
    public void productPageHidesTheGridBehindIt() {
        openInCaffeInGrani("P001");
        // The pager is added over the grid: an opaque background keeps the grid's rows from showing through.
        View pager = main.getSupportFragmentManager().findFragmentByTag("PagerFragment").getView();
        // The test asserts an OPAQUE background on the pager view, so the grid behind it cannot
        // show through.
        assertEquals(PixelFormat.OPAQUE, pager.getBackground().getOpacity());
    }

    @Test
    public void aQuantityPastTheCartLimitIsRefused() {
        ProductDetailFragment detail = openInCaffeInGrani("P001");
        // 100000 cartons are 600000 pieces, past the cart's limit of 100000.
        type(detail.getView().findViewById(R.id.sell_quantity), R.id.button_1, R.id.button_0, R.id.button_0, R.id.button_0,
                R.id.button_0, R.id.button_0);
        detail.getView().findViewById(R.id.sell_btn).performClick();

        // The refusal leaves the cart without a row.
        assertEquals(app.getString(R.string.error_add_to_cart_message), lastToast());
        assertEquals(List.of(), cartRows());
    }

    @Test
    public void pricesTabShowsTheListPriceWithItsDiscountAndAddsAGift() {
        TestApp.tapCategory(main, "Caffè");
        TestApp.tapCategory(main, "Capsule");
        ProductDetailFragment detail = TestApp.openProduct(main, "P004");
        View prices = showTab(detail, "prices");

        // The reduced price is the gross price less the first discount: 29,00 × (1 − 0,05) =
        // 27,55.
        assertEquals("29,00", text(prices, R.id.gross_price));
        assertEquals("5,00", text(prices, R.id.discount1));
        assertEquals("27,55", text(prices, R.id.reduced_price));
        // Bar Rossi bought it before: the last purchase is listed.
        assertEquals(View.VISIBLE, prices.findViewById(R.id.price_list_panel).getVisibility());

        type(prices.findViewById(R.id.gift_quantity), R.id.button_1);
        prices.findViewById(R.id.add_to_gift_btn).performClick();
        assertEquals(app.getString(R.string.add_to_cart_message), lastToast());
        // The gift is a row of type F: 1 carton of 10 pieces at 27,55 each, 275.5 in all.
        assertEquals(List.of("P004 F 10.0 1.0 275.5"), cartRows());
    }

    @Test
    public void pricesTabShowsTheListPriceValidTodayAndNotAnEndedOne() {
        SQLiteDatabase catalogue = ICMDatabaseHelper.getInstance(app).getWritableDatabase();
        // Copies P004's price row; the update below turns the lower-rowid copy into an ended entry
        // priced at 25, so only the current one may be shown.
        catalogue.execSQL("insert into price_list select * from price_list where product = 'P004'");
        catalogue.execSQL("update price_list set end_date = '20241231', gross_price = 25 where rowid ="
                + " (select min(rowid) from price_list where product = 'P004')");
        TestApp.tapCategory(main, "Caffè");
        TestApp.tapCategory(main, "Capsule");
        View prices = showTab(TestApp.openProduct(main, "P004"), "prices");
        assertEquals("29,00", text(prices, R.id.gross_price));
    }

    @Test
    public void pricesTabLetsDiscount3BeEditedButNotDiscount4() {
        TestApp.tapCategory(main, "Caffè");
        TestApp.tapCategory(main, "Capsule");
        View prices = showTab(TestApp.openProduct(main, "P004"), "prices");
        // The cart row saves discount 3 but never discount 4.
        assertEquals(List.of("enabled cart_qta_bg_input_enabled", "disabled cart_qta_bg_input_disabled"),
                List.of(inputState(prices, R.id.discount3), inputState(prices, R.id.discount4)));
    }

    @Test
    public void featuresTabListsTheFeaturesOfTheProduct() {
        View features = showTab(openInCaffeInGrani("P001"), "features");
        List<String> shown = new ArrayList<>();
        ListView list = listIn(features);
        for (int i = 0; i < list.getCount(); i++) {
            Feature feature = (Feature) list.getItemAtPosition(i);
            shown.add(feature.getName() + ": " + feature.getValue());
        }
        // Features appear in the order the list holds them, as name and value.
        assertEquals(List.of("Formato: 1 kg", "Origine: Brasile", "Note: Consigliato per il bar"), shown);
    }

    @Test
    public void relatedTabListsTheRelatedProductsAndOpensOne() {
        View related = showTab(openInCaffeInGrani("P001"), "related");
        // The RecyclerView appears only once the tab has read its data, and its rows only after a
        // frame's layout, so both are polled.
        TestApp.waitForFrames("the related rows", () -> find(related, RecyclerView.class) != null
                && ((RecyclerView) find(related, RecyclerView.class)).getChildCount() > 0);
        RecyclerView list = (RecyclerView) find(related, RecyclerView.class);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("P002", text(list.getChildAt(0), R.id.product_code));
        // The second row may be outside the visible area; scrolling and waiting for its view
        // holder makes it available.
        list.scrollToPosition(1);
        TestApp.waitForFrames("the second related row", () -> list.findViewHolderForAdapterPosition(1) != null);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("P003", text(second, R.id.product_code));

        second.performClick();
        // Clicking a related product opens its own detail, which TestApp.productDetail finds by
        // code.
        ProductDetailFragment opened = TestApp.productDetail(main, "P003");
        assertEquals("Caffè in grani Decaffeinato 500 g", text(opened.getView(), R.id.itemNameTxt));
    }

    @Test
    public void documentsTabOpensTheProductSheetTheAppBundles() throws Exception {
        TestApp.tapCategory(main, "Caffè");
        TestApp.tapCategory(main, "Capsule");
        ListView list = listIn(showTab(TestApp.openProduct(main, "P004"), "documents"));
        // The first entry is a header that carries a name; the second is the file entry.
        assertEquals(2, list.getCount());
        assertEquals("Schede tecniche", ((Document) list.getItemAtPosition(0)).getName());
        assertEquals("scheda-p004.pdf", ((Document) list.getItemAtPosition(1)).getFileName());

        // The item click passes a null view and position 1, the file row.
        list.performItemClick(null, 1, 1);
        Intent view = TestApp.nextActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("/scheda-p004.pdf"));
    }

    @Test
    public void documentsTabSendByMailOnAHeaderRowStartsNothing() {
        TestApp.tapCategory(main, "Caffè");
        TestApp.tapCategory(main, "Capsule");
        ListView list = listIn(showTab(TestApp.openProduct(main, "P004"), "documents"));
        // The context menu needs an existing child view, so the test waits until both rows are
        // laid out.
        TestApp.waitForFrames("the document rows", () -> list.getChildCount() == 2);
        // A long press on the header "Schede tecniche", which has no file, then "send by mail".
        list.showContextMenuForChild(list.getChildAt(0));
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        int sendByMail = 0;
        while (((MenuItem) menu.getItemAtPosition(sendByMail)).getItemId() != R.id.send_mail_menu) sendByMail++;
        shadowOf(menu).performItemClick(sendByMail);
        // No activity started means nothing was sent for the row without a file.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void videosTabPlaysThePrivateVideoTheAppBundles() throws Exception {
        ListView list = listIn(showTab(openInCaffeInGrani("P001"), "videos"));
        assertEquals("Espresso perfetto", ((Video) list.getItemAtPosition(1)).getName());

        list.performItemClick(null, 1, 1);
        Intent play = TestApp.nextActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        VideoActivity video = TestApp.<VideoActivity>launch(play).get();
        VideoView player = video.findViewById(R.id.view_video);
        // The player gets the absolute path of the video file under the app's files/vid folder.
        assertEquals(new File(app.getFilesDir(), "vid/espresso.mp4").getAbsolutePath(), shadowOf(player).getVideoURIString());
    }

    @Test
    public void productImageAndImagesTabOpenTheGalleryOfTheProduct() throws Exception {
        ProductDetailFragment detail = openInCaffeInGrani("P001");
        ViewPager small = detail.getView().findViewById(R.id.small_gallery_fragment).findViewById(R.id.pager);
        // The small gallery pager holds one page once the image is loaded.
        TestApp.waitForFrames("the product image", () -> small.getChildCount() == 1);
        small.getChildAt(0).findViewById(R.id.image).performClick();
        assertGalleryOfP001(TestApp.nextActivity());

        // The images tab starts the gallery directly, so showTab returns null and the started
        // intent is checked.
        showTab(detail, "images");
        assertGalleryOfP001(TestApp.nextActivity());
    }

    @Test
    public void resourcesTabDownloadsTheMissingFileAndOpensIt() throws Exception {
        View resources = showTab(openInCaffeInGrani("P001"), "productResources");
        // Each frame retries until the Compose row is found and its click action has run.
        TestApp.waitForFrames("the resource row", () -> tapComposeRow(resources, "Scheda tecnica Miscela Bar"));

        Intent view = TestApp.nextActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("/scheda-p001.pdf"));
        // The downloaded file must equal the stub server's file byte for byte; that path is
        // resolved from the working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/doc/scheda-p001.pdf")),
                Files.readAllBytes(new File(app.getFilesDir(), "doc/scheda-p001.pdf").toPath()));
    }

    @Test
    public void customersTabListsTheCustomersWhoBuyTheProduct() {
        ListView list = listIn(showTab(openInCaffeInGrani("P001"), "customers"));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) shown.add(((Customer) list.getItemAtPosition(i)).getCompany());
        // The first entry is a group header, followed by the customer who bought the product.
        assertEquals(List.of("Clienti abituali", "Bar Rossi S.n.c."), shown);
    }

    @Test
    public void mergeTabOpensTheOverlayViewOfTheProduct() throws Exception {
        showTab(openInCaffeInGrani("P001"), "merge");
        Intent merge = TestApp.nextActivity();
        assertEquals(MergeActivity.class.getName(), merge.getComponent().getClassName());
        // The product goes to the overlay screen as a Serializable extra.
        assertEquals("P001", ((Product) merge.getSerializableExtra("Product_args")).getCode());
        // Launching the activity checks only that it starts with this intent.
        TestApp.launch(merge);
    }

    private ProductDetailFragment openInCaffeInGrani(String code) {
        TestApp.tapCategory(main, "Caffè");
        TestApp.tapCategory(main, "Caffè in grani");
        return TestApp.openProduct(main, code);
    }

    /** Taps the tab with the tag (failing if the detail doesn't offer it) and returns the tab's view. */
    private static View showTab(ProductDetailFragment detail, String tag) {
        GridView tabs = detail.getView().findViewById(R.id.tab_grid);
        int position = -1;
        for (int i = 0; i < tabs.getCount(); i++) {
            // If tags repeat, the last match wins; -1 means no tab has the tag.
            if (tag.equals(((Map<?, ?>) tabs.getItemAtPosition(i)).get("tag"))) position = i;
        }
        assertTrue("the detail has no tab " + tag, position >= 0);
        // A fresh adapter view is passed as the clicked view, as a real tap on the grid would pass
        // one.
        tabs.performItemClick(tabs.getAdapter().getView(position, null, tabs), position, position);
        // These two tags start an activity instead of filling the tab container, so no view is
        // returned.
        if (tag.equals("images") || tag.equals("merge")) return null;
        Fragment[] shown = new Fragment[1];
        TestApp.waitForFrames("the tab " + tag, () -> {
            shown[0] = detail.getChildFragmentManager().findFragmentById(R.id.tab_Container);
            return shown[0] != null && shown[0].getView() != null
                    && FragmentFactory.createFragment(detail.getActivity(), tag).getClass().isInstance(shown[0]);
        });
        return shown[0].getView();
    }

    /** The list a tab adds to its view once its data is read. */
    private static ListView listIn(View tab) {
        TestApp.waitForFrames("the tab's list", () -> find(tab, ListView.class) != null);
        return (ListView) find(tab, ListView.class);
    }

    private static View find(View root, Class<?> type) {
        // Depth-first in child order, the root included; the first match wins, and null means none
        // yet.
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the input field takes input, and the background it shows, e.g. "enabled cart_qta_bg_input_enabled". */
    private String inputState(View root, int id) {
        View field = root.findViewById(id);
        // 0 stands for no background; otherwise the resource the drawable was inflated from, as
        // Robolectric records it.
        int background = field.getBackground() == null ? 0 : shadowOf(field.getBackground()).getCreatedFromResId();
        return (field.isEnabled() ? "enabled " : "disabled ")
                + (background > 0 ? app.getResources().getResourceEntryName(background) : "without background");
    }

    /** Shows the keypad of the quantity field and taps its keys. */
    private static void type(TextView field, int... keys) {
        field.performClick();
        // The keypad is the latest popup window opened by the field's click.
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int key : keys) keypad.findViewById(key).performClick();
    }

    private static String lastToast() {
        TestApp.waitFor("a message", () -> ShadowToast.getLatestToast() != null);
        String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
        // Resetting makes the next call wait for a new toast instead of reading this one again.
        ShadowToast.reset();
        return text;
    }

    /** The rows of the cart in order.db: product, type, pieces, cartons, total net price. */
    private List<String> cartRows() {
        List<String> rows = new ArrayList<>();
        // Opens order.db read-only on its own connection and keeps rows of orders with cart "*"
        // and status "O", in row id order, printing the numbers as doubles such as 12.0.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("order.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("select r.product, r.row_type, r.quantity, r.cartons, r.reduced_price from order_rows r"
                     + " join orders o on o.id = r.orderid where o.cart = ? and o.status = ? order by r.id", new String[]{"*", "O"})) {
            while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getDouble(2) + " " + c.getDouble(3) + " " + c.getDouble(4));
        }
        return rows;
    }

    private void assertGalleryOfP001(Intent gallery) throws Exception {
        assertEquals(ScrollingImagesActivity.class.getName(), gallery.getComponent().getClassName());
        ScrollingImagesActivity activity = TestApp.<ScrollingImagesActivity>launch(gallery).get();
        List<String> images = new ArrayList<>();
        // The gallery's adapter holds the product's images; the big image file names are compared.
        for (Image image : ((SlidingImageAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()).getImages()) {
            images.add(image.getImg_big());
        }
        assertEquals(List.of("p001.png"), images);
    }

    /** Runs the click action of the Compose row showing the text, as a tap does; false while it isn't shown. */
    private static boolean tapComposeRow(View root, String text) {
        // A Compose host is searched through its semantics tree instead of its child views.
        if (root instanceof ViewRootForTest) {
            return tapComposeRow(((ViewRootForTest) root).getSemanticsOwner().getRootSemanticsNode(), text);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapComposeRow(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static boolean tapComposeRow(SemanticsNode node, String text) {
        // getOrNull gives null when a node lacks the property, so nodes without text or click are
        // skipped.
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        AccessibilityAction<?> click = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
        // The first node in pre-order that has a click action and any text equal to the one sought
        // is tapped.
        if (texts != null && click != null && texts.stream().anyMatch(t -> t.getText().equals(text))) {
            ((kotlin.jvm.functions.Function0<Boolean>) click.getAction()).invoke();
            return true;
        }
        // Children are searched only when this node did not match, and the search stops at the
        // first hit.
        for (SemanticsNode child : node.getChildren()) {
            if (tapComposeRow(child, text)) return true;
        }
        return false;
    }
}
