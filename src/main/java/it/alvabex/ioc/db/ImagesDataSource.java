/*
 * Reads images rows and turns them into Image objects, with column names chosen by the current
 * language suffix. Most reads select the eleven columns of getColumnsList and map them by position
 * with fillfields. getImageListByDocumentsCollection instead reads the documents table through
 * getDocumentsColumnsList and fillfieldsDocument. Every read except getCompanyImageByIndex raises
 * the static DatabaseHelper.queryQueueCounter before querying and lowers it after closing the
 * cursor.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Image;

import java.util.ArrayList;
import java.util.List;

public class ImagesDataSource extends ICMDBDataSource
{
  /**
   * Taken once at construction and used only by getCompanyImageByIndex. getColumnsList reads the
   * language again on each call, so after a language change the two can differ.
   */
  private String langSuffix;

  public ImagesDataSource( Context context )
  {
    super( context );

    langSuffix = new LanguageDataSource( context ).getLanguage().getColSuffix();
  }

  /**
   * Returns the images of one collection for one product, ordered by rank.
   */
  public List<Image> getImageList( int imagesCollectionId, int productId )
  {
    DatabaseHelper.queryQueueCounter++;
    List<Image> imagesList = new ArrayList<>();
    String columns = getColumnsList();
    DatabaseHelper dbHelper = getDatabaseHelper();
    Cursor cursor = dbHelper.rawQuery("select " + columns + " from images where product=? and collection=? " +
            "order by rank",
            new String[]{String.valueOf(productId), String.valueOf(imagesCollectionId)});
    while( cursor != null && cursor.moveToNext() )
    {
      Image image = fillfields( cursor );
      imagesList.add( image );
    }

    if( cursor != null )
      cursor.close();
    DatabaseHelper.queryQueueCounter--;
    return imagesList;
  }

  /**
   * Sorting by length first and then by name puts shorter names first; for example, a2 comes
   * before a10, unlike plain text order.
   */
  public List<Image> getImageListByCollection( int imagesCollectionId )
  {
    DatabaseHelper.queryQueueCounter++;
    List<Image> imagesList = new ArrayList<>();
    String columns = getColumnsList();

    DatabaseHelper dbHelper = getDatabaseHelper();
    Cursor cursor = dbHelper.rawQuery( "select " + columns + " from images where collection=? " +
                                       "order by length(name), name",
                                       new String[] { String.valueOf( imagesCollectionId ) } );
    while( ( cursor != null ) && cursor.moveToNext() )
    {
      Image image = fillfields( cursor );
      imagesList.add( image );
    }

    if( cursor != null )
      cursor.close();
    DatabaseHelper.queryQueueCounter--;

    return imagesList;
  }

    /**
     * Builds Image objects from the documents rows of a collection, ordered by rank.
     */
    public List<Image> getImageListByDocumentsCollection ( int imagesCollectionId )
    {
        DatabaseHelper.queryQueueCounter++;

        List<Image> imagesList = new ArrayList<>();
        // getDocumentsColumnsList already returns a String, so valueOf gives that same text.
        String columns = String.valueOf(getDocumentsColumnsList());

        DatabaseHelper dbHelper = getDatabaseHelper();
        Cursor cursor = dbHelper.rawQuery( "select " + columns + " from documents where collection=? " +
                                           "order by rank",
                                           new String[] { String.valueOf( imagesCollectionId ) } );
        while( ( cursor != null ) && cursor.moveToNext() )
                {
                    Image image = fillfieldsDocument( cursor );
                    imagesList.add( image );
                }

        if( cursor != null ) cursor.close();

        DatabaseHelper.queryQueueCounter--;
        return imagesList;
    }

  /**
   * Returns the image at a 0-based position among images with product -1 whose upper-cased
   * description starts with AZIENDA, ordered by name length and then name. Offset 2 gives the
   * third match, and an offset past the end gives null. In the LIKE pattern, '%%' is two
   * wildcards, which match the same as one.
   */
  public Image getCompanyImageByIndex( int offset )
  {
    Image image = null;
    String columns = getColumnsList();

    DatabaseHelper dbHelper = getDatabaseHelper();
    Cursor cursor = dbHelper.rawQuery( "select " + columns + " from images where product=-1 and " +
                                          "upper(desc_" + langSuffix + ") like 'AZIENDA%%' order by length(name), name limit 1 offset ?",
                                       new String[] { String.valueOf( offset )
                                       } );

    if( cursor != null && cursor.moveToNext() )
      image = fillfields( cursor );

    if( cursor != null )
      cursor.close();

    return image;
  }

  public Image getImageByCollection( int imagesCollectionId )
  {
    DatabaseHelper.queryQueueCounter++;
    Image image = null;
    String columns = getColumnsList();

    DatabaseHelper dbHelper = getDatabaseHelper();
    // Picks the lowest-ranked image of the collection, or null if the collection has none.
    Cursor cursor = dbHelper.rawQuery( "select " + columns + " from images where collection=? order by rank limit 1",
                                       new String[] { String.valueOf( imagesCollectionId )
                                       } );

    if( cursor != null && cursor.moveToNext() )
      image = fillfields( cursor );

    if( cursor != null )
      cursor.close();
    DatabaseHelper.queryQueueCounter--;

    return image;
  }

  /**
   * Indexes 0 to 10 follow getColumnsList; widths and heights are read as strings.
   */
  private Image fillfields( Cursor cursor )
  {
    Image image = new Image();

    image.setId( cursor.getInt( 0 ) );
    image.setProductId( cursor.getInt( 1 ) );
    image.setCollectionId( cursor.getInt( 2 ) );
    image.setRank( cursor.getInt( 3 ) );
    image.setDescription( cursor.getString( 4 ) );
    image.setImg_small( cursor.getString( 5 ) );
    image.setImg_small_width( cursor.getString( 6 ) );
    image.setImg_small_height( cursor.getString( 7 ) );
    image.setImg_big( cursor.getString( 8 ) );
    image.setImg_big_width( cursor.getString( 9 ) );
    image.setImg_big_height( cursor.getString( 10 ) );

    return image;
  }

  private String getColumnsList()
  {
    String columnSuffix = new LanguageDataSource( context ).getLanguage().getColSuffix();
    StringBuilder columns = new StringBuilder();
    columns.append( "id, product, collection, rank, desc_" + columnSuffix + " as name, img_small_" + columnSuffix + ", " );
    columns.append( "img_small_width_" + columnSuffix + ", img_small_height_" + columnSuffix + ", " );
    columns.append( "img_big_" + columnSuffix + ", img_big_width_" + columnSuffix + ", " );
    columns.append( "img_big_height_" + columnSuffix );
    return columns.toString();
  }

    /**
     * Lists seven columns: id, product, collection, rank, the description aliased as name, the
     * language-specific name and the file.
     */
    private Object getDocumentsColumnsList()
    {
        String columnSuffix = new LanguageDataSource( context ).getLanguage().getColSuffix();
        StringBuilder columns = new StringBuilder();
        columns.append( "id, product, collection, rank, desc_" + columnSuffix + " as name, name_" + columnSuffix + ", " );
        columns.append( "file_" + columnSuffix );
        return columns.toString();
    }

    /**
     * The small image is set to the text not_available and the big image to the file at index 6;
     * widths and heights stay unset.
     */
    private Image fillfieldsDocument( Cursor cursor )
    {
        Image image = new Image();

        image.setId( cursor.getInt( 0 ) );
        image.setProductId( cursor.getInt( 1 ) );
        image.setCollectionId( cursor.getInt( 2 ) );
        image.setRank (cursor.getInt( 3 ) );
        image.setDescription( cursor.getString( 4 ) );
        image.setImg_small ("not_available" );
        image.setImg_big( cursor.getString( 6 ) );

        return image;
    }

}
