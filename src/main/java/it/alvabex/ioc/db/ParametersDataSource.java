/*
 * Keeps an in-memory map of named configuration values, loaded from the "parameters" table of the
 * database and from three JSON asset files bundled with the app. A single shared instance is built
 * through getInstance, and its constructor loads the data before registering for sync and login
 * callbacks. When a sync replaces the ICM database the whole map is rebuilt, so later calls to
 * getValue or the level getters read the new contents. The public constants are the keys callers
 * pass in.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Level;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.syncing.SyncUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParametersDataSource extends ICMDBDataSource implements SyncUtils.SyncListener, iOCApplication.LoginListener {
	public static final String FEATURE_PRICE_LIST_GROUP = "FEATURE_PRICE_LIST_GROUP";
	public static final String PRODUCTS_CATEGORY_ID = "PRODUCTS_CATEGORY_ID";
	public static final String PRIVATE_IMG_COLLECTIONS = "PRIVATE_IMG_COLLECTIONS";
	public static final String PRIVATE_VIDEO_COLLECTIONS = "PRIVATE_VIDEO_COLLECTIONS";
	public static final String PRIVATE_DOC_COLLECTIONS = "PRIVATE_DOC_COLLECTIONS";
	public static final String PRIVATE_RELATED_COLLECTIONS = "PRIVATE_RELATED_COLLECTIONS";
	public static final String PRIVATE_FEAT_COLLECTIONS = "PRIVATE_FEAT_COLLECTIONS";
	public static final String PRODUCT_TAGS = "PRODUCT_TAGS";
	public static final String CATEGORIES_LIST = "CATEGORIES_LIST";
	public static final String CATEGORIES_COLOR = "CATEGORIES_COLOR";
	public static final String SHOW_UNFILLED = "SHOW_UNFILLED";
	public static final String COMPANY = "COMPANY";
	public static final String COMPANY_NEWS = "COMPANY_NEWS";
	public static final String COMPANY_MAP = "COMPANY_MAP";
	public static final String COMPANY_CONTACTS = "COMPANY_CONTACTS";
	public static final String COMPANY_RESOURCES_ROOT_COLLECTION_ID = "COMPANY_RESOURCES_ROOT_COLLECTION_ID";
	public static final String COMPANY_DOCUMENTS_FILTER_TYPE = "COMPANY_DOCUMENTS_FILTER_TYPE";
	public static final String COMPANY_DOCUMENTS_COMUNE_COLLECTION_ID = "COMPANY_DOCUMENTS_COMUNE_COLLECTION_ID";
	public static final String COMPANY_DOCUMENTS_PERSONAL_COLLECTION_ID = "COMPANY_DOCUMENTS_PERSONAL_COLLECTION_ID";
	public static final String COMPANY_PHOTO = "COMPANY_PHOTO";
	public static final String COMPANY_VIDEO = "COMPANY_VIDEO";
	public static final String NEWS_CATEGORY_ID = "NEWS_CATEGORY_ID";
	public static final String NOTE_FEATURE_ID = "NOTE_FEATURE_ID";
	public static final String ZONE_FEATURE_ID = "ZONE_FEATURE_ID";
	public static final String DAY_FOR_ORDER_TYPE = "DAYS_FOR_ORDERTYPE";
	public static final String ORDER_TYPE_FOR_LOGIN = "ORDERTYPE_FOR_LOGIN";
	public static final String CUSTOMER_MODEL = "CUSTOMER_MODEL";
	public static final String FREE_TRANSPORT_TOT_ORDER_THRESHOLDS = "FREE_TRANSPORT_TOT_ORDER_THRESHOLDS";
	public static final String DEFAULT_PRICELIST = "DEFAULT_PRICELIST";
	public static final String MOVEMENT_TYPE = "MOVEMENT_TYPE";
	public static final String AGGR_PRODUCT_CODE = "AGGR_PRODUCT_CODE";
	public static final String AGGR_GROSS_UNIT_PRICES = "AGGR_GROSS_UNIT_PRICES";
	public static final String TRANSPORT_PRODUCT_CODE = "TRANSPORT_PRODUCT_CODE";
	public static final String TRANSPORT_GROSS_UNIT_PRICES = "TRANSPORT_GROSS_UNIT_PRICES";
	public static final String FLEVELS = "FLEVELS";
	public static final String RLEVELS = "RLEVELS";
	public static final String CLEVELS = "CLEVELS";
	public static final String ELEVELS = "ELEVELS";
	public static final String VLEVELS = "VLEVELS";
	public static final String PLEVELS = "PLEVELS";
	public static final String PELEVELS = "PELEVELS";
	public static final String STATISTICS_ROOT_ID = "STATISTICS_ROOT";

	/**
	 * Shared instance returned by getInstance; dispose clears it so that a later call builds and
	 * loads a new one.
	 */
	private static ParametersDataSource _instance;

	private final String PARAMETER_TABLE = "parameters";

	private final String[] COLUMNS = new String[]{"object", "value"};

	/**
	 * Key to value cache filled by fillData and fillOtherData; keys come from the object column,
	 * or are one of the three level constants used for the asset files.
	 */
	private Map<String, String> values = new HashMap<String, String>();
	public final String TAG = "ParametersDataSource";

	/* Files to load extra parameters level from */
	private final String PLEVEL_FILE_NAME  = "plevel.json";
	private final String PELEVEL_FILE_NAME = "pelevel.json";
	private final String FLEVEL_FILE_NAME  = "flevel.json";

	private ParametersDataSource(Context context) {
		super(context);
		// fillData must run before fillOtherData because it clears the map; swapping them would
		// wipe the levels loaded from assets.
		fillData();
		fillOtherData();
		SyncUtils.getInstance().addListener(this);
		iOCApplication.addLoginListener(this);
	}

	/**
	 * Creates the instance on the first call; later calls ignore their context argument and return
	 * the same object.
	 */
	public static ParametersDataSource getInstance(Context context) {
		if (_instance == null)
			_instance = new ParametersDataSource(context);
		return _instance;
	}

	/**
	 * Replaces the whole cache with every row of the parameters table, using the object column as
	 * key and the value column as value; when two rows share a key, the last one read wins. A null
	 * cursor leaves the map empty.
	 */
	private void fillData() {
		AppLog.d(ParametersDataSource.class.getName(), "Ricarico parameters da db");
		values.clear();
		Cursor cursor = getDatabase().query(PARAMETER_TABLE, COLUMNS, null, null, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			values.put(cursor.getString(0), cursor.getString(1));
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Reads each asset into memory in 512-byte chunks and stores the full text under its level
	 * key, overwriting any database row with the same key. One try block covers all three files,
	 * so if one fails to open or read, the error is logged and the files after it are not loaded
	 * in that pass.
	 */
	private void fillOtherData() {
		try {
			InputStream is;
			ByteArrayOutputStream bytes;
			byte[] b;
			int n;

			/* Load plevel.json into plevels */
			is = context.getAssets().open(PLEVEL_FILE_NAME);
			bytes = new ByteArrayOutputStream();
			b = new byte[512];
			n = 0;
			while ((n = is.read(b)) != -1) {
				bytes.write(b, 0, n);
			}
			is.close();
			// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
			values.put(PLEVELS, bytes.toString());

			/* Load pelevel.json into pelevels */
			is = context.getAssets().open(PELEVEL_FILE_NAME);
			bytes = new ByteArrayOutputStream();
			b = new byte[512];
			n = 0;
			while ((n = is.read(b)) != -1) {
				bytes.write(b, 0, n);
			}
			is.close();
			values.put(PELEVELS, bytes.toString());

			/* Load flevel.json into flevels */
			is = context.getAssets().open(FLEVEL_FILE_NAME);
			bytes = new ByteArrayOutputStream();
			b = new byte[512];
			n = 0;
			while ((n = is.read(b)) != -1) {
				bytes.write(b, 0, n);
			}
			is.close();
			values.put(FLEVELS, bytes.toString());
		}
		catch (Exception e) {
			AppLog.e(TAG, e.getMessage());
		}
	}

	/**
	 * Returns null for a key that is not in the cache.
	 */
	public String getValue(String name) {
		return values.get(name);
	}

	public Level getRLevel() {
		return getLevel(RLEVELS);
	}

	public Level getCLevel() {
		return getLevel(CLEVELS);
	}

	public Level getELevel() {
		return getLevel(ELEVELS);
	}

	public Level getVLevel() {
		return getLevel(VLEVELS);
	}

	public Level getPLevel() {
		return getLevel(FLEVELS);
	}

	/**
	 * The stored text is passed through unchanged; for a key that is not in the cache, the Level
	 * receives null.
	 */
	public Level getLevel(String parameter) {
		return new Level(parameter, values.get(parameter));
	}

	/**
	 * Removes the listener registrations and drops the static reference, so the next getInstance
	 * builds and loads a new instance.
	 */
	public void dispose() {
		SyncUtils.getInstance().removeListener(this);
		iOCApplication.removeLoginListener(this);
		if (_instance != null) {
			_instance = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Unregisters the same two listeners as dispose when the object is finalized.
		SyncUtils.getInstance().removeListener(this);
		iOCApplication.removeLoginListener(this);
		super.finalize();
	}

	/**
	 * Reloads only when the ICM database is among those replaced, in the same order as the
	 * constructor; swaps of other databases leave the cache as it was.
	 */
	@Override
	public void onDatabasesReplaced(List<SyncUtils.Databases> databases) {
		if (databases.contains(SyncUtils.Databases.ICM)) {
			fillData();
			fillOtherData();
		}
	}

	@Override
	public void onLogin() {
	}

	@Override
	public void onLogout() {
	}
}
