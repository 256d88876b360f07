/*
 * Shows products related to the given Product and opens one in a pager when tapped. onViewCreated
 * queries ProductDataSource on a single-thread executor, filling relatedList, then posts the
 * RecyclerView setup to the main thread. The fragment is also the adapter's click listener.
 * onGridItemClicked hands the whole relatedList to a PagerFragment through the DataItemsHolder
 * singleton, together with the tapped position as the start index.
 */
package it.alvabex.ioc.fragments;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.RelatedListAdapter;
import it.alvabex.ioc.db.PageViewerDataSource;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.utils.DataItemsHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TabRelatedFragment extends Fragment implements RelatedListAdapter.GridItemClickListener {
    private LinearLayout listContainer;
    private Product product;
    private List<Product> data;
    RelatedListAdapter adapter;
    /**
     * Filled by the background load and later handed to the pager, so taps index into the same
     * list the adapter shows.
     */
    List<Product> relatedList;

    public TabRelatedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("Argument_")) {
                product = (Product) getArguments().getSerializable("Argument_");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_layout_fragment,
                container, false);
        listContainer = rootView.findViewById(R.id.list_container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            // Always replaced with a new list. Without a product it stays empty, and an empty
            // RecyclerView is still added.
            relatedList = new ArrayList<>();

            if (product != null) {
                ProductDataSource source = new ProductDataSource(getActivity());
                // The extra databases are attached before the related-products query and detached
                // only after the cursor is closed.
                source.attachDatabases();

                Cursor cursor = source.queryRelatedProducts(product.getId());
                // A null cursor adds no rows and is not closed.
                while (cursor != null && cursor.moveToNext()) {
                    Product related = source.fillfields(cursor);
                    relatedList.add(related);
                }
                if (cursor != null) {
                    cursor.close();
                }

                source.detachDatabases();
            }

            handler.post(() -> {
                // Skips the UI setup when the fragment was detached while the query ran.
                if (getActivity() == null) return;

                RecyclerView listView = new RecyclerView(getActivity());
                listView.setLayoutManager(new LinearLayoutManager(getActivity()));
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(listView.getContext(), DividerItemDecoration.VERTICAL);
                // When the divider drawable cannot be loaded, the decoration keeps its default
                // divider.
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_drawable);
                if (drawable != null) {
                    dividerItemDecoration.setDrawable(drawable);
                }
                listView.addItemDecoration(dividerItemDecoration);
                listContainer.addView(listView);
                // The fragment is passed as the click listener, so taps reach onGridItemClicked.
                listView.setAdapter(adapter = new RelatedListAdapter(getActivity(), relatedList, this));

            });

        });
        executor.shutdown();

    }

    @Override
    public void onGridItemClicked(Product product, int position) {
        if (getActivity() != null) {
            PageViewerDataSource pagerSource = new PageViewerDataSource();
            pagerSource.setData(relatedList);

            PagerFragment fragment = new PagerFragment();
            Bundle args = new Bundle();
            args.putSerializable("arg_item", product);
            args.putSerializable("fromBarcode", false);
            args.putInt("start_index", position);
            DataItemsHolder.getInstance().setData(pagerSource);
            fragment.setArguments(args);

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The pager is added on top of the current content rather than replacing it, and the
            // back-stack entry lets the back button remove it again.
            transaction.add(R.id.item_detail_container, fragment, "PagerFragment");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
