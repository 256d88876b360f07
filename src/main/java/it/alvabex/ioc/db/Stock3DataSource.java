/*
 * Reads a customer's stock3 purchase rows and turns them into order rows, stock entities, order
 * summaries and current-month order totals. Product names and images come from language-specific
 * columns whose suffix is read once in the constructor. The four "last orders" methods share one
 * SQL fragment from getLastOrdersFilter. It limits rows to the current calendar month and groups
 * them by customer and order number, so each order counts once. The callers then count, sum or
 * list those groups.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.OrderSummaryItem;
import it.alvabex.ioc.entities.Stock3;
import it.alvabex.ioc.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Stock3DataSource extends ICMDBDataSource {

	/**
	 * Column suffix of the current language, fixed at construction and appended to the products
	 * name and image column names.
	 */
	private String langSuffix;
	/**
	 * Used only by the query-builder lookup in getProductStockByCustomerNOrderNumber; the raw SQL
	 * elsewhere names stock3 directly.
	 */
	private final String TABLE_NAME = "stock3";

	public Stock3DataSource(Context context) {
		super(context);
		LanguageDataSource ds = new LanguageDataSource(context);
		langSuffix = ds.getLanguage().getColSuffix();
	}

	/**
	 * Builds one OrderRow per distinct stock3 row of the given order and customer, left-joined to
	 * products so a missing product still yields a row, sorted by name.
	 */
	public List<OrderRow> getOrderRowsFromStockByCustomerNOrderNumber(String customer, String orderNumber) {
		List<OrderRow> lines = new ArrayList<OrderRow>();

		// The row type is last_purchase3 when non-zero, otherwise 'S' if qta_sell is set or 'F' if
		// not. The quantity falls back from qta_sell to qta_free. The name falls back to
		// order_num2 and the image to a fixed file.
		String sql = "select distinct product AS prod_code," +
				"case when last_purchase3 <> 0 then last_purchase3 else (case when qta_sell notnull then 'S' else 'F' end) end AS order_row_type," +
				"ifnull(qta_sell, qta_free) AS qta," +
				"ifnull(stock3.items_per_carton, 1) AS stock_items_per_carton," +
				"ifnull(products.name_" + langSuffix + ", order_num2) AS name," +
				"gross_price AS unit_gross_price," +
				"reduced_price AS unit_reduced_price," +
				"stock_discount1," +
				"stock_discount2," +
				"stock_discount3," +
				"last_purchase1," +
				"ifnull(products.img_small_" + langSuffix + ", 'icm_logo.png') AS img " +
				"from stock3 left join products on products.code=stock3.product " +
				"where order_num1=? and customer=? order by name ASC";

		String[] params = {orderNumber, customer};

		Cursor cursor = getDatabaseHelper().rawQuery(sql, params);

		while (cursor != null && cursor.moveToNext()) {
			String prodCode = cursor.getString(0);
			String rowType = cursor.getString(1);
			double qty = cursor.getDouble(2);
			int itemsPerCarton = cursor.getInt(3);
			// Cartons are rounded up, so a quantity of 25 with 12 items per carton gives
			// ceil(2.08) = 3. A carton size of zero or less, which the SQL fallback of 1 does not
			// cover, gives one carton.
			double cartons = (itemsPerCarton > 0) ? (int) Math.ceil(qty / itemsPerCarton) : 1;
			String prodName = cursor.getString(4);
			double unitGrossPrice = cursor.getDouble(5);
			double unitReducedPrice = cursor.getDouble(6);
			double disc1 = cursor.getDouble(7);
			double disc2 = cursor.getDouble(8);
			double disc3 = cursor.getDouble(9);

			OrderRow line = new OrderRow();
			line.setProduct(prodCode);
			line.setQuantity(qty);
			line.setProductName(prodName);
			line.setRowType(rowType);
			line.setCartons(cartons);
			line.setGrossUnitPrice(unitGrossPrice);
			line.setReducedUnitPrice(unitReducedPrice);
			line.setDiscount1(disc1);
			line.setDiscount2(disc2);
			line.setDiscount3(disc3);

			lines.add(line);
		}
		if (cursor != null) {
			cursor.close();
		}

		return lines;
	}

	/**
	 * Returns every stock3 row of the customer and order, unsorted, mapped through fillField with
	 * the fixed column list.
	 */
	public List<Stock3> getProductStockByCustomerNOrderNumber(
			String customer, String orderNumber) {

		Cursor cursor;
		List<Stock3> items = new ArrayList<Stock3>();

		cursor = getDatabase().query(TABLE_NAME, getColumns(),
				"customer=? and order_num1=?",
				new String[] { customer, orderNumber }, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			items.add(fillField(cursor));
		}
		if (cursor != null) {
			cursor.close();
		}

		return items;
	}

	/**
	 * Returns every distinct order of the customer, newest first, not just two. Ordering casts
	 * last_purchase1 to integer so stored text values sort numerically.
	 */
	public List<OrderSummaryItem> getLast2OrdersByCustomer(String customerCode) {
		List<OrderSummaryItem> orders = new ArrayList<OrderSummaryItem>();

		String sql = "select distinct order_num1, last_purchase1 from stock3 where customer=? order by CAST(last_purchase1 as integer) desc ";

		String[] params = { customerCode };

		Cursor cursor = getDatabaseHelper().rawQuery(sql, params);

		while (cursor != null && cursor.moveToNext()) {

			OrderSummaryItem order = new OrderSummaryItem();
			order.setNumber(cursor.getString(0));
			// last_purchase1 holds seconds since the epoch, so it is multiplied by 1000 for Date's
			// milliseconds.
			order.setDate(new Date(cursor.getLong(1) * 1000));

			orders.add(order);
		}
		if (cursor != null) {
			cursor.close();
		}

		return orders;
	}

	/**
	 * Reads columns by position, so the indexes must follow the order in getColumns. Index 20
	 * there is order_num1, which is stored as the doc number.
	 */
	private Stock3 fillField(Cursor cursor) {

		Stock3 stock = new Stock3();

		stock.setId(cursor.getInt(0));
		stock.setCustomer(cursor.getString(1));
		stock.setProduct(cursor.getString(2));
		stock.setGrossPrice(cursor.getDouble(3));
		stock.setReducedPrice(cursor.getDouble(4));
		stock.setLastPurchase1(cursor.getString(5));
		stock.setLastPurchase2(cursor.getString(6));
		stock.setLastPurchase3(cursor.getString(7));
		stock.setQtaSell(cursor.getDouble(8));
		stock.setQtaFree(cursor.getDouble(9));
		stock.setHistoryQtaSell(cursor.getDouble(10));
		stock.setHistoryQtaFree(cursor.getDouble(11));
		stock.setStockDiscount1(cursor.getDouble(12));
		stock.setStockDiscount2(cursor.getDouble(13));
		stock.setStockDiscount3(cursor.getDouble(14));
		stock.setStockDiscount4(cursor.getDouble(15));
		stock.setDiscount1(cursor.getDouble(16));
		stock.setDiscount2(cursor.getDouble(17));
		stock.setDiscount3(cursor.getDouble(18));
		stock.setDiscount4(cursor.getDouble(19));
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
		columns.add("last_purchase1");
		columns.add("last_purchase2");
		columns.add("last_purchase3");
		columns.add("qta_sell");
		columns.add("qta_free");
		columns.add("history_qta_sell");
		columns.add("history_qta_free");
		columns.add("stock_discount1");
		columns.add("stock_discount2");
		columns.add("stock_discount3");
		columns.add("stock_discount4");
		columns.add("discount1");
		columns.add("discount2");
		columns.add("discount3");
		columns.add("discount4");
		columns.add("order_num1");

		String[] columnsArray = new String[columns.size()];
		columnsArray = columns.toArray(columnsArray);

		return columnsArray;
	}

	
	/**
	 * Counts the (customer, order number) groups of the current month. Each order counts once
	 * however many product rows it has.
	 */
	public int getLastOrdersCount() {

		int count = 0;
		String filter = getLastOrdersFilter(false);
		String sql = "select count(S.order_num1) " +
						"from (select order_num1 " +
							"from stock3 join customers on (stock3.customer = customers.code)" + filter +
						") as S";

		Cursor c = getDatabaseHelper().rawQuery(sql, new String[] {});
		if (c != null && c.moveToNext()) {
			count = c.getInt(0);
		}
		if (c != null) {
			c.close();
		}

		return count;
	}

	/**
	 * Sums, over the current month's orders, each order's total of reduced_price times qta_sell.
	 * Rows with no qta_sell add nothing to an order's total.
	 */
	public double getLastOrdersValue() {

		double value = 0;
		String filter = getLastOrdersFilter(false);
		String sql = "select sum(S.tot_val) as orders_value " +
						"from (select customer, sum(reduced_price * qta_sell) as tot_val, order_num1 " +
							"from stock3 join customers on (stock3.customer = customers.code)" + filter +
						") as S";

		Cursor c = getDatabaseHelper().rawQuery(sql, new String[] {});
		if (c != null && c.moveToNext()) {
			value = c.getDouble(0);
		}
		if (c != null) {
			c.close();
		}

		return value;
	}

	/**
	 * Lists the current month's order counts and values per customer, ordered by company.
	 * Customers of type 'D' are folded into their bill_to head office, so a head office and its
	 * branches appear as one 'C' entry.
	 */
	public List<Customer> getLastOrdersCustomers() {

		List<Customer> customers = new ArrayList<Customer>();
		String filter = getLastOrdersFilter(false);
		String sql = "select distinct case when C.type = 'D' then HQ.code else C.code end AS c_code, " +
						"case when C.type = 'D' then HQ.company else C.company end AS c_company, " +
						"'C' as c_type, count(S.order_num1) as orders_count, " +
						"sum(S.residual_val) as orders_value " +
					"from (select customer, " +
							"sum(reduced_price * qta_sell) as residual_val, " +
							"order_num1 " +
						"from stock3 join customers on (stock3.customer = customers.code)" + filter + ") as S " +
						"join customers as C on (S.customer = C.code) " +
						"left join customers as HQ on (HQ.code = C.bill_to) " +
					"group by c_code " +
					"order by c_company asc";

		Cursor c = getDatabaseHelper().rawQuery(sql, new String[] {});
		while (c != null && c.moveToNext()) {

			Customer customer = new Customer();
			customer.setCode(c.getString(0));
			customer.setCompany(c.getString(1));
			customer.setType(c.getString(2));
			customer.setOrdersCount(c.getInt(3));
			customer.setOrdersValue(c.getDouble(4));

			customers.add(customer);
		}
		if (c != null) {
			c.close();
		}

		return customers;
	}

	/**
	 * Lists distinct current-month orders of the customer or of any customer billed to it, newest
	 * first. The status is always 'B' and the type defaults to '0'. Both uses of the code are
	 * bound to its two placeholders.
	 */
	public List<Order> getLastOrdersForCustomer(String customerCode) {

		List<Order> orders = new ArrayList<Order>();
		// Passing true makes the fragment start with "and", since this query already has its own
		// where clause.
		String filter = getLastOrdersFilter(true);
		String sql = "select distinct stock3.last_purchase1 as order_date, " +
						"stock3.order_num1 as order_num, 'B' as order_status, " +
						"stock3.customer as order_cust, " +
						"ifnull(stock3.type, '0') as order_type " +
					"from stock3 join customers as C on (stock3.customer = C.code) " +
						"left join customers as HQ on (HQ.code = C.bill_to) " +
					"where (C.code = ? or HQ.code = ?)" + filter +
					" order by order_date desc, order_num desc";

		Cursor c = getDatabaseHelper().rawQuery(sql, new String[] {customerCode, customerCode});
		while (c != null && c.moveToNext()) {

			Order order = new Order();
			order.setOpenDate(c.getString(0));
			// The order number is read as an int, so it relies on order_num1 holding a numeric
			// value.
			order.setId(c.getInt(1));
			order.setStatus(c.getString(2));
			order.setCustomerCode(c.getString(3));
			order.setType(c.getString(4));

			orders.add(order);
		}
		if (c != null) {
			c.close();
		}

		return orders;
	}

	// Filtro sugli ordini del mese corrente, raggruppati per cliente e numero ordine
	private String getLastOrdersFilter(boolean hasWhere) {
		// Chooses the keyword that joins the month filter to what comes before it, so the returned
		// text can follow a bare table join or an existing where clause.
		String sql = hasWhere ? "and" : "where";

		Calendar startCal = Calendar.getInstance();
		CalendarUtils.setStartOfDay(startCal);
		// For a call on 15 March at 10:00, start becomes 1 March 00:00:00.000 local time. The end
		// is then one month later minus one millisecond, 31 March 23:59:59.999.
		startCal.set(Calendar.DAY_OF_MONTH, 1);
		Calendar endCal = (Calendar) startCal.clone();
		endCal.add(Calendar.MONTH, 1);
		endCal.add(Calendar.MILLISECOND, -1);
		// Dividing by 1000 turns both bounds into the seconds stored in last_purchase1. Both
		// bounds are inclusive, so the end is the last second of the month.
		long startTime = startCal.getTimeInMillis() / 1000;
		long endTime = endCal.getTimeInMillis() / 1000;

		String calFilter = "last_purchase1 >= %s and last_purchase1 <= %s";
		calFilter = String.format(calFilter, startTime, endTime);
		// The result starts with a space and ends with the group by clause, so callers may append
		// only clauses that can follow a group by.
		sql = String.format(" %s %s group by customer, order_num1", sql, calFilter);

		return sql;
	}
}
