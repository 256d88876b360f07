/*
 * Shows a row of tabs read from a JSON level file in the app assets and places the fragment for
 * the selected tab below it. onCreate picks the file, which is ctablevel.json unless the arguments
 * name another, and restores the last tab index. onViewCreated reads the file into a Level for the
 * grid adapter and opens the restored tab. A tap highlights the tab, swaps in the child fragment
 * that FragmentFactory creates from the tab's tag and records the position, which
 * onSaveInstanceState keeps across recreation.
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
import it.alvabex.ioc.adapters.TabGridAdapter;
import it.alvabex.ioc.db.LanguageDataSource;
import it.alvabex.ioc.entities.Level;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FragmentFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

public class CompanyFragment extends Fragment
{
    /**
     * Argument key for an asset file name that replaces the default level file.
     */
    public static final String FILE_NAME_ARGS = "file_name_args";
    private final String LEVEL_FILE_NAME = "ctablevel.json";
    private String levelFile;
    private GridView grid;
    private String languageIso;
    private final String TAG = "CompanyFragment";
    private int currentPosition = 0;
    private final String CURRENT_POSITION = "current_position";


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        languageIso = (new LanguageDataSource(getActivity())).getLanguage().getIso();
        levelFile = LEVEL_FILE_NAME;

        if (getArguments() != null && getArguments().containsKey(FILE_NAME_ARGS)) {
            levelFile = getArguments().getString(FILE_NAME_ARGS);
        }

        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(CURRENT_POSITION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.company_fragment, container, false);
        grid = view.findViewById(R.id.tab_grid);
        grid.setAdapter(new TabGridAdapter(getActivity()));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                TabGridAdapter adapter = (TabGridAdapter) parent.getAdapter();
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
        // Grid items are string maps whose tag value picks the fragment; when the factory returns
        // null, the current child stays in place.
        Map<String, String> feature = (Map<String, String>) (grid.getItemAtPosition(position));
        Fragment fragment = FragmentFactory.createFragment(getActivity(), feature.get("tag"));
        if (fragment != null) {
            getChildFragmentManager().beginTransaction()
                .replace(R.id.tab_Container, fragment)
                .commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The level must be loaded before changeContents reads the item at the saved position.
        fillData();
        changeContents(currentPosition);
        ((TabGridAdapter) grid.getAdapter()).setCurrentSelection(currentPosition);
    }

    private void fillData()
    {
        try {
            InputStream is = getActivity().getAssets().open(levelFile);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int ctn;
            byte[] buf = new byte[512];
            // Copies the asset in 512-byte chunks and decodes only after all bytes are read, so a
            // multi-byte UTF-8 character split across two chunks still decodes correctly.
            while ((ctn = is.read(buf)) != -1) {
                bytes.write(buf, 0, ctn);
            }
            String fileContent = new String(bytes.toByteArray(), "UTF-8");

            // close inputstream
            is.close();

            // create level
            Level level = new Level("CLEVELS", fileContent);

            // One column per entry keeps every tab on a single row; null values leave the column
            // count unchanged.
            if (level.getValues() != null) {
                grid.setNumColumns(level.getValues().size());
            }
            ((TabGridAdapter) grid.getAdapter()).setLevel(level);
        } catch (Exception e) {
            // A missing or unreadable file is only logged, and the adapter is then given no level.
            AppLog.e(TAG, e.getMessage());
        }

    }
}
