/*
 * Shows a Product's features from every features collection and opens the URL found in a tapped
 * row's value. onViewCreated calls fillData only when a product was passed. fillData queries the
 * database on a single-thread executor, filling the shared data list, then posts the ListView
 * setup to the main thread through a Handler. Features are appended as they come from the data
 * source, with no header rows added here.
 */
package it.alvabex.ioc.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.FeatureListAdapter;
import it.alvabex.ioc.db.CollectionDataSource;
import it.alvabex.ioc.db.FeaturesDataSource;
import it.alvabex.ioc.entities.Collection;
import it.alvabex.ioc.entities.Feature;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TabFeatureFragment extends Fragment {

    /**
     * Collection-group name used to fetch every features collection.
     */
    private final static String FEATURE_COLLECTIONS_NAME = "features_collections";
    private LinearLayout listContainer;
    private Product product;
    /**
     * Written on the executor thread and read by the adapter in the posted runnable. The post
     * happens after the loop, so the list is complete before the UI reads it.
     */
    private List<Feature> data;

    public TabFeatureFragment() {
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
        // Without a product nothing is loaded, because fillDataFromCollection needs product's id.
        if (product != null) {
            fillData();
        }
    }

    private void fillData() {

        // A new executor is created per call and shut down right after the task is queued. The
        // queued task still runs, but no further work is accepted.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            data = new ArrayList<>();

            // If the fragment is detached before the task runs, it stops before any database
            // access and no list is created.
            if (getActivity() == null) return;

            CollectionDataSource collSource = new CollectionDataSource(getActivity());
            List<Collection> collList = collSource.getList(FEATURE_COLLECTIONS_NAME);

            for (Collection coll : collList) {
                fillDataFromCollection(coll);
            }

            // View creation must happen on the main looper, so the UI work is posted through the
            // main-thread Handler.
            handler.post(() -> {
                // The fragment may have been detached while the query ran; in that case the list
                // is never attached.
                if (getActivity() == null) return;
                ListView listView = new ListView(getActivity());
                listView.setSelector(R.drawable.grid_selector);
                listContainer.addView(listView);
                listView.setOnItemClickListener((adapterView, view, i, l) -> {
                    if (getActivity() == null) return;
                    Feature feature = (Feature) adapterView.getItemAtPosition(i);
                    // Only non-header features whose value contains a URL, per getUrlFromText, are
                    // opened. The extracted URL, not the whole value, becomes the URI.
                    if (!feature.getType().equals("H")) {
                        String text = StringUtils.getUrlFromText(feature.getValue());
                        if (text != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(text));
                            // The new-task flag is added to the view intent before it is started.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // If no installed app resolves the URL, the tap is ignored with no
                            // message.
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    }
                });
                listView.setAdapter(new FeatureListAdapter(getActivity(), data));
            });

        });
        executor.shutdown();

    }

    /**
     * Appends every feature of one collection that matches the current product.
     */
    private void fillDataFromCollection(Collection coll) {

        // Repeats the detach check per collection, so a detach mid-loop stops further queries.
        if (getActivity() == null) return;

        FeaturesDataSource featuresSource = new FeaturesDataSource(
                getActivity());
        List<Feature> featList;
        featList = featuresSource.getFeaturesList(coll.getId(), product.getId());
        if (!featList.isEmpty()) {
            data.addAll(featList);
        }

    }
}
