/*
 * Supplies list rows for a list of categories, each showing a Font Awesome icon, the category name
 * and a right arrow. The three typefaces are loaded once in the constructor and reused by getView
 * for every row. The adapter works directly on the list it was given, so clear, add and addAll
 * change the caller's list. They send no change notification, so callers must notify the list
 * themselves.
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
import it.alvabex.ioc.entities.Category;
import it.alvabex.ioc.utils.FontAwesome;

import java.util.Collection;
import java.util.List;

public class CatalogListAdapter extends BaseAdapter
{
    private final Activity activity;
    private final List<Category> data;
    private final Typeface lightTypeface;
    private final Typeface regularTypeface;
    private final Typeface solidTypeface;

    public CatalogListAdapter(Activity activity, List<Category> data)
    {
        this.activity = activity;
        this.data = data;

        lightTypeface = FontAwesome.getTypeface( activity, FontAwesome.Type.LIGHT );
        regularTypeface = FontAwesome.getTypeface( activity, FontAwesome.Type.REGULAR );
        solidTypeface = FontAwesome.getTypeface( activity, FontAwesome.Type.SOLID );
    }

    public int getCount()
    {
        return data.size();
    }

    public Object getItem( int position )
    {
        return data.get( position );
    }

    public long getItemId( int position )
    {
        return data.get( position ).getId();
    }

    public View getView( int position, View convertView, ViewGroup parent )
    {
        // A recycled row is reused as is. Every field below is set on each call, so no data from a
        // previous category remains.
        View rowView = convertView;

        if( rowView == null )
        {
            LayoutInflater inflater = LayoutInflater.from( activity );
            rowView = inflater.inflate( R.layout.list_row, parent, false );
        }

        FATextView catIcon = rowView.findViewById( R.id.cat_icon );
        TextView catName = rowView.findViewById( R.id.cat_name );
        TextView rigthArrow = rowView.findViewById( R.id.right_arrow );

        Category cat = data.get( position );
        // The special all-products item always gets a solid globe icon. Other categories use their
        // small-image value as a regular-style icon name, or a solid circle when that value is
        // null or empty.
        if( cat.isAllProductsItem() )
        {
            catIcon.setTypeface( solidTypeface );
            catIcon.setIconName( "fa-globe" );
        }
        else
        {
            String icon = cat.getImageSmall();
            if( icon != null && !icon.isEmpty() )
            {
                catIcon.setFontAwesometype( FontAwesome.Type.REGULAR );
                catIcon.setIconName( icon );
            }
            else
            {
                catIcon.setTypeface( solidTypeface );
                catIcon.setIconName( "fa-circle" );
            }
        }
        catIcon.setVisibility( View.VISIBLE );

        catName.setText( cat.getName() );

        rigthArrow.setTypeface( solidTypeface );
        rigthArrow.setText( FontAwesome.icon( "angle-right" ) );
        // The arrow marks rows that have subcategories: a total of 3 shows it, while 0, a negative
        // total or the all-products item hides it.
        rigthArrow.setVisibility( cat.isAllProductsItem() || cat.getSubCategoriestTotal() <= 0 ? View.GONE : View.VISIBLE );

        return rowView;
    }

    public void clear()
    {
        data.clear();
    }

    public void add( Category catalog )
    {
        data.add( catalog );
    }

    public void addAll( Collection<Category> c )
    {
        data.addAll( c );
    }

    public boolean isEmpty()
    {
        return data.isEmpty();
    }
}
