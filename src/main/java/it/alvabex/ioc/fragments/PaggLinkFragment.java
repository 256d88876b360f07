/*
 * Shows a titled list of resources linked to a title. onCreate reads the title, text and
 * collection from the arguments. onCreateView inflates the layout, sets the header and prepares
 * the list for a context menu. onViewCreated then fetches the resources for the title from
 * PaggLinkDataSource and binds them through PaggLinkListAdapter. Only the title is used for the
 * lookup.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.PaggLinkListAdapter;
import it.alvabex.ioc.db.PaggLinkDataSource;
import it.alvabex.ioc.entities.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing the list of resources linked to a title.
 */
public class PaggLinkFragment extends Fragment {
    private String title;
    private ListView listView;
    private String parent;
    private long collection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("Title_")) {
                title = getArguments().getString("Title_");
            }
            if (getArguments().containsKey("Text_")) {
                parent = getArguments().getString("Text_");
            }
            if (getArguments().containsKey("collection")) {
                // collection stays 0 when the key is absent.
                collection = getArguments().getLong("collection", 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theInflatedView = inflater.inflate(R.layout.collection_fragment, container, false);
        TextView titleText = (TextView) theInflatedView.findViewById(R.id.frame_title);
        // A null title leaves the header with the text from the layout.
        if (title != null) {
            titleText.setText(title);
        }
        listView = (ListView) theInflatedView.findViewById(R.id.categories_list);
        listView.setSelector(R.drawable.grid_selector);
        // Registering the list makes a long press on a row open a context menu.
        registerForContextMenu(listView);

        return theInflatedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PaggLinkDataSource linkSource = new PaggLinkDataSource(getActivity());
        // The resources are copied into a new list owned by this adapter, and are fetched again
        // each time the view is recreated.
        List<Resource> paggLinks = new ArrayList<Resource>();
        paggLinks.addAll(linkSource.getResourcesList(title));
        PaggLinkListAdapter adapter = new PaggLinkListAdapter(getActivity(), paggLinks);
        listView.setAdapter(adapter);
    }
}
