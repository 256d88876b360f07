/*
 * Shows a category's products in a list backed by GridPriceAdapter and filled in the background by
 * AsyncProductDataSource. onCreate reads the filter options from the arguments bundle, and
 * onCreateView builds the list, an empty adapter and a reusable custom toast view. onViewCreated
 * starts a load when a category was passed, and setCategory starts a new load for another
 * category. Each load cancels and detaches the previous task before clearing the adapter, so only
 * the newest task reports to onCompleteTask, which sets the background image depending on whether
 * any rows arrived. The adapter is handed this fragment, which exposes showToast and onItemSelect.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.GridPriceAdapter;
import it.alvabex.ioc.db.AsyncProductDataSource;
import it.alvabex.ioc.db.PageViewerDataSource;
import it.alvabex.ioc.entities.Category;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.interfaces.AsyncTaskListener;
import it.alvabex.ioc.model.CartModel;
import it.alvabex.ioc.model.CatalogModel;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.ThemeUtils;

import java.util.ArrayList;

public class GridListFragment extends Fragment
		implements AsyncTaskListener {

	/**
	 * Bundle keys read in onCreate: ARG_ITEM holds a serializable Category, SHOW_ALL and
	 * ORDER_BY_CATEGORY hold booleans, and FILTER_STRING, STOCK_TYPE and CUSTOM_ITEMS hold
	 * strings.
	 */
	public static final String ARG_ITEM = "arg_item";
	public static final String SHOW_ALL = "show_all";
	public static final String ORDER_BY_CATEGORY = "order_by_category";
	public static final String FILTER_STRING = "filter_string";
	public static final String STOCK_TYPE = "stock_type";
	public static final String CUSTOM_ITEMS = "custom_items";

	private Category category;
	private ListView list;
	private GridPriceAdapter adapter;
	/**
	 * The load task currently running, kept so that a later fillData or finalize can cancel it and
	 * detach its listener.
	 */
	private AsyncProductDataSource productDataSource;
	private boolean showAll;
	private boolean orderByCategory;
	private String filterString;
	private String stockType;
	private String customItems;
	private CatalogModel catalogModel;
	private CartModel cartModel;

	private ImageView imageBackground;
	private RelativeLayout panel;
	private View toastView;
	private TextView toastMessage;
	private ImageView toastIcon;

	public GridListFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments, every option keeps its field default of false or null and category
		// stays null, so nothing loads until setCategory is called.
		if (getArguments() != null) {
			if (getArguments().containsKey(ARG_ITEM)) {
				category = (Category) getArguments()
						.getSerializable(ARG_ITEM);
			}

			// Each option is reset before its optional lookup, so a missing key gives false or
			// null.
			showAll = false;
			if (getArguments().containsKey(SHOW_ALL)) {
				showAll = getArguments().getBoolean(SHOW_ALL);
			}

			filterString = null;
			if (getArguments().containsKey(FILTER_STRING)) {
				filterString = (String) getArguments()
						.getSerializable(FILTER_STRING);
			}

			orderByCategory = false;
			if (getArguments().containsKey(ORDER_BY_CATEGORY)) {
				orderByCategory = getArguments()
						.getBoolean(ORDER_BY_CATEGORY);
			}

			stockType = null;
			if (getArguments().containsKey(STOCK_TYPE)) {
				stockType = getArguments().getString(STOCK_TYPE);
			}

			customItems = null;
			if (getArguments().containsKey(CUSTOM_ITEMS)) {
				customItems = getArguments().getString(CUSTOM_ITEMS);
			}

		}

		// Shared model instances; cartModel supplies the current order and customer that fillData
		// uses.
		catalogModel = CatalogModel.getInstance(getActivity());
		cartModel = CartModel.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater
				.inflate(R.layout.grid_price_fragment, container, false);
		imageBackground = rootView.findViewById(R.id.grid_backgroud);
		list = rootView.findViewById(R.id.grid_list);

		// The adapter starts empty and is later given to each AsyncProductDataSource, which fills
		// it.
		adapter = new GridPriceAdapter(getActivity(), this,
				new ArrayList<>());
		list.setAdapter(adapter);

		// The toast view is inflated once and reused by every showToast call, which changes only
		// its text, background colour and icon.
		toastView = inflater
				.inflate(R.layout.custom_toast,
						(ViewGroup) rootView.findViewById(R.id.toast_layout_root));

		panel = rootView.findViewById(R.id.panel);
		toastMessage = (TextView) toastView
				.findViewById(R.id.toast_message);
		toastIcon = (ImageView) toastView
				.findViewById(R.id.toast_icon);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Loading waits until the view exists, because fillData needs the adapter that
		// onCreateView creates.
		if (category != null) {
			fillData();
		}
	}

	private void fillData() {

		// Cancel the previous task and drop its listener, so a stale load cannot report to
		// onCompleteTask once a newer load has started.
		if (productDataSource != null) {
			productDataSource.cancel(true);
			productDataSource.setAsyncTaskListener(null);
		}
		if (!adapter.isEmpty()) adapter.clear();

		productDataSource = new AsyncProductDataSource(getActivity(),
				adapter);
		productDataSource.setShowAll(showAll);
		productDataSource.setOrderByCategory(orderByCategory);
		productDataSource.setCategory(category);
		productDataSource.setFilter(filterString);
		productDataSource.setStockType(stockType);
		// A customer code is sent only when a stock type is set and an order is open. With stock
		// type "stock" and a destination customer, the head-office code from getHqCode replaces
		// the customer's own code. Any other stock type sends getCode().
		if (stockType != null && cartModel.getCurrentOrder() != null) {
			String customerCode = cartModel.getCurrentCustomer().getCode();
			if (stockType.equals("stock")
					&& cartModel.getCurrentCustomer().isDestination()) {
				customerCode = cartModel.getCurrentCustomer().getHqCode();
			}
			productDataSource.setCustomerCode(customerCode);
		}
		productDataSource.setCustomItems(customItems);
		// Start the load, then register this fragment to receive onCompleteTask.
		productDataSource.execute((Void) null);
		productDataSource.setAsyncTaskListener(this);
	}

	@Override
	protected void finalize() throws Throwable {

		// When the fragment object is collected, any load it still holds is cancelled and
		// detached.
		if (productDataSource != null) {
			productDataSource.cancel(true);
			productDataSource.setAsyncTaskListener(null);
		}

		super.finalize();
	}

	@SuppressWarnings("deprecation")
	public void showToast(Message toastMessageObj) {

		// The panel's on-screen y coordinate becomes the toast's vertical offset, so the toast
		// lines up with the panel's top at the end edge.
		int[] location = new int[2];
		panel.getLocationOnScreen(location);

		toastMessage.setText(toastMessageObj.getText());
		// Colour and icon are picked by message type. ERROR, WARNING and INFO each have their own
		// pair. Any other type keeps whatever the shared toast view showed last.
		if (toastMessageObj.getType().equals(Message.MessageType.ERROR)) {
			toastView.setBackgroundResource(R.color.toast_error);
			toastIcon.setImageResource(R.drawable.ic_error_white);
		}
		if (toastMessageObj.getType().equals(Message.MessageType.WARNING)) {
			toastView.setBackgroundResource(R.color.toast_warning);
			toastIcon.setImageResource(R.drawable.ic_warning_white);
		}
		if (toastMessageObj.getType().equals(Message.MessageType.INFO)) {
			toastView.setBackgroundResource(R.color.toast_success);
			toastIcon.setImageResource(R.drawable.ic_action_accept);
		}

		// Setup the toast
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.END | Gravity.TOP, 0,
				location[1]);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		toast.show();
	}

	public void onItemSelect(Product product, int position) {

		// Only activities that implement MainFragment.DetailListener are notified. The pager
		// source receives all of the adapter's data, so the detail screen can page through the
		// same rows, starting at position.
		if (getActivity() instanceof MainFragment.DetailListener) {
			PageViewerDataSource pageViewerDataSource = new PageViewerDataSource();
			pageViewerDataSource.setData(adapter.getData());
			((MainFragment.DetailListener) getActivity()).onGridItemSelected(product,
					pageViewerDataSource, position, false);
		}

	}

	@Override
	public void onCompleteTask() {

		// A non-empty result hides the background image. An empty result shows the theme's mainImg
		// drawable, but only while the fragment is still attached to an activity.
		if (!adapter.isEmpty()) {
			imageBackground.setImageDrawable(null);
		} else {
			if (getActivity() != null)
				imageBackground
						.setImageResource(ThemeUtils.getDrawable(getActivity(),
								R.attr.mainImg));
		}
	}

	/**
	 * Replaces the category and reloads at once. This needs onCreateView to have run, because
	 * fillData uses the adapter.
	 */
	public void setCategory(Category category) {
		this.category = category;
		fillData();
	}

}
