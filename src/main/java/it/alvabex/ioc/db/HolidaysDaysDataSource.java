/*
 * Tells whether a date string appears in holidays_date by counting the rows whose data column
 * equals it.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

public class HolidaysDaysDataSource extends ICMDBDataSource
{

  public HolidaysDaysDataSource( Context context )
  {
    super( context );
  }

  /**
   * Returns true only when at least one row matches the text exactly; a null cursor gives false.
   */
  public boolean isDatePresent( String data )
  {
    DatabaseHelper dbHelper = getDatabaseHelper();
    Cursor cursor = dbHelper.rawQuery( "select count(*) from holidays_date where data=?",
                                   new String[]
                                   { data } );

    if( ( cursor != null ) && cursor.moveToNext() )
    {
      int count =  cursor.getInt( 0 );
      cursor.close();
      return ( count > 0 );
    }

    if( cursor != null )
      cursor.close();

    return false;
  }
}
