package it.alvabex.ioc;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import it.alvabex.ioc.adapters.ScrollingImageAdapter;
import it.alvabex.ioc.adapters.ThumbnailsAdapter;
import it.alvabex.ioc.utils.FontAwesome;
import it.alvabex.ioc.utils.GalleryImageHolder;

import java.util.List;

/**
 * Generic activity that shows fullscreen bitmaps and allows image scrolling
 */
public class ScrollingBitmapsActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        ScrollingImageAdapter.OnScrollingImageClickListener, ThumbnailsAdapter.OnThumbnailClickListener {

    public static final String START_POSITION = "startPos";

    /**
     * List of images passed to this activity.
     */
    protected static List<Bitmap> images;

    /**
     * {@link ViewPager} used to host the swiping images.
     */
    protected static ViewPager galleryPager;

    /**
     * Button to close the activity.
     */
    protected TextView closeButton;

    /**
     * Button to display a popup menu.
     */
    protected TextView menuButton;

    /**
     * popup menu.
     */
    protected PopupWindow menuPopup;

    /**
     * Button for email sending.
     */
    protected Button sendMailButton;

    /**
     * Button for photo sharing.
     */
    protected Button shareButton;

    /**
     * {@link RecyclerView} used as a gallery strip, with the list of all images.
     */
    protected HorizontalGridView thumbnailsGrid;

    /**
     * Starting position of the {@link ViewPager}.
     */
    protected int startingPos = 0;

    /**
     * Last highlighted {@link View}.
     */
    protected View lastView = null;

    // This callback has been made because if the layout is not created, findViewHolderForAdapterPosition will return null
    protected RecyclerViewReadyCallback recyclerViewReadyCallback;

    protected void setupSavedInstanceState(Bundle savedInstanceState) {
        // If the activity is recreating, ViewPager internal should restore selected position
        if (null != savedInstanceState) {
            startingPos = savedInstanceState.getInt(START_POSITION);
        }
        Bundle intentData = this.getIntent().getExtras();
        if (null != intentData && intentData.containsKey(START_POSITION)) {
            if (savedInstanceState == null) {
                // The intent extra is one-based: "startPos" 3 opens pager index 2. It is read only
                // on a fresh start, never on recreation.
                startingPos = intentData.getInt(START_POSITION) - 1;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupSavedInstanceState(savedInstanceState);

        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_layout);

        initiateViews();
        setupAdapters();

        // The highlight in setupAdapters can find no view holder yet. This callback repeats it
        // once the thumbnails are laid out.
        recyclerViewReadyCallback = new RecyclerViewReadyCallback() {

            @Override
            public void onLayoutReady() {
                highlightGallerySelection(startingPos);
            }
        };
    }

    /**
     * Setup the gallery and the ViewPager.
     */
    protected void initiateViews() {

        // Setup the pager
        galleryPager = findViewById(R.id.pager);
        galleryPager.addOnPageChangeListener(this);

        thumbnailsGrid = findViewById(R.id.thumbnails);

        // Once the thumbnails are laid out, highlight the selection and center the strip
        thumbnailsGrid.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The callback is assigned in onCreate after this listener is registered.
                        // The check skips the work if a layout pass arrives before it is set.
                        if (recyclerViewReadyCallback != null) {
                            recyclerViewReadyCallback.onLayoutReady();
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);

                            // Rough strip width: 58 px per laid-out child plus 30. With 5 children
                            // that is 320, and on a 1080 px wide display the left padding is (1080
                            // - 320) / 2 = 380, which centres the strip.
                            int itemWidth = thumbnailsGrid.getChildCount() * 58 + 30;
                            // Math.max keeps the padding at 0 when the strip is wider than the
                            // display.
                            int paddingLeft = Math.max(0, (size.x - itemWidth) / 2);
                            thumbnailsGrid.setPadding(paddingLeft, 0, 0, 0);
                        }
                        // Removed after the first pass, so the highlight and padding are applied
                        // once and later layouts do not recompute them.
                        thumbnailsGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        menuPopup = new PopupWindow(this);
        View layout = layoutInflater.inflate(R.layout.gallery_menu_layout, null);
        menuButton = findViewById(R.id.send_button);
        menuButton.setTypeface(FontAwesome.getTypeface(this, FontAwesome.Type.LIGHT));
        menuButton.setText(FontAwesome.icon("fa-envelope"));
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuPopup.showAsDropDown(menuButton);
                menuPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                menuPopup.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        sendMailButton = layout.findViewById(R.id.send_gallery);
        sendMailButton.setOnClickListener(this);

        shareButton = layout.findViewById(R.id.send_photo);
        shareButton.setOnClickListener(this);

        menuPopup.setContentView(layout);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setTouchable(true);
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touches outside the popup dismiss it and are consumed. Other events return
                // false so the popup's buttons still get them.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    menuPopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        closeButton = findViewById(R.id.close_button);
        closeButton.setTypeface(FontAwesome.getTypeface(this, FontAwesome.Type.LIGHT));
        closeButton.setText(FontAwesome.icon("fa-times-circle"));
        closeButton.setOnClickListener(this);
    }

