package it.alvabex.ioc.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.CatalogListAdapter;
import it.alvabex.ioc.db.CategoryDataSource;
import it.alvabex.ioc.entities.Category;
import it.alvabex.ioc.entities.Collection;
import it.alvabex.ioc.entities.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * A list fragment representing a view of categories.
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class ItemListFragment extends ListFragment {

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		void onItemSelected(Category category, Category parentCategory);

		void onImageSelect(Collection photoAlbum);
		
		void onImageSelect(Product product);
		
		void onMergeSelect(Product product);

		void onImageSelect(Collection photoAlbum, Product product);
		
		void onImageSelect(Collection photoAlbum, Product product, int qty);
	}

	private CategoryDataSource categoryDataSource;
	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;
	private String stockType;
	private String customerCode;
	private String pricelistCode;
	private Category currentCategory;
	private Category parentCategory;
	private ListView listView;
	private boolean promoMode;
	private int categoryLevel;
	private TextView footerText;
	private TextView headerText;
	
	/**
	 * A dummy implementation of the {@link Callbacks} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {

		public void onItemSelected(Category category, Category parentCategory) {
		}

		public void onImageSelect(Collection photoAlbum) {
		}
		
		public void onImageSelect(Product product) {
		}

		public void onImageSelect(Collection photoAlbum, Product product, int position) {
		}
		
		public void onMergeSelect(Product product) {
		}

		@Override
		public void onImageSelect(Collection photoAlbum, Product product) {
		}
	};

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public ItemListFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is set here with an empty list so that fillData can cast getListAdapter()
		// and refill it in place. fillData must therefore not run before onCreate.
		setListAdapter(new CatalogListAdapter(getActivity(), new ArrayList<Category>()));
		categoryDataSource = new CategoryDataSource(getActivity());
		
		if (getArguments() != null) {
			// Despite the "_id" keys, these hold whole serialized Category objects.
			currentCategory = (Category)getArguments().getSerializable("category_id");
			parentCategory = (Category)getArguments().getSerializable("category_parent_id");
			// A missing "category_level" reads as 0 and is treated as the root.
			categoryLevel = getArguments().getInt("category_level");
			stockType = getArguments().getString("stock_type");
			customerCode = getArguments().getString("customer_code_stock");
			pricelistCode = getArguments().getString("pricelist_code");
		}
	}


	/**
	 * Replaces the list contents. Stock categories take precedence over promo categories, and both
	 * take precedence over the children of currentCategory. The last branch requires
	 * currentCategory to be non-null.
	 */
	public void fillData() {
		CatalogListAdapter adapter = (CatalogListAdapter) getListAdapter();
		
		if (!adapter.isEmpty()) {
			adapter.clear();
		}
		
		if (stockType != null) {
			List<Category> stockCategories = categoryDataSource.getStockCategories(stockType, customerCode);
			adapter.addAll(stockCategories);

		} else if (promoMode) {
			List<Category> promoCategories = categoryDataSource.getPromoCategories(pricelistCode);
			adapter.addAll(promoCategories);
		} else {
			// Add SHOW ALL
			if (categoryLevel > 0) {
				adapter.add(Category.createShowAllCategory(currentCategory, getString(R.string.category_show_all_label)));
			}
			// Popolo categorie
			List<Category> allCategories = categoryDataSource.getCategories(currentCategory.getId());
			adapter.addAll(allCategories);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_item_list, container, false);
		
		listView = (ListView) v.findViewById(android.R.id.list);
		
		// Below the root level, the separator is hidden and a header and footer are attached. At
		// level 0 they are inflated but never added, so headerText and footerText point to
		// detached views.
		if (categoryLevel > 0) {
			View separator = (View) v.findViewById(R.id.item_list_separator);
			separator.setVisibility(View.GONE);			
		}
		// Header
		View headerView = inflater.inflate(R.layout.list_header, null);
		headerText = (TextView)headerView.findViewById(R.id.header);
		if (categoryLevel > 0) {
			// The header is not selectable, and it shifts item positions by one.
			listView.addHeaderView(headerView, null, false);
		}
		
		// Footer
		View footerView = inflater.inflate(R.layout.list_footer, null);
		footerText = (TextView)footerView.findViewById(R.id.footer);
		if (categoryLevel > 0) {
			listView.addFooterView(footerView, null, false);
		}
		
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Runs every time the view is recreated. The clear in fillData keeps rows from being added
		// twice.
		fillData();

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Activities containing this fragment must implement its callbacks.
		if (!(context instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) context;

	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		// getItemAtPosition accounts for the header row. Header and footer were added with null
		// data, so they yield null here and are ignored.
		Category category = (Category)getListView().getItemAtPosition(position);
		listView.clearChoices();
		if(category != null) {
			// The category this list shows becomes the parent of the selected one.
			mCallbacks.onItemSelected(category, currentCategory);
		}
			
	}
	
	public Category getCurrentCategory() {
		return this.currentCategory;
	}
	
	public Category getParentCategory() {
		return this.parentCategory;
	}
	
	/**
	 * requestLayout makes the cleared checked state show at once. This needs onCreateView to have
	 * run, because listView is null before that.
	 */
	public void clearChoice() {
		listView.clearChoices();
		listView.requestLayout();
	}
}
