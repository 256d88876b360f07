/*
 * Reads one catalog row by id and maps it to a Catalog, keeping DatabaseHelper.queryQueueCounter
 * raised while the query runs.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Catalog;

public class CatalogDataSource extends ICMDBDataSource {

	private final String sql = "select * from catalogs where id=?";

	public CatalogDataSource(Context context) {
		super(context);
	}

	public Catalog getCatalogById(int catalog_id) {
		// INCREASE COUNTER
		DatabaseHelper.queryQueueCounter++;
		Cursor cursor = getDatabaseHelper().rawQuery(sql, new String[] { String.valueOf(catalog_id) });
		Catalog catalog = null;
		if (cursor != null && cursor.moveToNext()) {
			catalog = new Catalog();
			catalog.setId(catalog_id);
			// Columns are read by position from select *, so they follow the table's column order;
			// the id comes from the argument, and a missing row returns null.
			catalog.setRootCategory(cursor.getInt(1));
			catalog.setEnableFrom(cursor.getString(2));
			catalog.setEnableTo(cursor.getString(3));
			catalog.setName(cursor.getString(4));
			catalog.setImageSmall(cursor.getString(5));
			catalog.setImageLarge(cursor.getString(6));
		}
		if (cursor != null)
			cursor.close();
		// DECREASE COUNTER
		DatabaseHelper.queryQueueCounter--;
		return catalog;
	}

}
