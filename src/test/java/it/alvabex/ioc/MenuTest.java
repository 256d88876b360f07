/*
 * Tests the side menu's newsletter entry after sign-in. selectMenuRow finds the menu row by its
 * MenuModel id, clicks it and waits until the detail container holds a fragment whose view exists.
 * The test then reads the Resource descriptions in the PaggLinkFragment's list and clicks the
 * first row, expecting a view intent for that newsletter's address. selectMenuRow is
 * package-visible and also opens the notifications screen in NotificationsTest.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import it.alvabex.ioc.entities.Resource;
import it.alvabex.ioc.fragments.PaggLinkFragment;
import it.alvabex.ioc.model.MenuModel;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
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
    public void newsletterRowListsTheCollectionLinksAndOpensOne() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        selectMenuRow(main, "newsPaggCtrl");

        // The menu click replaced the detail container's fragment with the link list, so the cast
        // relies on the newsletter row opening a PaggLinkFragment.
        PaggLinkFragment fragment = (PaggLinkFragment) main.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
        ListView links = fragment.requireView().findViewById(R.id.categories_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < links.getCount(); i++) shown.add(((Resource) links.getItemAtPosition(i)).getDescription());
        assertEquals(List.of("Newsletter di giugno", "Newsletter di maggio"), shown);

        // The adapter builds a fresh row view, and performClick runs that row's own click handler,
        // not the list's item click.
        links.getAdapter().getView(0, null, links).performClick();
        Intent browser = TestApp.nextActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/newsletter/2025-06", browser.getDataString());
    }

    /** Taps the side menu row with the given id, as MenuFragment's list click does. */
    static void selectMenuRow(MainActivity main, String id) {
        ListView menu = main.findViewById(R.id.menu_list);
        int position = -1;
        // If ids repeat, the last match wins; position stays -1 when no row has the id, which the
        // assertion below reports with the id in its message.
        for (int i = 0; i < menu.getCount(); i++)
            if (id.equals(((MenuModel) menu.getItemAtPosition(i)).getId())) position = i;
        assertTrue("menu row " + id, position >= 0);
        // The click passes a null view and uses the position as the item id.
        menu.performItemClick(null, position, position);
        // The fragment transaction and its view creation complete later, so both the fragment and
        // its view are waited for.
        TestApp.waitFor("the " + id + " screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.item_detail_container) != null
                && main.getSupportFragmentManager().findFragmentById(R.id.item_detail_container).getView() != null);
    }
}
