/*
 * Shows every entry from EntriesDataSource in a list, using the same collection_fragment layout
 * and header title as the collection screens. Arguments are read in onCreate, the list view is
 * built in onCreateView, and the adapter is filled in onViewCreated once the list exists.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.EntryListAdapter;
import it.alvabex.ioc.db.EntriesDataSource;
import it.alvabex.ioc.entities.Entry;

import java.util.ArrayList;
import java.util.List;

public class EntriesFragment extends Fragment {
    private ListView listView;

    private String title;
    private String parent;

    public EntriesFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the "Title_" and "Text_" arguments only when present and leaves the fields null
        // otherwise.
        if (getArguments() != null) {
            if (getArguments().containsKey("Title_")) {
                title = getArguments().getString("Title_");
            }

            if (getArguments().containsKey("Text_")) {
                parent = getArguments().getString("Text_");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.collection_fragment, container, false);

        TextView frameTitle = contentView.findViewById(R.id.frame_title);
        // Without a title argument, the header keeps the text from the layout.
        if (title != null) {
            frameTitle.setText(title);
        }

        listView = contentView.findViewById(R.id.categories_list);
        listView.setSelector(R.drawable.grid_selector);

        registerForContextMenu(listView);

        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EntriesDataSource entriesDS = new EntriesDataSource(getActivity());
        // The returned entries are placed into a new ArrayList before that list is handed to the
        // adapter.
        List<Entry> entryList = new ArrayList<>(entriesDS.getEntriesList());

        listView.setAdapter(new EntryListAdapter(getActivity(), entryList));
    }
}
