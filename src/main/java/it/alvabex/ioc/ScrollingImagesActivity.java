/*
 * Shows database-backed images full screen, layered on the bitmap gallery base class. The base
 * onCreate calls setupSavedInstanceState first, which reads the collection, product and flags from
 * the intent and picks the storage folder. Then setupAdapters loads Image records into imageList
 * and gives that list to both the pager adapter and the thumbnail adapter. The popup menu's two
 * buttons either email every gallery image as cached file copies or share the current image, using
 * the same folder and product state set up earlier.
 */
package it.alvabex.ioc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import it.alvabex.ioc.adapters.GalleryAdapter;
import it.alvabex.ioc.adapters.SlidingImageAdapter;
import it.alvabex.ioc.db.CollectionDataSource;
import it.alvabex.ioc.db.ImagesDataSource;
import it.alvabex.ioc.entities.Collection;
import it.alvabex.ioc.entities.Image;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FileUtils;
import it.alvabex.ioc.utils.WebUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Generic activity that shows fullscreen images from URL and allows image scrolling.
 */
public class ScrollingImagesActivity extends ScrollingBitmapsActivity {

    /**
     * Same key string as the base class constant, so the base and this class read and write one
     * shared bundle entry.
     */
    public static final String START_POSITION = "startPos";
    public static final String COLLECTION = "galleryCollection";
    public static final String PRODUCT = "galleryProduct";
    public static final String FROM_DOCS = "fromDocuments";
    public static final String FROM_COMPANY = "fromCompany";
    /**
     * Filled once by setupAdapters through fillData and passed to both adapters.
     */
    List<Image> imageList = new ArrayList<>();
    private final String IMAGES_COLLECTIONS_NAME = "images_collections";
    private String folder;
    private Product product;
    private Collection collection;
    private boolean fromDOCS;
    private boolean fromCompany;

    @Override
    protected void setupSavedInstanceState(Bundle savedInstanceState) {
        // The base call sets startingPos first. It uses the saved state if there is one, otherwise
        // the intent value minus one, so a start position of 3 becomes index 2.
        super.setupSavedInstanceState(savedInstanceState);
        // If the activity is recreating, ViewPager internal should restore selected position
        if (savedInstanceState != null) {
            this.fromDOCS = savedInstanceState.getBoolean(FROM_DOCS);
            this.fromCompany = savedInstanceState.getBoolean(FROM_COMPANY);
        }
        Bundle intentData = this.getIntent().getExtras();
        if (null != intentData && intentData.containsKey(COLLECTION)) {
            // The COLLECTION extra may carry either a Product or a Collection, and only the field
            // whose type matches is set.
            Serializable serializable = intentData.getSerializable(COLLECTION);
            if (serializable instanceof Product) {
                product = (Product) serializable;
            }
            if (serializable instanceof Collection) {
                collection = (Collection) serializable;
            }
        }
        if (null != intentData && intentData.containsKey(PRODUCT)) {
            // Read after the COLLECTION extra, so a Product here replaces any product taken from
            // it.
            Serializable serializable = intentData.getSerializable(PRODUCT);
            if (serializable instanceof Product) {
                product = (Product) serializable;
            }
        }
        // When recreating, the flags already came from the saved bundle, so intent values are
        // applied only on a fresh start.
        if (null != intentData && intentData.containsKey(FROM_DOCS)) {
            if (savedInstanceState == null) {
                fromDOCS = intentData.getBoolean(FROM_DOCS);
                if (intentData.containsKey(START_POSITION)) {
                    startingPos = intentData.getInt(START_POSITION) - 1;
                }
            }
        } else if (null != intentData && intentData.containsKey(START_POSITION)) {
            if (savedInstanceState == null) {
                startingPos = intentData.getInt(START_POSITION) - 1;
            }
        }
        if (null != intentData && intentData.containsKey(FROM_COMPANY)) {
            if (savedInstanceState == null) {
                // Set from the mere presence of the key; its boolean value is not read.
                fromCompany = true;
            }
        }
        // The folder depends on fromDOCS, so it is chosen once that flag is known
        if (fromDOCS) {
            // Subdirectory under getFilesDir that onSendEmail reads image files from; it is also
            // handed to SlidingImageAdapter.
            folder = "doc";
        } else {
            folder = "img";
        }
    }

