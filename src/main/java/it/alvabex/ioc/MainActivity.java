/*
 * Hosts the catalogue browser: a side drawer holds a stack of ItemListFragment category lists
 * above a MenuFragment, and the detail container shows a MainFragment product grid, a
 * PagerFragment or a fragment chosen from the menu. Choosing a category pushes the current list
 * onto fragmentStack, raises catalogModel's level and rebuilds the grid through
 * reloadDetailFragment; backSelected pops the list and lowers the level, and
 * updateSideMenuVisibility shows the menu only at level 0, so the stack and the level must change
 * together. onResume checks the database and the cart, falls back to logout or clearing data when
 * either is missing, and registers the network, sync and preference callbacks that onPause
 * removes. Database replacements that arrive while paused are held in
 * databasesReplacedWhileOnPause and replayed on the next resume. Results from settings, barcode
 * scanning and OrdersActivity feed back into the grid or into a full refresh.
 */
package it.alvabex.ioc;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.BarcodeFormat;

import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.db.CatalogDataSource;
import it.alvabex.ioc.db.CategoryDataSource;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.db.ICMDatabaseHelper;
import it.alvabex.ioc.db.LanguageDataSource;
import it.alvabex.ioc.db.PageViewerDataSource;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.entities.Category;
import it.alvabex.ioc.entities.Collection;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.fragments.EntriesFragment;
import it.alvabex.ioc.fragments.ImageGalleryFragment;
import it.alvabex.ioc.fragments.InvoicesFragment;
import it.alvabex.ioc.fragments.ItemListFragment;
import it.alvabex.ioc.fragments.MainFragment;
import it.alvabex.ioc.fragments.MenuFragment;
import it.alvabex.ioc.fragments.PagerFragment;
import it.alvabex.ioc.interfaces.ProductsChangeListener;
import it.alvabex.ioc.managers.PushNotificationManager;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.model.CatalogModel;
import it.alvabex.ioc.model.FragmentStackModel;
import it.alvabex.ioc.model.FragmentStackModelManager;
import it.alvabex.ioc.model.MenuModel;
import it.alvabex.ioc.notifications.NotificationBadgeUpdater;
import it.alvabex.ioc.notifications.NotificationsFragment;
import it.alvabex.ioc.resources.ResourcesFragment;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.DataItemsHolder;
import it.alvabex.ioc.utils.DefaultsUtils;
import it.alvabex.ioc.utils.FragmentFactory;
import it.alvabex.ioc.utils.NetworkStatusNotificationHandler;
import it.alvabex.ioc.utils.NetworkUtils;
import it.alvabex.ioc.utils.syncing.SyncUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends FragmentActivity implements
		ItemListFragment.Callbacks, MainFragment.DetailListener, MenuFragment.OnMenuSelected,
		SharedPreferences.OnSharedPreferenceChangeListener, CartModel.OnModelChange, SyncUtils.SyncListener, ProductsChangeListener, iOCApplication.NetworkListener, NotificationBadgeUpdater {
	/**
	 * Keys for the argument Bundles passed to ItemListFragment and MainFragment, and for the saved
	 * instance state that onCreate reads back.
	 */
	public static final String PROMO_MODE = "promo_mode";
	public static final String PRICELIST_CODE = "pricelist_code";
	public static final String STOCK_TYPE = "stock_type";
	public static final String CUSTOMER_CODE_STOCK = "customer_code_stock";
	public static final String CATEGORY_ID = "category_id";
	public static final String CATEGORY_PARENT_ID = "category_parent_id";
	public static final String CATEGORY_LEVEL = "category_level";
	public static final String GRID_BUTTON_VISIBLE = "is_grid_button_visible";
	public static final String CLOSE_ITEM_VISIBLE = "is_close_item_visible";
	/**
	 * Request code for SettingsActivity; onActivityResult matches on it to handle logout and
	 * changed settings.
	 */
	private final int PREFERENCE_CODE = 169;
	/**
	 * Request code shared by openBarcodeActivity and onActivityResult for the scanner result.
	 */
	public static final int SCAN_BARCODE_REQUEST_CODE = 123;

	private TextView titleView, backText;
	private Category specialPromo = null;
	private TextView companyLabelTextView, userLoginTextView, customerTypeTextView;
	private View companyLogo;
	private LinearLayout backFrame, userPanel;
	private SharedPreferences preference;
	private FATextView settings, home, close, backToNotifiche;
	private RelativeLayout android_menu;
	private TextView newsNotification;

	private CartModel cartModel;
	private DrawerLayout drawer;
	private LinearLayout listPanel;
	private String languageIso;
	private PowerManager.WakeLock wakeLock;
	private TextView notifButton;

	/**
	 * Launcher for OrdersActivity. It is registered in onCreate because the Activity Result API
	 * requires registration before the activity is started.
	 */
	ActivityResultLauncher<Intent> startOrdersActivityIntent;

	NetworkStatusNotificationHandler networkStatusNotificationHandler;
	//parametri
	private int productsRootCategoryId;
	/**
	 * Either null or a stock type name. When set, it is copied into every grid Bundle built here;
	 * backSelected and modelChanged reset it to null.
	 */
	private String stockType;
	private boolean promoMode;
	private CatalogModel catalogModel;


	protected boolean isFirstRun = true;

	public boolean isFirstRun() {
		return isFirstRun;
	}

	public void setFirstRun(boolean firstRun) {
		this.isFirstRun = firstRun;
	}


	/**
	 * Category of the list currently shown; onItemSelected, initLayout and refreshDrawerMenu
	 * update it whenever they replace the list.
	 */
	private Category parentCategory;
	/**
	 * The ItemListFragment in item_container. Before it is replaced it is pushed onto
	 * fragmentStack, so backSelected can put it back.
	 */
	private ItemListFragment currentFragment;
	private MenuFragment menuFragment;
	private Fragment mainFragment;
	private CategoryDataSource categoryDataSource;

	private FragmentStackModel fragmentStack; //modello che rappresenta lo stack dei fragments innestati

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppLog.d(this.getClass().getName(), "onCreate");

		// The callback passes the products changed in OrdersActivity to onProductsChanged, so only
		// their visible grid rows are rebound instead of the whole grid reloading.
		startOrdersActivityIntent = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				(ActivityResult result) -> {
					if (result.getResultCode() == RESULT_OK && result.getData() != null) {
						onProductsChanged((Product[]) result.getData().getExtras().get("productsChanged"));
					}
				});

		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		preference = PreferenceManager.getDefaultSharedPreferences(this);

		// The stack model is fetched from the manager under this class's name instead of being
		// created here.
		fragmentStack = FragmentStackModelManager.getInstance().getFragmentStackModel(MainActivity.class.getName());

		PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Only creates the lock. onResume acquires it when the stay-awake preference is on, and
		// onPause releases it.
		wakeLock = mgr.newWakeLock(PowerManager.FULL_WAKE_LOCK, MainActivity.class.getName());

		cartModel = CartModel.getInstance(this);
		catalogModel = CatalogModel.getInstance(this);
		categoryDataSource = new CategoryDataSource(this);
		// The language and locale are set before setContentView, so the layout inflated next
		// already resolves strings in the stored language.
		languageIso = new LanguageDataSource(this).getLanguage().getIso();
		setApplicationLocale();

		setContentView(R.layout.activity_item_list);
		initViews();
		initListeners();

		// Any failure in this block sets shouldLogout and shouldClear instead of crashing.
		// Examples are an empty parameter, a non-numeric value (NumberFormatException) or a
		// missing category; onResume then performs the logout.
		try {
			// recupero id categoria dei prodotti
			final String temp = ParametersDataSource.getInstance(this).getValue("PRODUCTS_CATEGORY_ID");
			if (temp.isEmpty())
				throw new Exception("Impossibile recuperare categoria root, parameter: PRODUCTS_CATEGORY_ID");
			productsRootCategoryId = Integer.parseInt(temp);

			// On a fresh start the fragments are built from scratch. After re-creation the
			// FragmentManager has already restored them, so they are only looked up by container
			// id and the header is rebuilt from them.
			if (savedInstanceState == null) {
				initLayout();
			} else {
				close.setVisibility(savedInstanceState.getInt(CLOSE_ITEM_VISIBLE));

				final int button = savedInstanceState.getInt(GRID_BUTTON_VISIBLE);
				if (button == View.VISIBLE) {
					mainFragment = getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
					updateGridButtonVisibility(true);
				}

				stockType = savedInstanceState.getString(STOCK_TYPE);

				currentFragment = (ItemListFragment) getSupportFragmentManager().findFragmentById(R.id.item_container);
				menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_container);
				titleView.setText(currentFragment.getCurrentCategory().getName());
				parentCategory = currentFragment.getParentCategory();
				if (parentCategory.getId() == 1) {
					backFrame.setVisibility(View.INVISIBLE);
					userPanel.setVisibility(View.VISIBLE);
				} else {
					backFrame.setVisibility(View.VISIBLE);
					backText.setText(parentCategory.getName());
				}
				// The parent is read first only for the back label. Afterwards the field holds the
				// current category, which matches what onItemSelected stores after drilling down.
				parentCategory = currentFragment.getCurrentCategory();
				verifyPermissions();
			}

			createNotificationChannel();

			// Opening is delayed by 500 ms, so the drawer slides open only after the first layout
			// has been committed and drawn.
			if (drawer != null) {
				new Handler(Looper.getMainLooper()).postDelayed(() ->
						drawer.openDrawer(listPanel), 500);
			}
		} catch (Exception e) {
			AppLog.e(MainActivity.class.getName(), "Logout forzato, db corrotto o mancante? --> " + e.getMessage());
			FirebaseCrashlytics.getInstance().log("Database corrotto? onCreate " + e.getMessage());
			shouldLogout = true;
			shouldClear = true;
		}

	}

	protected void initViews() {
		networkStatusNotificationHandler = new NetworkStatusNotificationHandler(this, (TextView) findViewById(R.id.networkStatusNotification));

		titleView = findViewById(R.id.listtitle);
		companyLabelTextView = findViewById(R.id.company_label);
		userLoginTextView = findViewById(R.id.user_login);
		customerTypeTextView = findViewById(R.id.customer_type);
		userPanel = findViewById(R.id.user_panel);
		companyLogo = findViewById(R.id.company_logo);
		backText = findViewById(R.id.back_title);
		backFrame = findViewById(R.id.back_frame);
		settings = findViewById(R.id.settings_image);
		android_menu = findViewById(R.id.menu_button_container);
		home = findViewById(R.id.home_button);
		newsNotification = findViewById(R.id.news_notification);
		close = findViewById(R.id.close_button);
		backToNotifiche = findViewById(R.id.back_to_notifications);
		notifButton = findViewById(R.id.setting_notification);
		drawer = findViewById(R.id.drawer);
		listPanel = findViewById(R.id.list_panel);
	}

	protected void initListeners() {
		new CatalogDataSource(this);

		backFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backSelected();
			}
		});


		// The header logo stands where verifyPermissions builds the cart title: tapping it opens the
		// cart and the order history, whose result startOrdersActivityIntent handles.
		companyLogo.setOnClickListener(v -> startOrdersActivityIntent.launch(new Intent(this, OrdersActivity.class)));

		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), SettingsActivity.class);
				startActivityForResult(i, PREFERENCE_CODE);
			}
		});

		android_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawer != null) drawer.openDrawer(listPanel);
			}
		});
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawer != null) {

					// Pops every saved list. currentFragment ends up as the bottom one; for
					// example, with [A, B] on the stack, B and then A are popped and A remains.
					while (fragmentStack.size() > 0) {
						currentFragment = (ItemListFragment) fragmentStack.pop();
					}

					// The first category under id 1 is selected as if the user had tapped it, and
					// refreshDrawerMenu then resets the level and the stack that this selection
					// may have pushed.
					Category firstCategory = categoryDataSource.getCategories(1).get(0);
					onItemSelected(firstCategory, categoryDataSource.getCategory(firstCategory.getId(), productsRootCategoryId));
					refreshDrawerMenu();
					userPanel.setVisibility(View.VISIBLE);

					// Opening is queued behind the transactions just committed, so the drawer
					// shows the rebuilt top-level list.
					listPanel.post(() -> drawer.openDrawer(listPanel));
				}
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		backToNotifiche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Leaving a notification detail re-runs the same menu selection as choosing
				// notifications from the menu, which rebuilds that fragment.
				onMenuSelected(new MenuModel("notifCtrl", "Notifiche", "fa-bell"));
			}
		});
	}

	public int getCurrentCategoryLevel() {
		return catalogModel.getCurrentLevel();
	}

	@Override
	protected void onDestroy() {
		AppLog.d(this.getClass().getName(), "onDestroy");
		super.onDestroy();
	}


	/**
	 * Overrides the locale in the resource configuration with the stored language ISO code, so
	 * later getString calls follow the app language instead of the device language.
	 */
	private void setApplicationLocale() {
		Configuration configuration = getResources().getConfiguration();
		configuration.locale = new Locale(languageIso);

		getResources().updateConfiguration(configuration, null);
	}


	@Override
	public void onItemSelected(Category parentCategory, Category category) {
		hideCloseButton();
		updateGridButtonVisibility(true);
		if (catalogModel.isNextLevelPresent() && parentCategory.getSubCategoriestTotal() > 0) {
			userPanel.setVisibility(View.GONE);

			catalogModel.nextLevel();

			Bundle arguments = new Bundle();
			arguments.putSerializable(CATEGORY_ID, parentCategory);
			arguments.putSerializable(CATEGORY_PARENT_ID, category);
			arguments.putInt(CATEGORY_LEVEL, catalogModel.getCurrentLevel());
			ItemListFragment fragment = new ItemListFragment();
			fragment.setArguments(arguments);

			// The outgoing list is pushed before currentFragment changes, which is what lets
			// backSelected restore it.
			fragmentStack.push(currentFragment);

			currentFragment = fragment;
			titleView.setText(parentCategory.getName());
			backFrame.setVisibility(View.VISIBLE);
			backText.setText(category.getName());

			// catalogModel.nextLevel has already run, so updateSideMenuVisibility sees a level
			// above 0 and hides the menu in this same transaction.
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.item_container, fragment);
			updateSideMenuVisibility(fragmentTransaction);
			fragmentTransaction.commit();


			this.parentCategory = parentCategory;
		} else {
			if (drawer != null)
				drawer.closeDrawer(listPanel);
		}


		Bundle arguments = new Bundle();
		arguments.putSerializable("arg_item", parentCategory);
		// The all-products item always shows everything. Other categories follow the preselect-all
		// preference, except those whose parent id is 2, which get no show_all flag at all.
		if (parentCategory.isAllProductsItem()) {
			arguments.putBoolean("show_all", true);
		} else {
			if (parentCategory.getParentId() != 2) {
				boolean selectAll = preference.getBoolean(getString(R.string.preselect_all_key), DefaultsUtils.getPreferencesDefault(this, R.string.preselect_all_default));
				arguments.putBoolean("show_all", selectAll);
			}
		}

		if (stockType != null) {
			arguments.putString(STOCK_TYPE, stockType);
		}

		// If the product pager is on screen, the new grid is told to animate its entry.
		mainFragment = getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
		if (mainFragment instanceof PagerFragment) {
			arguments.putBoolean("animEnabled", true);
		}

		reloadDetailFragment(arguments);
	}

	@Override
	public void onGridItemSelected(Product product, PageViewerDataSource data, int position, boolean fromBarcode) {
		this.fromBarcode = fromBarcode;
		showCloseButton();
		updateGridButtonVisibility(false);
		PagerFragment fragment = new PagerFragment();
		fragment.listener = this;

		Bundle arguments = new Bundle();
		arguments.putSerializable("arg_item", product);
		arguments.putSerializable("fromBarcode", fromBarcode);
		arguments.putInt("start_index", position);

		DataItemsHolder.getInstance().setData(data);

		fragment.setArguments(arguments);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.item_detail_container, fragment, "PagerFragment");

		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();

	}

	@Override
	public void showGridButton(MainFragment fragment) {
		mainFragment = fragment;
		updateGridButtonVisibility(true);
	}

	private void updateGridButtonVisibility(boolean show) {
	}

	/**
	 * Maps a product id to its position in the last loaded product array, and onProductsChanged
	 * uses it to find grid rows. It is cleared and refilled on every load; if an id appears twice,
	 * the later position wins.
	 */
	Map<Integer, Integer> indexByProductId = new LinkedHashMap<>();

	@Override
	public void onProductsLoaded(Product[] products) {
		indexByProductId.clear();

		for (int i = 0; i < products.length; i++) {
			indexByProductId.put(products[i].getId(), i);
		}
	}

	/**
	 * Does nothing below level 1. When the stack is empty, the level is not lowered and no
	 * fragment changes, but any stock mode is still cleared.
	 */
	public void backSelected() {
		if (catalogModel.getCurrentLevel() > 0) {
			if (fragmentStack.size() > 0) {
				// The level is lowered before updateSideMenuVisibility runs, so returning to level
				// 0 shows the menu again in the same transaction.
				catalogModel.prevLevel();

				currentFragment = (ItemListFragment) fragmentStack.pop();

				titleView.setText(currentFragment.getCurrentCategory().getName());
				Category parentCategory = currentFragment.getParentCategory();
				if (parentCategory.getId() == 1) {
					userPanel.setVisibility(View.VISIBLE);
					backFrame.setVisibility(View.INVISIBLE);
				} else {
					backFrame.setVisibility(View.VISIBLE);
					backText.setText(parentCategory.getName());
				}

				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.item_container, currentFragment);
				updateSideMenuVisibility(fragmentTransaction);
				fragmentTransaction.commit();

			}

			if (stockType != null)
				stockType = null;
		}
	}


	@Override
	public void onMenuSelected(MenuModel item) {
		hideCloseButton();
		Fragment fragment = FragmentFactory.createFragment(this, item.getId());

		final FragmentManager fragmentManager = getSupportFragmentManager(); //cancello backStack
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		fragmentManager.beginTransaction().replace(R.id.item_detail_container, fragment).commit();
		if (drawer != null) drawer.closeDrawer(listPanel);
	}

	private void showAllProduct() {
		Bundle arguments = new Bundle();
		arguments.putSerializable("arg_item", currentFragment.getCurrentCategory());
		mainFragment = getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
		if (mainFragment instanceof PagerFragment) {
			arguments.putBoolean("animEnabled", true);
		}
		arguments.putBoolean("show_all", true);
		arguments.putBoolean("order_by_category", preference.getBoolean(getString(R.string.order_by_catalog_key), DefaultsUtils.getPreferencesDefault(this, R.string.sort_categories_default)));
		if (stockType != null) {
			arguments.putString(STOCK_TYPE, stockType);
		}
		reloadDetailFragment(arguments);
		if (drawer != null) drawer.closeDrawer(listPanel);
	}

	/**
	 * A null or empty text leaves the grid unchanged and only closes the drawer. Otherwise it
	 * reloads the current category with every product shown and the text as a filter.
	 */
	public void performSearch(final String searchText) {
		hideCloseButton();
		updateGridButtonVisibility(true);
		if (searchText != null && !searchText.isEmpty()) {
			Bundle arguments = new Bundle();
			arguments.putSerializable("arg_item", currentFragment.getCurrentCategory());
			arguments.putBoolean("show_all", true);
			arguments.putSerializable("filter_string", searchText);
			if (stockType != null) {
				arguments.putString(STOCK_TYPE, stockType);
			}
			reloadDetailFragment(arguments);
		}
		if (drawer != null) drawer.closeDrawer(listPanel);
	}

	private void showPromo(String title) {
		promoMode = true;
		catalogModel.nextLevel();
		String priceListCode = cartModel.getCurrentCustomer().getPriceList();

		Bundle bundle = new Bundle();
		Category category = new Category();
		category.setName(title);
		category.setCode("-999");
		category.setId(-999);

		bundle.putSerializable(CATEGORY_ID, category);
		Category parentCategory = currentFragment.getCurrentCategory();
		bundle.putSerializable(CATEGORY_PARENT_ID, parentCategory);
		bundle.putInt(CATEGORY_LEVEL, catalogModel.getCurrentLevel());
		bundle.putBoolean(PROMO_MODE, promoMode);

		bundle.putString(PRICELIST_CODE, priceListCode);

		ItemListFragment fragment = new ItemListFragment();
		fragment.setArguments(bundle);


		fragmentStack.push(currentFragment);

		currentFragment = fragment;
		titleView.setText(category.getName());
		backFrame.setVisibility(View.VISIBLE);
		backText.setText(parentCategory.getName());

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.item_container, fragment);
		updateSideMenuVisibility(fragmentTransaction);
		fragmentTransaction.commit();

		Bundle args = new Bundle();
		args.putSerializable("arg_item", category);
		args.putBoolean("show_all", preference.getBoolean(getString(R.string.preselect_all_key), DefaultsUtils.getPreferencesDefault(this, R.string.preselect_all_default)));
		args.putBoolean(PROMO_MODE, promoMode);


		reloadDetailFragment(args);
	}

	private void showStock(String title) {
		stockType = "stock";
		catalogModel.nextLevel();
		String customerCode = cartModel.getCurrentCustomer().getCode();

		if (cartModel.getCurrentCustomer().isDestination())
			customerCode = cartModel.getCurrentCustomer().getHqCode();

		Bundle bundle = new Bundle();
		Category category = new Category();
		category.setName(title);
		category.setCode("-999");
		category.setId(-999);

		bundle.putSerializable(CATEGORY_ID, category);
		Category parentCategory = currentFragment.getCurrentCategory();
		bundle.putSerializable(CATEGORY_PARENT_ID, parentCategory);
		bundle.putInt(CATEGORY_LEVEL, catalogModel.getCurrentLevel());
		bundle.putString(STOCK_TYPE, stockType);
		bundle.putString(CUSTOMER_CODE_STOCK, customerCode);

		ItemListFragment fragment = new ItemListFragment();
		fragment.setArguments(bundle);


		fragmentStack.push(currentFragment);

		currentFragment = fragment;
		titleView.setText(category.getName());
		backFrame.setVisibility(View.VISIBLE);
		backText.setText(parentCategory.getName());

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.item_container, fragment);
		updateSideMenuVisibility(fragmentTransaction);
		fragmentTransaction.commit();

		Bundle args = new Bundle();
		args.putSerializable("arg_item", category);
		args.putBoolean("show_all", preference.getBoolean(getString(R.string.preselect_all_key), DefaultsUtils.getPreferencesDefault(this, R.string.preselect_all_default)));
		args.putString(STOCK_TYPE, stockType);

		reloadDetailFragment(args);
	}

	private void showStock2(String title) {
		stockType = "stock2";
		catalogModel.nextLevel();
		String customerCode = cartModel.getCurrentCustomer().getCode();

		Bundle bundle = new Bundle();
		Category category = new Category();
		category.setName(title);
		category.setCode("-999");
		category.setId(-999);

		bundle.putSerializable(CATEGORY_ID, category);
		Category parentCategory = currentFragment.getCurrentCategory();
		bundle.putSerializable(CATEGORY_PARENT_ID, parentCategory);
		bundle.putInt(CATEGORY_LEVEL, catalogModel.getCurrentLevel());
		bundle.putString(STOCK_TYPE, stockType);
		bundle.putString(CUSTOMER_CODE_STOCK, customerCode);


		ItemListFragment fragment = new ItemListFragment();
		fragment.setArguments(bundle);


		fragmentStack.push(currentFragment);

		currentFragment = fragment;
		titleView.setText(category.getName());
		backFrame.setVisibility(View.VISIBLE);
		backText.setText(parentCategory.getName());

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.item_container, fragment);
		updateSideMenuVisibility(fragmentTransaction);
		fragmentTransaction.commit();

		Bundle args = new Bundle();
		args.putSerializable("arg_item", category);
		args.putBoolean("show_all", preference.getBoolean(getString(R.string.preselect_all_key), DefaultsUtils.getPreferencesDefault(this, R.string.preselect_all_default)));
		args.putString(STOCK_TYPE, stockType);

		reloadDetailFragment(args);
	}

	/**
	 * Resets the catalogue and layout through modelChanged first, then loads a grid restricted to
	 * the given comma-separated product list. onResume uses this to show the products of the
	 * current order.
	 */
	public void showCustomItemOnGrid(String prodList) {
		modelChanged();

		Bundle bundle = new Bundle();

		Category category = new Category();
		category.setName("");
		category.setCode("-999");
		category.setId(-999);
		bundle.putSerializable("arg_item", category);

		bundle.putString("custom_items", prodList);

		reloadDetailFragment(bundle);
	}

	public void openBarcodeActivity() {
		Intent barcodeActivity = new Intent(this, ScanBarcodeActivity.class);
		startActivityForResult(barcodeActivity, SCAN_BARCODE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getExtras() != null) {

			if (requestCode == SCAN_BARCODE_REQUEST_CODE) {
				if (getVisibleFragment() instanceof MainFragment) {
					// A scan is filtered by barcode by default. When the scanner reports a QR
					// code, the description/article/photo filter is used instead.
					MainFragment.FilterType filterType = MainFragment.FilterType.BARCODE;
					if (data.getStringExtra("code_type") != null && data.getStringExtra("code_type").equals(BarcodeFormat.QR_CODE.toString()))
						filterType = MainFragment.FilterType.DESC_ART_IT_COD_FOTO;

					((MainFragment) mainFragment).onBarcodeScan(data.getStringExtra("barcode"), filterType);
				}
			}


			if (requestCode == PREFERENCE_CODE) {


				// The logout itself happens in onResume, which runs after this result has been
				// delivered.
				if (data.getExtras().get("logout") != null) {
					shouldLogout = true;
					return;
				}


				// Any of the listed keys marks the data as changed. The clear keys stop the loop
				// immediately because nothing else can add to the result.
				boolean userChanged = false;
				String[] returnValues = (String[]) data.getExtras().get("Preference_returns");
				if (returnValues != null) {
					for (String returnValue : returnValues) {
						if (returnValue.equals(getString(R.string.clear_data_key)) || returnValue.equals(getString(R.string.clear_all_key))) {
							userChanged = true;
							break;
						} else if (returnValue.equals(getString(R.string.agent_code_key))) {
							userChanged = true;
						} else if (returnValue.equals(getString(R.string.language_key)) || returnValue.equals(getString(R.string.last_data_update_key))
								|| returnValue.equals(getString(R.string.images_key)) || returnValue.equals(getString(R.string.agent_actions_key))) {
							if (returnValue.equals(getString(R.string.language_key))) {
								userPanel.setVisibility(View.VISIBLE);
							}
							userChanged = true;
						}
					}
					if (userChanged) {
						// The refresh is posted so that it runs after this result has been
						// handled. By then onResume has set isActive, so it is not held back as a
						// paused replacement.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								onDatabasesReplaced(Collections.singletonList(SyncUtils.Databases.ICM));
							}
						});


					}
				}
			}
		}
	}


	/**
	 * Rebuilds the top-level category list and the menu at level 0 with an empty stack. Unlike
	 * initLayout, it leaves the detail container and its back stack untouched.
	 */
	protected void refreshDrawerMenu() {
		catalogModel.reset();
		fragmentStack.clear();
		parentCategory = categoryDataSource.getCategory(1, 0);

		Category tempParent = categoryDataSource.getCategory(productsRootCategoryId, 1); // parent category

		titleView.setText(tempParent.getName());
		backFrame.setVisibility(View.INVISIBLE);

		Bundle arguments = new Bundle();
		arguments.putSerializable(CATEGORY_ID, tempParent);
		arguments.putSerializable(CATEGORY_PARENT_ID, parentCategory);
		arguments.putInt(CATEGORY_LEVEL, catalogModel.getCurrentLevel());
		ItemListFragment fragment = new ItemListFragment();
		fragment.setArguments(arguments);

		currentFragment = fragment;
		parentCategory = tempParent;

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.item_container, fragment);

		menuFragment = new MenuFragment();
		fragmentTransaction.replace(R.id.menu_container, menuFragment);

		updateSideMenuVisibility(fragmentTransaction);
		fragmentTransaction.commit();
	}

	/**
	 * Resets everything to level 0: the level, the category stack and the fragment back stack. In
	 * one transaction it installs the top-level list, a new MenuFragment and an empty MainFragment
	 * tagged "MainFragment".
	 */
	private void initLayout() {
		verifyPermissions();

		catalogModel.reset();
		fragmentStack.clear();
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		int rootId;
		rootId = productsRootCategoryId;

		// Category 1 is fetched first as the parent of the top-level list, and the root category
		// then becomes the current parent.
		parentCategory = categoryDataSource.getCategory(1, 0);
		Category tempParent = categoryDataSource.getCategory(rootId, 1); // parent category

		titleView.setText(tempParent.getName());
		backFrame.setVisibility(View.INVISIBLE);

		Bundle arguments = new Bundle();
		arguments.putSerializable(CATEGORY_ID, tempParent);
		arguments.putSerializable(CATEGORY_PARENT_ID, parentCategory);
		arguments.putInt(CATEGORY_LEVEL, catalogModel.getCurrentLevel());
		ItemListFragment fragment = new ItemListFragment();
		fragment.setArguments(arguments);

		currentFragment = fragment;
		parentCategory = tempParent;

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.item_container, fragment);
		menuFragment = new MenuFragment();

		fragmentTransaction.replace(R.id.menu_container, menuFragment);
		fragmentTransaction.replace(R.id.item_detail_container, new MainFragment(), "MainFragment");

		updateSideMenuVisibility(fragmentTransaction);
		fragmentTransaction.commit();
	}


	protected void verifyPermissions() {
		String title = "";
		Order order = cartModel.getCurrentOrder();

		if (order != null) {
			if (order.getCustomerDestination() != null)
				title = getString(R.string.cart_title_label) + " " + order.getCustomerDestination();
			else
				title = getString(R.string.cart_title_label) + " " + order.getCustomerCompany();
		} else {
			title = getString(R.string.company_Title);
		}

		companyLogo.setVisibility(View.VISIBLE);
	}

	/**
	 * Must be called after the level has changed and before commit, so the menu's visibility
	 * matches the level being shown.
	 */
	protected void updateSideMenuVisibility(FragmentTransaction fragmentTransaction) {
		if (catalogModel.getCurrentLevel() > 0)
			fragmentTransaction.hide(menuFragment);
		else
			fragmentTransaction.show(menuFragment);
	}


	@Override
	public void onBackPressed() {
		Fragment fragment = getVisibleFragment();
		if (fragment instanceof EntriesFragment || fragment instanceof ResourcesFragment || fragment instanceof InvoicesFragment) {
			home.performClick();
		} else if (fragment instanceof NotificationsFragment && backToNotifiche.getVisibility() == View.VISIBLE) {
			backToNotifiche.callOnClick();
		} else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(R.string.confirmation_title);
			builder.setMessage(R.string.confirmation_label);
			builder.setCancelable(true);
			builder.setPositiveButton(getString(R.string.yes_label),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.setNegativeButton(getString(R.string.no_label),
					null);

			AlertDialog alert = builder.create();
			alert.show();
		} else {
			// Leaving a pager that was opened from a scan reopens the scanner, so the user can
			// scan the next code.
			if (fromBarcode) {
				if (getVisibleFragment() instanceof PagerFragment) {
					openBarcodeActivity();
				}
		   }
			// Popping the last entry returns to the grid, so the close button is swapped back for
			// home.
			if (getSupportFragmentManager().getBackStackEntryCount() == 1 && close.getVisibility() == View.VISIBLE) {
				hideCloseButton();
			}
			super.onBackPressed();
		}
	}

	/**
	 * Set only after onResume has passed its logout check, and cleared in onPause and when resume
	 * fails. While it is false, onDatabasesReplaced stores its list instead of refreshing.
	 */
	boolean isActive = false;
	/**
	 * Holds the latest list of replaced databases received while paused, and onResume replays it.
	 */
	List<SyncUtils.Databases> databasesReplacedWhileOnPause = new ArrayList<>();
	boolean shouldLogout = false; //attributo che flagga se dobbiamo effettuare il logout
	/**
	 * Set together with shouldLogout when onCreate fails, and passed as both flags of
	 * iOCApplication.logout.
	 */
	boolean shouldClear = false;
	public boolean fromBarcode = false;

	@Override
	protected void onResume() {
		AppLog.d(this.getClass().getName(), "onResume");
		iOCApplication.setCurrentActivity(this);

		if (shouldLogout || !ICMDatabaseHelper.getInstance(this).databaseExists()) {
			super.onResume();
			iOCApplication.logout(shouldClear, shouldClear);
			return;
		}
		isActive = true;

		if (databasesReplacedWhileOnPause.size() > 0) {
			onDatabasesReplaced(databasesReplacedWhileOnPause);
			// The stored list is a copy of what the caller passed in, so clear() never acts on an
			// immutable list such as the singletonList from the settings result. The empty catch
			// keeps onResume running.
			try {
				databasesReplacedWhileOnPause.clear();
			} catch (Exception e) {
			}
		}

		// These registrations pair with the removals in onPause. They are made only after the
		// logout check, so a logged-out activity receives no callbacks.
		iOCApplication.addNetworkListener(this, true);
		SyncUtils.getInstance().addListener(this);
		SyncUtils.getInstance().startUpdatePolling(0);
		if (preference.getBoolean(getString(R.string.stay_awake_key), DefaultsUtils.getPreferencesDefault(this, R.string.keep_active_default)))
			wakeLock.acquire();
		initUserPanel();
		initNotification();

		try {
			// If no order is open, a new cart is created. That needs the user's own customer
			// record; without it, or without a current customer afterwards, the catch clears the
			// data.
			cartModel.loadCurrentOrder();
			if (cartModel.getCurrentOrder() == null) {
				if (CustomerDataSource.getInstance(this).getMe() == null)
					throw new Exception("Impossibile recuperare l'utente, eseguo il logout.");
				cartModel.openNewCart();

			}
			if (cartModel.getCurrentCustomer() == null)
				throw new Exception("Impossibile recuperare l'utente, eseguo il logout.");

			// A one-shot request: the flag is reset before use. For example, rows for products P1
			// and P2 plus a type-X row give "P1,P2"; type-X rows and transport movements are left
			// out.
			if (cartModel.isShowProds()) {
				cartModel.setShowProds(false);
				Order order = cartModel.getCurrentOrder();
				if (order != null) {

					List<OrderRow> rows = order.getRows();
					if (rows != null) {
						StringBuilder stringProduct = new StringBuilder();
						for (OrderRow row : rows) {
							if (!row.getRowType().equals("X") && !Order.isMovementTransport(row.getRowType())) {
								stringProduct.append(row.getProduct()).append(",");
							}
						}
						// drop the trailing separator, if any product was added
						if (stringProduct.length() > 0)
							stringProduct.deleteCharAt(stringProduct.length() - 1);
						showCustomItemOnGrid(stringProduct.toString());
					}
				}
			}

			// The listener is registered only when the cart checks succeed; onPause unregisters it
			// on every pause.
			preference.registerOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().log("Database corrotto? onResume " + e.getMessage());
			AppLog.e(getClass().getName(), e.getMessage());
			// clearData deletes the catalogue and logs out: a refresh posted before this resume (a
			// settings result) is then kept back instead of reading the deleted data.
			isActive = false;
			iOCApplication.clearData(true);
		}


		// Push permission is requested on every resume until it is granted.
		if (!PushNotificationManager.permissionsGranted(this))
			PushNotificationManager.requestPermission(this, true);

		super.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 111)
			//sono stati concessi i permessi
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				PushNotificationManager.registerNotificationStatus(this, "2");
			} else {
				PushNotificationManager.registerNotificationStatus(this, "1");
			}
	}
	
	/**
	 * Returns whatever occupies the detail container, whether grid, pager or menu fragment. The
	 * back and scan handling branch on its type.
	 */
	protected Fragment getVisibleFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		return fragmentManager.findFragmentById(R.id.item_detail_container);
	}

	@Override
	protected void onPause() {
		AppLog.d(this.getClass().getName(), "onPause");

		isActive = false;
		iOCApplication.removeNetworkListener(this);
		networkStatusNotificationHandler.hideAllNotifications();

		if (preference.getBoolean(getString(R.string.stay_awake_key), DefaultsUtils.getPreferencesDefault(this, R.string.keep_active_default)) && wakeLock.isHeld())
			wakeLock.release();

		preference.unregisterOnSharedPreferenceChangeListener(this);

		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals(getString(R.string.update_service_notification_key)) || key.equals("news_badge")) {
			initNotification();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(STOCK_TYPE, stockType);
		outState.putBoolean(PROMO_MODE, promoMode);
		outState.putInt(CLOSE_ITEM_VISIBLE, close.getVisibility());
		super.onSaveInstanceState(outState);
	}

	/**
	 * With a stored user name, the header shows it in upper case together with the user's company
	 * and typology when the customer record exists. With no user, it shows the disconnected label
	 * and hides the company and type.
	 */
	private void initUserPanel() {

		String user = preference.getString(getString(R.string.user_key), "").toUpperCase();

		if (user.length() > 0) {
			Customer customer = CustomerDataSource.getInstance(MainActivity.this).getMe();
			companyLabelTextView.setVisibility(View.VISIBLE);
			companyLabelTextView.setGravity(Gravity.TOP);
			if (customer != null)
				companyLabelTextView.setText(customer.getCompany());
			userLoginTextView.setGravity(Gravity.BOTTOM);
			userLoginTextView.setText(user);

			if (customer != null)
				customerTypeTextView.setText(customer.getTypology());
		} else {
			companyLabelTextView.setVisibility(View.GONE);
			userLoginTextView.setText(getString(R.string.disconnected_label));
			userLoginTextView.setGravity(Gravity.CENTER_VERTICAL);
			customerTypeTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Can be reached from posted or listener callbacks after finish has started, so it returns
	 * early rather than touching views of a closing activity.
	 */
	private void initNotification() {
		if (isFinishing())
			return;
		int news = preference.getInt("news_badge", 0);
		// A badge count of 3 shows "3"; a count of 0 or less hides the badge.
		if (news > 0) {
			newsNotification.setText("" + news);
			newsNotification.setVisibility(View.VISIBLE);
		} else {
			newsNotification.setVisibility(View.GONE);
		}

		if (menuFragment != null && menuFragment instanceof NotificationBadgeUpdater) {
			((NotificationBadgeUpdater) menuFragment).updateBadge();
		}

		int update = preference.getInt(getString(R.string.update_service_notification_key), 0);
		// Values 1 and 2 both show the "!" marker on the settings button; any other value hides
		// it.
		if (update == 1 || update == 2) {
			notifButton.setText("!");
			notifButton.setVisibility(View.VISIBLE);
		} else {
			notifButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onImageSelect(Product product) {
		// A single product's images open in ScrollingImagesActivity.
		Bundle bundle = new Bundle();
		bundle.putSerializable("galleryProduct", product);

		Intent intent = new Intent(this, ScrollingImagesActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onImageSelect(Collection collection) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("argument", collection);

		ImageGalleryFragment fragment = new ImageGalleryFragment();
		fragment.setArguments(bundle);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		//"custom in-out" animation
		fragmentTransaction.setCustomAnimations(R.anim.left_enter, R.anim.left_exit, R.anim.right_enter, R.anim.right_exit);
		fragmentTransaction.replace(R.id.item_detail_container, fragment);

		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	public void onImageSelect(Collection collection, Product product) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("galleryCollection", collection);
		bundle.putSerializable("galleryProduct", product);

		//posizionare alla pagina

		final int position = collection.getRank();
		// A start page is passed only when the collection's rank is not 1, so rank 1 opens at the
		// viewer's default position.
		if (position != 1) {
			bundle.putInt("startPos", position);
		}

		// A product id of -1 is passed on as fromCompany.
		if (product.getId() == -1)
			bundle.putBoolean("fromCompany", true);

		Intent intent = new Intent(this, ScrollingImagesActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onImageSelect(Collection collection, Product product, int position) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("galleryCollection", collection);
		bundle.putSerializable("galleryProduct", product);
		bundle.putInt("startPos", position);
		bundle.putBoolean("fromDocuments", true);

		Intent intent = new Intent(this, ScrollingImagesActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onMergeSelect(Product product) {
		Intent intent = new Intent(this, MergeActivity.class);
		intent.putExtra("Product_args", product);
		startActivity(intent);
	}

	@Override
	public void modelChanged() {
		catalogModel.reset();
		if (cartModel.getCurrentOrder() == null) {
			if (stockType != null) {
				backSelected();
				stockType = null;

			}
			promoMode = false;
		}

		initLayout();
	}

	/**
	 * Every grid rebuild goes through here. The back stack is cleared so no pager or gallery stays
	 * above the new grid, and the tag "MainFragment" is what onDatabasesReplaced and
	 * onProductsChanged look up.
	 */
	private void reloadDetailFragment(Bundle arguments) {
		String filterString = null;
		String customItems = null;

		if (arguments.containsKey("filter_string")) {
			filterString = (String) arguments.getSerializable("filter_string");
		}

		if (arguments.containsKey("custom_items")) {
			customItems = arguments.getString("custom_items");
		}

		mainFragment = new MainFragment();
		mainFragment.setArguments(arguments);
		updateGridButtonVisibility(true);
		final FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.item_detail_container, mainFragment, "MainFragment");
		fragmentTransaction.commit();
	}

	/**
	 * Close and home share a slot in the header: showing one hides the other.
	 */
	public void showCloseButton() {
		close.setVisibility(View.VISIBLE);
		home.setVisibility(View.GONE);
	}

	public void showBackToNotificationsButton() {
		home.setVisibility(View.GONE);
		backToNotifiche.setVisibility(View.VISIBLE);
	}

	public void hideBackToNotificationsButton() {
		backToNotifiche.setVisibility(View.GONE);
		home.setVisibility(View.VISIBLE);
	}

	/**
	 * Also hides the back-to-notifications button, which returns the header to its plain home
	 * state.
	 */
	public void hideCloseButton() {

		backToNotifiche.setVisibility(View.GONE);
		close.setVisibility(View.GONE);
		home.setVisibility(View.VISIBLE);
	}

	/**
	 * Recreating a channel with an existing id is allowed, so calling this on each fresh start is
	 * harmless.
	 */
	private void createNotificationChannel() {
		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = getString(R.string.local_notifications_channel_name);
			String description = getString(R.string.local_notifications_channel_description);
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel(getString(R.string.local_notifications_channel_id), name, importance);
			channel.setDescription(description);
			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * The hashes are computed on a worker thread with its own data source. initNotification is
	 * posted back to the main thread because it updates views.
	 */
	protected void calculatePromoTodayHashes() {
		new Thread(() -> {
			CategoryDataSource categoryDataSource = new CategoryDataSource(this);
			categoryDataSource.calculatePromoTodayHashes();
			new Handler(Looper.getMainLooper()).post(this::initNotification);
		}).start();

	}

	@Override
	public void onDatabasesReplaced(List<SyncUtils.Databases> dbs) {
		if (!isActive){
			databasesReplacedWhileOnPause = new ArrayList<>(dbs);
			return;
		}
		AppLog.d("DBGTAG", "onDatabasesReplace");
		// Only a replaced ICM database rebuilds the drawer lists; other databases refresh just the
		// grid.
		if (dbs.contains(SyncUtils.Databases.ICM)) {
			refreshDrawerMenu();
		}

		// refresh the main fragment after the databases have been updated
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("MainFragment");
		// Until its layout is inflated the fragment has no grid; it fills itself once inflated.
		if (fragment instanceof MainFragment && ((MainFragment) fragment).getGrid() != null) {
			final MainFragment mainFragment = (MainFragment) fragment;
			//se è vuoto lo riempio!
			if (mainFragment.getAdapter().isEmpty()) {
				mainFragment.showAllProducts();
			} else {
				mainFragment.refreshData();
			}

		}
	}

	@Override
	public void onProductsChanged(Product[] products) {
		AppLog.d("DBGTAG", "MainActivity onProductsChanged, ricevuti " + products.length + " prodotti");

		// refresh the visible rows of the changed products
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("MainFragment");
		if (fragment instanceof MainFragment) {
			final MainFragment mainFragment = (MainFragment) fragment;
			// Turned off so the fragment does not reload its whole data on resume after this
			// targeted update.
			mainFragment.shouldFillDataOnResume = false;
			for (Product product : products) {
				if (product==null)
					continue;
				Integer index = indexByProductId.get(product.getId());
				if (index == null)
					continue;
				ListView grid = mainFragment.getGrid();
				if (grid == null)
					continue;
				if( grid.getAdapter() == null || grid.getAdapter().isEmpty() || grid.getItemAtPosition(index) == null)
					continue;
				View view = grid.getChildAt(index - grid.getFirstVisiblePosition());
				if (view == null)
					continue;
				grid.getAdapter().getView(index, view, grid);
				AppLog.d("DBGTAG", "aggiorno view " + product.getName());
			}

		}


	}

	@Override
	public void onReconnection(NetworkUtils.Status newStatus) {
		networkStatusNotificationHandler.showOnlineNotification();
	}

	@Override
	public void onNetworkStatusChange(NetworkUtils.Status oldStatus, NetworkUtils.Status newStatus) {
	}

	@Override
	public void onDisconnection() {
		networkStatusNotificationHandler.showOfflineNotification();
	}

	@Override
	public void updateBadge() {
		initNotification();
	}

}
