/*
 * Stores customers created on the device in the local_customers table of the order database.
 * insertLocalCustomer assigns the next id from getMaxId before inserting. updateLocalCustomer
 * rewrites the row that matches the customer's existing id. Both build their column values through
 * getContentValue, so both paths write the same set of columns, and each returns the object it was
 * given.
 */
package it.alvabex.ioc.db.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.db.DatabaseHelper;
import it.alvabex.ioc.entities.Customer;

public class LocalCustomerDataSource extends OrderDBDataSource {


    private final String TABLE_NAME = "local_customers";

    public LocalCustomerDataSource(Context ctx) {
        super(ctx);
    }

    public Customer insertLocalCustomer(Customer customer) {
        // The id is written into the passed customer first, so getContentValue below picks it up,
        // and the caller's object keeps it.
        customer.setId(getMaxId());
        getDatabase().insert(TABLE_NAME, null, getContentValue(customer));
        return customer;
    }

    public Customer updateLocalCustomer(Customer customer) {
        // Only the row whose id equals customer.getId() changes; a customer with no stored row
        // updates nothing.
        getDatabase().update(TABLE_NAME, getContentValue(customer), "id=?", new String[]{String.valueOf(customer.getId())});
        return customer;
    }

    private ContentValues getContentValue(Customer customer)
    {
        ContentValues values = new ContentValues();
        values.put("id", customer.getId());
        // The code column receives the numeric id as well, so a local customer's code equals its
        // id.
        values.put("code", customer.getId());
        values.put("company", customer.getCompany());
        values.put("address", customer.getAddress());
        values.put("city", customer.getCity());
        values.put("state", customer.getState());
        values.put("cap", customer.getZipCode());
        values.put("country", customer.getCountry());
        values.put("lang_code", customer.getLangCode());
        values.put("iso_code", customer.getIsoCode());
        values.put("vat", customer.getVat());
        values.put("cf", customer.getCf());
        // Every row written here is tagged with type "L", whatever the customer object holds.
        values.put("type", "L");
        values.put("agent", customer.getAgent());
        values.put("subagent", customer.getSubagent());
        values.put("template", customer.getTemplate());
        values.put("pricelist", customer.getPriceList());
        values.put("pricelist_str", customer.getPriceListStr());
        values.put("currency", customer.getCurrency());
        values.put("currency_desc", customer.getCurrencyDescription());
        values.put("phone", customer.getPhone());
        values.put("email", customer.getEmail());

        values.put("discount_1", customer.getDiscount1());
        values.put("discount_2", customer.getDiscount2());


        values.put("bill_to", customer.getHqCode() == null ? null : customer.getHqCode());
        values.put("iban", customer.getIban());
        values.put("payment_status", customer.getPaymentStatus());
        values.put("payment_code", customer.getPaymentCode());
        values.put("closure_day", customer.getClosureDay());
        values.put("last_visit", customer.getLastVisit());
        values.put("last_invoice", customer.getLastInvoice());
        values.put("feature_1", customer.getFeature1());
        values.put("feature_2", customer.getFeature2());
        values.put("feature_3", customer.getFeature3());
        values.put("feature_4", customer.getFeature4());
        values.put("feature_5", customer.getFeature5());
        values.put("latitude", customer.getLatitude());
        values.put("longitude", customer.getLongitude());
        return values;
    }

    private int getMaxId() {
        DatabaseHelper dh = getDatabaseHelper();
        int id = 0;
        // The max(id) aggregate yields a single row; with ids 1, 2 and 5 stored, id becomes 5 and
        // the method returns 6.
        Cursor c = dh.rawQuery("select max(id) from local_customers", new String[]{});
        if (c!=null)
        {
            while (c.moveToNext()) {
                id = c.getInt(0);
            }
        }
        if (c!=null)
            c.close();
        // Adding one gives the next value above the current maximum, so gaps left by missing ids
        // are never reused.
        return id + 1;
    }
}
