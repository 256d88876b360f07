/*
 * Base class for warehouse-database data sources: it holds the shared WarehouseDatabaseHelper
 * singleton and the context, and exposes the database to subclasses.
 */
package it.alvabex.ioc.db.warehouse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class WarehouseDBDataSource {
    protected WarehouseDatabaseHelper dbHelper;
    protected Context context;

    public WarehouseDBDataSource(Context ctx) {
        dbHelper = WarehouseDatabaseHelper.getInstance(ctx);
        context = ctx;
    }

    protected SQLiteDatabase getDatabase()
    {
        return dbHelper.getDatabase();
    }
}
