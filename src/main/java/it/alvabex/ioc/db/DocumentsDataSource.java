/*
 * Reads rows from the documents table and turns each one into a Document. Each query joins
 * order.db, attached as orderdb, so that every row carries the current agent's visited mark from
 * documents_visited. Every public query follows the same order: read the agent code from default
 * shared preferences, attach order.db, run a select built from getColumnsList, map the rows with
 * fillfields, close the cursor, then detach. getColumnsList and fillfields must stay in step,
 * because fillfields reads columns by position. getFilter adds per-user limits for two collections
 * whose IDs come from ParametersDataSource.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Document;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DocumentsDataSource
    extends ICMDBDataSource
{
  /**
   * Value of the COMPANY_DOCUMENTS_FILTER_TYPE parameter that makes getFilter match folder names
   * against the login instead of the agent codes.
   */
  private final String  COMPANY_DOCUMENTS_FILTER_TYPE_LOGIN = "L";
  private final String  COMPANY_DOCUMENTS_FILTER_TYPE_USER_CODE = "C";
  private final String  COMPANY_DOCUMENTS_FILTER_TYPE_USER_ROLE = "R";
  /**
   * Prefix joined to the agent role to form the only folder name getFilter accepts in the common
   * collection; for example, role sales gives WB_SALES.
   */
  private final String  COMMON_PREFIX = "WB_";

  /**
   * Default shared preferences, read on every query for the agent code, and in getFilter for the
   * login, sub-agent code and role.
   */
  private SharedPreferences preference;

  public DocumentsDataSource( Context context )
  {
    super( context );

    preference = PreferenceManager.getDefaultSharedPreferences( context );
  }


  /**
   * Returns the documents of one collection for one product that have a file, ordered by
   * collection rank and then document rank; distinct removes identical duplicate rows.
   */
  public List<Document> getDocumentsList( int documentsCollectionId, int productId )
  {
    // The agent code is bound as dv.user, so the visited mark is kept per agent. When no code is
    // stored, the empty string is bound.
    String user = preference.getString( context.getString( R.string.agent_code_key ), "" );

    // scans PRIVATE_DOC_COLLECTIONS up to the given collection; the position found is not used
    try
    {
      String privateCollections = ParametersDataSource.getInstance( context ).getValue( "PRIVATE_DOC_COLLECTIONS" );
      JSONArray collections = new JSONArray( privateCollections );
      for( int i = 0; i < collections.length()
                      && ( (Integer) collections.get( i ) ).intValue() != documentsCollectionId; i++ )
      {
      }
    }
    catch( JSONException e )
    {
      e.printStackTrace();
    }

    // Attaching under the alias orderdb lets the query name orderdb.documents_visited. SQLite
    // refuses to attach under an alias that is already in use, so each method detaches before it
    // returns.
    getDatabase().execSQL( "attach database ? as orderdb",
                           new String[] { context.getDatabasePath( "order.db" )
                                                 .getAbsolutePath() } );

    List<Document> documentsList = new ArrayList<Document>();
    String columns = getColumnsList();
    DatabaseHelper dbHelper = getDatabaseHelper();
    // The left join keeps documents that have no visit row for this user; for those rows,
    // dv.visited comes back null in column 8.
    Cursor cursor = dbHelper.rawQuery( "select distinct " + columns + " from documents a join "
                                       + "documents_collections on (a.collection = documents_collections.id) "
                                       + "left join orderdb.documents_visited as dv on (file = dv.code and "
                                       + "dv.user = ?) where "
                                       + "a.product = ? and a.collection = ? and file is not null "
                                       + "order by documents_collections.rank, a.rank",
                                       new String[] { user, String.valueOf( productId ),
                                                      String.valueOf( documentsCollectionId ) } );
    while( cursor != null && cursor.moveToNext() )
    {
      Document document = fillfields( cursor );
      documentsList.add( document );
    }

    if( cursor != null )
      cursor.close();

    // Detaching frees the orderdb alias so the next method can attach it again.
    getDatabase().execSQL( "detach orderdb" );

    return documentsList;
  }


  /**
   * Returns every document with a file in the collection, not limited to one product, and appends
   * the getFilter clause, which hides other users' folders in the personal and common collections.
   */
  public List<Document> getDocumentsListByCollection( int documentsCollectionId )
  {
    String user = preference.getString( context.getString( R.string.agent_code_key ), "" );

    getDatabase().execSQL( "attach database ? as orderdb",
                           new String[] { context.getDatabasePath( "order.db" )
                                                 .getAbsolutePath() } );

    List<Document> documentsList = new ArrayList<Document>();
    String columns = getColumnsList();

    // getFilter returns an empty string when the collection is neither the personal nor the common
    // one, which leaves the where clause unchanged.
    String filterCollection = String.valueOf( getFilter( documentsCollectionId ) );
    DatabaseHelper dbHelper = getDatabaseHelper();
    Cursor cursor = dbHelper.rawQuery( "select " + columns + " from documents a join "
                                       + "documents_collections on (a.collection = documents_collections.id) "
                                       + "left join orderdb.documents_visited as dv on (file = dv.code and "
                                       + "dv.user = ?) where "
                                       + "a.collection = ? " + filterCollection + " and file is not null order by "
                                       + "documents_collections.rank, a.rank",
                                       new String[] { user, String.valueOf( documentsCollectionId ) } );
    while( ( cursor != null ) && cursor.moveToNext() )
    {
      Document document = fillfields( cursor );
      documentsList.add( document );
    }

    if( cursor != null )
      cursor.close();

    getDatabase().execSQL( "detach orderdb" );

    return documentsList;
  }

  /**
   * Builds a fragment starting with " and " to append to the where clause. For the personal
   * collection it keeps every row whose type is not FLD, plus only the folder whose upper-cased
   * name equals the user's key. For the common collection it keeps only the folder named WB_ plus
   * the role. If both parameters hold the same ID, both clauses are appended. A missing parameter
   * adds no clause; a non-numeric one throws NumberFormatException.
   */
  private Object getFilter( int documentsCollectionId )
  {
    // The name column follows the current language; for example, suffix S makes the filter read
    // a.name_S.
    String column_desc_language = new LanguageDataSource( context ).getLanguage().getColSuffix();
    StringBuilder filterCollection = new StringBuilder();
    ParametersDataSource parametersDataSource = ParametersDataSource.getInstance( context );

    String collectionPersonalDocumentsId = parametersDataSource.getValue( "COMPANY_DOCUMENTS_PERSONAL_COLLECTION_ID" );
    String collectionComuneDocumentsId = parametersDataSource.getValue( "COMPANY_DOCUMENTS_COMUNE_COLLECTION_ID" );
    if( collectionPersonalDocumentsId != null )
    {
      if( documentsCollectionId == Integer.valueOf( collectionPersonalDocumentsId ).intValue() )
      {
        String company_documents_filter_type = parametersDataSource.getValue( "COMPANY_DOCUMENTS_FILTER_TYPE" );
        filterCollection.append( " and (a.type <> 'FLD' or" );
        filterCollection.append( "  upper(a.name_" + column_desc_language + ")='" );
        // Any filter type other than L identifies the user by the agent codes.
        if( company_documents_filter_type.equals( COMPANY_DOCUMENTS_FILTER_TYPE_LOGIN ) )
        {
          String login = preference.getString( context.getString( R.string.user_key ), "" );
          // Upper-casing matches the upper() applied to the folder name, and doubling single
          // quotes keeps the value inside the SQL literal; for example, ab'c becomes AB''C.
          filterCollection.append( login.toUpperCase().replace( "'", "''" ) );
        } else {
          String agentCode = preference.getString( context.getString( R.string.agent_code_key ), "" ).toUpperCase();
          String subAgentCode = preference.getString( context.getString( R.string.subagent_code_key ), "" );
          // A non-empty sub-agent code takes precedence; the agent code is used only when the
          // stored sub-agent code is an empty string.
          filterCollection.append( ( subAgentCode.isEmpty() ? agentCode : subAgentCode.toUpperCase() ).replace( "'", "''" ) );
        }

        // Closes the name literal and the parenthesised or, giving for example " and (a.type <>
        // 'FLD' or  upper(a.name_S)='AB''C')".
        filterCollection.append( "')" );
      }
    }

    if( collectionComuneDocumentsId != null )
    {
      if( documentsCollectionId == Integer.valueOf( collectionComuneDocumentsId ).intValue() )
      {
        // The role is upper-cased so it can equal the upper-cased folder name.
        String userType = preference.getString( context.getString( R.string.agent_role_key ), "" ).toUpperCase();
        filterCollection.append( " and (a.type <> 'FLD' or" );
        filterCollection.append( "  upper(a.name_" + column_desc_language + ")='" + COMMON_PREFIX
                                 + userType.replace( "'", "''" ) + "')" );
      }
    }

    return filterCollection.toString();
  }



  /**
   * Returns the documents linked to the customer with this code through customers_documents,
   * ordered by document rank. Unlike the collection queries, it does not require a file.
   */
  public List<Document> getDocumentListByCustomer( String customerCode )
  {
    String user = preference.getString( context.getString( R.string.agent_code_key ), "" );

    getDatabase().execSQL( "attach database ? as orderdb",
                           new  String[]{ context.getDatabasePath( "order.db" ).getAbsolutePath() } );

    List<Document> documentsList = new ArrayList<>();
    String columns = getColumnsList();
    DatabaseHelper dbHelper = getDatabaseHelper();
    // A null customerCode is bound as the text null by String.valueOf.
    Cursor cursor = dbHelper.rawQuery( "select " + columns + " from documents a join "
                                       + "customers_documents b on a.id=b.document  join customers c on b.customer=c.id left join orderdb.documents_visited as dv on (file = dv.code and "
                                       + "dv.user = ?) where "
                                       + "c.code=? "
                                       + "order by a.rank",
                                       new String[] { user, String.valueOf( customerCode ) } );
    while( cursor != null && cursor.moveToNext() )
    {
      Document product = fillfields( cursor );
      documentsList.add( product );
    }

    if( cursor != null )
      cursor.close();

    getDatabase().execSQL( "detach orderdb" );

    return documentsList;}

  /**
   * The integers are matched against a.collection and userCode against products.code. The method
   * returns documents from any of the given collections whose product has that code, in no set
   * order, including rows without a file.
   */
  public List<Document> getDocumentsList( int[] productIds, String userCode )
  {
    String user = preference.getString( context.getString( R.string.agent_code_key ), "" );

    getDatabase().execSQL( "attach database ? as orderdb",
                           new  String[]{ context.getDatabasePath( "order.db" ).getAbsolutePath() } );

    List<Document> documentsList = new ArrayList<Document>();
    String columns = getColumnsList();
    String products = serialize( productIds );
    DatabaseHelper dbHelper = getDatabaseHelper();
    Cursor cursor = dbHelper.rawQuery( "select "
                                       + columns
                                       + " from documents a join "
                                       + "products b on a.product=b.id left join orderdb.documents_visited as dv on (file = dv.code and "
                                       + "dv.user = ?) where b.code = ? and a.collection in ("
                                       + products + ")",
                                       new String[] { user, userCode } );
    while( cursor != null && cursor.moveToNext() )
    {
      Document product = fillfields( cursor );
      documentsList.add( product );
    }

    if( cursor != null )
      cursor.close();

    getDatabase().execSQL( "detach orderdb" );

    return documentsList;
  }


  /**
   * Counts documents that have a file, are not of type FLD, and whose file code is absent from
   * orderdb.documents_visited for the current agent.
   */
  public int getNewDocumentsCount()
  {
    String user = preference.getString( context.getString( R.string.agent_code_key ), "" );

    getDatabase().execSQL( "attach database ? as orderdb",
                           new String[] { context.getDatabasePath( "order.db" )
                                                 .getAbsolutePath() } );

    List<Document> documentsList = new ArrayList<Document>();
    String columns = getColumnsList();
    DatabaseHelper dbHelper = getDatabaseHelper();
    // The agent code is bound twice: once for the join and once for the not-in subquery. Counted
    // files have no visit row for this user, so the left join adds no extra rows. A document whose
    // collection is missing from documents_collections is dropped by the inner join and not
    // counted.
    Cursor cursor = dbHelper.rawQuery( "select count(*) as ndocs from ("
                                       + "select " + columns + " from documents "
                                       + "a join documents_collections on (a.collection = documents_collections.id) "
                                       + "left join orderdb.documents_visited as dv on (file = dv.code and "
                                       + "dv.user = ?) where "
                                       + "file is not null and file not in "
                                       + "(select code from orderdb.documents_visited where user = ?) and type != 'FLD' )",
                                       new String[] { user, user } );
    // Stays 0 if the cursor is null; otherwise count(*) returns exactly one row, so the loop reads
    // a single value.
    int newDocuments =  0;
    while( ( cursor != null ) && cursor.moveToNext() )
    {
      newDocuments = cursor.getInt( 0 );
    }

    if( cursor != null )
      cursor.close();

    getDatabase().execSQL( "detach orderdb" );

    return newDocuments;
  }

  /**
   * Joins the values with ", "; for example, {3, 7} gives "3, 7" and {5} gives "5". The array must
   * hold at least one element: when it is empty, the final append reads index -1 and throws
   * ArrayIndexOutOfBoundsException.
   */
  private String serialize( int[] productsArray )
  {
    StringBuilder products = new StringBuilder();
    for( int i = 0; i < productsArray.length - 1; i++ )
    {
      products.append( productsArray[i] );
      products.append( ", " );
    }
    products.append( productsArray[productsArray.length - 1] );

    return products.toString();
  }

  /**
   * Lists the nine selected columns in the order fillfields reads them: id, product, collection,
   * rank, type, then the language-specific name, description and file (aliased file), then
   * dv.visited. Every query using this list must therefore join orderdb.documents_visited as dv.
   */
  private String getColumnsList()
  {
    String column_desc_language = new LanguageDataSource( context ).getLanguage().getColSuffix();
    StringBuilder columns = new StringBuilder();
    columns.append( " a.id, a.product, a.collection, a.rank, a.type, a.name_" );
    columns.append( column_desc_language ).append( ", a.desc_" );
    columns.append( column_desc_language ).append( ", a.file_" );
    columns.append( column_desc_language ).append( " as file, dv.visited" );
    
    return columns.toString();
  }

  /**
   * Maps one row by position, index 0 to 8, following getColumnsList; changing one without the
   * other shifts every field.
   */
  private Document fillfields( Cursor cursor )
  {
    Document document = new Document();

    document.setId( cursor.getInt( 0 ) );
    document.setProductId( cursor.getInt( 1 ) );
    document.setDocumentCollection( cursor.getInt( 2 ) );
    document.setRank( cursor.getInt( 3 ) );
    document.setType( cursor.getString( 4 ) );
    document.setName( cursor.getString( 5 ) );
    document.setDescription( cursor.getString( 6 ) );
    document.setFileName( cursor.getString( 7 ) );
    document.setVisited( cursor.getString( 8 ) );

    return document;
  }
}
