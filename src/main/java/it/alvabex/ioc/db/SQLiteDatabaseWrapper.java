/*
 * Holds one private SQLiteDatabase field and declares no methods.
 */
package it.alvabex.ioc.db;

import android.database.sqlite.SQLiteDatabase;

public class SQLiteDatabaseWrapper {
	private SQLiteDatabase mDatabase;
}
