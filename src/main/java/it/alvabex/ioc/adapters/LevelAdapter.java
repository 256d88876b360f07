/*
 * Shows the entries of one Level as rows with an icon, a name in the user's language and, for some
 * level types, a right arrow. Entries come from the level's values map, keyed by position as a
 * string ("0", "1", ...), each entry being a map of strings. setLevel swaps the level being shown.
 * The current and parent categories are only stored and returned for callers; getView does not
 * read them.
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
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.db.LanguageDataSource;
import it.alvabex.ioc.entities.Category;
import it.alvabex.ioc.entities.Level;
import it.alvabex.ioc.utils.FontAwesome;

import java.util.Map;

public class LevelAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Language ISO code read once at construction and used as the key that picks each entry's
     * name, so a language change affects only adapters built afterwards.
     */
    private final String languageIso;
    /**
     * Starts as an empty Level so count and lookups work before setLevel is called; with no values
     * the list has zero rows.
     */
    private Level level = new Level();
    private Category currentCategory;
    private Category parentCategory;
    /**
     * Typefaces are loaded once in the constructor so binding a row does not load them again.
     */
    private final Typeface regularTypeface;
    private final Typeface lightTypeface;
    private final Typeface solidTypeface;

    public LevelAdapter(Activity activity, Category currentCategory, Category parentCategory) {
        this.activity = activity;
        this.currentCategory = currentCategory;
        this.parentCategory = parentCategory;
        LanguageDataSource languageDataSource = new LanguageDataSource(activity);
        languageIso = languageDataSource.getLanguage().getIso();

        lightTypeface = FontAwesome.getTypeface(activity, FontAwesome.Type.LIGHT);
        regularTypeface = FontAwesome.getTypeface(activity, FontAwesome.Type.REGULAR);
        solidTypeface = FontAwesome.getTypeface(activity, FontAwesome.Type.SOLID);
    }

    @Override
    public int getCount() {
        if (level.getValues() != null) {
            return level.getValues().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (level.getValues() != null) {
            // Position 2 is looked up with key "2"; a missing key gives null.
            return level.getValues().get(String.valueOf(position));
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            row = inflater.inflate(R.layout.list_row, parent, false);
        }

        FATextView catIcon = row.findViewById(R.id.cat_icon);
        TextView catName = row.findViewById(R.id.cat_name);

        TextView rightArrow = row.findViewById(R.id.right_arrow);
        // Hidden first because rows are recycled; it is shown again below only for navigable level
        // types.
        rightArrow.setVisibility(View.GONE);

        if (level.getValues() != null) {
            // Unchecked cast: each entry is read as a map from keys such as "img" and language
            // codes to strings.
            Map<String, String> values = (Map<String, String>) level.getValues().get(String.valueOf(position));

            if (values != null) {
                String imgName = values.get("img");
                // An absent or empty image name falls back to a solid circle icon.
                if (imgName != null && !imgName.isEmpty()) {
                    catIcon.setFontAwesometype(FontAwesome.Type.REGULAR);
                    catIcon.setIconName(imgName);
                } else {
                    catIcon.setTypeface(solidTypeface);
                    catIcon.setIconName("fa-circle");
                }
                // An entry with no name in the current language gets empty text, so a recycled row
                // does not keep the previous name.
                String name = values.get(languageIso);
                if (name != null) {
                    catName.setText(name);
                } else {
                    catName.setText("");
                }
                String type = level.getType();
                // Only VLEVELS and ELEVELS levels get the arrow; with any other type it stays
                // hidden from the reset above.
                if (type.equals("VLEVELS") || type.equals("ELEVELS")) {
                    rightArrow.setTypeface(solidTypeface);
                    rightArrow.setText(FontAwesome.icon("angle-right"));
                    rightArrow.setVisibility(View.VISIBLE);
                }
            }
        }

        return row;
    }

    public Category getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(Category category) {
        this.currentCategory = category;
    }

    public Category getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(Category parentCategory) {
        this.parentCategory = parentCategory;
    }

    /**
     * Does not notify the list view; rows change only after notifyDataSetChanged or a new bind.
     */
    public void setLevel(Level level) {
        this.level = level;
    }

}
