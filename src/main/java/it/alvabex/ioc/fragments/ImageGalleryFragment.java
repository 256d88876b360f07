/*
 * Shows images in a ViewPager with a Gallery of thumbnails kept in step with it. ARGS may hold a
 * Product or a Collection, and ARGS1 may hold a Product. Images come from the given collection or,
 * when there is none, from every collection listed under "images_collections", narrowed to the
 * product when one is set. Both adapters share one list, so page and thumbnail positions match.
 * Selecting on either side moves the other and enlarges the chosen thumbnail, and the previous one
 * is shrunk back through lastView.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.ImageAdapter;
import it.alvabex.ioc.adapters.PageImageAdapter;
import it.alvabex.ioc.db.CollectionDataSource;
import it.alvabex.ioc.db.ImagesDataSource;
import it.alvabex.ioc.entities.Collection;
import it.alvabex.ioc.entities.Image;
import it.alvabex.ioc.entities.Product;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryFragment extends Fragment {

	public static final String ARGS = "argument";
	public static final String ARGS1 = "argument1";

	private final String IMAGES_COLLECTIONS_NAME = "images_collections";

	private Product product;
	private Collection collection;
	private ViewPager imagePager;
	private Gallery gallery;
	/**
	 * Number of pages kept alive on each side of the current page.
	 */
	private final int PAGE_LIMIT = 3;
	private View lastView = null;

	public ImageGalleryFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			if (getArguments().containsKey(ARGS)) {
				// ARGS may hold either type; any other object is ignored.
				Object argument = getArguments().getSerializable(ARGS);
				if (argument instanceof Product){
					product = (Product) argument;
				}
				if (argument instanceof Collection){
					collection = (Collection) argument;
				}
			}
		}
		// ARGS1 is read after ARGS, so a Product in ARGS1 overrides one from ARGS. This lets a
		// collection and a product be given together.
		if (getArguments() != null) {
			if (getArguments().containsKey(ARGS1)) {
				Object argument = getArguments().getSerializable(ARGS1);
				if (argument instanceof Product){
					product = (Product) argument;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.image_gallery, container,
				false);

		imagePager = rootView.findViewById(R.id.image_pager);
		imagePager.setOffscreenPageLimit(PAGE_LIMIT);
		gallery = rootView.findViewById(R.id.thumbnails);
		gallery.setSpacing(2);
		LinearLayout titlePanel = rootView.findViewById(R.id.gallery_title_panel);
		titlePanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the title panel acts like the back button, as long as the fragment is
				// attached.
				if (getActivity() != null)
					getActivity().onBackPressed();
			}
		});
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set up of gallery thumbnails

		if (product != null || collection != null) {

			// Reached only with a product or a collection; otherwise no adapter is set and both
			// views stay empty.
			final List<Image> listImages = new ArrayList<>();
			fillData(listImages);

			PageImageAdapter pagerAdapter = new PageImageAdapter(
					getChildFragmentManager(), listImages);
			imagePager.setAdapter(pagerAdapter);
			// Swiping the pager selects and enlarges the matching thumbnail.
			imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					gallery.setSelection(position);
					highlightGallerySelection(position);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			ImageAdapter imageAdapter = new ImageAdapter(getActivity(),
					listImages);
			gallery.setAdapter(imageAdapter);
			// Tapping a thumbnail moves the pager to the same position.
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					imagePager.setCurrentItem(position);
					highlightGallerySelection(position);
				}
			});

		}

		// Posted so it runs after the gallery has laid out its children, when the first thumbnail
		// can be looked up.
		gallery.post(new Runnable() {

			@Override
			public void run() {
				highlightGallerySelection(0);
			}
		});

	}

	/**
	 * Shrinks the last highlighted thumbnail to 40x40 and grows the view found for position to
	 * 50x50. The lookup passes position as a view id, so it only finds a thumbnail whose id equals
	 * its position. If nothing is found, lastView stays as it was.
	 */
	private void highlightGallerySelection(int position) {

		if (lastView != null) {
			lastView.setLayoutParams(new Gallery.
					LayoutParams(40, 40));
		}

		View currentView = gallery.findViewById(position);
		if (currentView != null) {
			currentView.setLayoutParams( new Gallery.
					LayoutParams(50, 50));
			lastView = currentView;
		}

	}

	private void fillData(List<Image> listImages) {

		// A given collection supplies all images; otherwise the images of each listed collection
		// are appended in list order.
		if (collection != null){
			fillCollection(collection, listImages);
		} else {
			List<Collection> collections =
					new CollectionDataSource(getActivity()).getList(IMAGES_COLLECTIONS_NAME);
			for (int i = 0; i < collections.size(); i++) {
				fillCollection(collections.get(i), listImages);
			}
		}
	}

	private void fillCollection(Collection collection, List<Image> listImages) {

		ImagesDataSource imagesDataSource = new ImagesDataSource(getActivity());
		// With a product, only that product's images in the collection are added; without one,
		// every image in the collection is added.
		if (product != null) {
			listImages.addAll(imagesDataSource.getImageList(
					collection.getId(), product.getId()));
		} else {
			listImages.addAll(imagesDataSource.getImageListByCollection(
					collection.getId()));
		}
	}

}
