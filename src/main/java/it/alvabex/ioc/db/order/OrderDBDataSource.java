/*
 * Base class for order-database data sources: it keeps the shared OrderDatabaseHelper singleton
 * and the context, and hands both the database and the helper to subclasses.
 */
package it.alvabex.ioc.db.order;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import it.alvabex.ioc.db.DatabaseHelper;

public class OrderDBDataSource {
    protected OrderDatabaseHelper dbHelper;
    protected Context context;

    public OrderDBDataSource (Context ctx) {
        dbHelper = OrderDatabaseHelper.getInstance(ctx);
        context = ctx;
    }

    protected SQLiteDatabase getDatabase()
    {
        return dbHelper.getDatabase();
    }

    protected DatabaseHelper getDatabaseHelper()
    {
        return dbHelper;
    }


}
