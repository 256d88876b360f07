/*
 * Base for the data sources. Each instance takes the one ICMDatabaseHelper from getInstance, so
 * all of them share that helper and its database; each also keeps the context used for resources
 * and preferences.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ICMDBDataSource
{
  protected ICMDatabaseHelper dbHelper;
  protected Context           context;

  public ICMDBDataSource( Context context )
  {
    dbHelper = ICMDatabaseHelper.getInstance( context );
    this.context = context;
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
