/*
 * Shows one company's tabs, taken from the COMPANY parameter JSON, as a grid, and the selected
 * tab's contents in a child TabCompanyFragment. onCreate picks the company whose code matches the
 * argument and restores the last selected tab index. onViewCreated then fills the grid from that
 * company's data.tabs array and opens the restored tab. A tap on a grid item highlights it, swaps
 * the child fragment and records the position, which onSaveInstanceState keeps across recreation.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.TabCompanyGridAdapter;
import it.alvabex.ioc.db.LanguageDataSource;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.utils.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyCtrlFragment extends Fragment
{
    /**
     * Argument key for the company code; without it the code stays null and no company entry
     * matches.
     */
    public static final String COMPANY_CODE = "company_code";

    private String companyCode;
    private GridView grid;
    private String languageIso, languageIsoDef;
    private JSONObject companyData;
    private final String TAG = "CompanyCtrlFragment";
    private int currentPosition = 0;
    private final String CURRENT_POSITION = "current_position";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        languageIso = (new LanguageDataSource(getActivity())).getLanguage().getIso();
        languageIsoDef = (new LanguageDataSource(getActivity())).getDefaultLanguage().getIso();

        if (getArguments() != null && getArguments().containsKey(COMPANY_CODE)) {
            companyCode = getArguments().getString(COMPANY_CODE);
        }

        if (savedInstanceState != null) {
            // Restores the tab chosen before recreation; onViewCreated opens it.
            currentPosition = savedInstanceState.getInt(CURRENT_POSITION);
        }

        // retrieve specific json code
        String jsCompData = ParametersDataSource.getInstance(getActivity()).getValue("COMPANY");
        // Expects {"company":[{"code":..., "data":{"tabs":[...], ...}}]}. The first matching code
        // wins. No parameter, no match or a parse error leaves companyData null, and then fillData
        // only logs.
        if (jsCompData == null) return;
        try {
            JSONObject jobj = new JSONObject(jsCompData);
            JSONArray jCompany = jobj.getJSONArray("company");

            for (int i = 0; i < jCompany.length(); i++) {
                if (jCompany.getJSONObject(i).optString("code").equals(companyCode)) {
                    companyData = jCompany.getJSONObject(i);
                    break;
                }
            }
        } catch (JSONException e) {
            AppLog.e(TAG, e.getMessage(), e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.company_fragment, container, false);
        grid = view.findViewById(R.id.tab_grid);
        grid.setAdapter(new TabCompanyGridAdapter(getActivity()));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                TabCompanyGridAdapter adapter = (TabCompanyGridAdapter) parent.getAdapter();
                // The highlight is redrawn before the contents swap, and currentPosition is set
                // last so it names the tab just shown.
                adapter.setCurrentSelection(position);
                adapter.notifyDataSetChanged();
                changeContents(position);
                currentPosition = position;
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putInt(CURRENT_POSITION, currentPosition);
        super.onSaveInstanceState(outState);
    }

    protected void changeContents(int position)
    {
        // Tabs come from the adapter as JSON objects; a null item leaves the current child
        // fragment in place.
        JSONObject feature = (JSONObject) (grid.getItemAtPosition(position));
        if (feature != null) {
            Fragment fragment = new TabCompanyFragment();
            Bundle args = new Bundle();
            try {
                // Title and text are read from the tab's localized fields through
                // LanguageDataSource; the photo keys come from the tab and from the company's data
                // object.
                args.putString("Title_", LanguageDataSource.getLangParam(getActivity(), "title", feature));
                args.putString("Text_", LanguageDataSource.getLangParam(getActivity(), "description", feature));
                args.putString("Image_file_", feature.optString("photoIndex"));
                args.putString("Image_collection_id", companyData.getJSONObject("data").optString("photoCollectionId"));
                args.putString("Image_product_id", companyData.getJSONObject("data").optString("photoProductsId"));

                // setArguments runs only if every lookup succeeds; a JSONException, e.g. for a
                // company without a data object, is logged, and the fragment is still committed,
                // without arguments.
                fragment.setArguments(args);
            } catch (JSONException e) {
                AppLog.e(getClass().getCanonicalName(), e.getMessage(), e);
            }
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.tab_Container, fragment)
                    .commit();

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the adapter needs its tabs before changeContents reads the item at the
        // saved position, and the highlight is set afterwards to match it.
        fillData();
        changeContents(currentPosition);
        ((TabCompanyGridAdapter) grid.getAdapter()).setCurrentSelection(currentPosition);
    }

    private void fillData()
    {
        try {
            JSONArray jArrValues = companyData.getJSONObject("data").getJSONArray("tabs");
            // One column per tab keeps every tab on a single row, e.g. 4 tabs give 4 columns.
            grid.setNumColumns(jArrValues.length());
            ((TabCompanyGridAdapter) grid.getAdapter()).setTabs(jArrValues);
            ((TabCompanyGridAdapter) grid.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure, including a null companyData, is logged and the grid keeps the state
            // its adapter was created with.
            AppLog.e(TAG, e.getMessage());
        }

    }
}
