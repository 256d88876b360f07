/*
 * Checks the first successful login against a local backend that is started and stopped for each
 * test. After TestApp.signIn, the test polls the main screen's list until it fills, reads the
 * Category names in order, and expects exactly the two root categories. It also checks that the
 * catalogue database now exists.
 */
package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import it.alvabex.ioc.db.ICMDatabaseHelper;
import it.alvabex.ioc.entities.Category;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstLoginInstallsTheDatabasesAndMainShowsTheRootCategories() throws Exception {
        MainActivity main = TestApp.signIn("rossi", "rossi2025");
        ListView list = main.findViewById(android.R.id.list);
        // The categories load after the main screen is shown, so the count is polled instead of
        // read at once.
        TestApp.waitFor("the category list", () -> list.getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) names.add(((Category) list.getItemAtPosition(i)).getName());
        assertEquals(List.of("Caffè", "Bevande"), names);
        assertTrue(ICMDatabaseHelper.getInstance(main).databaseExists());
    }
}
