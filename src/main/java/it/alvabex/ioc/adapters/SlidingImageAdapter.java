/*
 * Feeds a ViewPager with product images loaded by Glide from server URLs built by WebUtils, one
 * zoomable TouchImageView per page. The pager-taking constructor marks a small gallery and the one
 * with a starting position marks a fullscreen gallery; both delegate to the base constructor.
 * Tapping an image inside ScrollingImagesActivity toggles its thumbnails. Tapping one anywhere
 * else opens ScrollingImagesActivity on the same product at the current page.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ortiz.touchview.TouchImageView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.ScrollingImagesActivity;
import it.alvabex.ioc.entities.Image;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.utils.ImageUtils;
import it.alvabex.ioc.utils.WebUtils;

import java.util.List;

public class SlidingImageAdapter extends PagerAdapter {

    private List<Image> images;
    private LayoutInflater inflater;
    private Context context;

    private ViewPager pager;
    private String folder;
    private Product product;
    private int startingPosition, pagerWidth, pagerHeight;

    private String galleryType;
    private final String GALLERY_FULLSCREEN = "gallery_fullscreen";
    private final String GALLERY_SMALL = "gallery_small";

    /**
     * Only this constructor sets the pager, which the tap handler reads outside
     * ScrollingImagesActivity to find the current page.
     */
    public SlidingImageAdapter(Context context, List<Image> images, String folder, ViewPager pager, Product product) {
        this(context, images, folder, product);
        this.pager = pager;
        this.galleryType = this.GALLERY_SMALL;
    }

    public SlidingImageAdapter(Context context, List<Image> images, String folder, Product product, int startingPosition) {
        this(context, images, folder, product);
        this.galleryType = this.GALLERY_FULLSCREEN;
        this.startingPosition = startingPosition;
    }

    public SlidingImageAdapter(Context context, List<Image> images, String folder, Product product) {
        this.context = context;
        this.images = images;
        this.folder = folder;
        this.product = product;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        // Reads the list given at construction, so the pager sees its size directly.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        TouchImageView imageView = imageLayout.findViewById(R.id.image);

        try {
            // Each page builds a new WebUtils and uses the image's big file name; any exception
            // here is dropped, and the page is still added without a loaded image.
            String imageUrl = new WebUtils(context).getResourceString("img", images.get(position).getImg_big());
            Glide.with(context)
                    .load(imageUrl)
                    .fitCenter()
                    .onlyRetrieveFromCache(!iOCApplication.isConnected())
                    .placeholder(ImageUtils.getPlaceholderProductImage())
                    .error(ImageUtils.getDefaultProductImage())
                    .fallback(ImageUtils.getDefaultProductImage())
                    .into(imageView);
        } catch (Exception ignored) {}

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (context instanceof ScrollingImagesActivity) {
                    ((ScrollingImagesActivity) context).toggleThumbnails();
                } else {
                    Bundle b = new Bundle();
                    // The product travels as a Serializable extra, so Product has to implement
                    // Serializable.
                    b.putSerializable("galleryProduct", product);
                    // startPos is one more than the pager's zero-based current item, so page 0
                    // sends 1.
                    b.putInt("startPos", (pager.getCurrentItem() + 1));
                    Intent intent = new Intent(context, ScrollingImagesActivity.class);
                    intent.putExtras(b);
                    context.startActivity(intent);
                }
            }
        });

        // Index 0 places the page first in the container; the returned view is also the key
        // checked in isViewFromObject.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Nothing of the pager state is saved or restored.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    public List<Image> getImages() {
        return images;
    }
}
