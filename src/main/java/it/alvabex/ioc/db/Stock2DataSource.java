/*
 * Reads the stock2 table of purchases and orders per customer and product, and returns Stock2
 * rows, order rows, order lists, per-customer totals and counts. Single-table lookups go through
 * getDatabase().query with getColumns, and fillField maps each row by position. The aggregate
 * queries use raw SQL joined with customers. getLastOrdersFilter builds the shared where and
 * group-by tail that the last-orders methods append, so a change there alters counts, values,
 * customer lists and per-customer lists together. Each method closes its cursor before returning
 * and yields an empty list, zero or null when nothing matches.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.OrderSummaryItem;
import it.alvabex.ioc.entities.Stock2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Stock2DataSource extends ICMDBDataSource {

	private final String TABLE_NAME = "stock2";

	private String langSuffix;

	public Stock2DataSource(Context context) {
		super(context);
		langSuffix = new LanguageDataSource(context).getLanguage().getColSuffix();
	}

	public List<OrderRow> getOrderRowsFromStockByCustomerNOrderNumber(String customerCode, String number) {

		List<OrderRow> list = new ArrayList<>();
		// Columns are read by their place in this select list, so product becomes the barcode,
		// qta_sell the quantity and qta_free the cartons. order_num2 and last_purchase2 are sorted
		// as integers, so 10 comes after 9 rather than before it.
		Cursor cursor = getDatabaseHelper().rawQuery("select product, qta_sell, qta_free, name_lang_1, gross_price, reduced_price, stock_discount1, stock_discount2, stock_discount3, last_purchase2 from stock2 " +
				"where customer = ? and order_num1 = ? order by cast(order_num2 as integer) asc, name_lang_1 asc, cast(last_purchase2 as integer) asc", new String[]{customerCode, number});
		while(cursor != null && cursor.moveToNext()) {
			double qta = cursor.getDouble(1);
			double cartons = cursor.getDouble(2);
			String barcode = cursor.getString(0);
			String productName = cursor.getString(3);
			double grossPrice = cursor.getDouble(4);
			double reducedPrice = cursor.getDouble(5);
			double discount1 = cursor.getDouble(6);
			double discount2 = cursor.getDouble(7);
			double discount3 = cursor.getDouble(8);
			String supplyDate = cursor.getString(9);

			OrderRow orderRow = new OrderRow();

			orderRow.setProduct(barcode);
			orderRow.setQuantity(qta);
			orderRow.setCartons(cartons);
			orderRow.setProductName(productName);
			// A positive reduced price marks the row "S", and zero or a negative value gives "F".
			// For example, 4.5 gives S and 0 gives F.
			orderRow.setRowType(reducedPrice > 0 ? "S" : "F");
			orderRow.setGrossUnitPrice(grossPrice);
			orderRow.setReducedUnitPrice(reducedPrice);
			orderRow.setDiscount1(discount1);
			orderRow.setDiscount2(discount2);
			orderRow.setDiscount3(discount3);
			orderRow.setShipDate(supplyDate);

			list.add(orderRow);
		}
		if(cursor != null) cursor.close();

		return list;
	}

	public Stock2 getProductStock2ByCustomer(String product, String customer) {

		Stock2 stock2 = null;
		// With several matches only the first row the database returns is used, since no ordering
		// is given. The result is null when none match.
		Cursor cursor = getDatabase().query(TABLE_NAME, getColumns(), "product=? and customer=?", new String[]{product, customer}, null, null, null);
		if(cursor != null && cursor.moveToNext()) stock2 = fillField(cursor);
		if(cursor != null) cursor.close();

		return stock2;
	}

	public List<Stock2> getProductStock2ListByCustomer(String product, String customer, long dateFrom) {

		// The shared counter stays raised for the whole query and cursor read, and is lowered only
		// after the cursor is closed.
		DatabaseHelper.queryQueueCounter++;
		List<Stock2> list = new ArrayList<>();
		// Only purchases with last_purchase1 at or after dateFrom are kept, newest first.
		Cursor cursor = getDatabase().query(TABLE_NAME, getColumns(), "product=? and customer=? and last_purchase1 >= ?", new String[]{product, customer, String.valueOf(dateFrom)}, null, null, "last_purchase1 desc");
		while(cursor != null && cursor.moveToNext()) list.add(fillField(cursor));
		if(cursor != null) cursor.close();
		DatabaseHelper.queryQueueCounter--;

		return list;
	}

	//Sto cercando per un elenco di customer
	public List<Stock2> getProductStock2ListByCustomerList(String product, List<String> customerList, long dateFrom) {

		DatabaseHelper.queryQueueCounter++;
		List<Stock2> list = new ArrayList<>();

		// One placeholder per customer, so three customers give "?, ?, ?".
		String customers = TextUtils.join(", ", Collections.nCopies(customerList.size(), "?"));

		// Arguments must follow the placeholder order: product, then every customer in list order,
		// then dateFrom.
		List<String> args = new ArrayList<>();
		args.add(product);
		args.addAll(customerList);
		args.add(String.valueOf(dateFrom));

		Cursor cursor = getDatabase().query(TABLE_NAME, getColumns(), "product=? and customer in (" + customers + ") and last_purchase1 >= ?", args.toArray(new String[args.size()]), null, null, "last_purchase1 desc");
		while(cursor != null && cursor.moveToNext()) list.add(fillField(cursor));
		if(cursor != null) cursor.close();
		DatabaseHelper.queryQueueCounter--;

		return list;
	}

	// Returns all stock2 rows of the given order, including zero-price items.
	public List<Stock2> getProductStockByCustomerNOrderNumber(String customerCode, String number) {

		List<Stock2> list = new ArrayList<>();
		// No date filter or ordering is applied, so rows come in whatever order the database
		// returns them.
		Cursor cursor = getDatabase().query(TABLE_NAME, getColumns(), "customer=? and order_num1=?", new String[]{customerCode, number}, null, null, null);
		while(cursor != null && cursor.moveToNext()) list.add(fillField(cursor));

		if(cursor != null) cursor.close();

		return list;
	}

	@SuppressWarnings("JavaDoc")
	public List<OrderSummaryItem> getLast2OrdersByCustomer(String customer) {

		List<OrderSummaryItem> list = new ArrayList<>();

		// Every distinct pair of order number and date for the customer is returned, newest first
		// by numeric last_purchase1. No row limit is applied here.
		Cursor cursor = getDatabaseHelper().rawQuery("select distinct order_num1, last_purchase1 from stock2 where customer=? order by CAST(last_purchase1 as integer) desc ", new String[]{customer});

		while(cursor != null && cursor.moveToNext()) {
			OrderSummaryItem item = new OrderSummaryItem();
			item.setNumber(cursor.getString(0));
			// last_purchase1 is read as a long, which Date takes as milliseconds since the epoch.
			item.setDate(new Date(cursor.getLong(1)));
			list.add(item);
		}
		if(cursor != null) cursor.close();

		return list;
	}

	/**
	 * Each index matches the column's position in getColumns. Adding or moving a column there
	 * needs the same change here, or values land in the wrong fields.
	 */
	private Stock2 fillField(Cursor cursor){

		Stock2 item = new Stock2();
		item.setId(cursor.getInt(0));
		item.setCustomer(cursor.getString(1));
		item.setProduct(cursor.getString(2));
		item.setGrossPrice(cursor.getDouble(3));
		item.setReducedPrice(cursor.getDouble(4));
		item.setLastPurchase1(cursor.getString(5));
		item.setLastPurchase2(cursor.getString(6));
		item.setLastPurchase3(cursor.getString(7));
		item.setQtaSell(cursor.getDouble(8));
		item.setCartonsSell(cursor.getDouble(9));
		item.setQtaFree(cursor.getDouble(10));
		item.setHistoryQtaSell(cursor.getDouble(11));
		item.setHistoryQtaFree(cursor.getDouble(12));
		item.setStock2Discount1(cursor.getDouble(13));
		item.setStock2Discount2(cursor.getDouble(14));
		item.setStock2Discount3(cursor.getDouble(15));
		item.setStock2Discount4(cursor.getDouble(16));
		item.setDiscount1(cursor.getDouble(17));
		item.setDiscount2(cursor.getDouble(18));
		item.setDiscount3(cursor.getDouble(19));
		item.setDiscount4(cursor.getDouble(20));
		item.setOrderNum1(cursor.getString(21));
		item.setOrderNum2(cursor.getString(22));
		item.setDocNum(cursor.getString(23));
		return item;
	}

	/**
	 * The order of this list defines the cursor indices that fillField reads.
	 */
	private String[] getColumns() {
		List<String> columns = new ArrayList<>() ;
		columns.add("id");
		columns.add("customer");
		columns.add("product");
		columns.add("gross_price");
		columns.add("reduced_price");
		columns.add("last_purchase1");
		columns.add("last_purchase2");
		columns.add("last_purchase3");
		columns.add("qta_sell");
		columns.add("cartons_sell");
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
		columns.add("order_num2");
		columns.add("doc_num");
		
		return columns.toArray(new String[columns.size()]);
	}
	
	public int getLastOrdersCount(String filterType, long dateFrom, long dateTo) {

		String queryPart = getLastOrdersFilter(filterType, false, dateFrom, dateTo);

		int count = 0;
		// The inner query is grouped by customer and order_num1 through the filter, so the count
		// is of distinct customer/order pairs, not rows. For example, two orders of three rows
		// each give 2.
		Cursor cursor = getDatabaseHelper().rawQuery("select count(S.order_num1) from (select order_num1 from stock2 join customers on (stock2.customer = customers.code)"+queryPart+") as S", new String[]{});
		if(cursor != null && cursor.moveToNext()) count = cursor.getInt(0);
		if(cursor != null) cursor.close();
		
		return count;
	}
	
	public double getLastOrdersValue(String filterType, long dateFrom, long dateTo) {

		String queryPart = getLastOrdersFilter(filterType, false, dateFrom, dateTo);

		double value = 0;
		// Per order, the residual value is 0 when the status is 'E'. Otherwise it is reduced_price
		// times (qta_sell minus qta_free), summed over the order's rows. For example, rows
		// 2.0×(10−3) and 1.5×(4−0) give 20.0, and the outer sum adds up all orders.
		Cursor cursor = getDatabaseHelper().rawQuery("select sum(S.residual_val) as orders_value from (select customer, case when stock2.status = 'E' then 0 else sum(reduced_price * (qta_sell - qta_free)) end as residual_val, order_num1 from stock2 join customers on (stock2.customer = customers.code)"+queryPart+") as S", new String[]{});
		if(cursor != null && cursor.moveToNext()) value = cursor.getDouble(0);
		if(cursor != null) cursor.close();

		return value;
	}
	
	public List<Customer> getLastOrdersCustomers(String filterType, long dateFrom, long dateTo) {

		List<Customer> list = new ArrayList<>();
		String queryPart = getLastOrdersFilter(filterType, false, dateFrom, dateTo);

		// Orders of a customer of type 'D' are credited to its bill_to customer, so a head office
		// and its delivery points appear as one entry with a summed count and value. Every entry
		// gets type 'C'.
		Cursor cursor = getDatabaseHelper().rawQuery("select distinct case when C.type = 'D' then HQ.code else C.code end AS c_code, case when C.type = 'D' then HQ.company else C.company end AS c_company, 'C' as c_type, count(S.order_num1) as orders_count, sum(S.residual_val) as orders_value from (select customer, case when stock2.status = 'E' then 0 else sum(reduced_price * (qta_sell - qta_free)) end as residual_val, order_num1 from stock2 join customers on (stock2.customer = customers.code)"+queryPart+") as S join customers as C on (S.customer = C.code) left join customers as HQ on (HQ.code = C.bill_to) group by c_code order by c_company asc", new String[]{});
		while(cursor != null && cursor.moveToNext()) {
			Customer item = new Customer();
			item.setCode(cursor.getString(0));
			item.setCompany(cursor.getString(1));
			item.setType(cursor.getString(2));
			item.setOrdersCount(cursor.getInt(3));
			item.setOrdersValue(cursor.getDouble(4));
			list.add(item);
		}
		if(cursor != null) cursor.close();

		return list;
	}
	
	public List<Order> getLastOrdersForCustomer(String customerCode, String filterType, long dateFrom, long dateTo) {

		List<Order> list = new ArrayList<>();
		// hasWhere is true because the query below already has a where clause.
		String queryPart = getLastOrdersFilter(filterType, true, dateFrom, dateTo);

		// Matches orders of the customer itself and of any customer billed to it. The status is
		// 'E' when processed; otherwise it is 'I' when the order has no free quantity and 'PE'
		// when it has some. A null type reads as '0'.
		Cursor cursor = getDatabaseHelper().rawQuery("select distinct stock2.last_purchase1 as order_date, stock2.order_num1 as order_num, case when stock2.status = 'E' then 'E' else (case when sum(qta_free) = 0 then 'I' else 'PE' end) end as order_status, stock2.customer as order_cust, ifnull(stock2.type, '0') as order_type from stock2 join customers as C on (stock2.customer = C.code) left join customers as HQ on (HQ.code = C.bill_to) where (C.code = ? or HQ.code = ?)"+queryPart+" order by order_date desc, order_num desc", new String[]{customerCode, customerCode});
		while(cursor != null && cursor.moveToNext()) {
			Order item = new Order();
			item.setOpenDate(cursor.getString(0));
			// The order number column is read as an int by the cursor.
			item.setId(cursor.getInt(1));
			item.setStatus(cursor.getString(2));
			item.setCustomerCode(cursor.getString(3));
			item.setType(cursor.getString(4));
			list.add(item);
		}
		if(cursor != null) cursor.close();

		return list;
	}
	
	@SuppressWarnings("WeakerAccess")
    private String getLastOrdersFilter(String filterType, boolean hasWhere, long dateFrom, long dateTo) {
		
		StringBuilder builder = new StringBuilder();

		String timeFilter = "";
		// The date range is applied only when both bounds are positive, and only the
		// OUTSTANDING_ORDERS case uses it. For example, 100 and 200 give "last_purchase1 >= 100
		// and last_purchase1 <= 200 and", which ends in "and" so the status test follows.
		if(dateFrom > 0 && dateTo > 0) timeFilter = String.format("last_purchase1 >= %s and last_purchase1 <= %s and", dateFrom, dateTo );

        // Any other filterType leaves the fragment empty, so callers run with no where or group
        // by. A null filterType throws when the switch runs.
        switch(filterType) {
            case "PROCESSED_ORDERS":
                // hasWhere is true when the caller's query already has a where clause, so the
                // fragment must start with "and".
                builder.append(String.format(" %s stock2.status = 'E' group by customer, order_num1", hasWhere ? "and" : "where"));
                break;
            case "OUTSTANDING_ORDERS":
                builder.append(String.format(" %s %s (stock2.status <> 'E' or stock2.status isnull) group by customer, order_num1", hasWhere ? "and" : "where", timeFilter));
                break;
        }
		
		return builder.toString();
	}

	// Counts the not processed orders of type '1'
	public int getSuspOrdersCount() {

		// A null status counts as not processed, as in the OUTSTANDING_ORDERS filter. Grouping
		// makes the count one per customer and order.
		String queryPart = " where (stock2.status <> 'E' or stock2.status isnull) and stock2.type = '1' group by customer, order_num1";

		int count = 0;
		Cursor cursor = getDatabaseHelper().rawQuery("select count(S.order_num1) from (select order_num1 from stock2 join customers on (stock2.customer = customers.code)"+queryPart+") as S", new String[]{});
		if(cursor != null && cursor.moveToNext()) count = cursor.getInt(0);
		if(cursor != null) cursor.close();

		return count;
	}

	public List<Order> getSuspOrders() {

		List<Order> list = new ArrayList<>();

		// The status here only separates 'I' from 'PE', since processed rows are already excluded.
		// For type 'D' customers the code and company come from the bill_to customer, as in
		// getLastOrdersCustomers.
		Cursor cursor = getDatabaseHelper().rawQuery("select distinct stock2.last_purchase1 as order_date, stock2.order_num1 as order_num, case when sum(qta_free) = 0 then 'I' else 'PE' end as order_status, case when C.type = 'D' then HQ.code else C.code end AS c_code, case when C.type = 'D' then HQ.company else C.company end AS c_company from stock2 join customers as C on (stock2.customer = C.code) left join customers as HQ on (HQ.code = C.bill_to) where (stock2.status <> 'E' or stock2.status isnull) and stock2.type = '1' group by customer, order_num1 order by order_date desc, order_num desc", new String[]{});
		while(cursor != null && cursor.moveToNext()) {
			Order item = new Order();
			item.setOpenDate(cursor.getString(0));
			item.setId(cursor.getInt(1));
			item.setStatus(cursor.getString(2));
			item.setCustomerCode(cursor.getString(3));
			item.setCustomerCompany(cursor.getString(4));
			list.add(item);
		}
		if(cursor != null) cursor.close();

		return list;
	}
}
