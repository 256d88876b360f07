/*
 * Loads every row of the entries table into Entry objects, ordered by expiration_date from
 * earliest to latest. fillfields looks up each column by name, so it does not depend on the column
 * order of select *. Three date columns are read as numbers and stored as text.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Entry;

import java.util.ArrayList;
import java.util.List;

public class EntriesDataSource extends ICMDBDataSource
{
  public EntriesDataSource( Context context)
  {
    super( context );
  }

  public List<Entry> getEntriesList()
  {
    List<Entry> entriesList = new ArrayList<Entry>();
    DatabaseHelper dbHelper = getDatabaseHelper();
    // A null cursor yields an empty list.
    Cursor cursor = dbHelper.rawQuery( "select * from entries order by expiration_date asc", null );

    while( ( cursor != null ) && cursor.moveToNext() )
    {
        Entry entry = fillfields(cursor);
        entriesList.add( entry );
    }

    if( cursor != null )
      cursor.close();

    return entriesList;
  }

  private Entry fillfields( Cursor cursor )
  {
    Entry entry = new Entry();

    entry.setDocumentNumber( cursor.getString( cursor.getColumnIndex( "document_number" ) ) );
    entry.setDocumentYear( cursor.getDouble( cursor.getColumnIndex( "document_year" ) ) );
    // The date is read as a number, and "%.0f" drops the fraction; for example, 12345.0 becomes
    // "12345". A fractional part is rounded rather than cut off.
    entry.setRegistrationDate( String.format("%.0f", cursor.getDouble( cursor.getColumnIndex( "registration_date" ) )) );
    entry.setAmount( cursor.getDouble( cursor.getColumnIndex( "amount" ) ) );
    entry.setTotalAmount( cursor.getDouble( cursor.getColumnIndex( "total_amount" ) ) );
    entry.setExpirationDate( String.format("%.0f", cursor.getDouble( cursor.getColumnIndex( "expiration_date" ) )) );
    entry.setDocumentDate( String.format("%.0f", cursor.getDouble( cursor.getColumnIndex( "document_date" ) )) );
    entry.setInstallmentCode( cursor.getString( cursor.getColumnIndex( "installment_code" ) ) );
    entry.setInstallmentDesc( cursor.getString( cursor.getColumnIndex( "installment_desc" ) ) );
    entry.setType( cursor.getString( cursor.getColumnIndex( "type" ) ) );

    return entry;
  }
}
