/*
 * Lists products in a ListView for a category, a text search, a barcode scan, a mode button or a
 * set of feature filters. onCreateView returns a loader view at once and inflates the real layout
 * in the background; the inflate callback wires the three search boxes, the buttons and the list,
 * then adds the layout into the loader view and sets layoutInflated. Each query path sets the
 * shared query fields, often after resetArguments, and calls fillData, which cancels the previous
 * AsyncProductDataSource and starts a new one built from those fields. When a load completes,
 * onCompleteTask toggles the empty view and reports the rows to the DetailListener. After a
 * barcode scan that finds exactly one product, it also opens that product's detail.
 */
package it.alvabex.ioc.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import it.alvabex.ioc.MainActivity;
import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.ProductGalleryAdapter;
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.customviews.ScaledTextView;
import it.alvabex.ioc.db.AsyncProductDataSource;
import it.alvabex.ioc.db.CategoryDataSource;
import it.alvabex.ioc.db.FeaturesDataSource;
import it.alvabex.ioc.db.ICMDatabaseHelper;
import it.alvabex.ioc.db.PageViewerDataSource;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.entities.Category;
import it.alvabex.ioc.entities.Feature;
import it.alvabex.ioc.entities.FeatureFilter;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.interfaces.AsyncTaskListener;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.animations.CubeAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Implements AsyncTaskListener so the running data source can call onCompleteTask, and
 * GridItemClickListener so the adapter forwards row taps to onGridItemClicked.
 */
public class MainFragment extends Fragment implements AsyncTaskListener, ProductGalleryAdapter.GridItemClickListener {
    // the fragment initialization parameters

    public final static String ARG_ITEM = "arg_item";
    /**
     * Keys of the arguments Bundle read in onCreate; ARG_ITEM, GRID_MODE_LIST and ANIM_ENABLED are
     * also the keys of the saved instance state.
     */
    public final static String SHOW_ALL = "show_all";
    public final static String FILTER_STRING = "filter_string";
    public final static String FILTER_TYPE = "filter_type";
    public final static String GRID_MODE_LIST = "grid_mode_list";
    public final static String ANIM_ENABLED = "animEnabled";
    public final static String ORDER_BY_CATEGORY = "order_by_category";
    public final static String STOCK_TYPE = "stock_type";
    public final static String PROMO_MODE = "promo_mode";
    public final static String CUSTOM_ITEMS = "custom_items";
    public final static String TAG = "MainFragment";
    public final static int SCAN_BARCODE_REQUEST_CODE = 123;
    /**
     * Cleared after the first load triggered from onResume or the inflate callback, and by the
     * first-run full load, so later resumes keep the current list instead of reloading it.
     */
    public boolean shouldFillDataOnResume = true;
    /**
     * The fields from here to customItems form the query that fillData copies into each new data
     * source; resetArguments clears them all.
     */
    private Category category;
    private boolean showAll;
    private String filterString;
    private FilterType filterType;
    private boolean orderByCategory;
    private String stockType;
    private boolean newsMode;
    private boolean promoMode;
    private boolean fioccoMode;
    private boolean oneEuroMode;
    private boolean suggestedMode;
    private String customItems;
    /**
     * Replaced as a whole when the filter dialog applies its choices; resetArguments does not
     * touch it, so active feature filters carry over into the other modes.
     */
    private Map<String, FeatureFilter> featureFilters = new HashMap<>();
    /**
     * Filled by the inflate callback with the all, barcode and filter buttons in that order;
     * setButtonSelected and disableButtonsIfNeeded walk this list.
     */
    private List<View> buttons = new ArrayList<>();
    /**
     * The filter button's title as first inflated; resetFilterButton restores it so that
     * updateFilterButton appends the count to a clean title.
     */
    private String originalText = "";
    private DetailListener detailListener;
    private SearchView searchView1;
    private SearchView searchView2;
    private SearchView searchView3;
    /**
     * Inner text fields of the three search views, used to take focus, to show the short-query
     * error and to clear it.
     */
    private SearchView.SearchAutoComplete sac1;
    private SearchView.SearchAutoComplete sac2;
    private SearchView.SearchAutoComplete sac3;
    private View allBtn;

    /**
     * The load currently running or last started; fillData replaces it, and onPause detaches this
     * fragment as its listener.
     */
    private AsyncProductDataSource dataSource;

