/*
 * Replaces the framework's shared Typeface constants with fonts loaded from the app's assets,
 * using reflection on Typeface's static fields. A call to setDefaultFonts swaps five fields in
 * turn, each loaded from "fonts/" plus a filename constant. A reflection error stops the sequence,
 * and any fields already set stay replaced. Code that read a field before the call keeps the old
 * Typeface object.
 */
package it.alvabex.ioc.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontUtils {

  private static final String DEFAULT_NORMAL_FONT_FILENAME = "Roboto-Regular.ttf";
  private static final String DEFAULT_BOLD_FONT_FILENAME = "Roboto-Bold.ttf";
  /**
   * The serif, sans and monospace slots all reuse the regular file, so only two distinct asset
   * files are needed.
   */
  private static final String DEFAULT_SERIF_FONT_FILENAME = "Roboto-Regular.ttf";
  private static final String DEFAULT_SANS_FONT_FILENAME = "Roboto-Regular.ttf";
  private static final String DEFAULT_MONOSPACE_FONT_FILENAME = "Roboto-Regular.ttf";

  public static void setDefaultFonts(Context context) throws NoSuchFieldException, IllegalAccessException {

    // DEFAULT
    Field staticField = Typeface.class.getDeclaredField("DEFAULT");
    staticField.setAccessible(true);
    Object o = Typeface.createFromAsset(context.getAssets(), "fonts/" + DEFAULT_NORMAL_FONT_FILENAME);
    // The target is null because the field is static, so every later read of Typeface.DEFAULT sees
    // the new object.
    staticField.set(null, o);

    // DEFAULT_BOLD
    staticField = Typeface.class.getDeclaredField("DEFAULT_BOLD");
    staticField.setAccessible(true);
    o = Typeface.createFromAsset(context.getAssets(), "fonts/" + DEFAULT_BOLD_FONT_FILENAME);
    staticField.set(null, o);

    // SANS_SERIF
    staticField = Typeface.class.getDeclaredField("SANS_SERIF");
    staticField.setAccessible(true);
    o = Typeface.createFromAsset(context.getAssets(), "fonts/" + DEFAULT_SANS_FONT_FILENAME);
    staticField.set(null, o);

    // SERIF
    staticField = Typeface.class.getDeclaredField("SERIF");
    staticField.setAccessible(true);
    o = Typeface.createFromAsset(context.getAssets(), "fonts/" + DEFAULT_SERIF_FONT_FILENAME);
    staticField.set(null, o);

    // MONOSPACE
    staticField = Typeface.class.getDeclaredField("MONOSPACE");
    staticField.setAccessible(true);
    o = Typeface.createFromAsset(context.getAssets(), "fonts/" + DEFAULT_MONOSPACE_FONT_FILENAME);
    staticField.set(null, o);
  }
}
