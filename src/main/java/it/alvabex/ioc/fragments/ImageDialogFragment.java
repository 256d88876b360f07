/*
 * Shows one image file, named by the ARGS path, in a full-screen dialog with no title, and
 * supports drag and pinch zoom. onViewCreated decodes the file through ImageUtils. A one-shot
 * global layout listener then fits the image, centred, into the measured view. The touch listener
 * rewrites the shared matrix on each move and applies it to the ImageView. savedMatrix keeps the
 * transform from the start of the gesture, so every move is computed from that baseline and does
 * not pile up.
 */
package it.alvabex.ioc.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.utils.ImageUtils;

import java.io.File;

public class ImageDialogFragment extends DialogFragment {

	public static final String ARGS = "Image_args";
	private String imagePath;
	private ImageView imageView;

	/**
	 * The current image transform; savedMatrix is the snapshot taken when a drag or zoom begins.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	/**
	 * Gesture states: NONE ignores moves, DRAG translates the image and ZOOM scales it.
	 */
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Distance between the fingers when the pinch started, used as the divisor for the zoom scale.
	 */
	float oldDist = 1f;

	Bitmap imageBitmap;

	ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	public ImageDialogFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			if (getArguments().containsKey(ARGS)) {
				imagePath = getArguments().getString(ARGS);
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Transparent window background, so only the layout's own content is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_image_w_top,
				container, false);
		imageView = rootView
				.findViewById(R.id.image_);

		imageView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getActionMasked();
				switch (action) {
				case MotionEvent.ACTION_DOWN:

					// First finger down: take a snapshot of the transform and the touch point,
					// then start dragging.
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
					mode = DRAG;
					
					break;

				case MotionEvent.ACTION_POINTER_UP:
					
					// Lifting one finger of a multi-touch gesture ends it. Later moves are ignored
					// until the next ACTION_DOWN or second-finger press.
					mode = NONE;
					
					break;

				case MotionEvent.ACTION_POINTER_DOWN:

					// A second finger starts a zoom only when the two fingers are more than 10 px
					// apart, which avoids a tiny divisor in the scale.
					oldDist = spacing(event);
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						mode = ZOOM;
					}
					
					break;

				case MotionEvent.ACTION_MOVE:

					// The offset is measured from the drag start and applied to the snapshot, so
					// it does not build up across move events.
					if (mode == DRAG) {
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - start.x,
								event.getY() - start.y);
					}

					if (mode == ZOOM) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// Example: fingers 100 px apart at the start and 150 px apart now give
							// a scale of 1.5, centred on the midpoint fixed when the pinch began.
							float scale = (newDist / oldDist);
							matrix.postScale(scale, scale, mid.x, mid.y);
						}
					}
					
					imageView.setImageMatrix(matrix);

					break;
				}

				return true;
			}
		});

		rootView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The listener removes itself on its first call, so the fit runs only once, after the view
		// has a real width and height.
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				initialLayout();
				imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			}
		};
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener);

		return rootView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// If the file is missing, the view stays empty and imageBitmap stays null, so
		// initialLayout does nothing.
		File bFile = new File(imagePath);
		if (bFile.exists()) {

			// Display image
			imageBitmap = ImageUtils.adaptImageToRender(getActivity(),
					bFile.getAbsolutePath());
			imageView.setImageBitmap(imageBitmap);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initialLayout() {

		if (imageBitmap != null) {
			float bitmapWidth = (float) imageBitmap.getWidth();
			float bitmapHeight = (float) imageBitmap.getHeight();
			float viewWidth = imageView.getWidth();
			float viewHeight = imageView.getHeight();
			// Fit-inside scale is the smaller of the two ratios. Example: a 2000x1000 bitmap in a
			// 1000x800 view gives scaleW 0.5 and scaleH 0.8, so scale is 0.5. The image becomes
			// 1000x500 and is shifted by (0, 150) to centre it.
			float scaleW = viewWidth / bitmapWidth;
			float scaleH = viewHeight / bitmapHeight;
			float scale = scaleW <= scaleH ? scaleW : scaleH;

			// The matrix object is replaced, so the next savedMatrix.set(matrix) in the touch
			// handler starts from this fitted transform.
			matrix = new Matrix();
			matrix.postScale(scale, scale);
			matrix.postTranslate(
					(viewWidth - bitmapWidth * scale) * (float) 0.5,
					(viewHeight - bitmapHeight * scale) * (float) 0.5);
			imageView.setImageMatrix(matrix);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Stretch the dialog window to match its parent in both directions.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		getDialog().getWindow()
				.setLayout(params.width, params.height);
	}

	/**
	 * Straight-line distance between pointers 0 and 1; the event must carry at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Midpoint between pointers 0 and 1, written into point.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

}
