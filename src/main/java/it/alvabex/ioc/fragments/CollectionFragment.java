/*
 * Fragment base that reads an optional header text and a table name from its arguments in onCreate
 * and shows the header in onCreateView. In onViewCreated it loads the collections synchronously on
 * the main thread and fills the list. A tap hands the item under the finger to showCollection, so
 * subclasses supply only that method.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.CollectionListAdapter;
import it.alvabex.ioc.databinding.CollectionFragmentBinding;
import it.alvabex.ioc.db.CollectionDataSource;
import it.alvabex.ioc.entities.Collection;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the company's collections of the "Text_" table under the optional "Title_" header. Which
 * screen a tapped collection opens is left to the subclass.
 */
public abstract class CollectionFragment extends Fragment {
    /**
     * Valid only from onCreateView to onDestroyView; null outside that window.
     */
    private CollectionFragmentBinding binding;

    private String title;
    /**
     * Null when the "Text_" argument is missing, and then passed as null to getSpecialList.
     */
    private String parent;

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
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CollectionFragmentBinding.inflate(inflater, container, false);

        // Without a title the header keeps the text from the layout.
        if (title != null) {
            binding.frameTitle.setText(title);
        }

        binding.categoriesList.setSelector(R.drawable.grid_selector);
        binding.categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showCollection((Collection) adapterView.getItemAtPosition(position));
            }
        });

        return binding.getRoot();
    }

    /**
     * The parent names the item table (e.g. "images"), and getSpecialList reads its
     * "_collections" table, keeping only the collections that hold company items (product -1).
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CollectionDataSource collectionDS = new CollectionDataSource(getActivity());
        // The adapter gets its own copy of the result list.
        List<Collection> collections = new ArrayList<>(collectionDS.getSpecialList(parent));

        binding.categoriesList.setAdapter(new CollectionListAdapter(getActivity(), collections));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old view tree be garbage-collected while the fragment
        // itself lives on, for example on the back stack.
        binding = null;
    }

    /**
     * Called on the main thread with the Collection of the tapped row.
     */
    protected abstract void showCollection(Collection c);
}
