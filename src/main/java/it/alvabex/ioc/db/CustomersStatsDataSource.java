/*
 * Builds a month-by-month comparison of a customer's stats, setting the current year against
 * earlier years, and sums invoice-type sales over a month range. Month labels live in a
 * SparseArray keyed 1 to 12, which getList walks in order to issue one query per month.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import it.alvabex.ioc.entities.Statistics;
import it.alvabex.ioc.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomersStatsDataSource extends ICMDBDataSource {

    private final String TABLE_NAME = "customers_stats";
    /**
     * Keys 1 to 12 are bound as the month value in each query, and the strings become the
     * Statistics names.
     */
    private final SparseArray<String> months;

    /**
     * <p/>
     * Permette la creazione dell'istanza di CustomersStatsDataSource
     */
    public CustomersStatsDataSource(Context context) {
        super(context);

        this.months = new SparseArray<>();

        months.put(1, "GEN");
        months.put(2, "FEB");
        months.put(3, "MAR");
        months.put(4, "APR");
        months.put(5, "MAG");
        months.put(6, "GIU");
        months.put(7, "LUG");
        months.put(8, "AGO");
        months.put(9, "SET");
        months.put(10, "OTT");
        months.put(11, "NOV");
        months.put(12, "DIC");
    }

    public List<Statistics> getList(long customerCode) {
        List<Statistics> ret = new ArrayList<>();

        // Issues one query per month, twelve in all. It calls getDatabase() directly rather than
        // the rawQuery wrapper, so it is not counted in queryQueueCounter.
        for (int i = 1; i <= months.size(); i++) {
            Cursor cursor = getDatabase().query(TABLE_NAME, getColumns(), "code = ? and month = ?",
                    new String[]{String.valueOf(customerCode), String.valueOf(i)}, null, null, "year asc");

            Statistics s = new Statistics();
            s.setName(months.get(i));

            while (cursor != null && cursor.moveToNext()) {

                // Column 0 is year and column 2 is value. Rows arrive ordered by year ascending,
                // so when there are several past years the last and most recent one overwrites
                // value11.
                if (cursor.getInt(0) == CalendarUtils.getCurrentYear()) {
                    s.setValue12(cursor.getDouble(2));
                } else {
                    s.setValue11(cursor.getDouble(2));
                }

            }

            if (cursor != null) cursor.close();

            ret.add(s);
        }


        return ret;
    }

    private String[] getColumns() {
        return new String[]{
                "year",
                "month",
                "value"
        };
    }

    public double getSalesValue(int startMonth, long endMonth, int year) {

        double salesValue = 0;

        // Sums rows of type FT across every code in the table, with both month bounds inclusive:
        // startMonth 1 and endMonth 3 cover January to March of the given year.
        Cursor cursor =
                getDatabaseHelper().rawQuery("select sum(customers_stats.value) from customers_stats where type = 'FT' and year = ? and month between ? and ?",
                        new String[]{String.valueOf(year), String.valueOf(startMonth),
                                String.valueOf(endMonth)});

        if (cursor != null && cursor.moveToNext()) {
            salesValue = cursor.getDouble(0);
        }

        if (cursor != null) cursor.close();

        return salesValue;
    }


}
