/*
 * Looks up the text, in the current language, stored for one feature and one customer code in
 * features_customers.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

public class FeaturesCustomersDataSource extends ICMDBDataSource
{
  public FeaturesCustomersDataSource( Context context )
  {
    super( context );
  }

  /**
   * Returns the desc column of the first matching row. It returns null when either argument is
   * null, no row matches, or the cursor is null.
   */
  public String getFeatureValue( String featureCode, String customerCode )
  {
    if( featureCode == null || customerCode == null )
      return null;

    String languageSuffix = new LanguageDataSource( context ).getLanguage().getColSuffix();

    Cursor cursor = getDatabaseHelper().rawQuery( "select desc_" + languageSuffix +
                                                    " from features_customers where " +
                                                      "feature = ? " +
                                                      "and code = ?",
                                                  new String[] { featureCode, customerCode } );

    // Without braces, the else belongs to the inner if, so the cursor is closed on both paths.
    if( cursor != null )
      if( cursor.moveToNext() )
      {
        String value = cursor.getString( 0 );
        cursor.close();
        return value;
      }
      else
        cursor.close();

    return null;
  }
}
