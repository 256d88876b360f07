package it.alvabex.ioc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ICMDatabaseHelper extends DatabaseHelper {

    public static final String DB_NAME = "icmdb-clienti.db";
    private static final int VERSION = 100;

    private static ICMDatabaseHelper _instance;

    /**
     * The threads that have the warehouse and catalogue attached to this helper's connection, and
     * whether the warehouse is among them (AbstractProductDataSource.attachDatabases).
     */
    int attachedCount = 0;
    boolean warehouseAttached;

    /**
     * The first context passed is kept for the life of the process; later calls ignore their
     * context.
     */
    public static ICMDatabaseHelper getInstance(Context context) {
        if (_instance==null) _instance = new ICMDatabaseHelper(context);
        return _instance;
    }

    private ICMDatabaseHelper(Context context) {
        super(context, DB_NAME, VERSION);
    }

    /**
     * Both hooks are empty, so changing VERSION does not alter the existing schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db,int oldVersion,int newVersion){

    }
}
