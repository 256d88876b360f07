/*
 * Lazily created singleton holding one shared list of bitmaps. getImages starts with an empty
 * list. After clearImages sets the field to null, reads return null until setImages supplies a
 * list.
 */
package it.alvabex.ioc.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class GalleryImageHolder {

  private static GalleryImageHolder instance;
  private List<Bitmap> images;

  // private constructor for the Singleton
  private GalleryImageHolder() {
  }

  /**
   * Singleton
   * @return class instance
   */
  public static GalleryImageHolder getInstance() {
    if (instance == null) {
      instance = new GalleryImageHolder();
      instance.images = new ArrayList<>();
    }
    return instance;
  }

  public List<Bitmap> getImages() {
    return instance.images;
  }

  public void setImages(List<Bitmap> imageList) {
    // Stores the caller's list itself, so later changes the caller makes show through getImages.
    instance.images = imageList;
  }

  public void clearImages() {
    instance.images = null;
  }
}