    /**
     * Set by onBarcodeScan and cleared by the next onCompleteTask, so the automatic opening of a
     * single match happens only for scan results.
     */
    protected boolean didScanBarcode = false;
    /**
     * Stays false until the async layout is in place; onResume skips all view work while it is
     * false, because the views are still null.
     */
    protected boolean layoutInflated = false;
    private ListView grid;
    public boolean gridModeList;
    private View barcodeBtn;
    private View filterBtn;
    private LinearLayout gridLayout;
    /**
     * Only showAllProducts sets this to true; resetArguments turns it off for every other mode.
     */
    private boolean limit;
    private ViewGroup emptyLayout;

    public AsyncTaskListener listener;
    private CartModel cartModel;
    /**
     * When true, the next enter transition plays the cube animation and then clears this flag, so
     * it plays only once.
     */
    private boolean animationEnabled;

    public MainFragment() {

    }

    /**
     * Fails fast when the host does not implement DetailListener; onDetach later swaps in the
     * no-op listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DetailListener) {
            detailListener = (DetailListener) context;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    /**
     * Each optional argument falls back to false or null when its key is absent. GRID_MODE_LIST
     * and ANIM_ENABLED keep the field defaults when absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments.containsKey(ARG_ITEM))
                category = (Category) arguments.getSerializable(ARG_ITEM);
            showAll = false;
            if (arguments.containsKey(SHOW_ALL))
                showAll = arguments.getBoolean(SHOW_ALL);
            filterString = null;
            if (arguments.containsKey(FILTER_STRING))
                filterString = (String) arguments.getSerializable(FILTER_STRING);
            filterType = null;
            if (arguments.containsKey(FILTER_TYPE))
                filterType = (FilterType) arguments.getSerializable(FILTER_TYPE);
            orderByCategory = false;
            if (arguments.containsKey(ORDER_BY_CATEGORY))
                orderByCategory = arguments.getBoolean(ORDER_BY_CATEGORY);
            stockType = null;
            if (arguments.containsKey(STOCK_TYPE))
                stockType = arguments.getString(STOCK_TYPE);

            customItems = null;

            if (arguments.containsKey(CUSTOM_ITEMS)) {
                customItems = arguments.getString(CUSTOM_ITEMS);
            }

            if (arguments.containsKey(GRID_MODE_LIST))
                gridModeList = arguments.getBoolean(GRID_MODE_LIST);
            if (arguments.containsKey(ANIM_ENABLED))
                animationEnabled = arguments.getBoolean(ANIM_ENABLED);
        }

        // Saved state wins over the arguments for these three fields. It is read without key
        // checks, so a missing entry yields false or null.
        if (savedInstanceState != null) {
            animationEnabled = savedInstanceState.getBoolean(ANIM_ENABLED);
            gridModeList = savedInstanceState.getBoolean(GRID_MODE_LIST);
            category = (Category) savedInstanceState.getSerializable(ARG_ITEM);
        }

        // The cart model is consulted in fillData to pass the current customer's code when a stock
        // type is set.
        cartModel = CartModel.getInstance(getActivity());
    }
    /**
     * A button counts as selected when its tag is the same object as the clicked view's tag. That
     * button gets white icon and title on the primary colour, and every other button returns to
     * the base colours.
     */
    protected void setButtonSelected(View selected) {
        for (View mBtn : buttons) {
            FATextView btnIcon = (FATextView) mBtn.findViewWithTag("btn_icon");
            TextView btnTitle = (TextView) mBtn.findViewWithTag("btn_title");
            ViewGroup btnLayout = (ViewGroup) mBtn.findViewWithTag("btn_layout");

            if (mBtn.getTag() == selected.getTag()) { // btn clicked is selected
                btnIcon.setIconColor(getResources().getColor(R.color.white));
                btnLayout.setBackgroundColor(getResources().getColor(R.color.primary));
                btnTitle.setTextColor(getResources().getColor(R.color.white));
            } else { // all the others should be back to base state
                // A disabled filter button is skipped so it keeps the greyed style that
                // setButtonEnabled gave it.
                if ((mBtn.getTag() == "filter") && !mBtn.isEnabled()) continue;
                btnIcon.setIconColor(getResources().getColor(R.color.primary));
                btnLayout.setBackgroundColor(getResources().getColor(R.color.white));
                btnTitle.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }
    /**
     * Styles a button from its current enabled flag, so it must be called after setEnabled;
     * disabled buttons get white text on the disabled input colour.
     */
    protected void setButtonEnabled(View button) {
        FATextView btnIcon = (FATextView) button.findViewWithTag("btn_icon");
        TextView btnTitle = (TextView) button.findViewWithTag("btn_title");
        ViewGroup btnLayout = (ViewGroup) button.findViewWithTag("btn_layout");

        if (button.isEnabled()) {
            btnIcon.setIconColor(getResources().getColor(R.color.primary));
            btnLayout.setBackgroundColor(getResources().getColor(R.color.white));
            btnTitle.setTextColor(getResources().getColor(R.color.black));
        } else {
            btnIcon.setIconColor(getResources().getColor(R.color.white));
            btnLayout.setBackgroundColor(getResources().getColor(R.color.input_disabled));
            btnTitle.setTextColor(getResources().getColor(R.color.white));
        }
    }
    /**
     * resetArguments clears the category first, so passing null leaves no category instead of
     * keeping the previous one. Like every caller of resetArguments, this needs the search views
     * to exist.
     */
    public void showPromo(Category category) {
        resetArguments();
        if (category != null)
            this.category = category;
        this.showAll = false;
        this.promoMode = true;
        fillData();
    }
    /**
     * Loads the root category whose id is stored under the PRODUCTS_CATEGORY_ID parameter, with
     * showAll and the row limit on. It returns quietly when the parameter is missing or when any
     * step throws, for example when the id is not a number.
     */
    public void showAllProducts() {
        try {
            String tag = "PRODUCTS_CATEGORY_ID";
            String categoryId = ParametersDataSource.getInstance(getActivity()).getValue(tag);
            if (categoryId == null) return;

            CategoryDataSource categoryDataSource = new CategoryDataSource(getActivity());

            resetArguments();
            this.category = categoryDataSource.getCategory(Integer.parseInt(categoryId), -1);
            this.showAll = true;
            this.limit = true;
            fillData();
        } catch (Exception e) {
            return;
        }
    }
    /**
     * Returns a loader view at once; the real layout arrives later through the async inflater, and
     * nothing that needs its views may run before layoutInflated is true.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.loader, container, false);
        // Without an activity there is nothing to inflate against, so only the loader is shown.
        if (getActivity() == null)
            return view;

        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(getActivity());
        // The callback runs after the background inflation, by which time the fragment may already
        // be resumed or detached, hence the repeated activity checks.
        asyncLayoutInflater.inflate(R.layout.main_fragment, container, (view1, resId, parent) -> {
            // The fragment may have been replaced (a menu row) before its layout was inflated.
            if (getActivity() == null)
                return;
            // The empty message view starts hidden or visible as the layout defines it;
            // updateBackground toggles it after each load.
            emptyLayout = view1.findViewById(R.id.productsEmptyFragment);
            emptyLayout.setBackgroundColor(getResources().getColor(R.color.white));
            ((TextView) emptyLayout.findViewById(R.id.emptyFragmentText)).setText("Nessun prodotto trovato con questi filtri");

            // The tag is the switch key in buttonsListener and the identity that setButtonSelected
            // compares.
            allBtn = view1.findViewById(R.id.all_btn);
            allBtn.setTag("all");
            allBtn.setOnClickListener(buttonsListener);
            buttons.add(allBtn);

            // The barcode button has its own listener, so tapping it neither highlights it nor
            // runs buttonsListener; the scan result comes back through onBarcodeScan.
            barcodeBtn = view1.findViewById(R.id.barcode_btn);
            barcodeBtn.setOnClickListener(v -> {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openBarcodeActivity();
                }
            });
            barcodeBtn.setTag("barcode");
            buttons.add(barcodeBtn);

            filterBtn = view1.findViewById(R.id.filter_btn);
            filterBtn.setTag("filter");
            filterBtn.setOnClickListener(buttonsListener);
            // Captured before any count is appended, so this is the plain title.
            originalText = ((ScaledTextView) filterBtn.findViewWithTag("btn_title")).getText().toString();
            buttons.add(filterBtn);

            // The first search box searches with FilterType COD_DESC_ART; the other two follow the
            // same steps with their own filter types.
            searchView1 = (SearchView) view1.findViewById(R.id.search_view_1);
            searchView1.setQueryHint(getResources().getString(R.string.find_label_1));
            searchView1.setIconifiedByDefault(false);
            searchView1.setFocusable(true);
            searchView1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // handle the search submitted from the keyboard
                    if (!(query == null || query.isEmpty())) {
                        // Only one box is active at a time: submitting here empties the other two
                        // boxes and their error marks.
                        searchView1.clearFocus();
                        searchView2.setQuery(null, false);
                        searchView3.setQuery(null, false);
                        sac2.setError(null);
                        sac3.setError(null);
                        filterType = FilterType.COD_DESC_ART;
                        searchView1.setQuery(query, false);
                        // Queries shorter than two characters show an error on the field and
                        // return before loading; for example, "a" shows the error and "ab" starts
                        // a load.
                        if (query.length() < 2) {
                            sac1.requestFocus();
                            sac1.setError(getString(R.string.invalid_seach_message));
                            return false;
                        }
                        filterString = query;
                        fillData();
                    }
                    // Returning false lets the SearchView also perform its default submit
                    // handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    return false;
                }
            });
            // search_src_text is the id of the text field inside an appcompat SearchView.
            sac1 = (SearchView.SearchAutoComplete) searchView1.findViewById(R.id.search_src_text);


            // The second box uses FilterType DESC_ART_IT_COD_FOTO, which is also the type whose
            // barcode scans are echoed back into this box.
            searchView2 = (SearchView) view1.findViewById(R.id.search_view_2);
            searchView2.setQueryHint(getResources().getString(R.string.find_label_2));
            searchView2.setIconifiedByDefault(false);
            searchView2.setFocusable(true);
            searchView2.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // handle the search submitted from the keyboard
                    if (!(query == null || query.isEmpty())) {
                        searchView2.clearFocus();
                        searchView1.setQuery(null, false);
                        searchView3.setQuery(null, false);
                        sac1.setError(null);
                        sac3.setError(null);
                        filterType = FilterType.DESC_ART_IT_COD_FOTO;
                        if (query.length() < 2) {
                            sac2.requestFocus();
                            sac2.setError(getString(R.string.invalid_seach_message));
                            return false;
                        }
                        filterString = query;
                        fillData();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    return false;
                }
            });
            sac2 = (SearchView.SearchAutoComplete) searchView2.findViewById(R.id.search_src_text);

            // The third box uses FilterType DESC_ART_DE.
            searchView3 = (SearchView) view1.findViewById(R.id.search_view_3);
            searchView3.setQueryHint(getResources().getString(R.string.find_label_3));
            searchView3.setIconifiedByDefault(false);
            searchView3.setFocusable(true);
            searchView3.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // handle the search submitted from the keyboard
                    if (!(query == null || query.isEmpty())) {
                        searchView3.clearFocus();
                        searchView1.setQuery(null, false);
                        searchView2.setQuery(null, false);
                        sac1.setError(null);
                        sac2.setError(null);
                        filterType = FilterType.DESC_ART_DE;
                        if (query.length() < 2) {
                            sac3.requestFocus();
                            sac3.setError(getString(R.string.invalid_seach_message));
                            return false;
                        }
                        filterString = query;
                        fillData();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    return false;
                }
            });
            sac3 = (SearchView.SearchAutoComplete) searchView3.findViewById(R.id.search_src_text);

            // Focusing a box empties the other two without submitting them. hasFocus is not
            // checked, so losing focus empties them as well.
            sac1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    searchView2.setQuery(null, false);
                    searchView3.setQuery(null, false);
                }
            });

            // Same as the first box's focus handler, for the second box.
            sac2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    searchView1.setQuery(null, false);
                    searchView3.setQuery(null, false);
                }
            });

            // Same as the first box's focus handler, for the third box.
            sac3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    searchView2.setQuery(null, false);
                    searchView1.setQuery(null, false);
                }
            });

            gridLayout = view1.findViewById(R.id.grid_layout);

            grid = (ListView) view1.findViewById(R.id.detail_grid);
            grid.setSelector(R.drawable.grid_selector);

            // The adapter starts empty and is filled by the data source. Its third argument is
            // true only when the stock type is already "stock2" at inflation time.
            ProductGalleryAdapter gridAdapter = new ProductGalleryAdapter(getActivity(), new ArrayList<>(), stockType != null && stockType.equals("stock2"), this, false);
            grid.setAdapter(gridAdapter);
            // While the list moves, the adapter is told it is scrolling; when the list comes to
            // rest, notifyDataSetChanged redraws the visible rows.
            grid.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    boolean scrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                    gridAdapter.setScrolling(scrolling);
                    if (!scrolling) {
                        gridAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            if (getActivity() != null) {
                if (getActivity() instanceof MainActivity) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // On the first run, once an agent code is stored, the full product list loads
                    // automatically. This must come after the search views and list are wired,
                    // because resetArguments and fillData use them.
                    if (((MainActivity) getActivity()).isFirstRun() && preferences.contains(getString(R.string.agent_code_key))) {
                        try {
                            showAllProducts();
                            // Stops the resume path below from starting a second load, and marks
                            // the first run as done in the activity.
                            shouldFillDataOnResume = false;
                            ((MainActivity) getActivity()).setFirstRun(false);
                        } catch (Exception e) {
                            //
                        }
                    }

                    // Swaps the progress bar for the inflated layout inside the loader view that
                    // onCreateView returned.
                    setAsyncInflatedLayout(view, view1);

                    layoutInflated = true;

                    // If the fragment resumed before inflation finished, onResume skipped its view
                    // work because layoutInflated was false, so the same steps run here instead.
                    if (isResumed()) {
                        disableButtonsIfNeeded();
                        hideButtonsIfNeeded();

                        if (category != null) {
                            detailListener.showGridButton(MainFragment.this);
                            // Loads only once, only under MainActivity, and never during the first
                            // run, which the first-run branch above handles.
                            if (shouldFillDataOnResume && getActivity() != null && getActivity() instanceof MainActivity && !((MainActivity) getActivity()).isFirstRun()) {
                                fillData();
                                shouldFillDataOnResume = false;
                            }
                        } else {
                            updateBackground();
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Only drops focus; the typed text stays, and resetArguments empties the boxes separately.
     */
    protected void clearAllSearch() {
        searchView1.clearFocus();
        searchView2.clearFocus();
        searchView3.clearFocus();
    }

    protected void openProductDetail(int position) {
        openProductDetail(position, false);
    }

    /**
     * Passes the adapter's whole row list as a PageViewerDataSource together with the tapped
     * position, so the detail view can page through the same rows in the same order.
     */
    protected void openProductDetail(int position, boolean isBarcode) {
        clearAllSearch();
        List<Product> products = ((ProductGalleryAdapter) grid.getAdapter()).getData();
        Product product = (Product) grid.getItemAtPosition(position);
        PageViewerDataSource dataSource = new PageViewerDataSource();
        dataSource.setData(products);
        detailListener.onGridItemSelected(product, dataSource, position, isBarcode);
    }

    /**
     * Relies on the loader layout's root being a ViewGroup holding progressBar1; the bar is hidden
     * rather than removed.
     */
    protected void setAsyncInflatedLayout(View loaderView, View inflatedLayout) {
        if (getActivity() == null)
            return;
        ViewGroup container = (ViewGroup) loaderView;
        container.findViewById(R.id.progressBar1).setVisibility(View.GONE);
        container.addView(inflatedLayout);
    }

    public void hideButtonsIfNeeded() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        // A value that is not an integer makes parseInt throw a NumberFormatException to the
        // caller.
        String value = ParametersDataSource.getInstance(activity).getValue("SHOW_UNFILLED");
        if (value != null) {
            // the parameter is only parsed, no button is hidden
            Integer.parseInt(value);
        }
    }

    /**
     * The data counts as updated when the stored last-update time is above zero; it reads -1 when
     * never stored. For example, with no stored time every button is disabled.
     */
    public void disableButtonsIfNeeded() {
        Context context = getActivity();
        if (context == null)
            return;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastUpdate = preferences.getLong(context.getString(R.string.last_data_update_key), -1);
        boolean isUpdated = lastUpdate > 0;
        // The host must be a MainActivity for this cast to succeed. The level is the activity's
        // current category level minus one.
        int level = ((MainActivity) detailListener).getCurrentCategoryLevel() - 1;
        for (View button : buttons) {
            // The filter button is enabled only when data exists and the level is 2, that is when
            // the activity reports level 3; every other button simply follows the update state.
            if (button.getTag().equals("filter") && (!isUpdated || level != 2)) {
                button.setEnabled(false);
            } else {
                button.setEnabled(isUpdated);
            }
            setButtonEnabled(button);
        }
    }

    /**
     * Before the async layout is in place, nothing is done here; the inflate callback repeats
     * these steps once the layout arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (layoutInflated) {
            disableButtonsIfNeeded();
            hideButtonsIfNeeded();
            if (category != null) {
                detailListener.showGridButton(MainFragment.this);
                if (shouldFillDataOnResume && getActivity() != null && getActivity() instanceof MainActivity && !((MainActivity) getActivity()).isFirstRun()) {
                    fillData();
                    shouldFillDataOnResume = false;
                }
            } else {
                updateBackground();
            }
        }
    }

    /**
     * Detaching the listener means onCompleteTask is not called for a load that finishes while the
     * fragment is paused.
     */
    @Override
    public void onPause() {
        if (dataSource != null)
            dataSource.setAsyncTaskListener(null);
        super.onPause();
    }

    /**
     * The no-op listener lets late callbacks such as onCompleteTask call detailListener without a
     * null check.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        detailListener = dummyListener;
    }

    /**
     * Keeps the list mode, the animation flag and the category across recreation; onCreate reads
     * them back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(GRID_MODE_LIST, gridModeList);
        outState.putBoolean(ANIM_ENABLED, animationEnabled);
        outState.putSerializable(ARG_ITEM, category);
        super.onSaveInstanceState(outState);
    }

    public void onBarcodeScan(String query) {
        onBarcodeScan(query, FilterType.BARCODE);
    }

    /**
     * Clears every other query field first, so the scan result is not narrowed by an earlier
     * category or mode. Only DESC_ART_IT_COD_FOTO scans are echoed into the second search box.
     */
    public void onBarcodeScan(String query, FilterType filterType) {
        didScanBarcode = true;
        resetArguments();
        this.filterType = filterType;
        filterString = query;
        if (filterType == FilterType.DESC_ART_IT_COD_FOTO)
            searchView2.setQuery(filterString, false);
        fillData();
    }

    /**
     * Empties the list, stops the previous load and starts a fresh one from the current query
     * fields. Needs the inflated layout, because grid must already exist.
     */
    public void fillData() {
        ProductGalleryAdapter adapter = (ProductGalleryAdapter) grid.getAdapter();
        if (!adapter.isEmpty())
            adapter.clear();
        // A load still running would go on adding its rows to the emptied grid.
        if (dataSource != null)
            dataSource.cancel(false);

        // Without the database file, the app data is cleared with a forced logout and nothing is
        // loaded.
        if (!ICMDatabaseHelper.getInstance(getActivity()).databaseExists()) {
            iOCApplication.clearData(true);
            AppLog.e(MainActivity.class.getName(), "Logout forzato, db mancante ");
            return;
        }

        // A new data source is built on every call and receives every query field, so its results
        // depend only on the fragment's state at this moment.
        dataSource = new AsyncProductDataSource(getActivity(), adapter);
        dataSource.setShowAll(showAll);
        dataSource.setLimit(limit);
        dataSource.setOrderByCategory(orderByCategory);
        dataSource.setCategory(category);
        dataSource.setFilter(filterString);
        dataSource.setFilterType(filterType);
        dataSource.setStockType(stockType);
        dataSource.setNewsMode(newsMode);
        dataSource.setPromoMode(promoMode);
        dataSource.setFioccoMode(fioccoMode);
        dataSource.setOneEuroMode(oneEuroMode);
        dataSource.setSuggestedMode(suggestedMode);

        // The customer's code is passed only in a stock mode and only while the cart has a current
        // order.
        if (stockType != null && cartModel.getCurrentOrder() != null) {
            dataSource.setCustomerCode(cartModel.getCurrentCustomer().getCode());
        }

        dataSource.setFeatureFilters(featureFilters);

        dataSource.setCustomItems(customItems);
        dataSource.execute((Void) null);

        dataSource.setAsyncTaskListener(this);
    }

    /**
     * Highlights the button tagged "promo" if the list holds one. Unlike showPromo, the given
     * category is always taken, including null.
     */
    public void showPromoToday(Category category) {
        for (View mBtn : buttons) {
            if("promo".equals(mBtn.getTag())){
                setButtonSelected(mBtn);
                break;
            }
        }
        resetArguments();
        this.category = category;
        showAll = false;
        promoMode = true;
        fillData();
    }

    /**
     * Reloads only when the list currently shows rows; an empty list stays as it is.
     */
    public void refreshData() {
        if (!((ProductGalleryAdapter) grid.getAdapter()).isEmpty()) {
            fillData();
        }
    }

    public ProductGalleryAdapter getAdapter() {
        return (ProductGalleryAdapter) getGrid().getAdapter();
    }

    public ListView getGrid() {
        return grid;
    }

    /**
     * A dummy implementation of the {@link DetailListener} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static final DetailListener dummyListener = new DetailListener() {

        @Override
        public void onGridItemSelected(Product product, PageViewerDataSource dataSource, int position, boolean isBarcode) {
        }

        @Override
        public void onProductsLoaded(Product[] products) {

        }

        @Override
        public void showGridButton(MainFragment mainFragment) {

        }
    };

    /**
     * Callbacks the host activity provides: opening a product, receiving each finished load, and
     * showing its grid-mode button for this fragment.
     */
    public interface DetailListener {
        void onGridItemSelected(Product product, PageViewerDataSource dataSource, int position, boolean isBarcode);

        void onProductsLoaded(Product[] products);

        void showGridButton(MainFragment mainFragment);
    }

    /**
     * Highlights the tapped button, then turns on order info in the adapter and looks up the root
     * category id. Without that id the click stops after the highlight.
     */
    View.OnClickListener buttonsListener = view -> {
        setButtonSelected(view);

        if (!(view.getTag() instanceof String))
            return;

        if (grid != null && grid.getAdapter() instanceof ProductGalleryAdapter) {
            ((ProductGalleryAdapter)grid.getAdapter()).setShowingOrderInfo(true);
        }

        CategoryDataSource categoryDataSource = new CategoryDataSource(getActivity());
        String tag = "PRODUCTS_CATEGORY_ID";
        String rootCategoryValue = ParametersDataSource.getInstance(getActivity()).getValue(tag);
        if (rootCategoryValue == null) return;
        int rootCategory = Integer.parseInt(rootCategoryValue);

        // Clears the mode flags on the previous data source; the branches below then start a new
        // source through fillData.
        if (dataSource != null) {
            dataSource.setNewsMode(false);
            dataSource.setPromoMode(false);
            dataSource.setFioccoMode(false);
            dataSource.setOneEuroMode(false);
            dataSource.setSuggestedMode(false);
        }

        // The rows shown before the click, read before the branches below clear and reload the
        // list.
        List<Product> productsList = ((ProductGalleryAdapter)grid.getAdapter()).getData();

        switch ((String)view.getTag()){
            case "all":
                showAllProducts();
                // The filter dialog's base product list is taken only when no feature filter is
                // active, mapped through Product::copy into a new list.
                if (featureFilters.isEmpty())
                    productsListCategory = productsList.stream().map(Product::copy).collect(Collectors.toList());
                break;
            case "promo":
                resetArguments();
                category = categoryDataSource.getCategory(rootCategory, -1);
                showAll = true;
                promoMode = true;
                fillData();
                break;
            case "news":
                resetArguments();
                category = categoryDataSource.getCategory(rootCategory, -1);
                showAll = true;
                newsMode = true;
                fillData();
                break;
            // Uses a Category built here rather than read from the database, with code and id set
            // to -999, and the "stock2" stock type.
            case "stock2":
                resetArguments();
                Category category2 = new Category();
                category2.setName(getString(R.string.stock2_label));
                category2.setCode("-999");
                category2.setId(-999);
                category = category2;

                ListView listView = getGrid();
                ProductGalleryAdapter adapter = null;
                if (listView != null && (listView.getAdapter() instanceof ProductGalleryAdapter)) {
                    adapter = (ProductGalleryAdapter) listView.getAdapter();
                    adapter.setShowingOrderInfo(true);
                }

                showAll = true;
                stockType = "stock2";

                fillData();
                break;
            // Same as the branch above, with the "stock" type and its own label.
            case "stock":
                resetArguments();
                Category category = new Category();
                category.setName(getString(R.string.stock_label));
                category.setCode("-999");
                category.setId(-999);
                this.category = category;
                showAll = true;
                stockType = "stock";
                fillData();
                break;
            case "fiocco":
                resetArguments();
                this.category = categoryDataSource.getCategory(rootCategory, -1);
                showAll = true;
                fioccoMode = true;
                fillData();
                break;
            case "oneEuro":
                resetArguments();
                this.category = categoryDataSource.getCategory(rootCategory, -1);
                showAll = true;
                oneEuroMode = true;
                fillData();
                break;
            case "suggested":
                resetArguments();
                this.category = categoryDataSource.getCategory(rootCategory, -1);
                showAll = true;
                suggestedMode = true;
                if (dataSource != null)
                    dataSource.setSuggestedMode(true);
                fillData();
                break;
            // The dialog lists features from productsListCategory, which is refreshed only while
            // no feature filter is active. Once filters are applied, the dialog keeps offering
            // choices from the unfiltered list.
            case "filter":
                resetFilterButton();
                if (featureFilters.isEmpty())
                    productsListCategory = productsList.stream().map(Product::copy).collect(Collectors.toList());
                FeaturesDataSource featuresDataSource = new FeaturesDataSource(getActivity());
                List<Feature> features = featuresDataSource.getFeaturesList(1, this.productsListCategory);
                FilterBottomSheetDialog filterBottomSheetDialog
                        = new FilterBottomSheetDialog(getActivity(), this.productsListCategory, features, featureFilters);

                // On apply, the new filter map replaces the old one, the list reloads, and the
                // button title is rebuilt as the plain title plus the count.
                filterBottomSheetDialog
                        .setOnFiltersAppliedListener((filteredProducts, appliedFeatures) -> {
                            featureFilters = appliedFeatures;
                            fillData();
                            resetFilterButton();
                            updateFilterButton();
                        });

                // Shows the current count on the button while the dialog is open.
                updateFilterButton();
                filterBottomSheetDialog
                        .show(getChildFragmentManager(), "FilterBottomSheetDialog");
                break;
        }
    };

    /**
     * The dialog's base product list; it stays null until the "all" or "filter" branch fills it.
     */
    List<Product> productsListCategory;

    /**
     * Counts filters with at least one selected value and appends " (n)" to the current title. For
     * example, a title "T" with 2 active filters becomes "T (2)". Because it appends,
     * resetFilterButton must run first to avoid "T (2) (2)".
     */
    private void updateFilterButton() {
        long activeFilters =  featureFilters.entrySet().stream()
                .filter(it -> !it.getValue().getValues().isEmpty()).count();
        ScaledTextView filterText = (ScaledTextView) filterBtn.findViewWithTag("btn_title");
        filterText.setText(String.format("%s%s", filterText.getText(),activeFilters > 0 ? String.format(" (%d)", activeFilters) : ""));
    }

    private void resetFilterButton() {
        ScaledTextView filterText = (ScaledTextView) filterBtn.findViewWithTag("btn_title");
        filterText.setText(originalText);
    }

    /**
     * Hides the list in list mode and shows it otherwise, reloads, and returns the new mode to the
     * caller.
     */
    public boolean changeGridModeList() {
        gridModeList = !gridModeList;
        grid.setVisibility(gridModeList ? View.GONE : View.VISIBLE);
        fillData();
        return gridModeList;
    }

    /**
     * Unlike the mode methods, this keeps the other query fields, so an active search or stock
     * type still applies to the new category.
     */
    public void setCategory(Category category) {
        this.category = category;
        fillData();
    }

    public boolean isGridModeList() {
        return gridModeList;
    }

    /**
     * Touches the search views, so it may run only once the layout is inflated. It keeps
     * featureFilters, gridModeList and the animation flag.
     */
    private void resetArguments() {
        category = null;
        showAll = false;
        limit = false;
        clearAllSearch();
        searchView1.setQuery(null, false);
        searchView2.setQuery(null, false);
        searchView3.setQuery(null, false);
        sac1.setError(null);
        sac2.setError(null);
        sac3.setError(null);
        filterType = null;
        filterString = null;
        orderByCategory = false;
        stockType = null;
        newsMode = false;
        promoMode = false;
        fioccoMode = false;
        oneEuroMode = false;
        suggestedMode = false;
        customItems = null;
    }

    /**
     * Chosen by the search box or scan that started the query and passed unchanged to the data
     * source; null means no text filter.
     */
    public enum FilterType {
        COD_ART, DESC_ART_IT_COD_FOTO, DESC_ART_DE, BARCODE, COD_DESC_ART
    }

    /**
     * Cancels any load still running when the fragment object is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        if(dataSource != null){
            dataSource.cancel(true);
        }
        super.finalize();
    }

    /**
     * No animation at all once the flag is off. An enter transition clears the flag, so only the
     * first enter animates; exits animate only while the flag is still on.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!animationEnabled)
            return null;

        int animationDuration = getResources().getInteger(R.integer.cube_anim_duration);
        if (enter) {
            animationEnabled = false;
            return CubeAnimation.create(2, enter, animationDuration);
        } else {
            return CubeAnimation.create(1, enter, animationDuration);
        }
    }

    /**
     * Runs when the data source finishes: it updates the empty view first, then hands the loaded
     * rows to the host as an array.
     */
    @Override
    public void onCompleteTask() {
        updateBackground();
        if (detailListener != null) {
            detailListener.onProductsLoaded(getAdapter().getData().toArray(new Product[0]));
        }
        if (didScanBarcode) {
            didScanBarcode = false;
            // Opens the product only for exactly one result; for example, 0 or 3 results leave the
            // list on screen.
            if (getAdapter().getData().size() == 1) {
                openProductDetail(0, true);
            }
        }
    }

    /**
     * An empty list always hides the grid. The message appears only when a category, search text
     * or filter type is set, so with no query at all the screen stays blank.
     */
    private void updateBackground() {
        ListView productsGridView = getGrid();
        if (getAdapter().isEmpty()) {
            if (category != null || filterString != null || filterType != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            productsGridView.setVisibility(View.GONE);
        } else {
            productsGridView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Row taps from the adapter open the detail pager at the tapped position, not as a barcode
     * result.
     */
    @Override
    public void onGridItemClicked(int position) {
        openProductDetail(position);
    }

}
