/*
 * Shows a product's images in a swipeable pager, gathered from every collection listed under
 * "images_collections". onCreate reads the Product argument and the saved page. onCreateView
 * collects the images, wires the pager and its dot indicator, and chooses between the pager and a
 * placeholder. The selected page is kept in the static currentPosition, updated on every page
 * change and written out in onSaveInstanceState, so a recreated fragment opens on the same page.
 */
package it.alvabex.ioc.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.SlidingImageAdapter;
import it.alvabex.ioc.db.CollectionDataSource;
import it.alvabex.ioc.db.ImagesDataSource;
import it.alvabex.ioc.entities.Collection;
import it.alvabex.ioc.entities.Image;
import it.alvabex.ioc.entities.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmallGalleryFragment extends Fragment {
	/**
	 * Static, so the pager is shared by every instance of this class. It is nulled in
	 * onDestroyView.
	 */
	private static ViewPager mPager;
	private Activity context;
	private Product product;
	
 	/**
 	 * Static as well, so all instances share one position, and a new instance with no saved state
 	 * sets it back to 0.
 	 */
 	private static int currentPosition;
 	public static final String CURRENT_POSITION = "currentPosition";

 	public static final String PRODUCT = "product";
 	
 	private final String IMAGES_COLLECTIONS_NAME = "images_collections";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getActivity();
		
		Bundle b = getArguments();
		
		if (b != null) {
			if (b.containsKey(PRODUCT)) {
				Serializable temp = b.getSerializable(PRODUCT);

				// A missing or non-Product value leaves product null, and then no images are
				// loaded.
				if (temp instanceof Product) {
					product = (Product)temp;
				}
			}
		}
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt(CURRENT_POSITION);
		} else {
			currentPosition = 0;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.small_gallery_layout, container, false);
		
		// Get the images of the product from all the images collections
		final List<Image> images = new ArrayList<>();
		
		// Runs synchronously on the calling thread before the pager is built, so the adapter gets
		// the full list.
		fillData(images, context);
		
		// onCreateView runs on the UI thread, and runOnUiThread runs the action at once there, so
		// the pager is set up before rootView is returned.
		context.runOnUiThread(new Runnable() {
			@Override
            public void run() {
				mPager  = (ViewPager) rootView.findViewById(R.id.pager);
		        mPager.setAdapter(new SlidingImageAdapter(context, images, "img", mPager, product));
		        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		            @Override
					public void onPageScrollStateChanged(int arg0) {
		            	
					}
		 
		            @Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
		            	
		            }
		 
		            @Override
					public void onPageSelected(int pos) {
		            	currentPosition = pos; 
		            } 
		        });
		        
		        // Restores the saved page. This must come after the listener is added so later
		        // swipes keep currentPosition up to date.
		        mPager.setCurrentItem(currentPosition);
		        
		        // Bind the indicator to the pager
		        TabLayout indicator = (TabLayout) rootView.findViewById(R.id.tabDots);
		        indicator.setupWithViewPager(mPager, true);
				
				final ImageView placeholderView = (ImageView) rootView.findViewById(R.id.placeholder);
				
				// The placeholder appears only when a product was given but has no images. With no
				// product, the list is also empty, yet the pager is shown.
				if (images.size() == 0 && product != null) {
					mPager.setVisibility(View.GONE);
					placeholderView.setVisibility(View.VISIBLE);
				} else {
					mPager.setVisibility(View.VISIBLE);
					placeholderView.setVisibility(View.GONE);
				}
				
				// The indicator is hidden in every case, after it has been bound to the pager.
				indicator.setVisibility(View.GONE);
            } 
		});
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		mPager = null;
		super.onDestroyView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the page from the last onPageSelected call, or the restored value if no swipe
		// happened.
		outState.putInt(CURRENT_POSITION, currentPosition);
		super.onSaveInstanceState(outState);
	}
	
	private void fillData(List<Image> images, Context context) {
		// Query the collections
		CollectionDataSource collectionSource = new CollectionDataSource(context);
		
		// Get all the images collections
		List<Collection> tmpCollections = collectionSource.getList(IMAGES_COLLECTIONS_NAME);
		
		// Get all related images instances, by filling the related collections data content
		for (int i = 0; i < tmpCollections.size(); i++) {
			// Each collection adds its images to the same list in the order the collections were
			// returned.
			fillCollection(tmpCollections.get(i), images, context);	
		}
	}

	private void fillCollection(Collection collection, List<Image> images, Context context) {
		// A new data source is created for each collection. When product is null, the query is
		// skipped and nothing is added.
		ImagesDataSource imagesSource = new ImagesDataSource(context);
		
		if (product != null) {
			List<Image> tmpImages = imagesSource.getImageList(collection.getId(), product.getId());
			
			images.addAll(tmpImages);
		}
	}
}
