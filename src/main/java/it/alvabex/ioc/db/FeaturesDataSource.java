/*
 * Reads product features by joining features_values, which holds each product's value for a
 * feature, with features and, in the collection queries, features_collections. Two reads build
 * full Feature objects through getColumnsList and fillfields, which must list and read the same
 * eight columns in the same order. The overload for several products builds its own query and
 * fills only id, name, operator and value. Column names carry the current language suffix.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Feature;
import it.alvabex.ioc.entities.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class FeaturesDataSource extends ICMDBDataSource
{

  public FeaturesDataSource( Context context )
  {
    super( context );
  }

  /**
   * Returns the features of one collection for one product, ordered by collection rank and then
   * feature rank; distinct drops identical repeated rows.
   */
  public List<Feature> getFeaturesList( int featuresCollectionId, int productId )
  {
    List<Feature> featuresList = new ArrayList<Feature>();
    DatabaseHelper dbHelper = getDatabaseHelper();
    String columns = getColumnsList();
    Cursor cursor = dbHelper.rawQuery( "select distinct " + columns + " from features_values fv join "
                                       + "features f on (fv.feature = f.id) join "
                                       + "features_collections coll on (f.collection = coll.id) "
                                       + "where "
                                       + "fv.product = ? and f.collection = ? "
                                       + "order by coll.rank, f.rank",
                                  new String[] { String.valueOf( productId ), String.valueOf( featuresCollectionId )
                                  } );

    while( ( cursor != null ) && cursor.moveToNext() )
    {
        Feature feature = fillfields( cursor );
        featuresList.add( feature );
    }

    if (cursor!=null) cursor.close();
    return featuresList;
  }

  /**
   * Returns the feature with this id for this product, or null when none matches; if several
   * distinct rows match, the loop keeps the last one.
   */
  public Feature getFeatureByIdProduct( int featureId, int productId )
  {
    Feature feature = null;
    DatabaseHelper dbHelper = getDatabaseHelper();
    String columns = getColumnsList();
    Cursor cursor = dbHelper.rawQuery( "select distinct " + columns + " from features_values fv join "
                                       + "features f on (fv.feature = f.id) where "
                                       + "fv.product = ? and fv.feature = ?",
                                  new String[] { String.valueOf( productId ), String.valueOf( featureId )
                                  } );

    while( ( cursor != null ) && cursor.moveToNext() )
    {
      feature = fillfields( cursor );
    }

    if (cursor!=null) cursor.close();
    return feature;
  }

  /**
   * The order matters: feature id, product, rank, operator, collection, then name, value and unit
   * for the current language suffix.
   */
  private String getColumnsList()
  {
    String column_desc_language = new LanguageDataSource( context ).getLanguage().getColSuffix();
    StringBuilder columns = new StringBuilder();
    columns.append( " fv.feature, fv.product, f.rank, f.operator, f.collection, f.name_" );
    columns.append( column_desc_language ).append( ", fv.value_" );
    columns.append( column_desc_language ).append( ", f.unit_" );
    columns.append( column_desc_language );

    return columns.toString();
  }

  private Feature fillfields( Cursor cursor )
  {
    Feature feature = new Feature();

    // Every feature read here gets type R; the multi-product query sets no type.
    feature.setType( "R" );
    feature.setId( cursor.getInt( 0 ) );
    feature.setProductId( cursor.getInt( 1 ) );
    feature.setRank( cursor.getInt( 2 ) );
    feature.setOperator( cursor.getString( 3 ) );
    feature.setFeatureCollection( cursor.getInt( 4 ) );
    feature.setName( cursor.getString( 5 ) );
    feature.setValue( cursor.getString( 6 ) );
    feature.setUnit( cursor.getString( 7 ) );

    return feature;
  }

    /**
     * Returns one Feature for each feature of the collection that any of the products has, sorted
     * by name, with the values gathered into one string. The inner select trims values and keeps
     * distinct rows, so equal values from several products appear once. group_concat then joins
     * them with '|'; for example, "10 " and "20" give "10|20", in an order SQLite does not
     * guarantee.
     */
    public List<Feature> getFeaturesList ( int collectionID, List<Product> products )
    {
        String languageSuffix  = new LanguageDataSource( context ).getLanguage().getColSuffix();
        // Product ids are written into the SQL as quoted literals; for example, ids 4 and 9 give
        // '4','9'. Only the collection ID is a bound parameter.
        String productWhereIn = products.stream()
                                        .map( p -> "'"+p.getId()+"'" )
                                        .collect( Collectors.joining( "," ) );

        List<Feature> featuresList = new ArrayList<Feature>();
        StringBuilder sqlQuery = new StringBuilder( "select feature_id, feature_name, feature_operator, group_concat(feature_value, '|') from (");
          sqlQuery.append( "select distinct fv.feature as feature_id, f.name_" ).append( languageSuffix ).append( " as feature_name, " ).append( "f.operator as feature_operator, trim(fv.value_" ).append( languageSuffix ).append( ") as feature_value from features_values fv join " );
          sqlQuery.append( "features f on (fv.feature = f.id) join " );
          sqlQuery.append( "features_collections coll on (f.collection = coll.id) " );
          sqlQuery.append( ( "where " ) );
          // The parenthesis after the placeholder closes the inner select, so group by and order
          // by apply to the outer one.
          sqlQuery.append("fv.product in (").append(productWhereIn).append(") and f.collection = ?)");
          sqlQuery.append( " group by feature_id order by feature_name" );

        Cursor cursor = getDatabaseHelper()
                                .rawQuery( sqlQuery.toString(), new String[] { String.valueOf( collectionID ) } );

          while ( ( cursor != null ) && cursor.moveToNext() )
            {
                Feature feature = new Feature();
                feature.setId( cursor.getInt( 0 ) );
                feature.setName( cursor.getString( 1 ) );
                feature.setOperator( cursor.getString( 2) );
                feature.setValue( cursor.getString( 3 ) );
                featuresList.add( feature );
            }

        if ( cursor != null) cursor.close();
        return featuresList;

    }
}