    protected void onCloseButtonClicked() {
        this.finish();
    }

    /**
     * Empty here. Subclasses override this and onShare to act on the popup buttons.
     */
    protected void onSendEmail() {
    }

    protected void onShare() {
    }

    @Override
    public void onClick(View v) {
        // Compared by identity. The mail and share buttons live in the popup layout, not in the
        // activity's content view.
        if (v == closeButton) {
            onCloseButtonClicked();
        } else if (v == sendMailButton) {
            onSendEmail();
        } else if (v == shareButton) {
            onShare();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Update the gallery on the pager
        thumbnailsGrid.setSelectedPosition(position);

        // and highlight the new one
        highlightGallerySelection(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    protected void setupAdapters() {

        // Setup pager images
        galleryPager.setAdapter(new ScrollingImageAdapter(this, GalleryImageHolder.getInstance().getImages(), this));
        galleryPager.setCurrentItem(startingPos);

        // Setup gallery images
        thumbnailsGrid.setAdapter(new ThumbnailsAdapter(this, GalleryImageHolder.getInstance().getImages(), this));
        thumbnailsGrid.setSelectedPosition(startingPos);
        highlightGallerySelection(startingPos);
    }

    @Override
    public void onThumbnailClick(View view, int position) {
        selectImage(position);
    }

    @Override
    public void onSlidingImageClick(ImageView imageView) {
        toggleThumbnails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drop the shared pager reference if it still belongs to this activity
        if (galleryPager != null && galleryPager == findViewById(R.id.pager)) {
            galleryPager = null;
        }
        // Release the shared images unless the activity is only being recreated
        if (!isChangingConfigurations()) {
            GalleryImageHolder.getInstance().clearImages();
        }
    }

    /**
     * Highlight the gallery element for the given position.
     * It also stores the {@link View} in {@link #lastView} to later reset the effect.
     *
     * @param position Position of the gallery list.
     */
    protected void highlightGallerySelection(int position) {
        View view;
        if (null != lastView) {
            // Shrinks the previous selection back to the normal 50x50 before the new one is
            // enlarged to 80x80.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 50);
            lastView.setLayoutParams(params);
        }

        // Returns null for positions not laid out yet or scrolled off screen. Then nothing is
        // enlarged and lastView keeps the view just shrunk.
        RecyclerView.ViewHolder viewHolder = thumbnailsGrid.findViewHolderForAdapterPosition(position);

        if (viewHolder != null && viewHolder.itemView != null) {
            view = viewHolder.itemView.findViewById(R.id.button);
        } else {
            return;
        }

        if (view == null)
            return;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, 80);
        view.setLayoutParams(params);

        lastView = view;
    }

    /**
     * Toggle thumbnail gallery visibility.
     */
    public void toggleThumbnails() {
        // INVISIBLE keeps the views' space in the layout, so hiding the strip and close button
        // does not resize the pager.
        if (thumbnailsGrid.getVisibility() == View.VISIBLE) {
            thumbnailsGrid.setVisibility(View.INVISIBLE);
        } else {
            thumbnailsGrid.setVisibility(View.VISIBLE);
        }
        if (closeButton.getVisibility() == View.VISIBLE) {
            closeButton.setVisibility(View.INVISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Change the current position of the gallery pager.
     *
     * @param position New position.
     */
    public void selectImage(int position) {
        galleryPager.setCurrentItem(position);
        highlightGallerySelection(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current zero-based page, which setupSavedInstanceState reads back without the
        // one-based adjustment.
        outState.putInt(START_POSITION, galleryPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    public interface RecyclerViewReadyCallback {
        void onLayoutReady();
    }
}
