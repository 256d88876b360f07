/*
 * Drives the Compose notifications screen through its semantics tree instead of through Views.
 * After sign-in and a tap on the notifCtrl menu row, rows() lays out the Compose host and collects
 * every node that has a click action. rowTitles reads each row's second merged text, and tap runs
 * a row's click action directly. The stored notifications are read back through
 * PushNotificationsDataSource to check ids, order and opened flags, and the menu badge is read
 * from the notifCtrl MenuModel. Waits use TestApp.waitForFrames until both the database and the
 * shown rows agree.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import it.alvabex.ioc.db.PushNotificationsDataSource;
import it.alvabex.ioc.entities.PushNotification;
import it.alvabex.ioc.model.MenuModel;

/** The notifications screen (Compose), driven through its semantics tree. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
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
    public void notificationsAreFetchedStoredAndListedAndTheBadgeIsCleared() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        // The badge counts the unread notifications before the screen is opened; it must drop to
        // "0" once they are listed.
        assertEquals("2", notificationRow(main).getBadge());

        MenuTest.selectMenuRow(main, "notifCtrl");
        // The test waits for both counts to reach 2, since storing the fetched rows and showing
        // them happen at different times.
        TestApp.waitForFrames("the fetched notifications", () -> notifications().size() == 2 && rowTitles(main).size() == 2);
        // Newest first, as stored.
        assertEquals(List.of("Promozione Miscela Bar", "Nuovo listino 2025"), rowTitles(main));
        // The ids follow the shown order: 102 is the first title and 101 the second.
        assertEquals(List.of(102L, 101L), List.of(notifications().get(0).getId(), notifications().get(1).getId()));
        // An unopened row's icon is the envelope's code in the icon font.
        assertEquals("\uf0e0", rows(main).get(0).getConfig().get(SemanticsProperties.INSTANCE.getText()).get(0).getText());
        TestApp.waitForFrames("the badge", () -> "0".equals(notificationRow(main).getBadge()));
    }

    @Test
    public void tappingANotificationMarksItOpenedAndOpensItsLink() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        MenuTest.selectMenuRow(main, "notifCtrl");
        TestApp.waitForFrames("the fetched notifications", () -> rowTitles(main).size() == 2);

        tap(row(main, "Nuovo listino 2025"));
        Intent browser = TestApp.nextActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/listino-2025", browser.getDataString());
        // Index 1 is the older notification, 101, because the stored list is newest first.
        PushNotification opened = notifications().get(1);
        assertEquals(101L, opened.getId());
        assertEquals(1, opened.getOpened());
        // Only the tapped notification is marked as opened; the other keeps 0.
        assertEquals(0, notifications().get(0).getOpened());
    }

    @Test
    public void tappingAProductNotificationShowsTheProductPage() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        MenuTest.selectMenuRow(main, "notifCtrl");
        TestApp.waitForFrames("the fetched notifications", () -> rowTitles(main).size() == 2);

        tap(row(main, "Promozione Miscela Bar"));
        // A device lays the Compose content out again when it draws a frame; Robolectric draws none, so rows() does.
        TextView[] name = new TextView[1];
        // Each poll calls rows(main) to force a Compose layout, then checks that the product name
        // view exists, is shown and has a width, meaning it has been laid out.
        TestApp.waitForFrames("the product page", () -> {
            rows(main);
            name[0] = main.findViewById(R.id.itemNameTxt);
            return name[0] != null && name[0].isShown() && name[0].getWidth() > 0;
        });
        assertEquals("Caffè in grani Miscela Bar 1 kg", name[0].getText().toString());
    }

    private List<PushNotification> notifications() {
        // The call uses an empty selection and no arguments; the assertions expect it to return
        // every stored notification, newest first.
        return new PushNotificationsDataSource(app).get("", new String[0]);
    }

    private static MenuModel notificationRow(MainActivity main) {
        ListView menu = main.findViewById(R.id.menu_list);
        for (int i = 0; i < menu.getCount(); i++)
            if ("notifCtrl".equals(((MenuModel) menu.getItemAtPosition(i)).getId())) return (MenuModel) menu.getItemAtPosition(i);
        // Failing with an AssertionError makes a missing row fail the test instead of returning
        // null.
        throw new AssertionError("no notifCtrl row");
    }

    private static List<SemanticsNode> rows(MainActivity main) {
        return clickableRows(main.findViewById(R.id.notifications_compose_view));
    }

    private static List<String> rowTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (SemanticsNode row : rows(main)) titles.add(rowTitle(row));
        return titles;
    }

    private static SemanticsNode row(MainActivity main, String title) {
        // Both helpers lay the tree out again and must list the rows in the same order; a missing
        // title gives index -1, and get then throws.
        return rows(main).get(rowTitles(main).indexOf(title));
    }

    /** The clickable rows of a Compose screen, laid out first as Compose's own test rule does. */
    static List<SemanticsNode> clickableRows(ViewGroup composeView) {
        List<SemanticsNode> rows = new ArrayList<>();
        // Returns an empty list while the Compose view is missing or has no child yet, so the
        // polling callers simply try again.
        if (composeView == null || composeView.getChildCount() == 0) return rows;
        // The first child of the Compose host is taken as its test root.
        RootForTest root = (RootForTest) composeView.getChildAt(0);
        // Measuring and laying out first applies pending changes, so the semantics tree matches
        // the latest state.
        root.measureAndLayoutForTest();
        collectClickable(root.getSemanticsOwner().getRootSemanticsNode(), rows);
        return rows;
    }

    private static void collectClickable(SemanticsNode node, List<SemanticsNode> out) {
        // A node is added before its children, giving a pre-order list in which a clickable parent
        // comes before any clickable descendant.
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) out.add(node);
        for (SemanticsNode child : node.getChildren()) collectClickable(child, out);
    }

    /** A row's merged texts start with its icon; the second is its title (or name). */
    static String rowTitle(SemanticsNode row) {
        List<AnnotatedString> texts = row.getConfig().contains(SemanticsProperties.INSTANCE.getText())
                ? row.getConfig().get(SemanticsProperties.INSTANCE.getText()) : List.of();
        // Rows with fewer than two texts give an empty title, which never matches a real title.
        return texts.size() > 1 ? texts.get(1).getText() : "";
    }

    static void tap(SemanticsNode row) {
        // Invokes the click lambda directly, bypassing touch dispatch.
        row.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
    }
}
