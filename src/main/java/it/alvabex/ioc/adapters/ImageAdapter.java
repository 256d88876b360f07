package it.alvabex.ioc.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import it.alvabex.ioc.entities.Image;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.utils.ImageUtils;
import it.alvabex.ioc.utils.WebUtils;

import java.util.List;

/**
 * Thumbnail strip for android.widget.Gallery. Each view's id is its position, because
 * ImageGalleryFragment finds the selected thumbnail with findViewById(position) and resizes it
 * between 40x40 and 50x50.
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<Image> data;

	public ImageAdapter(Context context, List<Image> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		// Id and size are set on every call, since Gallery may hand back a view used for another
		// position. Sizes are in pixels.
		imageView.setId(position);
		imageView.setLayoutParams(new Gallery.LayoutParams(40, 40));

		String imageName = data.get(position).getImg_small();

		// An empty image name skips the request and shows the default image directly. When offline
		// Glide reads only from its cache, and a miss shows the error image.
		if (!imageName.isEmpty()) {
			try {
				String imageUrl = new WebUtils(context).getResourceString("img", imageName);
				RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(imageUrl)
						.fitCenter()
						.onlyRetrieveFromCache(!iOCApplication.isConnected());
				requestBuilder.placeholder(ImageUtils.getPlaceholderProductImage())
						.error(ImageUtils.getDefaultProductImage())
						.fallback(ImageUtils.getDefaultProductImage())
						.into(imageView);
			} catch (Exception e) {
			}
		} else {
			imageView.setImageResource(ImageUtils.getDefaultProductImage());
		}

		return imageView;
	}
}
