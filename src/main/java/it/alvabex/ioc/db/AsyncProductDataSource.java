/*
 * Runs one product, stock or custom-item query on a background thread and streams each resulting
 * Product into an ILazyAdapter, refreshing it per row. The caller sets options through the setters
 * and then executes the task once; which query runs depends on whether customItems, stockType with
 * customerCode, or only the default settings are set. While loading, the activity window ignores
 * touches, and a progress dialog appears if loading lasts past 800 ms; both are undone when the
 * task ends. DatabaseHelper.queryQueueCounter is raised in onPreExecute and lowered in whichever
 * of onPostExecute or onCancelled runs.
 */
package it.alvabex.ioc.db;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Category;
import it.alvabex.ioc.entities.FeatureFilter;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.fragments.MainFragment;
import it.alvabex.ioc.interfaces.AsyncTaskListener;
import it.alvabex.ioc.interfaces.ILazyAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AsyncProductDataSource extends AsyncTask<Void, Product, Void> {

	/**
	 * Cleared when the task finishes or is cancelled, so a delayed dialog that has not yet
	 * appeared is never shown.
	 */
	boolean shouldShowDialog = true;
	private String customItems;
	private Context context;
	private Category category;
	private ILazyAdapter adapter;
	private ProductDataSource productDS;
	private String filter;
	private MainFragment.FilterType filterType;
	private String stockType;
	private String customerCode;
	private boolean showAll;
	private boolean newsMode;
	private boolean promoMode;
	private boolean fioccoMode;
	private boolean oneEuroMode;
	private boolean suggestedMode;
	private boolean orderByCategory;
	private ProgressDialog progress;
	private String pricelistCode;
	private boolean limit;
	private AsyncTaskListener listener;
	private Map<String, FeatureFilter> featureFilters;

	/**
	 * The context must be an Activity, because it is cast to one to change window flags.
	 */
	public AsyncProductDataSource(Context context, ILazyAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
		productDS = new ProductDataSource(context);
	}

	public void setFeatureFilters(Map<String, FeatureFilter> featureFilters) {
		this.featureFilters = featureFilters;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DatabaseHelper.queryQueueCounter++;
		((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		// show the dialog only if loading is still running after 800 ms
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (shouldShowDialog) {
					progress = new ProgressDialog(context);
					progress.setCancelable(false);
					progress.setCanceledOnTouchOutside(false);
					progress.setIndeterminate(false);
					progress.show();
					progress.setContentView(R.layout.progress_dialog_custom);
					// avoid going in sleep mode
					progress.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					progress.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				}
			}
		}, 800);
	}

	/**
	 * Attaches the databases, runs one query, publishes each row, then closes the cursor and
	 * detaches. It never checks for cancellation, so a cancelled load still reads every row and
	 * onProgressUpdate drops them.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		productDS.attachDatabases();
		Cursor cursor = null;
		// WITHOUT HIERARCHY CHECK
		if (filterType != null) {
			// With a filter type, the stock query gets no category code, and the product query
			// falls back to the root category with its extended children.
			showAll = true;
			category = null;
		}
		// IF CUSTOM ITEMS
		if (customItems != null) {
			// Custom items take priority over every other setting.
			cursor = productDS.queryCustomItems(customItems);
		}
		// IF STOCK MODE
		else if (stockType != null && customerCode != null) {
			// A category narrows the stock query only when showAll is off.
			String categoryCode = null;
			if (!showAll && category != null)
				categoryCode = category.getCode();
			cursor = productDS.queryStock(stockType, customerCode, categoryCode, filter, filterType);
		}
		// DEFAULT
		else {
			// Only the first mode that is set, in the order promo, news, fiocco, one euro,
			// suggested, adds flags. The flags are already quoted as SQL literals.
			List<String> extraFlagsList = new ArrayList<String>();
			if (promoMode) {
				extraFlagsList.add("'*PR'");
				extraFlagsList.add("'*TOP'");
			} else if (newsMode) {
				extraFlagsList.add("'*NO'");
				extraFlagsList.add("'*NP'");
			} else if (fioccoMode)
				extraFlagsList.add("'*FC'");
			else if (oneEuroMode)
				extraFlagsList.add("'*EU'");
			else if (suggestedMode)
				extraFlagsList.add("'*CO'");
			// IF NO CATEGORY YET
			if (category == null) {
				CategoryDataSource categoryDS = new CategoryDataSource(context);
				// The root id comes from the PRODUCTS_CATEGORY_ID parameter; a non-numeric value
				// makes parseInt throw NumberFormatException.
				int rootCategoryId = Integer.parseInt(ParametersDataSource.getInstance(context).getValue("PRODUCTS_CATEGORY_ID"));
				category = categoryDS.getCategory(rootCategoryId, -1);
			}
			// showAll searches the category's extended children; otherwise only the category's own
			// id is searched.
			String category_id_list = showAll ? category.getExtendedChildren() : String.valueOf(category.getId());
			cursor = productDS.queryProducts(pricelistCode, category_id_list, filter, filterType, limit, extraFlagsList, featureFilters);
		}
		while (cursor != null && cursor.moveToNext())
			publishProgress(productDS.fillfields(cursor));
		if (cursor != null)
			cursor.close();
		productDS.detachDatabases();
		return null;
	}

	@Override
	protected void onProgressUpdate(Product... values) {
		// Rows published before a newer load cancelled this one are dropped.
		if (isCancelled())
			return;
		adapter.add(values[0]);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Clearing the flag first keeps the delayed dialog from appearing after loading has ended.
		shouldShowDialog = false;
		((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		// DISMISS PROGRESS DIALOG
		if (progress != null) {
			progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (progress.isShowing())
				progress.dismiss();
		}
		// COMPLETION LISTENER
		if (listener != null)
			listener.onCompleteTask();
		// Balances the increment in onPreExecute; when this method is skipped, onCancelled does
		// the same.
		DatabaseHelper.queryQueueCounter--;
	}

	/**
	 * A load cancelled by a newer one only drops its dialog and its count: the newer load gives the
	 * window back and tells the listener.
	 */
	@Override
	protected void onCancelled(Void result) {
		shouldShowDialog = false;
		if (progress != null && progress.isShowing())
			progress.dismiss();
		DatabaseHelper.queryQueueCounter--;
	}

	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	public void setLimit(boolean limit) {
		this.limit = limit;
	}

	public void setOrderByCategory(boolean orderByCategory) {
		this.orderByCategory = orderByCategory;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setFilterType(MainFragment.FilterType filterType) {
		this.filterType = filterType;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public void setNewsMode(boolean newsMode) {
		this.newsMode = newsMode;
	}

	public void setPromoMode(boolean promoMode) {
		this.promoMode = promoMode;
	}

	public void setFioccoMode(boolean fioccoMode) {
		this.fioccoMode = fioccoMode;
	}

	public void setOneEuroMode(boolean oneEuroMode) {
		this.oneEuroMode = oneEuroMode;
	}

	public void setSuggestedMode(boolean suggestedMode) {
		this.suggestedMode = suggestedMode;
	}

	public void setPricelistCode(String pricelistCode) {
		this.pricelistCode = pricelistCode;
	}

	public void setCustomItems(String customItems) {
		this.customItems = customItems;
	}

	/**
	 * Called only from onPostExecute, so a cancelled load does not notify it.
	 */
	public void setAsyncTaskListener(AsyncTaskListener listener) {
		this.listener = listener;
	}

}
