/*
 * Renders a tab bar from a JSONArray of tab objects, each cell showing a FontAwesome solid icon
 * and a title, with the selected position tinted. setTabs supplies the array and
 * setCurrentSelection the highlighted index. Neither refreshes the grid, so the caller notifies
 * the adapter after changing them. Until setTabs is called the grid is empty.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.LanguageDataSource;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FontAwesome;
import it.alvabex.ioc.utils.ThemeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabCompanyGridAdapter extends BaseAdapter {
    private final Activity activity;
    private JSONArray tabs;
    /**
     * The typeface is loaded once in the constructor and reused for every cell.
     */
    private final Typeface solidTypeface;
    /**
     * Defaults to 0, so the first tab is highlighted until a selection is set.
     */
    private int currentSelection;

    public TabCompanyGridAdapter(Activity activity) {
        this.activity = activity;
        solidTypeface = FontAwesome.getTypeface(activity, FontAwesome.Type.SOLID);

    }

    public int getCount() {
        if(tabs != null)
            return tabs.length();
        
        return 0;
    }

    public Object getItem(int position) {
        if(tabs != null) {
            try {
                // A JSON error is logged and the method falls through to return null.
                return tabs.get(position);
            } catch (JSONException e) {
                AppLog.e(getClass().getCanonicalName(), e.getMessage(), e);
            }
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);

            view = inflater.inflate(R.layout.tab_items, parent, false);

        }

        TextView tabIcon = (TextView) view.findViewById(R.id.tab_image);
        TextView tabText = (TextView) view.findViewById(R.id.tab_text);
        JSONObject tab = null;
        
        try {
            // Each entry must be an object with an "icon" key. The object is stored as the icon
            // view's tag, so code holding that view can get the whole tab back.
            tab = tabs.getJSONObject(position);
            String icon = tab.getString("icon");
            
            tabIcon.setTypeface(solidTypeface);
            tabIcon.setText(FontAwesome.icon(icon));
            tabIcon.setTag(tab);
            tabText.setText(LanguageDataSource.getLangParam(activity, "iconTitle", tab));

        } catch (JSONException e) {
            // On a parse error the failure is logged, and a recycled cell keeps its previous icon
            // and text; its colour is still updated below.
            AppLog.e(getClass().getCanonicalName(), e.getMessage(), e);
        }


        int tint;
        // The colour is set in both branches because a recycled cell may still carry the other
        // tint.
        if (currentSelection == position) {
            tint = ThemeUtils.getColor(activity, R.attr.tabBarTintColor);
            tabIcon.setTextColor(tint);
            tabText.setTextColor(tint);
        } else {
            tint = activity.getResources().getColor(R.color.tab_unselected);
            tabIcon.setTextColor(tint);
            tabText.setTextColor(tint);
        }
        
        return view;
    }

    public void setTabs(JSONArray tabs) {
        this.tabs = tabs;
    }

    public void setCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }
}
