package it.alvabex.ioc;

public final class BuildConfig {
    public static final String APPLICATION_ID = "it.alvabex.iOC.pagg";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "pagg";
    public static final int VERSION_CODE = 14;
    public static final String VERSION_NAME = "1.2.8";
}
