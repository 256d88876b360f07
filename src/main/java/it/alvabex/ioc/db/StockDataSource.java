/*
 * Reads per-customer product stock rows from the stock2 table into Stock entities, either the
 * latest row, all rows since a timestamp, or just whether any row exists. getColumns and fillField
 * must stay in the same column order, because fillField reads by position.
 * getCustomersFromStockProduct uses raw SQL against the stock table to list customers of type C
 * holding a product.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Stock;

import java.util.ArrayList;
import java.util.List;

public class StockDataSource extends ICMDBDataSource {

	private final String TABLE_NAME = "stock2";

	public StockDataSource(Context context) {
		super(context);
	}

	/**
	 * @param productID
	 *            the product code
	 * @param customerID
	 *            the customer code
	 * @return the stock object
	 */
	public Stock getProductStockByCustomer(String productID, String customerID) {

		// Rows come sorted by last_purchase1 descending and only the first is mapped. The result
		// is null when the product has no stock for that customer.
		Cursor cursor;
		Stock stock = null;

		cursor = getDatabase().query(TABLE_NAME, getColumns(),
				"product=? and customer=?",
				new String[] { productID, customerID }, null, null,
				"last_purchase1 desc");
		if (cursor != null && cursor.moveToNext()) {
			stock = fillField(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}

		return stock;
	}

	public List<Stock> getProductStockListByCustomer(String productID,
			String customerID, long lastYearTimestamp) {

		// The shared counter is raised for the length of this query and lowered once the cursor is
		// closed.
		DatabaseHelper.queryQueueCounter++;

		Cursor cursor;
		List<Stock> items = new ArrayList<Stock>();
		// The timestamp is bound as a string, like every selection argument of this query method,
		// and only rows with last_purchase1 at or after it are kept, newest first.
		cursor = getDatabase().query(TABLE_NAME, getColumns(),
				"product=? and customer=? and last_purchase1 >= ?",
				new String[] { productID, customerID, String.valueOf(lastYearTimestamp) }, null, null,
				"last_purchase1 desc");
		while (cursor != null && cursor.moveToNext()) {
			items.add(fillField(cursor));
		}
		if (cursor != null) {
			cursor.close();
		}

		DatabaseHelper.queryQueueCounter--;

		return items;
	}

	/**
	 * @param productID
	 *            the product code
	 * @param customerID
	 *            the customer code
	 * @return TRUE if is present data about given product in given customer
	 */
	public boolean hasProductStockByCustomer(String productID, String customerID) {

		Cursor cursor;
		boolean has = false;

		String[] columns = { "count(product)" };

		// A count query returns exactly one row, so the loop reads it once and stops; zero
		// matching rows gives false.
		cursor = getDatabase().query(TABLE_NAME, columns, "product=? and customer=?",
				new String[] { productID, customerID }, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			has = (cursor.getInt(0) > 0);
			break;
		}
		if (cursor != null) {
			cursor.close();
		}

		return has;
	}

	/**
	 * Lists distinct customers of type "C" having a row for the product in the stock table, sorted
	 * by company. The type is bound as a parameter rather than written into the SQL.
	 */
	public List<Customer> getCustomersFromStockProduct(final String productCode) {
		String sql = "select distinct " +
						"code, company, type " +
					"from customers c " +
						"join stock s on (s.customer = c.code) " +
					"where s.product = ? and c.type = ? " +
					"order by c.company asc";

		List<Customer> customers = new ArrayList<Customer>();
		String[] params = {productCode, "C"};

		Cursor c = getDatabaseHelper().rawQuery(sql, params);
		while (c != null && c.moveToNext()) {
			Customer cust = new Customer();
			cust.setCode(c.getString(0));
			cust.setCompany(c.getString(1));
			cust.setType(c.getString(2));
			customers.add(cust);
		}
		if (c != null) {
			c.close();
		}

		return customers;
	}

	/**
	 * Indexes follow getColumns, which here orders the discounts before the purchase dates, unlike
	 * the stock3 layout.
	 */
	private Stock fillField(Cursor cursor) {

		Stock stock = new Stock();

		stock.setId(cursor.getInt(0));
		stock.setCustomer(cursor.getString(1));
		stock.setProduct(cursor.getString(2));
		stock.setGrossPrice(cursor.getDouble(3));
		stock.setReducedPrice(cursor.getDouble(4));
		stock.setStockDiscount1(cursor.getDouble(5));
		stock.setStockDiscount2(cursor.getDouble(6));
		stock.setStockDiscount3(cursor.getDouble(7));
		stock.setStockDiscount4(cursor.getDouble(8));
		stock.setDiscount1(cursor.getDouble(9));
		stock.setDiscount2(cursor.getDouble(10));
		stock.setDiscount3(cursor.getDouble(11));
		stock.setDiscount4(cursor.getDouble(12));
		stock.setLastPurchase1(cursor.getString(13));
		stock.setLastPurchase2(cursor.getString(14));
		stock.setLastPurchase3(cursor.getString(15));
		stock.setHistoryQtaSell(cursor.getDouble(16));
		stock.setHistoryQtaFree(cursor.getDouble(17));
		stock.setQtaSell(cursor.getDouble(18));
		stock.setQtaFree(cursor.getDouble(19));
		stock.setDocNum(cursor.getString(20));

		return stock;
	}

	// Nelle select recupera sempre tutti questi campi
	private String[] getColumns() {

		// Aggiungo le colonne
		List<String> columns = new ArrayList<String>();
		columns.add("id");
		columns.add("customer");
		columns.add("product");
		columns.add("gross_price");
		columns.add("reduced_price");
		columns.add("stock_discount1");
		columns.add("stock_discount2");
		columns.add("stock_discount3");
		columns.add("stock_discount4");
		columns.add("discount1");
		columns.add("discount2");
		columns.add("discount3");
		columns.add("discount4");
		columns.add("last_purchase1");
		columns.add("last_purchase2");
		columns.add("last_purchase3");
		columns.add("history_qta_sell");
		columns.add("history_qta_free");
		columns.add("qta_sell");
		columns.add("qta_free");
		columns.add("doc_num");

		String[] columnsArray = new String[columns.size()];
		columnsArray = columns.toArray(columnsArray);

		return columnsArray;
	}

}
