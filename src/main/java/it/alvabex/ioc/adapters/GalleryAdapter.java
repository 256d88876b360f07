/*
 * Binds a list of Image records into RecyclerView cells from grid_element, loading each picture
 * with Glide from a URL that WebUtils builds under the "img" resource path. The fromDocs flag
 * chooses the large image name for document galleries and the small one otherwise. While offline,
 * Glide may only use its cache. A click on a cell calls selectImage on ScrollingImagesActivity, so
 * the context passed in must be that activity. The file also holds helpers that decode a
 * scaled-down bitmap from a file in two passes.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import it.alvabex.ioc.R;
import it.alvabex.ioc.ScrollingImagesActivity;
import it.alvabex.ioc.entities.Image;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.ImageUtils;
import it.alvabex.ioc.utils.WebUtils;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.SimpleViewHolder> {
	private Context context;
	private List<Image> elements;
	/**
	 * Set to "doc" or "img" from fromDocs in the constructor.
	 */
	private String folder;
	private boolean fromDocs = false;

	public GalleryAdapter(Context context, List<Image> elements, boolean fromDocs) {
		this.context = context;
		this.elements = elements;
		
		if(fromDocs) {
			this.folder = "doc";
			this.fromDocs = true;
			
        } else {
        	this.folder = "img";
        	this.fromDocs = false;
        	
        }
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 	{
		View layout = LayoutInflater.from(context).inflate(R.layout.grid_element, parent, false);
		SimpleViewHolder viewHolder = new SimpleViewHolder(layout);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
		ImageView i = new ImageView(context); 	
		
		Image img = elements.get(position);
		String imageUrl = "";
		
		if(fromDocs) {
			imageUrl = img.getImg_big();
		} else {
			imageUrl = img.getImg_small();
		}		
		
		try {
			String imageResourceUrl = new WebUtils(context).getResourceString("img", imageUrl);
			
			// An empty image name skips Glide and shows the default product image directly.
			if(!imageUrl.isEmpty()) {
				RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(imageResourceUrl)
						.fitCenter();
				
				// When offline, Glide may only use cached data; a cache miss then fails the load
				// and shows the error image.
				requestBuilder = requestBuilder.onlyRetrieveFromCache(!iOCApplication.isConnected());
								
				// Glide shows the placeholder while loading, the error image when the load fails,
				// and the fallback image when the model is null.
				requestBuilder.placeholder(ImageUtils.getPlaceholderProductImage())
						.error(ImageUtils.getDefaultProductImage())
						.fallback(ImageUtils.getDefaultProductImage())
						.into(holder.button);
			} else {
				holder.button.setImageResource(ImageUtils.getDefaultProductImage());
			}
			
		} catch (Exception e) {
			AppLog.e(getClass().getCanonicalName(), "Unable to load image at position " + position, e);
			// Clearing cancels any pending Glide request for this view, so a late load cannot
			// replace the default image set next.
			Glide.with(context).clear(holder.button);
			holder.button.setImageResource(ImageUtils.getDefaultProductImage());
		} 
		
		// These LayoutParams take raw pixels, so the cell is 50 by 50 pixels whatever the screen
		// density.
		holder.button.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
        i.setId(position); 


        // The captured position is the one at bind time; the cast throws ClassCastException on
        // click if the context is not a ScrollingImagesActivity.
        holder.button.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		((ScrollingImagesActivity) context).selectImage(position);
        	}
        });
	}
	
	@Override
	public int getItemCount() {
		return elements.size();
	}
	
	/**
	 * Example: a 4000x3000 image with a requested 500x500 gives halves of 2000x1500. Those values
	 * divided by 1 and by 2 both stay at or above 500, so the size doubles to 4. Divided by 4 they
	 * give 500x375, which ends the loop. The result is 4, which decodes to 1000x750, still at
	 * least the requested size on both sides.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw dimensions of the image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;	

	        // Calculate the largest power of 2 that is smaller than reqHeight
	        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
	            inSampleSize *= 2;
	        }
	    }

	    return inSampleSize;
	}
	
	private static Bitmap decodeSampledBitmapFromFile(String imgPath, int reqWidth, int reqHeight) {	
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; //read the image's dimensions
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
		// bitmap.
		BitmapFactory.decodeFile(imgPath, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);	
		options.inJustDecodeBounds = false; //re-decode with the appropriate inSampleSize
		return BitmapFactory.decodeFile(imgPath, options);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	/**
	 * Holds the cell's ImageView, looked up once when the holder is created.
	 */
	public static class SimpleViewHolder extends RecyclerView.ViewHolder {
		public final ImageView button;

		public SimpleViewHolder(View view) {
			super(view);
			button = (ImageView) view.findViewById(R.id.button);
		}
	}
}
