/*
 * Lists a product's prices from the tariffs table as display text. Each value is formatted with
 * the default locale's number format and followed by a space and the euro sign, in query order,
 * and an empty list is returned when nothing matches.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PricesDataSource extends ICMDBDataSource {

    private NumberFormat numberFormat = DecimalFormat.getInstance();

    public PricesDataSource(Context context) {
        super(context);

    }

    public List<String> getPrices(int productId) {
        List<String> prices = new ArrayList<>();
        Cursor cursor = getDatabaseHelper().rawQuery("select price from tariffs where product=?", new String[]{String.valueOf(productId)});
        while (cursor != null && cursor.moveToNext()) {
            prices.add(numberFormat.format(cursor.getDouble(0)) + " \u20AC");
        }

        if (cursor != null) cursor.close();

        return prices;
    }
}
