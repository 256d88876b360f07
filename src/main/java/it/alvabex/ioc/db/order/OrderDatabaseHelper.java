/*
 * Opens order.db at schema version 105 through one shared helper instance and brings older
 * databases up to date in onUpgrade.
 */
package it.alvabex.ioc.db.order;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.alvabex.ioc.db.DatabaseHelper;

public class OrderDatabaseHelper extends DatabaseHelper
{
    public static final String DB_NAME = "order.db";
    private static final int VERSION = 105;
    private static OrderDatabaseHelper _instance;

    private OrderDatabaseHelper(Context ctx)
    {
        super(ctx, DB_NAME, VERSION);
    }

    public static OrderDatabaseHelper getInstance(Context ctx)
    {
        // Builds the helper lazily on the first call; later calls return that same instance
        // whatever context they pass.
        if (_instance == null)
            _instance = new OrderDatabaseHelper(ctx);
        return _instance;
    }

    /**
     * Runs a raw query on the readable database; the caller must close the returned cursor.
     */
    public Cursor getDatabaseHelper(String sql, String[] params) {
        return getReadableDatabase().rawQuery(sql, params);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any database older than 105 gets the push_notifications table, and IF NOT EXISTS keeps
        // this from failing when the table is already there.
        if (oldVersion < 105)
            db.execSQL("CREATE TABLE IF NOT EXISTS push_notifications (id INTEGER PRIMARY KEY," +
                    "title TEXT NOT NULL," +
                    "message TEXT," +
                    "image_url TEXT," +
                    "product TEXT," +
                    "link TEXT," +
                    "read INTEGER," +
                    "opened INTEGER," +
                    "sent_at INTEGER," +
                    "synchronized REAL DEFAULT 0)");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
