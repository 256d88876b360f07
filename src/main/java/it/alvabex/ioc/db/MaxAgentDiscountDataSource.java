/*
 * Looks up the maximum discount an agent may grant on a product, and builds the Italian warning
 * shown when a discount goes over it.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.utils.FormatterUtils;

public class MaxAgentDiscountDataSource extends ICMDBDataSource {
    public MaxAgentDiscountDataSource(Context context) {
        super(context);
    }

    public double getMaxDiscount(String product, int progressive) {
        DatabaseHelper.queryQueueCounter++;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        String agentCode = preferences.getString(this.context.getString(R.string.agent_code_key), "").toUpperCase();
        // A non-empty subagent code replaces the agent code; both are upper-cased before matching
        // mad.agent.
        agentCode = !preferences.getString(this.context.getString(R.string.subagent_code_key), "").isEmpty() ? preferences.getString(this.context.getString(R.string.subagent_code_key), "").toUpperCase() : agentCode;
        // Products are linked to limits through attribute_1. Only the first matching row's val is
        // used, and 0 is returned when no row matches.
        Cursor cursor = getDatabaseHelper().rawQuery("select val from max_agent_discount mad " +
                "join attributes_products ap on (ap.attribute_1 = mad.attribute_1) " +
                "where mad.agent = ? and mad.progressive = ? and ap.product = ?",
                new String[] {
                        agentCode,
                        String.valueOf(progressive),
                        product
                });

        double max_discount = 0;
        if(cursor != null && cursor.moveToNext()) {
            max_discount = cursor.getDouble(0);
        }

        cursor.close();
        DatabaseHelper.queryQueueCounter--;
        return max_discount;
    }

    public String getMessageAlertForDiscount(int discountIndex, double maxDiscount) {
        String out = "";

        // Index 0 stands for the product's total discount and gives a generic message. Any other
        // index names that discount, as in Lo sconto 2. Both forms show the limit as a formatted
        // percentage.
        if (discountIndex == 0)
            out = "Lo sconto totale del prodotto supera il massimo consentito (" + FormatterUtils.formatPercentage(maxDiscount) + "%).";
        else
            out = "Lo sconto " + discountIndex + " del prodotto supera il massimo consentito (" + FormatterUtils.formatPercentage(maxDiscount) + "%).";

        return out;
    }
}
