/*
 * Loads the rows of price_list_str that apply to a code on a date, as an ordered list of
 * PriceListStrItem. The query unions ordinary rows with one row built from constants, and
 * createPriceListStrItem reads both by position, so getColumns and getAddCostsColumns must keep
 * the same 23 columns in the same order.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.PriceListStrItem;

import java.util.ArrayList;
import java.util.List;

public class PriceListStrDataSource extends ICMDBDataSource {

    private final String TABLE_NAME = "price_list_str";


    public PriceListStrDataSource(Context context) {
        super(context);
    }

    public List<PriceListStrItem> getPriceListStr(String code, String date) {
        List<PriceListStrItem> priceListStrItems = new ArrayList<>();
        String columns = getColumns();
        String addCostsColumns = getAddCostsColumns();

        // The first branch drops rows whose code_str is in the listed set. The second branch
        // yields the constant row once whenever at least one row has this code and a start_date on
        // or before the date, because distinct collapses the identical copies; with no such rows
        // the result is empty. Casting rank to int sorts numerically, so "10" follows "9", and the
        // constant row's rank of 99 places it after lower ranks.
        String sqlString = "select distinct * from ("+
                "select distinct "+columns+" from price_list_str "+
                "where code=? and start_date<=? and code_str not in ('§A', '§AG', '§MG', '§PT', '§TA', '§Z1', '§R1', '§R2', '§LC', '§PS', '§RS', '§LV') "+
                "union select distinct "+addCostsColumns+" from price_list_str "+
                "where code=? and start_date<=?) order by cast(rank as int)";

        Cursor cursor = getDatabaseHelper().rawQuery(
                sqlString,
                new String[]{code, date, code, date});

        while (cursor != null && cursor.moveToNext()) {
            priceListStrItems.add(createPriceListStrItem(cursor));
        }

        if (cursor != null) {
            cursor.close();
        }

        return priceListStrItems;
    }


    private PriceListStrItem createPriceListStrItem(Cursor cursor) {
        PriceListStrItem priceListStr = new PriceListStrItem();

        priceListStr.setCode(cursor.getString(0));
        priceListStr.setProduct(cursor.getString(1));
        priceListStr.setExtension(cursor.getString(2));
        priceListStr.setFeature(cursor.getString(3));
        priceListStr.setBrand(cursor.getString(4));
        priceListStr.setStartDate(cursor.getString(5));
        priceListStr.setRank(cursor.getString(6));
        priceListStr.setCodeStr(cursor.getString(7));
        priceListStr.setProductStr(cursor.getString(8));
        priceListStr.setExtensionStr(cursor.getString(9));
        priceListStr.setFeatureStr(cursor.getString(10));
        priceListStr.setBrandStr(cursor.getString(11));
        priceListStr.setFlagPrice(cursor.getString(12));
        priceListStr.setFlagDiscount1(cursor.getString(13));
        priceListStr.setFlagDiscount2(cursor.getString(14));
        priceListStr.setFlagDiscount3(cursor.getString(15));
        priceListStr.setFlagDiscount4(cursor.getString(16));
        priceListStr.setFlagDiscount5(cursor.getString(17));
        priceListStr.setFladAddDiscount(cursor.getString(18));
        priceListStr.setFlagCampaignDiscount(cursor.getString(19));
        priceListStr.setFlagTarget(cursor.getString(20));
        priceListStr.setFlagNextRank(cursor.getString(21));
        priceListStr.setNextRank(cursor.getString(22));

        return priceListStr;
    }

    private String getColumns() {
        return "code, product, extension, feature, brand, start_date, rank, code_str, " +
                "product_str, extension_str, feature_str, brand_str, flag_price, flag_discount_1, " +
                "flag_discount_2, flag_discount_3, flag_discount_4, flag_discount_5, flag_add_discount, " +
                "flag_campaign_discount, flag_target, flag_next_rank, next_rank";
    }

    /**
     * By position: rank 99, code_str '§AC', product_str '§1', 'F' at index 18 (flag_add_discount),
     * next_rank 0, and null everywhere else. '§AC' is the same string that
     * PriceListDataSource.getPriceList compares its movement type against.
     */
    private String getAddCostsColumns() {
        return "null, null, null, null, null, null, 99, '§AC', " +
                "'§1', null, null, null, null, " +
                "null, null, null, null, null, " +
                "'F', null, null, null, 0";
    }
}
