/*
 * Shows a set of products as swipeable pages in a ViewPager, opening at a chosen index. onCreate
 * reads the starting product, index and data source from the arguments, falling back to the shared
 * DataItemsHolder for the source. onCreateView can restore these from saved state, and
 * onViewCreated builds the PageAdapter only when a product is known. Pages report edits back
 * through onProductChanged, and onPause hands every product collected so far to the listener.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.PageAdapter;
import it.alvabex.ioc.db.PageViewerDataSource;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.entities.Level;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.interfaces.ProductChangeListener;
import it.alvabex.ioc.interfaces.ProductsChangeListener;
import it.alvabex.ioc.utils.DataItemsHolder;

import java.util.ArrayList;
import java.util.List;

public class PagerFragment extends Fragment implements ProductChangeListener {
	public static final String TAG = "PagerFragment";
	public static final String ARG_ITEM = "arg_item";
	public static final String FROM_BARCODE = "fromBarcode";
	public static final String START_INDEX = "start_index";
	public static final String DATA_ITEMS = "data_items";
	public static final String ANIM_ENABLED = "animEnabled";
	/**
	 * With a limit of 1, ViewPager keeps one page on each side of the current page, so at most
	 * three page views exist when idle.
	 */
	private static final int PAGE_LIMIT = 1;
    private int startIndex = 0;
    private boolean animationEnabled = false;
    protected boolean fromBarcode = false;
    private Product product;
    private PageViewerDataSource pageViewerDataSource;
	private ViewPager pager;
	/**
	 * Set by the host; it gets the changed products on each pause and is cleared in onDestroy.
	 */
	public ProductsChangeListener listener;
	/**
	 * This class does not clear it on pause, so each onProductsChanged call passes every product
	 * changed since this fragment was created.
	 */
	protected List<Product> changedProducts = new ArrayList<>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null ) {
			Bundle args = getArguments();
			if(args.containsKey(ARG_ITEM)){ 
				product = (Product) args.getSerializable(ARG_ITEM);
			}
			if(args.containsKey(START_INDEX)){ 
				startIndex = args.getInt(START_INDEX);
			}
			if(args.containsKey(FROM_BARCODE)) {
				fromBarcode = args.getBoolean(FROM_BARCODE);
			}
			if(args.containsKey(DATA_ITEMS)) {
				pageViewerDataSource = (PageViewerDataSource) args.getSerializable(DATA_ITEMS);
			} else {
				// Without the argument, the list comes from the process-wide holder instead of the
				// bundle, which keeps large lists out of the arguments.
				pageViewerDataSource = DataItemsHolder.getInstance().getData();
			}
		} 
		// onSaveInstanceState always writes false, so a recreated fragment has animation turned
		// off.
		if(savedInstanceState != null && savedInstanceState.containsKey(ANIM_ENABLED)) {
            animationEnabled = savedInstanceState.getBoolean(ANIM_ENABLED);
		}
	}

    public Fragment[] getVisibleFragments(){
        return getChildFragmentManager().getFragments().toArray(new Fragment[0]);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This restores from saved state only when the arguments lacked the product or the source;
		// fromBarcode is not restored here.
		if(product==null || pageViewerDataSource == null){
			if(savedInstanceState != null ) {
				if(savedInstanceState.containsKey(ARG_ITEM)){
					product = (Product) savedInstanceState.getSerializable(ARG_ITEM);
				}
				if(savedInstanceState.containsKey(START_INDEX)){
					startIndex = savedInstanceState.getInt(START_INDEX);
				}
				if(savedInstanceState.containsKey(DATA_ITEMS)) {
					pageViewerDataSource = (PageViewerDataSource) savedInstanceState.getSerializable(DATA_ITEMS);
				} else {
					pageViewerDataSource = DataItemsHolder.getInstance().getData();
				}
			}
		} 
		View rootView = inflater.inflate(R.layout.product_pager, container, false);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setOffscreenPageLimit(PAGE_LIMIT); // Set the number of pages that should be retained to either side of the current page in the view hierarchy in an idle state.
		return rootView;
	}
	
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// With no product, no adapter is set and the pager stays empty, even if the data source
		// holds items.
		if(product!=null){	    	
			fillData();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle saveInstanceState){
		saveInstanceState.putSerializable(ARG_ITEM, product);
		// Only across a configuration change, whose state stays in this process: a long list in the
		// state sent to the system could exceed the transaction size limit (see DataItemsHolder).
		if(pageViewerDataSource != null && getActivity() != null && getActivity().isChangingConfigurations()) {
			saveInstanceState.putSerializable(DATA_ITEMS, pageViewerDataSource);
		}
		saveInstanceState.putBoolean(ANIM_ENABLED, false);
		super.onSaveInstanceState(saveInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared list so a later pager cannot pick up a stale one; across a
		// configuration change the list survives in the bundle instead.
		DataItemsHolder.getInstance().setData(null);
		listener = null;
	}

	/**
	 * Does nothing when the source or its list is null; for example, startIndex 3 with five
	 * products opens on the fourth page.
	 */
	private void fillData() {
		List<Product> products = null;
		if(pageViewerDataSource != null) {
			products = pageViewerDataSource.getData();
		}
		if(products != null) {
			ParametersDataSource parameters = ParametersDataSource.getInstance(getActivity());
	        Level level = parameters.getPLevel();
			// Passing this as the change listener lets each page report edits into
			// changedProducts.
			PageAdapter adapter = new PageAdapter(getChildFragmentManager(), products, level, this);  
			pager.setAdapter(adapter);
			pager.setCurrentItem(startIndex);
		}
	}

	@Override
	public void onPause() {
		if(listener != null) {
		    // The report happens before super.onPause, while the fragment is still attached.
		    listener.onProductsChanged(changedProducts.toArray(new Product[0]));
		}
		super.onPause();
	}

	@Override
	public void onProductChanged(Product product) {
		// contains uses Product.equals, so an equal product reported twice is stored once.
		if(!changedProducts.contains(product)){
			changedProducts.add(product);
		}
	}
}
