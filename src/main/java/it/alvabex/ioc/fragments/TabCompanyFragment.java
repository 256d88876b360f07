/*
 * Shows one company tab: a title, an HTML-rendered scrolling text, and one image picked by
 * position from the images of a given collection and product. onCreate copies the string arguments
 * into fields, and onCreateView uses them to fill the layout and load the image file from the
 * app's files directory. The text must be non-null, and collectionID, productID and imageIndex
 * must be numeric strings, because onCreateView uses them without checks.
 */
package it.alvabex.ioc.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.ImagesDataSource;
import it.alvabex.ioc.entities.Image;
import it.alvabex.ioc.utils.ImageUtils;

import java.io.File;
import java.util.List;

public class TabCompanyFragment extends Fragment {
	/**
	 * Argument keys. The image index, collection ID and product ID are all passed as strings and
	 * parsed later.
	 */
	public static final String TITLE = "Title_";
	public static final String TEXT = "Text_";
	public static final String IMAGE_FILE = "Image_file_";
	public static final String IMAGE_COLLECTION_ID = "Image_collection_id";
	public static final String IMAGE_PRODUCT_ID = "Image_product_id";
	
	private String title;
	private String text;
	private String imageIndex;
	private String collectionID;
	private String productID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null) {
			if (getArguments().containsKey(TITLE)) {
				title = getArguments().getString(TITLE);
			}
			if (getArguments().containsKey(TEXT)) {
				text = getArguments().getString(TEXT);
			}
			if (getArguments().containsKey(IMAGE_FILE)) {
				imageIndex = getArguments().getString(IMAGE_FILE);
			}
			if (getArguments().containsKey(IMAGE_COLLECTION_ID)) {
				collectionID = getArguments().getString(IMAGE_COLLECTION_ID);
			}
			if (getArguments().containsKey(IMAGE_PRODUCT_ID)) {
				productID = getArguments().getString(IMAGE_PRODUCT_ID);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.company_tab_home_fragment, container, false);

		((TextView)rootView.findViewById(R.id.contact_title)).setText(title);

		TextView profile = (TextView)rootView.findViewById(R.id.company_profile);
		// Newlines are turned into <br> before HTML parsing, because HTML rendering would
		// otherwise collapse them into spaces.
		profile.setText(Html.fromHtml(text.replaceAll("\\n", "<br>")));
		profile.setMovementMethod(new ScrollingMovementMethod());

		// Find the company image view; the image is loaded below, if present.
		final ImageView companyImage = (ImageView) rootView.findViewById(R.id.company_image);

		companyImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					v.getTag().toString();
				}
			}
		});

		ImagesDataSource imageDataSource = new ImagesDataSource(getActivity());

		List<Image> images = imageDataSource.getImageList(Integer.valueOf(collectionID), Integer.valueOf(productID));
		// IMAGE_FILE is a 1-based position. For example, "3" gives imgI 2, and that image is shown
		// only if the list holds at least 3 images.
		int imgI = Integer.valueOf(imageIndex) - 1;

		if (images.size() > imgI) {
			Image img = images.get(imgI);

			if (img != null) {
				if (getActivity() != null) {
					// The file is looked up by its big-image name under the app's files directory,
					// in the img folder.
					File imgFile = new File(getActivity().getFilesDir() + "/img/" + img.getImg_big());

					if(imgFile.exists()) {
						companyImage.setImageURI(Uri.parse(imgFile.getAbsolutePath()));
						// The tag holds the 1-based index and is set only when the file exists.
						companyImage.setTag(imageIndex);
						companyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					} else {
						// A missing file shows the product placeholder, fitted rather than
						// cropped.
						companyImage.setImageResource(ImageUtils.getPlaceholderProductImage());
						companyImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
				}
			}
		}
		return rootView;
	}
}
