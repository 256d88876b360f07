package it.alvabex.ioc.constants;

import it.alvabex.ioc.interfaces.Cache;
import it.alvabex.ioc.utils.SharedPreferenceCache;

import java.util.HashMap;

/**
 * This class implements the values to define application values.
 * The values which must be setted are differents for each build.
 */
public class BuildValues {
    /**
     * Keys for values
     */
    public enum Key {

        // BUILD VERSION
        VERSION("VERSION"),

        // URLS
        API_URL("URL"),
        PS_URL("PS_URL"),
        LAR_URL("LAR_URL"),
        B2B_URL("B2B_URL"),

        // ENDPOINTS
        API_ENDPOINT("API_ENDPOINT"),
        API_TIMEOUT("API_TIMEOUT"),
        BONJOUR_ENDPOINT("BONJOUR_ENDPOINT"),
        GETRESOURCE_ENDPOINT("GETRESOURCE_ENDPOINT"),
        LOADORDER_ENDPOINT("LOADORDER_ENDPOINT"),
        NOTIFICATIONS_ENDPOINT("GET_PUSH_NOTIFICATIONS"),
        GETAPPRELEASE_ENDPOINT("GETAPPRELEASE_ENDPOINT"),
        APPSTORE_ENDPOINT("APPSTORE_ENDPOINT"),
        APPSTORE_URL("APPSTORE_URL");

        private final String text;

        /**
         * Value of an entry
         * @param text
         */
        Key(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Pref store interface object
     */
    protected static Cache cache = new SharedPreferenceCache();
    /**
     * Installed version
     */
    protected static int installedVersion = -1;
    /**
     * Build version
     */
    protected static int version = 8;
    /**
     * Version is different from last version
     */
    public static boolean versionsWereDifferent = false;
    /**
     * Values stored in a hashmap
     */
    static HashMap<String, String> values = new HashMap<>();

    /**
     * Init values and urls with preconfigured values
     */
    public static void init() {
        // A missing stored version counts as 0, so any build version is newer and every value set
        // below is written to the cache.
        String ver = cache.get(Key.VERSION.toString());
        // Integer.parseInt throws NumberFormatException if the stored version is not numeric.
        installedVersion = (ver == null ? 0 : Integer.parseInt(ver));

        set(Key.VERSION, version + "");

        set(Key.API_ENDPOINT, "api");
        set(Key.B2B_URL, "");

        set(Key.LAR_URL, "https://app.example/ioc/public");

        set(Key.API_URL, get(Key.LAR_URL) + "/" + get(Key.API_ENDPOINT));

        set(Key.BONJOUR_ENDPOINT, "ioc/bonjour");
        set(Key.GETRESOURCE_ENDPOINT, "ioc/getResource");
        set(Key.LOADORDER_ENDPOINT, "order/send");
        set(Key.GETAPPRELEASE_ENDPOINT, "appstore/app/info");
        set(Key.NOTIFICATIONS_ENDPOINT, "push-notifications");
        set(Key.APPSTORE_ENDPOINT, "appstore");
        set(Key.APPSTORE_URL, get(Key.LAR_URL) + "/" + get(Key.APPSTORE_ENDPOINT));
        set(Key.API_TIMEOUT, "20");
        if (version > installedVersion) {
            versionsWereDifferent = true;
        }
        // This is assigned last on purpose. Until here installedVersion < version holds on an
        // upgrade, so each set above persists; afterwards set(key, value) only updates memory.
        installedVersion = version;
    }

    /**
     * Get value from a key
     *
     * @param key
     * @return the value
     */
    public static String get(Key key) {
        // A cached value always wins over the in-memory default.
        String value = cache.get(key.toString());
        if (value == null) value = values.get(key.toString());
        return value;
    }

    /**
     * Set key value
     *
     * @param key
     * @param value
     */
    public static void set(Key key, String value) {
        set(key, value, false);
    }

    /**
     * Set key value
     *
     * @param key
     * @param value
     * @param update update the storage
     */
    public static void set(Key key, String value, boolean update) {
        values.put(key.toString(), value);
        // Persists when forced, or while the installed version is older than this build.
        if (update || installedVersion < version) {
            cache.set(key.toString(), value);
        }
    }
}