    @Override
    protected void initiateViews() {
        super.initiateViews();
        // Shows the popup menu trigger in this subclass.
        menuButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setupAdapters() {
        // Must run before the adapters are built, because both take imageList by reference and the
        // pager adapter also receives startingPos.
        fillData(imageList);

        // Setup pager images
        galleryPager.setAdapter(new SlidingImageAdapter(this, imageList, folder, product, startingPos));
        galleryPager.setCurrentItem(startingPos);

        // Setup gallery images
        thumbnailsGrid.setAdapter(new GalleryAdapter(this, imageList, fromDOCS));
        thumbnailsGrid.setSelectedPosition(startingPos);
        highlightGallerySelection(startingPos);
    }

    @Override
    public void toggleThumbnails() {
        super.toggleThumbnails();
        // Flipped independently of the thumbnails and close button, so the three stay in step only
        // if they start with matching visibility.
        if (menuButton.getVisibility() == View.VISIBLE) {
            menuButton.setVisibility(View.INVISIBLE);
        } else {
            menuButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The base method writes START_POSITION again with the same value; the two flags are what
        // it adds, and setupSavedInstanceState restores them.
        outState.putInt(START_POSITION, galleryPager.getCurrentItem());
        outState.putBoolean(FROM_DOCS, fromDOCS);
        outState.putBoolean(FROM_COMPANY, fromCompany);
        super.onSaveInstanceState(outState);
    }

    /**
     * Fill the images list with the right collection.
     * If collection is null then all collections will be considered.
     *
     * @param imageList List of images to fill in.
     */
    private void fillData(List<Image> imageList) {
        // With no collection, every entry of the "images_collections" list is loaded, and images
        // are appended in list order.
        if (collection != null) {
            fillCollection(collection, imageList);
        } else {
            List<Collection> collections = new CollectionDataSource(this).getList(IMAGES_COLLECTIONS_NAME);
            for (int i = 0; i < collections.size(); i++) {
                fillCollection(collections.get(i), imageList);
            }
        }
    }

    /**
     * Add the retrieved images to images list for the given collection.
     *
     * @param currentCollection Collection to use to retrieve images.
     * @param imageList         The list of images to append the images.
     */
    private void fillCollection(Collection currentCollection, List<Image> imageList) {
        ImagesDataSource imagesDataSource = new ImagesDataSource(this);

        // With a product, document collections are queried by collection id alone, and other
        // collections by collection id and product id. With no product, only the collection id is
        // used.
        if (null != product) {
            if (currentCollection.isDocuments()) {
                imageList.addAll(imagesDataSource.getImageListByDocumentsCollection(currentCollection.getId()));
            } else {
                imageList.addAll(imagesDataSource.getImageList(currentCollection.getId(), product.getId()));
            }
        } else {
            imageList.addAll(imagesDataSource.getImageListByCollection(currentCollection.getId()));
        }
    }

    /**
     * Create the intent for email sharing of all the gallery images.
     */
    @Override
    protected void onSendEmail() {

        // Reads the images back from the pager adapter rather than from imageList.
        List<Image> images = ((SlidingImageAdapter) galleryPager.getAdapter()).getImages();

        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("plain/text");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_send_photo));
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

        ArrayList<Uri> imgUris = new ArrayList<Uri>();
        for (Image image : images) {
            String imgName = image.getDescription();
            String imgUrl = image.getImg_big();

            // Source path is getFilesDir/folder/big image name.
            File imageFile = new File(getFilesDir(), folder);
            imageFile = new File(imageFile, imgUrl);
            // The extension is taken from the path, so ".../a.jpg" gives "jpg".
            String extension = MimeTypeMap.getFileExtensionFromUrl(imageFile.toString());

            // The cache copy is named description.extension. An existing copy is reused, so two
            // images with the same description and extension both point at the first copy.
            File tempFile = new File(getCacheDir() + "/" + imgName + "." + extension);

            if (!tempFile.exists()) {
                try (FileInputStream in = new FileInputStream(imageFile.getPath())) {
                    FileUtils.copyFile(in, new FileOutputStream(tempFile.getPath()));
                } catch (Exception e) {
                    // After a copy error the partial file is removed and this image is skipped.
                    e.printStackTrace();
                    // Removes the partial copy so a later call does not reuse it as if it were
                    // complete.
                    tempFile.delete();
                    continue;
                }
            }

            // A FileProvider URI is needed to pass a private cache file, and the read-grant flag
            // set below lets the receiving app open it.
            imgUris.add(FileProvider.getUriForFile(this, FileUtils.getAuthority(this), tempFile));
        }

        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imgUris);
        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ScrollingImagesActivity.this.startActivity(Intent.createChooser(sendIntent, getString(R.string.email_chooser_title)));
    }

    /**
     * Create the sharing intent for Bluetooth / WhatsApp etc. sharing.
     */
    @Override
    protected void onShare() {
        // Runs off the main thread because the Glide submit().get() call blocks until the file is
        // available. Any exception is only logged, and no chooser opens.
        new Thread(() -> {
            try {
                String code = product.getCode();
                String desc = product.getName();
                String longDesc = product.getLongDescription();
                String notes = product.getNotes();

                // Shares only the page currently shown in the pager.
                Image image = ((SlidingImageAdapter) galleryPager.getAdapter()).getImages().get(galleryPager.getCurrentItem());
                String imgUrl = image.getImg_big();

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format("%s: %s", getString(R.string.email_send_photo), desc));
                sendIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s: %s\n\n%s\n\n%s\n\n%s", getString(R.string.code_label), code, desc, longDesc, notes));

                WebUtils webUtils = new WebUtils(this);
                String ourl = webUtils.getResourceString("img", imgUrl);
                // onlyRetrieveFromCache means the file is returned only if Glide already cached
                // this URL, for example when the pager displayed it.
                File file = Glide.with(this).asFile().onlyRetrieveFromCache(true).load(ourl).submit().get();
                if (null == file) {
                    return;
                }
                // The cache copy is named after the image name, and an existing copy is reused
                // without copying again.
                File tempFile = new File(getCacheDir() + "/" + imgUrl);
                if (!tempFile.exists()) {
                    try (FileInputStream in = new FileInputStream(file.getPath())) {
                        FileUtils.copyFile(in, new FileOutputStream(tempFile.getPath()));
                    } catch (Exception e) {
                        AppLog.e(ScrollingImagesActivity.class.getName(), e.getMessage());
                        tempFile.delete();
                        return;
                    }
                }

                Uri imgUri = FileProvider.getUriForFile(this, FileUtils.getAuthority(this), tempFile);
                if (null == imgUri) {
                    return;
                }
                sendIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Started straight from the worker thread rather than posted back to the UI
                // thread.
                ScrollingImagesActivity.this.startActivity(Intent.createChooser(sendIntent, getString(R.string.email_chooser_title)));
            } catch (Exception e) {
                AppLog.e(ScrollingImagesActivity.class.getName(), e.getMessage());
            }
        }).start();
    }
}
