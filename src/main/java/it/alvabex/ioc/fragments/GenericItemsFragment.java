/*
 * Shows one named level of entries in a list with a localized header and footer, and reports taps
 * on entries to the host activity. The level name, an optional semicolon-separated tag filter and
 * two categories are set through setters or restored from saved state. onViewCreated then loads
 * the level from ParametersDataSource, drops entries with filtered tags and hands the level to a
 * LevelAdapter that sits behind the list's header and footer views. refresh repeats the load later
 * and also pushes the current categories to the adapter. The host must implement
 * OnSelectionListener, and after detach a no-op listener takes its place.
 */
package it.alvabex.ioc.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.LevelAdapter;
import it.alvabex.ioc.db.LanguageDataSource;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.entities.Category;
import it.alvabex.ioc.entities.Language;
import it.alvabex.ioc.entities.Level;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GenericItemsFragment extends Fragment {

    private ListView list;

    /**
     * Name of the level to load; while it is null, onViewCreated leaves the list empty.
     */
    private String level;

    private OnSelectionListener listener;

    private Language lang;

    private TextView headerText;

    private TextView footerText;

    /**
     * Bundle keys for the level and the filter; the two categories use literal keys in onCreate
     * and onSaveInstanceState.
     */
    private final String SAVED_LEVEL = "saved_level";

    private final String SAVED_FILTER = "saved_filter";

    /**
     * Semicolon-separated tags; entries whose tag equals any of them are hidden. Null means no
     * filtering.
     */
    private String tagToFilter;

    private Category currentCategory;

    private Category parentCategory;

    /**
     * ELEMENTO DI BASE
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on recreation: values written by onSaveInstanceState replace whatever the fields
        // hold, and a missing filter key leaves tagToFilter null.
        if (savedInstanceState != null) {
            level = savedInstanceState.getString(SAVED_LEVEL);
            tagToFilter = savedInstanceState.getString(SAVED_FILTER);
            currentCategory = (Category) savedInstanceState.getSerializable("category_id");
            parentCategory = (Category) savedInstanceState.getSerializable("category_parent_id");

        }
    }

    /**
     * CREA LA VISTA DI BASE
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generic_list, container, false);

        list = (ListView) view.findViewById(R.id.company_list);

        /**Creo un Header**/
        View headerInflator = inflater.inflate(R.layout.list_header, null);
        headerText = (TextView) headerInflator.findViewById(R.id.header);

        /**Creo un Footer**/
        View footerInflator = inflater.inflate(R.layout.list_footer, null);
        footerText = (TextView) footerInflator.findViewById(R.id.footer);

        /**Inserisco questi due elementi nella lista**/
        list.addHeaderView(headerInflator, null, false);
        list.addFooterView(footerInflator, null, false);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header row, and getItemAtPosition resolves it through the
                // wrapping adapter, so the listener receives the LevelAdapter item itself.
                listener.onWidgetSelected(list.getItemAtPosition(position));
            }
        });

        /** Imposto come adapter della lista LevelAdapter**/
        list.setAdapter(new LevelAdapter(getActivity(), currentCategory, parentCategory));

        // lang must be set before onViewCreated calls filldata, because the header and footer
        // lookups use its ISO code.
        lang = new LanguageDataSource(getActivity()).getLanguage();
        return view;
    }

    /**
     * Associa la lista
     */
    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Opzioni visualizzate dopo la crezione della vista di base
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (level != null)
            filldata();
    }

    /**
     * Loads and filters the level for the first display and sets header and footer; unlike refresh
     * it does not resend the categories or call notifyDataSetChanged.
     */
    private void filldata() {
        Level lvl = ParametersDataSource.getInstance(getActivity()).getLevel(level);
        if (tagToFilter != null)
            lvl = filtered(lvl);

        getAdapter().setLevel(lvl);

        Map<String, String> headerlabels = lvl.getHeaderLabel();
        // Labels are keyed by language ISO code. A label shows only when it exists for the current
        // language, is not empty and the level has at least one entry; when the whole map is null
        // the view keeps its current visibility.
        if (headerlabels != null) {
            String headerLocale = headerlabels.get(lang.getIso());
            if (headerLocale != null && !headerLocale.isEmpty() && lvl.getValues().size() != 0) {
                headerText.setVisibility(View.VISIBLE);
                headerText.setText(headerLocale);
            } else {
                headerText.setVisibility(View.GONE);
            }
        }

        Map<String, String> footerlabels = lvl.getFooterLabel();
        if (footerlabels != null) {
            String footerLocale = footerlabels.get(lang.getIso());
            if (footerLocale != null && !footerLocale.isEmpty() && lvl.getValues().size() != 0) {
                footerText.setVisibility(View.VISIBLE);
                footerText.setText(footerLocale);
            } else {
                footerText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dopo aver collegato il fragment al suo context controllo se l'interfaccia dei listener è stata implemtata
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Fails at attach time, so a host without the callback is caught before any tap occurs.
        if (activity instanceof OnSelectionListener)
            listener = (OnSelectionListener) activity;
        else
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
    }

    /**
     * Reliazzo il save dell'entry... inserendo di nuovo i dati
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString(SAVED_LEVEL, level);
        if (tagToFilter != null)
            savedInstanceState.putString(SAVED_FILTER, tagToFilter);
        savedInstanceState.putSerializable("category_id", currentCategory);
        savedInstanceState.putSerializable("category_parent_id", parentCategory);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Swapping in the no-op listener keeps a late tap from calling into an activity that is no
        // longer attached.
        listener = dummyListener;
    }

    private static OnSelectionListener dummyListener = new OnSelectionListener() {

        @Override
        public void onWidgetSelected(Object item) {
        }
    };

    /**
     * Rilascio l'elemento della lista
     */
    public void clearChoice() {
        // Drops the list's checked-item state; requestLayout makes the list lay out again so the
        // rows reflect the cleared choice.
        list.clearChoices();
        list.requestLayout();
    }

    /**
     * Ricostruisco il fragment con i dati aggiornati...
     */
    public void refresh() {
        // Same load and filter as filldata, but the header and footer labels are not updated here.
        Level lvl = ParametersDataSource.getInstance(getActivity()).getLevel(level);
        if (tagToFilter != null)
            lvl = filtered(lvl);

        getAdapter().setLevel(lvl);
        getAdapter().setCurrentCategory(currentCategory);
        getAdapter().setParentCategory(parentCategory);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Otteniamo l'adapter
     */
    private LevelAdapter getAdapter() {
        // The cast holds because header and footer views were added in onCreateView, so the list
        // always wraps the LevelAdapter.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return (LevelAdapter) adapter.getWrappedAdapter();
    }

    public interface OnSelectionListener {

        void onWidgetSelected(Object object);

    }

    public void setTagToFilter(String tagToFilter) {
        this.tagToFilter = tagToFilter;
    }

    /**
     * Example: filter "a;b" and values {"0":{tag:a},"1":{tag:c},"2":{tag:b},"3":{tag:d}} give
     * {"0":{tag:c},"1":{tag:d}}. Kept entries are renumbered from "0" in iteration order, and the
     * LinkedHashMap preserves that order.
     */
    private Level filtered(Level lvl) {
        List<String> filters = Arrays.asList(tagToFilter.split(";"));
        Map<String, Map<String, String>> values = lvl.getValues();
        Map<String, Map<String, String>> vals = new LinkedHashMap<String, Map<String, String>>();
        if (values != null) {
            int index = -1;
            for (String key : values.keySet()) {
                if (!filters.contains(values.get(key).get("tag"))) {
                    index++;
                    vals.put(String.valueOf(index), values.get(key));
                }
            }
        }

        // The Level that was passed in is changed and then returned; if its values were null it
        // ends up with an empty map.
        lvl.setValues(vals);
        return lvl;
    }

    public Category getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(Category currentCategory) {
        this.currentCategory = currentCategory;
    }

    public Category getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(Category parentCategory) {
        this.parentCategory = parentCategory;
    }
}
