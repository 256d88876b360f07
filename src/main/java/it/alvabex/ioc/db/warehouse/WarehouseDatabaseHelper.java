/*
 * Opens warehouse.db at schema version 100 through one lazily created shared helper instance; its
 * upgrade and downgrade hooks make no schema changes.
 */
package it.alvabex.ioc.db.warehouse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import it.alvabex.ioc.db.DatabaseHelper;

public class WarehouseDatabaseHelper extends DatabaseHelper {
    public static final String DB_NAME = "warehouse.db";
    private static final int VERSION = 100;
    private static WarehouseDatabaseHelper _instance;

    private WarehouseDatabaseHelper(Context context) {
        super(context, DB_NAME, VERSION);
    }

    public static WarehouseDatabaseHelper getInstance(Context ctx)
    {
        // Only the first call builds the helper; later calls return that same instance whatever
        // context they pass.
        if (_instance == null)
            _instance = new WarehouseDatabaseHelper(ctx);
        return _instance;
    }


    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
