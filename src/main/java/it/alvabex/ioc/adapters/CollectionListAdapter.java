/*
 * Supplies list rows for collections, each with the collection's name and a thumbnail. For every
 * row, getView asks ImagesDataSource for the collection's image record and loads the matching file
 * from private storage when it exists. A null data list is treated as empty.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.ImagesDataSource;
import it.alvabex.ioc.entities.Collection;
import it.alvabex.ioc.entities.Image;

import java.io.File;
import java.util.List;

public class CollectionListAdapter extends BaseAdapter {

	private List<Collection> data;
	private Context context;
	private ImagesDataSource imagesDS;

	public CollectionListAdapter(Context ctx, List<Collection> data){
    	this.data = data;
    	this.context = ctx;
    	this.imagesDS = new ImagesDataSource(ctx);
    }

    public int getCount() {
    	// With a null list the count is 0, so the list never asks getView for a row. getItem and
    	// getItemId guard the same case.
    	if (data == null) {
    		return 0;
    	} else {
    		return data.size();
    	}
    }

    public Object getItem(int position) {
    	if (data==null)
    		return null;
    	return data.get(position);
    }

    public long getItemId(int position) {
    	if (data==null)
    		return 0;
        return data.get(position).getId();
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.collection_row, parent, false);
        }

        Collection coll = data.get(position);
        Image img = imagesDS.getImageByCollection(coll.getId());

        ImageView collImage = (ImageView) rowView.findViewById(R.id.collection_image);
        TextView collName = (TextView) rowView.findViewById(R.id.collection_name);

		collName.setText(coll.getName());
		// The recycled row's old picture is cleared first, so a collection without an image or
		// file shows no image rather than the previous row's one.
		collImage.setImageDrawable(null);
		// check file exists
		if (img != null) {
			// Only the small image is used, read from the app's private "img" folder. If the file
			// is missing, the ImageView is left empty.
			File f = new File(context.getFilesDir() + "/img/" + img.getImg_small());
			if (f.exists()) {
				collImage.setImageURI(Uri.parse(f.getAbsolutePath()));
			}
		}
        
        return rowView;
    }
}
