package it.alvabex.ioc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.alvabex.ioc.constants.BuildValues;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.db.ICMDatabaseHelper;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.db.order.OrderDatabaseHelper;
import it.alvabex.ioc.db.warehouse.WarehouseDatabaseHelper;
import it.alvabex.ioc.entities.Category;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.fragments.MainFragment;
import it.alvabex.ioc.fragments.ProductDetailFragment;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.model.CatalogModel;
import it.alvabex.ioc.model.FragmentStackModelManager;
import it.alvabex.ioc.utils.syncing.SyncUtils;

/** Test helpers: the backend stand-in, waiting for the app's background work, and the app's sign-in as a user does it. */
public final class TestApp {
    private TestApp() {}

    /** Starts the backend stand-in on a free port and points the app's API URL setting at it. */
    public static BackendServer startBackend() throws Exception {
        BackendServer server = BackendServer.start(0, Paths.get("stubs/server"));
        BuildValues.set(BuildValues.Key.API_URL, "http://127.0.0.1:" + server.getPort() + BackendServer.API_PATH, true);
        return server;
    }

    /** Runs the main looper (and lets background threads work) until the condition holds, for up to 30 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity the app starts, waiting for it. */
    public static Intent nextActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Types the credentials in the login screen and taps login. */
    public static LoginActivity typeLogin(String user, String password) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("app_first_run", false).apply();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.userTxt)).setText(user);
        ((TextView) login.findViewById(R.id.passTxt)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    /**
     * Signs in through the login screen, lets the settings screen it opens download the databases, and leaves it
     * the way the user does (back), which opens the main screen.
     */
    public static MainActivity signIn(String user, String password) throws Exception {
        typeLogin(user, password);
        Intent settings = nextActivity();
        SettingsActivity settingsActivity = TestApp.<SettingsActivity>launch(settings).get();
        waitForDatabases(settingsActivity);
        settingsActivity.onBackPressed();
        Intent main = nextActivity();
        MainActivity activity = TestApp.<MainActivity>launch(main).get();
        assertNotNull(activity);
        return activity;
    }

    /**
     * Waits, as a user does before leaving the settings screen, until its sync has installed the
     * catalogue and, after it, the stock: leaving earlier would leave the stock's install running
     * under the main screen's first loads.
     */
    public static void waitForDatabases(SettingsActivity settings) {
        String stock = settings.getString(R.string.last_giacenze_update_key);
        waitFor("the databases to be installed", () -> settings.hasDatabase()
                && PreferenceManager.getDefaultSharedPreferences(settings).contains(stock));
    }

    /**
     * Like waitFor, but also moves the main looper's clock on, so that layout passes, delayed posts and
     * Compose frames run while waiting.
     */
    public static void waitForFrames(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The main screen's product grid once its layout is inflated and its last load has ended. */
    public static MainFragment productGrid(MainActivity main) {
        waitFor("the product grid", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("MainFragment");
            // The window is untouchable while the grid loads.
            return f instanceof MainFragment && ((MainFragment) f).getGrid() != null
                    && (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
        });
        return (MainFragment) main.getSupportFragmentManager().findFragmentByTag("MainFragment");
    }

    /** The codes of the products the grid shows, in its order. */
    public static List<String> shownProducts(MainActivity main) {
        List<String> codes = new ArrayList<>();
        for (Product product : productGrid(main).getAdapter().getData()) codes.add(product.getCode());
        return codes;
    }

    /** Taps the row of the drawer's category list that shows the name, and waits for the grid it loads. */
    public static void tapCategory(MainActivity main, String name) {
        productGrid(main);
        waitFor("the category " + name, () -> categoryNames(main.findViewById(android.R.id.list)).contains(name));
        ListView list = main.findViewById(android.R.id.list);
        int position = categoryNames(list).indexOf(name) + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        productGrid(main);
    }

    /** The names of the categories a drawer list shows. */
    public static List<String> categoryNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Category) names.add(((Category) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    /** Taps the product in the grid and returns its detail page once shown. */
    public static ProductDetailFragment openProduct(MainActivity main, String code) {
        MainFragment grid = productGrid(main);
        int position = shownProducts(main).indexOf(code);
        grid.getAdapter().getView(position, null, grid.getGrid()).performClick();
        return productDetail(main, code);
    }

    /** The page of the product detail pager that shows the product, waiting for its layout. */
    public static ProductDetailFragment productDetail(MainActivity main, String code) {
        ProductDetailFragment[] shown = new ProductDetailFragment[1];
        waitForFrames("the detail of " + code, () -> {
            Fragment pager = main.getSupportFragmentManager().findFragmentByTag("PagerFragment");
            if (pager == null || !pager.isAdded()) return false;
            for (Fragment page : pager.getChildFragmentManager().getFragments()) {
                if (page instanceof ProductDetailFragment && page.isResumed() && page.getView() != null
                        && page.getView().findViewById(R.id.tab_grid) != null
                        && ((ProductDetailFragment) page).getProduct().getCode().equals(code)) {
                    shown[0] = (ProductDetailFragment) page;
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }

    /**
     * Forgets the app's process-wide singletons (databases, cart, catalogue level, parameters, sync
     * polling). A real process starts without them; here every test gets a fresh app in the same
     * process, and singletons left by an earlier test would still point at its files.
     */
    public static void forgetSingletons() {
        SyncUtils.getInstance().stopUpdatePolling();
        for (Class<?> type : new Class<?>[]{ICMDatabaseHelper.class, OrderDatabaseHelper.class, WarehouseDatabaseHelper.class,
                ParametersDataSource.class, CustomerDataSource.class, CartModel.class, CatalogModel.class,
                FragmentStackModelManager.class}) {
            ReflectionHelpers.setStaticField(type, "_instance", null);
        }
        ReflectionHelpers.setStaticField(SyncUtils.class, "obj", null);
        // FileProvider keeps the folders of the first app it served.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
