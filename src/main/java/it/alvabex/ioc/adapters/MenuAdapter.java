/*
 * Renders MenuModel items as rows with an icon, a name, a right arrow and a badge. Rows are
 * recycled through a view holder stored as the row's tag, so findViewById runs only when a row is
 * first inflated. clear, addAll and isEmpty act directly on the list passed in, and the list view
 * shows those changes after notifyDataSetChanged.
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
import it.alvabex.ioc.model.MenuModel;
import it.alvabex.ioc.utils.FontAwesome;

import java.util.Collection;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

    protected Activity activity;

    protected List<MenuModel> data;

    private final LayoutInflater inflater;

    /**
     * Caches the four child views of a list_row layout; it must be set as the tag of every
     * inflated row because the recycle branch reads it back and casts it.
     */
    private static class ViewHolderRow {
        FATextView icon;
        TextView name;
        TextView rightArrowTXT;
        TextView badge;
    }

    public MenuAdapter(Activity activity, List<MenuModel> data) {
        this.activity = activity;
        this.data = data;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public List<MenuModel> getData() {
        return data;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuModel menu = data.get(position);

        ViewHolderRow holder;
        View view;

        if (convertView == null) {
            holder = new ViewHolderRow();
            view = inflater.inflate(R.layout.list_row, parent, false);
            holder.icon = view.findViewById(R.id.cat_icon);
            holder.name = view.findViewById(R.id.cat_name);
            holder.rightArrowTXT = view.findViewById(R.id.right_arrow);
            holder.badge = view.findViewById(R.id.menuBadge);
            view.setTag(holder);
        } else {
            holder = (ViewHolderRow) convertView.getTag();
            view = convertView;
        }

        // Typefaces are fetched on every bind: the regular style for the icon and the solid style
        // for the arrow.
        Typeface iconFont = FontAwesome.getTypeface(activity, FontAwesome.Type.REGULAR);
        holder.icon.setTypeface(iconFont);
        holder.icon.setIconName(menu.getIcon());
        holder.name.setText(menu.getName());

        iconFont = FontAwesome.getTypeface(activity, FontAwesome.Type.SOLID);
        holder.rightArrowTXT.setTypeface(iconFont);
        holder.rightArrowTXT.setText(FontAwesome.icon("angle-right"));
        holder.rightArrowTXT.setVisibility(View.VISIBLE);

        holder.badge.setText(menu.getBadge());
        // The badge is hidden when its text is empty or "0", so "3" shows and "0" does not.
        // getBadge must not return null, because isEmpty is called on it.
        holder.badge.setVisibility((menu.getBadge().isEmpty() || menu.getBadge().equals("0"))? View.GONE : View.VISIBLE);

        return view;
    }

    public void clear() {
        data.clear();
    }

    public void addAll(Collection<MenuModel> collection) {
        data.addAll(collection);
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

}
