/*
 * Bitmap helpers: downscaling an image file to fit size limits, a greyscale colour filter,
 * rendering any Drawable into a Bitmap, and resource ids for product image placeholders.
 */
package it.alvabex.ioc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import it.alvabex.ioc.R;

public class ImageUtils {
  public static final int MAX_WIDTH = 4096;
  public static final int MAX_HEIGHT = 4096;

  /**
   * Utility Function to scale down an image
   * @param context
   * @param path
   * @return Bitmap
   */
  public static Bitmap adaptImageToRender(Context context, String path) {
    return adaptImageToRender(context, path, MAX_WIDTH, MAX_HEIGHT, true);
  }

  /**
   * Utility Function to scale down an image, customizable
   * @param context
   * @param path
   * @param maxWidth
   * @param maxHeight
   * @param filter
   * @return Bitmap
   */
  public static Bitmap adaptImageToRender(Context context, String path, int maxWidth, int maxHeight, boolean filter) {
    // Decodes the file at path. If it cannot be decoded, the bitmap is null and the method returns
    // null.
    Bitmap bitmap = new BitmapDrawable(context.getResources(), path).getBitmap();
    if (bitmap == null)
      return null;

    float ratio = 0;
    // Width is fixed first, keeping the aspect ratio, and the loop repeats for height if the image
    // is still too tall. With 4096 limits, 8000x6000 becomes 4096x3072, and 2000x10000 becomes
    // 819x4096. Images already within limits are returned as decoded.
    while (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
      if (bitmap.getWidth() > maxWidth) {
        ratio = maxWidth / (float) bitmap.getWidth();
        int newHeight = (int) (ratio * bitmap.getHeight());
        bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, newHeight, filter);
      } else if (bitmap.getHeight() > maxHeight) {
        ratio = maxHeight / (float) bitmap.getHeight();
        int newWidth = (int) (ratio * bitmap.getWidth());
        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, maxHeight, filter);
      }
    }
    return bitmap;
  }

  /**
   * Color Filter called "GrayScale"
   * @return ColorMatrix
   */
  public static ColorMatrixColorFilter getGreyScaleFilter(){
    ColorMatrix colorMatrix = new ColorMatrix();
    // Saturation 0 removes all colour, leaving only luminance.
    colorMatrix.setSaturation(0);
    return new ColorMatrixColorFilter(colorMatrix);
  }

  /**
   * Util function for Drawable to Bitmap
   * @param drawable
   * @return Bitmap
   */
  public static Bitmap drawableToBitmap (Drawable drawable) {
    if (drawable instanceof BitmapDrawable) {
      // Returns the drawable's own bitmap rather than a new one.
      return ((BitmapDrawable)drawable).getBitmap();
    }

    int width = drawable.getIntrinsicWidth();
    // A drawable with no intrinsic size reports -1, and this becomes 1 because createBitmap
    // rejects non-positive dimensions.
    width = width > 0 ? width : 1;
    int height = drawable.getIntrinsicHeight();
    height = height > 0 ? height : 1;

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // Bounds must match the canvas, or the drawable would draw at whatever bounds it had before.
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);

    return bitmap;
  }


  public static int getDefaultProductImage() {
    return R.drawable.image_placeholder_logo;
  }
  public static int getPlaceholderProductImage() {
    return R.drawable.placeholder;
  }
}
