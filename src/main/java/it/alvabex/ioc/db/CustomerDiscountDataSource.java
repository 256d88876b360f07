/*
 * Looks up the discount recorded for a customer and product on a given day, and returns 0 when no
 * row applies.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Customer;

public class CustomerDiscountDataSource extends ICMDBDataSource {

    private static final String TABLE_NAME = "franz_discounts";

    public CustomerDiscountDataSource(Context context) {
        super(context);
    }

    /**
     * A destination is priced under its head-office code, so that code is queried. The counter
     * increment and decrement bracket the whole lookup, cursor read included, so isQuerying
     * reports busy for that whole span.
     */
    public double getCustomerDiscount(Customer customer, String productCode, String today) {
        DatabaseHelper.queryQueueCounter = DatabaseHelper.queryQueueCounter + 1;

        double discount = 0;

        String customerCode = customer.getCode();

        if (customer.isDestination()) {
            customerCode = customer.getHqCode();
        }

        Cursor cursor = getDatabaseHelper().rawQuery(getSqlString(), new String[]{customerCode,
                productCode, today, today});

        if (cursor != null && cursor.moveToNext()) {
            discount = cursor.getDouble(0);
        }

        if (cursor != null) cursor.close();

        DatabaseHelper.queryQueueCounter = DatabaseHelper.queryQueueCounter - 1;

        return discount;
    }


    // Metodi privati ----------

    private String getSqlString() {
        // An end_date of 0 means the discount has no end. When several discounts are active,
        // ordering by start_date desc with limit 1 keeps the one that started most recently.
        return "select discount from franz_discounts where customer = ? and product = ? and start_date <= ? and (end_date >= ? or end_date = 0) order by start_date desc limit 1";
    }
}
