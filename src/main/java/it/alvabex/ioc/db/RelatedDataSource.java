/*
 * Lists the products related to one product within one related-products collection. getRelatedList
 * attaches two more database files to the connection as warehouse and icmdb, then builds a query.
 * The query joins the related rows to their collection and product, left-joins a notes feature
 * value and the warehouse stock, and detaches both files in a finally block. fillfields reads each
 * row by position, in the order produced by getColumnsList. Several text columns are chosen
 * through LanguageDataSource.getLangColumn.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Product;

import java.util.ArrayList;
import java.util.List;

public class RelatedDataSource extends ICMDBDataSource {

    public RelatedDataSource(Context context) {
        super(context);
    }
    
    /**
     * The attach has to come before the query, because the icmdb.* and warehouse.* names resolve
     * only once the files are attached. The finally block detaches them even if building or
     * running the query throws, for example on a bad NOTE_FEATURE_ID, so the aliases are free for
     * the next call.
     */
    public List<Product> getRelatedList(int collectionId, int productId) {
        attachDatabases();
        try {

    	List<Product> plist = new ArrayList<Product>();
        StringBuilder sbQuery = new StringBuilder();

        // distinct removes rows made identical by the joins; rows that differ in a joined value,
        // such as stock, still appear separately.
        sbQuery.append("select distinct ");
        sbQuery.append(getColumnsList());
        sbQuery.append(" from icmdb.related r join icmdb.related_collections on (r.collection = related_collections.id) join icmdb.products p on (r.related = p.id)");
        sbQuery.append(getFeaturesJoinForTable("p"));
        sbQuery.append(getWarehousesJoinForTable("p"));
        // prod_disabled is the ifnull alias from getColumnsList, so a null _disabled counts as
        // enabled. Results are ordered by collection rank, then by the rank of the related row.
        sbQuery.append(" where r.product = ? and r.collection = ? and prod_disabled != '1' order by related_collections.rank, r.rank");
        
        // The bind arguments are in the order of the ? marks: the product id first, then the
        // collection id.
        Cursor cursor = getDatabaseHelper().rawQuery(sbQuery.toString(), new String[] {String.valueOf(productId), String.valueOf(collectionId)});
        while (cursor != null && cursor.moveToNext())
        	plist.add(fillfields(cursor));
        if (cursor != null)
        	cursor.close();
        
        return plist;
        } finally {
            detachDatabases();
        }
    }

    /**
     * Indexes follow getColumnsList: 0 to 11 are the plain product columns, 12 to 17 the language
     * columns, 18 prod_disabled, 19 availability, 20 multiple_control and 21 notes.
     */
    private Product fillfields(Cursor cursor) {
    	Product p = new Product();
    	
        // Every product built by this source gets type "R".
        p.setType("R");
        p.setId(cursor.getInt(0));
        p.setCode(cursor.getString(1));
        p.setBarcode(cursor.getString(2));
        p.setBarcodeType(cursor.getString(3));
        p.setBarcodeImage(cursor.getString(4));
        p.setNewProduct(cursor.getInt(5));
        p.setItemByCarton(cursor.getFloat(6));
        p.setUnits(cursor.getString(7));
        p.setVatValue(cursor.getDouble(8));
        p.setPromotion(cursor.getInt(9));
        p.setOffer(cursor.getInt(10));
        p.setMinQta(cursor.getDouble(11));

        p.setName(cursor.getString(12));
        p.setShortDescription(cursor.getString(13));
        p.setLongDescription(cursor.getString(14));
        p.setTag(cursor.getString(15));
        p.setSmallImage(cursor.getString(16));
        p.setBigImage(cursor.getString(17));

        // Index 18 comes from ifnull(..., '0'), so getString returns text here and equals is
        // called on a non-null value.
        p.setDisabled(cursor.getString(18).equals("1"));
        p.setAvailability(cursor.getString(19));
        p.setMultipleCtrl(cursor.getString(20));
        p.setNotes(cursor.getString(21));

    	return p;
    }
    
    /**
     * Availability clamps stock to zero. A quantity of -3 gives 0, and a product with no warehouse
     * row has a null quantity, so "null > 0" is not true and it also gives 0.
     */
    private String getColumnsList() {
    	return "p.id, p.code as prod_code, p.barcode, p.barcode_type, p.barcode_img, " +
    	"p.new, p.items_per_carton, p.um, p.vat_value, p.promotion, p.offer, p.min_qta, " +
    	LanguageDataSource.getLangColumn(context, "p.name", "prod_name") + ", " +
    	LanguageDataSource.getLangColumn(context, "p.desc_short", "prod_desc_short") + ", " +
    	LanguageDataSource.getLangColumn(context, "p.desc_long", "prod_desc_long") + ", " +
    	LanguageDataSource.getLangColumn(context, "p.tags", "prod_tags") + ", " +
    	LanguageDataSource.getLangColumn(context, "p.img_small", "prod_img_small") + ", " +
    	LanguageDataSource.getLangColumn(context, "p.img_big", "prod_img_big") + 
    	", ifnull(p._disabled, '0') as prod_disabled, case when warehouses.quantity > 0 then warehouses.quantity else 0 end as availability, multiple_control, " +
    	LanguageDataSource.getLangColumn(context, "notes_features.value", "notes");
    }
    
    /**
     * Both paths are resolved through context.getDatabasePath, so the files are expected in the
     * app's database directory.
     */
    private void attachDatabases() {
  	  getDatabase().execSQL("attach database ? as warehouse", new String[] {context.getDatabasePath("warehouse.db").getAbsolutePath()});
  	  getDatabase().execSQL("attach database ? as icmdb", new String[] {context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});
    }
	
    private void detachDatabases() {
  	  getDatabase().execSQL("detach warehouse");
  	  getDatabase().execSQL("detach icmdb");
    }
    
    private StringBuilder getFeaturesJoinForTable(String tableAlias) {
        StringBuilder sbQuery = new StringBuilder();
        
        // NOTE_FEATURE_ID is parsed as an int. A missing or non-numeric value makes parseInt throw
        // a NumberFormatException while the query is being built.
        int notesFeature = Integer.parseInt(ParametersDataSource.getInstance(context).getValue("NOTE_FEATURE_ID"));
  	  
        // The outer join keeps products that have no notes feature value; their notes column is
        // then NULL.
        sbQuery.append(" left outer join icmdb.features_values as notes_features on (notes_features.product = ");
        sbQuery.append(tableAlias).append(".id and notes_features.feature = ").append(notesFeature).append(")");
        
        return sbQuery;
    }
    
    private StringBuilder getWarehousesJoinForTable(String tableAlias) {
        StringBuilder sbQuery = new StringBuilder();
        
        // Stock is matched by product code, not by product id.
        sbQuery.append(" left outer join warehouse.warehouses on (warehouses.product = ");
        sbQuery.append(tableAlias).append(".code)");

  	  return sbQuery;
    }
}
