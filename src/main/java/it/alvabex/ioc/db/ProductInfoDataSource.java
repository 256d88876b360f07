/*
 * Looks up the attributes row for one product code in the attributes_products table and turns it
 * into a ProductInfo holding the id, the product code and 23 attribute strings. getProductInfo
 * runs the query with the column array from getColumns and hands the cursor to createInfo, which
 * reads every value by position. Both methods therefore have to keep the same column order. The
 * result is null when no row matches or the query returns no cursor.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoDataSource extends ICMDBDataSource {
	private final String TABLE_NAME = "attributes_products";

	public ProductInfoDataSource(Context context) {
		super(context);
	}

	/**
	 * Only the first matching row is used; other rows with the same product code are ignored. The
	 * cursor is closed before returning, whether or not a row was found.
	 */
	public ProductInfo getProductInfo(String code) {
		ProductInfo pinfo = null;
		Cursor cursor = this.getDatabase().query(TABLE_NAME, getColumns(),
				"product=?", new String[] { code }, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			pinfo = createInfo(cursor);
			// Leaving after the first row makes the loop act as a single "if there is a row"
			// check.
			break;
		}
		if (cursor != null)
			cursor.close();
		
		return pinfo;
	}
	
	/**
	 * Cursor index i matches position i of getColumns: 0 is id, 1 is product, and attribute_n sits
	 * at n + 1, so attribute_23 is read from index 24.
	 */
	private ProductInfo createInfo(Cursor cursor) {
		ProductInfo pinfo = new ProductInfo();

		pinfo.setId(cursor.getInt(0));
		pinfo.setProduct(cursor.getString(1));
		pinfo.setAttribute1(cursor.getString(2));
		pinfo.setAttribute2(cursor.getString(3));
		pinfo.setAttribute3(cursor.getString(4));
		pinfo.setAttribute4(cursor.getString(5));
		pinfo.setAttribute5(cursor.getString(6));
		pinfo.setAttribute6(cursor.getString(7));
		pinfo.setAttribute7(cursor.getString(8));
		pinfo.setAttribute8(cursor.getString(9));
		pinfo.setAttribute9(cursor.getString(10));
		pinfo.setAttribute10(cursor.getString(11));
		pinfo.setAttribute11(cursor.getString(12));
		pinfo.setAttribute12(cursor.getString(13));
		pinfo.setAttribute13(cursor.getString(14));
		pinfo.setAttribute14(cursor.getString(15));
		pinfo.setAttribute15(cursor.getString(16));
		pinfo.setAttribute16(cursor.getString(17));
		pinfo.setAttribute17(cursor.getString(18));
		pinfo.setAttribute18(cursor.getString(19));
		pinfo.setAttribute19(cursor.getString(20));
		pinfo.setAttribute20(cursor.getString(21));
		pinfo.setAttribute21(cursor.getString(22));
		pinfo.setAttribute22(cursor.getString(23));
		pinfo.setAttribute23(cursor.getString(24));
		
		return pinfo;
	}
	
    /**
     * Columns for a general query
     * 
     * @return an array of columns
     */
    private String[] getColumns() {
        // This order sets the cursor positions that createInfo reads. Inserting a column here
        // means shifting every later getString index there.
        List<String> list = new ArrayList<String>();

        list.add("id");
        list.add("product");
        list.add("attribute_1");
        list.add("attribute_2");
        list.add("attribute_3");
        list.add("attribute_4");
        list.add("attribute_5");
        list.add("attribute_6");
        list.add("attribute_7");
        list.add("attribute_8");
        list.add("attribute_9");
        list.add("attribute_10");
        list.add("attribute_11");
        list.add("attribute_12");
        list.add("attribute_13");
        list.add("attribute_14");
        list.add("attribute_15");
        list.add("attribute_16");
        list.add("attribute_17");
        list.add("attribute_18");
        list.add("attribute_19");
        list.add("attribute_20");
        list.add("attribute_21");
        list.add("attribute_22");
        list.add("attribute_23");

        return (String[])list.toArray(new String[list.size()]);
    }
}
