/*
 * Reads and writes the promotions attached to order rows in the promo_rows table. Rows are added
 * one at a time with insertPromoRow and removed per order with deletePromoRows. getPromoRowsList
 * returns the distinct promo_price_list and promo_prog pairs of an order. getPromoRowsForOrder
 * attaches the customer database to add each promotion's description, then groups the results by
 * order row.
 */
package it.alvabex.ioc.db.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import it.alvabex.ioc.db.DatabaseHelper;
import it.alvabex.ioc.entities.PromoRow;

import java.util.ArrayList;
import java.util.List;

public class PromoRowDataSource extends OrderDBDataSource {

    private final String promoRowsTableName = "promo_rows";

    public PromoRowDataSource(Context context) {
        super(context);
    }

    public PromoRow insertPromoRow(PromoRow row){
        ContentValues values = new ContentValues();
        values.put("orderid", row.getOrderID());
        values.put("row", row.getRow());
        values.put("promo_price_list", row.getPromoPriceList());
        values.put("promo_prog", row.getPromoProg());
        values.put("promo_type", row.getPromoType());
        // The insert result is ignored, so the same object comes back whether or not it was
        // stored.
        getDatabase().insert(promoRowsTableName, null, values);
        return row;
    }

    public void deletePromoRows(int orderId){
        String[] params = {String.valueOf(orderId)};
        getDatabase().delete(promoRowsTableName, "orderid = ?", params);
    }

    public List<PromoRow> getPromoRowsList(int orderId){
        List<PromoRow> promoRows = new ArrayList<>();
        DatabaseHelper dh = getDatabaseHelper();
        String[] params = {String.valueOf(orderId)};
        // Only the two promotion keys are read, so order id, row, type and description stay unset
        // on the returned objects; an order with no rows yields an empty list.
        String sql =  "select distinct promo_rows.promo_price_list, promo_rows.promo_prog from " +
                "promo_rows where orderid = ?";
        Cursor c = dh.rawQuery(sql, params);
        while ( c!=null && c.moveToNext()){
            PromoRow promoRow = new PromoRow();
            promoRow.setPromoPriceList(c.getString(0));
            promoRow.setPromoProg(c.getString(1));
            promoRows.add(promoRow);
        }
        if (c!=null)
            c.close();
        return promoRows;
    }

    public SparseArray<List<PromoRow>> getPromoRowsForOrder(int orderId){
        List<PromoRow> promoRows = new ArrayList<>();
        String dbCustomers = "icmdb";
        SQLiteDatabase db = getDatabase();
        // The customer database is attached under the icmdb alias so the query can join its
        // promotions_header table with the tables in this database.
        db.execSQL("attach database ? as " + dbCustomers,
                new String[]{context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});
        DatabaseHelper dh = getDatabaseHelper();
        // Filters on the order id from order_rows, reached through promo_rows.row, and sorts by
        // row so that entries for one order row are adjacent, which the grouping below relies on.
        String sql = "select distinct " +
                " promo_rows.orderid," +
                " promo_rows.row," +
                " promo_rows.promo_price_list," +
                " promo_rows.promo_prog," +
                " promo_rows.promo_type," +
                " ph.desc from promo_rows join order_rows on (promo_rows.row = order_rows.id) " +
                "join "
                + dbCustomers + ".promotions_header as ph on " +
                "(promo_rows.promo_prog = ph.prog and promo_rows.promo_price_list = ph.price_list) " +
                "where order_rows.orderid = ? " +
                "order by promo_rows.row, promo_rows.promo_prog";
        String orderIdString = String.valueOf(orderId);
        Cursor c = null;
        try {
            c = dh.rawQuery(sql, new String[]{orderIdString});
            while ( c!=null && c.moveToNext()){
                PromoRow promoRow = new PromoRow();
                promoRow.setOrderID(c.getInt(0));
                promoRow.setRow(c.getInt(1));
                promoRow.setPromoPriceList(c.getString(2));
                promoRow.setPromoProg(c.getString(3));
                promoRow.setPromoType(c.getString(4));
                promoRow.setDesc(c.getString(5));
                promoRows.add(promoRow);
            }
        } finally {
            if (c!=null)
                c.close();
            // Detaching in finally frees the alias even if the query throws; otherwise the next
            // attach under the same name would fail.
            db.execSQL("detach " + dbCustomers);
        }
        // group the promo rows by order row
        int lastRow = 0;
        List<PromoRow> promoRowsExpList = new ArrayList<>();
        SparseArray<List<PromoRow>> promoRowsExpListChild = new SparseArray<>();
        // Each change of row number starts a new list stored under that number; for rows 3, 3, 7
        // the map holds two entries under 3 and one under 7. A row numbered 0 matches the starting
        // lastRow and joins the initial list.
        for(PromoRow row: promoRows) {
            if (lastRow != row.getRow()) {
                lastRow = row.getRow();
                promoRowsExpList = new ArrayList<>();
            }
            promoRowsExpList.add(row);
            // Putting the list again on every pass is harmless because key and list stay the same
            // within a run; a row number that reappeared later would replace its earlier list.
            promoRowsExpListChild.put(lastRow, promoRowsExpList);
        }
        return promoRowsExpListChild;
    }
}
