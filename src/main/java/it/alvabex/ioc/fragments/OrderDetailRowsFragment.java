/*
 * Shows the rows of an order passed in the arguments as a list with totals, or an empty-cart
 * placeholder when the order has no rows. onCreate reads the order and starts a background thread
 * that downloads each row's small product image through Glide so the files are already in Glide's
 * cache. onCreateView returns a loader view at once and inflates the real layout off the main
 * thread; setAsyncInflatedLayout then binds the adapter, the click handling and the totals. The
 * order field is shared by the adapter, the totals and the pager opened on click. A dirty flag
 * survives state saves.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.OrderRowsAdapter;
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.db.PageViewerDataSource;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.OrderTotals;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.events.Event;
import it.alvabex.ioc.interfaces.EventListener;
import it.alvabex.ioc.interfaces.ProductsChangeListener;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.utils.DataItemsHolder;
import it.alvabex.ioc.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailRowsFragment extends Fragment implements ProductsChangeListener {

    public static final String ORDER_ARG = "order_arg";
    public static final String STATUS_ARG = "status_arg";
    public static final String DIRTY_ARG = "dirty_arg";

    private Order order;
    private ListView itemList;
    private TextView totalMerchandise;
    private TextView totalOrder;
    private LinearLayout totalOrderPanel;
    /**
     * Restored from DIRTY_ARG after recreation; within this class it is only read and written
     * through isDirty and setDirty.
     */
    private boolean dirty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(ORDER_ARG)) {
            order = (Order) getArguments().get(ORDER_ARG);
            // The preload only starts when there is at least one row.
            if(order.getRows() != null && order.getRows().size()!=0) {
                // preload image
                Thread preloadImageThread = new Thread(() -> {
                    for (OrderRow oR : order.getRows()) {
                        // These checks run before every row, so the loop stops as soon as the
                        // fragment is detached, being removed or has saved its state, rather than
                        // handing Glide an activity that is going away.
                        if(getActivity() == null) {
                            return;
                        } else if (!isAdded()) {
                            return;
                        } else if (isRemoving()) {
                            return;
                        } else if (isStateSaved()) {
                            return;
                        }
                        if (oR != null && oR.getProductEntity() != null && !oR.getProductEntity().getSmallImage().isEmpty()) {
                            try {
                                WebUtils wUtils = new WebUtils(getActivity());
                                String url = wUtils.getResourceString("img", oR.getProductEntity().getSmallImage());
                                // submit().get() blocks this thread until the file is downloaded,
                                // so images are fetched one at a time in row order; any failure is
                                // swallowed and the loop moves to the next row.
                                Glide.with(getActivity()).asFile().load(url).submit().get();
                            } catch (Exception ex) {
                                // preload failures are ignored
                            }
                        }
                    }
                });
                // A separate thread is needed because get() blocks and must not run on the main
                // thread.
                preloadImageThread.start();
            }
        }

        // A fresh instance keeps false; only a recreated one gets the saved value back.
        if (savedInstanceState != null) {
            dirty = savedInstanceState.getBoolean(DIRTY_ARG);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(DIRTY_ARG, dirty);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In this branch the list, totals and panel fields stay null, so hasRows returns false and
        // refreshDataAndTotals returns early.
        if(order == null || order.getRows() == null || order.getRows().size() == 0) {
            View emptyView = inflater.inflate(R.layout.empty_fragment, container, false);
            ((FATextView)emptyView.findViewById(R.id.emptyFragmentIcon)).setIconName("fa-cart-arrow-down");
            ((TextView)emptyView.findViewById(R.id.emptyFragmentText)).setText(getResources().getString(R.string.no_item_in_cart_label));
            return emptyView;
        }

        // Returned immediately; when inflation finishes the real layout is appended inside it, so
        // the loader layout must be a ViewGroup holding progressBar1.
        View loaderView = inflater.inflate(R.layout.loader, container, false);
        // Create AsyncLayoutInflater instance using the current activity
        AsyncLayoutInflater layoutInflater = new AsyncLayoutInflater(iOCApplication.getCurrentActivity());
        // Begin loading the layout asynchronously.
        layoutInflater.inflate(R.layout.order_detail_rows_fragment, container, (v, resid, parent) -> {
            // Bind the UI elements of the inflated layout
            itemList = (ListView) v.findViewById(R.id.order_list);
            totalMerchandise = (TextView) v.findViewById(R.id.total_goods);
            totalOrder = (TextView) v.findViewById(R.id.total_order);
            totalOrderPanel = (LinearLayout) v.findViewById(R.id.total_order_panel);
            // AsyncLayoutInflater calls this on the main thread, so the views can be touched
            // directly.
            setAsyncInflatedLayout(loaderView, v);
        });

        return loaderView;
    }

    protected void setAsyncInflatedLayout(View loaderView, View v) {
        // The fragment may have left its activity while inflation ran; in that case the loader is
        // left as it is.
        if (getActivity() == null) return;
        // Hide the progress bar and add the inflated layout to the loader view.
        ((ViewGroup) loaderView).findViewById(R.id.progressBar1).setVisibility(View.GONE);
        ((ViewGroup) loaderView).addView(v);

        OrderRowsAdapter orderRowsAdapter = new OrderRowsAdapter(getActivity(), this, order);
        itemList.setAdapter(orderRowsAdapter);
        // A tap opens a pager over the products of all rows, starting at the tapped row; this
        // fragment is its listener, so product changes come back through onProductsChanged.
        itemList.setOnItemClickListener((parent, itemView, position, id) -> {
            if (order.getRows() != null && getActivity() != null) {
                PageViewerDataSource dataSource = new PageViewerDataSource();
                List<Product> dataToDisplay = new ArrayList<>();
                for (OrderRow oR : order.getRows()) {
                    dataToDisplay.add(oR.getProductEntity());
                }
                dataSource.setData(dataToDisplay);

                PagerFragment pFragment = new PagerFragment();
                pFragment.listener = this;
                Bundle bundle = new Bundle();
                bundle.putSerializable("arg_item", order.getRows().get(position).getProductEntity());
                bundle.putInt("start_index", position);
                // The full product list goes through the shared DataItemsHolder singleton; the
                // bundle carries only the tapped product and its index.
                DataItemsHolder.getInstance().setData(dataSource);
                pFragment.setArguments(bundle);
                FragmentManager fM = getActivity().getSupportFragmentManager();
                if (getActivity() != null && getActivity() instanceof EventListener) {
                    ((EventListener) getActivity()).onEventDispatch(new Event("SHOW_BACK_BUTTON"));
                }
                // add fragment to backstack
                FragmentTransaction fT = fM.beginTransaction();
                fT.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
                        R.anim.slide_in, R.anim.slide_out);
                // add rather than replace keeps this list underneath, and the back-stack entry
                // lets Back remove the pager again.
                fT.add(R.id.order_detail_container, pFragment);
                fT.addToBackStack(null);
                fT.commit();
            }
        });
        calculateTotals();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * True only once the async layout is bound and the adapter holds at least one item; false
     * while the loader is still showing.
     */
    public boolean hasRows() {
        if (itemList != null && itemList.getAdapter() != null && !itemList.getAdapter().isEmpty()) {
            return true;
        }
        return false;
    }

    public void refreshDataAndTotals(final Order order) {
        OrderRowsAdapter adapter;
        // The new order is stored even when the views are not ready yet, so a later
        // setAsyncInflatedLayout builds its adapter from it.
        this.order = order;
        if(getActivity() == null) {
            return;
        }
        if(itemList == null) {
            return;
        }
        adapter = (OrderRowsAdapter) itemList.getAdapter();
        adapter.setOrder(order);
        adapter.notifyDataSetChanged();
        calculateTotals();
    }

    /**
     * Builds OrderTotals from the whole order and shows the gross merchandise and the order total,
     * each followed by the currency code; a null row list hides the panel. The panel views must
     * already be bound.
     */
    public void calculateTotals() {
        OrderTotals orderTotals;

        if(order == null) {
            return;
        }

        if (order.getRows() != null) {
            orderTotals = new OrderTotals(order);
            totalOrderPanel.setVisibility(View.VISIBLE);
            totalMerchandise.setText(orderTotals.getFormattedGrossPrice() + " " + order.getCurrency());
            totalOrder.setText(orderTotals.getFormattedTotalOrder() + " " + order.getCurrency());
        } else {
            totalOrderPanel.setVisibility(View.GONE);
        }
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Only swaps the field; unlike refreshDataAndTotals it does not touch the adapter or the
     * totals.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    @Override
    public void onProductsChanged(Product[] products) {
        if (getActivity() != null && getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEventDispatch(new Event("EVENT_REFRESH_ORDER"));
        }
    }
}
