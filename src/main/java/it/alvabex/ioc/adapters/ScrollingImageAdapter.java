/*
 * Feeds a ViewPager with pages built from a list of bitmaps, each shown in a zoomable
 * TouchImageView. instantiateItem inflates the page, adds it to the container and returns the view
 * itself as the page key, which isViewFromObject and destroyItem rely on. Taps on an image go to
 * whichever listener is held at the moment of the tap, and setListener can replace it.
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ortiz.touchview.TouchImageView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ScrollingImageAdapter extends PagerAdapter {

    public interface OnScrollingImageClickListener{
        void onSlidingImageClick(ImageView view);
    }

    /**
     * Replaced by the constructor's list; getImages returns this same list, not a copy.
     */
    private List<Bitmap> images = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Context context;
    protected OnScrollingImageClickListener listener;

    public ScrollingImageAdapter(Context context, List<Bitmap> images,
                                 OnScrollingImageClickListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        TouchImageView imageView = imageLayout.findViewById(R.id.image);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

       Bitmap image = images.get(position);
       // A null entry is shown as the placeholder product image, decoded from resources each time
       // the page is built.
       if(image == null) {
           image = BitmapFactory.decodeResource(context.getResources(), ImageUtils.getPlaceholderProductImage());
       }

       //Aggiornamento dell'immagine nella view
        imageView.setImageBitmap(image);

        // Set di un listener per l'ascolto del click da parte dell'utente
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read on every tap, so one set later through setListener is used;
                // with no listener the tap does nothing.
                if(getListener() != null &&
                        getListener() instanceof OnScrollingImageClickListener) {
                    getListener().onSlidingImageClick((ImageView) v);
                }
            }
        });
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the inflated page view itself as its key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No pager state is saved, and restoreState ignores what it receives.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    public OnScrollingImageClickListener getListener() {
        return listener;
    }

    public void setListener(OnScrollingImageClickListener listener) {
        this.listener = listener;
    }

    public List<Bitmap> getImages() {
        return images;
    }
}
