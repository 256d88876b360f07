/*
 * Renders a tab bar from a Level whose values map string positions ("0", "1", ...) to per-tab
 * maps. Each map holds an icon name under "img", a tag and one title per language ISO code. The
 * language is read once in the constructor, and each cell picks its title with that code. setLevel
 * and setCurrentSelection only store state, so the caller refreshes the grid.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.db.LanguageDataSource;
import it.alvabex.ioc.entities.Level;
import it.alvabex.ioc.utils.ThemeUtils;

import java.util.Map;

public class TabGridAdapter extends BaseAdapter {
    private Level level;
    private final Activity activity;
    private int currentSelection;
    private final String languageIso;

    public TabGridAdapter(Activity activity) {
        // Starts with an empty Level so the count methods can call getValues before setLevel is
        // called.
        level = new Level();
        this.activity = activity;
        // The language is fixed for the adapter's lifetime.
        this.languageIso = new LanguageDataSource(activity).getLanguage().getIso();
    }

    public int getCount() {
        // The count is the map size, so keys are expected to run from "0" to size minus one.
        if(level.getValues() != null)
            return level.getValues().size();
        
        return 0;
    }

    public Object getItem(int position) {
        if(level.getValues() != null)
            return level.getValues().get(String.valueOf(position));

        return null;
    }

    //Funzione per abilitare/disabilitare l'elemento
    public boolean isEnabled(int position) {
        // A cell is enabled only if its position has an entry. With keys "0" and "2" the count is
        // 2, and position 1 is disabled.
        return (level.getValues().get(String.valueOf(position)) != null);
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

        FATextView icon = view.findViewById(R.id.tab_image);
        TextView text = view.findViewById(R.id.tab_text);
        Map<String, String> elem;
        
        if (level.getValues() != null) {
            // Map values are cast unchecked to string maps, so a value of another type fails when
            // read.
            elem = (Map<String, String>) level.getValues().get(String.valueOf(position));
            
            if (elem != null) {
                if(elem.get("img") != null)
                    icon.setIconName(elem.get("img"));

                icon.setTag(elem.get("tag"));
                // The title is the value stored under the current language's ISO code; a missing
                // key sets null text.
                text.setText(elem.get(languageIso));
            }
        }
        
        int tint;
        // The colour is chosen once and then applied to both the icon and the text.
        if (currentSelection == position) {
            tint = ThemeUtils.getColor(activity, R.attr.tabBarTintColor);
        } else {
            tint = activity.getResources().getColor(R.color.tab_unselected);
        }

        icon.setTextColor(tint);
        text.setTextColor(tint);
        
        return view;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }
}
