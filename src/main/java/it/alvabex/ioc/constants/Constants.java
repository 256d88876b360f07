package it.alvabex.ioc.constants;

/**
 * This file includes a collection of constants uses in final resource and asset builds.
 */
public class Constants {

    /**
     * The constant IMAGES_FOLDER.
     */
    public static final String IMAGES_FOLDER = "img";
    /**
     * The constant DOC_FOLDER.
     */
    public static final String DOC_FOLDER = "doc";
    /**
     * The constant VIDEOS_FOLDER.
     */
    public static final String VIDEOS_FOLDER = "vid";
    /**
     * The constant PDF_PREFIX.
     */
    public static final String PDF_PREFIX = "PDF_";
    /**
     * The constant SIGN_PREFIX.
     */
    public static final String SIGN_PREFIX = "SIGN_";
    /**
     * The constant SHOW_ALL_PREFERENCE.
     */
    public static final String SHOW_ALL_PREFERENCE = "Show_all_preference";
    /**
     * The constant CUSTOM_PREFS.
     */
    public static final String CUSTOM_PREFS = "customPrefs";
}
