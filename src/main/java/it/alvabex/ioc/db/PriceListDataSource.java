/*
 * Finds the price-list row that applies to a code, product and date, and maps it to a PriceList.
 * Ordinary lookups match the price_list table on all key fields and a validity window, while the
 * movement type "§AC" reads the additional_costs table instead. Both queries return the same 38
 * columns in the same order, with literal values where a table has no matching column, so
 * createPriceList can read either result by index.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.PriceList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PriceListDataSource extends ICMDBDataSource {

    private final String TABLE_NAME = "price_list";


    public PriceListDataSource(Context context) {
        super(context);
    }


    /**
     * Leaves currency, extension, feature, brand and movement type null, so it matches only rows
     * where those columns are null or empty.
     */
    public PriceList getPriceList(String code, String productCode, String date) {
        return getPriceList(code, productCode, null, null, null, null, date, null);
    }


    /**
     * Returns null when code is null or empty, or when no row matches. Each null optional key is
     * bound as an empty string and compared with ifnull(column, ''), so a null asks for rows where
     * that column is null or empty rather than matching anything. The date is bound twice, once
     * for the start and once for the end of the window, and only the first returned row is used.
     */
    public PriceList getPriceList(String code, String product, String currency, String extension, String feature, String brand, String date, String movementType) {
        if (code == null || code.isEmpty()) {
            return null;
        }

        // This check comes after the code check, so an empty code returns null even for additional
        // costs.
        if (movementType != null && movementType.equals("§AC")) {
            return getAddCostsPriceList(product, date);
        }

        PriceList priceList = null;

        // The shared counter is raised only after the early returns, so each increment here is
        // matched by the decrement below.
        DatabaseHelper.queryQueueCounter++;
        Cursor cursor = getDatabaseHelper().rawQuery(
                getSqlString(),
                new String[]{code, product == null ? "" : product,
                        currency == null ? "" : currency,
                        extension == null ? "" : extension,
                        feature == null ? "" : feature,
                        brand == null ? "" : brand, date, date});


        if (cursor != null && cursor.moveToNext()) {
            priceList =  createPriceList(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }

        DatabaseHelper.queryQueueCounter--;

        return priceList;
    }

    /**
     * Here date is expected as epoch seconds in text form: it is multiplied by 1000 to get
     * milliseconds and formatted as an eight-digit yyyyMMdd string in the default time zone before
     * being bound. Text that is not a whole number makes parseLong throw NumberFormatException.
     */
    private PriceList getAddCostsPriceList(String product, String date) {
        PriceList priceList = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        date = sdf.format(new Date(Long.parseLong(date)*1000));

        DatabaseHelper.queryQueueCounter++;

        Cursor cursor = getDatabaseHelper().rawQuery(
                getAddCostsSqlString(),
                new String[]{product, date, date});

        if (cursor != null && cursor.moveToNext()) {
            priceList =  createPriceList(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }

        DatabaseHelper.queryQueueCounter--;

        return priceList;
    }

    /**
     * A row applies when start_date is on or before the date and end_date is on or after it; an
     * end_date of 0 means the row has no end.
     */
    private String getSqlString() {
        return "select "+getColumnNames()+" from price_list "+
                "where code = ? and ifnull(product, '') = ? and ifnull(currency, '') = ? " +
                "and ifnull(extension, '') = ? and ifnull(feature, '') = ? and ifnull(brand, '') = ? " +
                "and start_date <= ? and (end_date >= ? or end_date = 0)";
    }

    private String getAddCostsSqlString() {
        return "select "+getAddCostsColumnNames()+" from additional_costs "+
                "where product_code = ? and start_date <= ? and (end_date >= ? or end_date = 0)";
    }

    /**
     * Positions 19 to 24 are the literal pairs '0','' that fill discounts 6 to 8, which keeps
     * target_qta_1 at index 25, where createPriceList reads it.
     */
    private String getColumnNames() {
        return "code, product, currency, extension, feature, brand, start_date, " +
                "end_date, gross_price, discount_1, discount_type_1, discount_2, discount_type_2, " +
                "discount_3, discount_type_3, discount_4, discount_type_4, discount_5, discount_type_5, " +
                "'0', '', '0', '', '0', '', target_qta_1, target_discount_1, target_qta_2, target_discount_2, " +
                "target_qta_3, target_discount_3, target_qta_4, target_discount_4, target_qta_5, target_discount_5, " +
                "target_qta_6, target_discount_6, targets_discount_type";
    }

    /**
     * The one column read from the table is ifnull(value,0) at index 19, so an additional cost
     * comes back as discount 6 with a gross price of 0, and a null value reads as 0.
     */
    private String getAddCostsColumnNames() {
        return "'', '', '', '', '', '', '', " +
                "'', 0, 0, '', 0, '', " +
                "0, '', 0, '', 0, '', " +
                "ifnull(value,0), '', 0, '', 0, '', " +
                "0, 0, 0, 0, 0, 0, " +
                "0, 0, 0, 0, 0, 0, ''";
    }

    /**
     * Reads the 38 columns by position; discounts 9 and 10 are always set to zero with an empty
     * type, since neither query supplies them.
     */
    private PriceList createPriceList(Cursor cursor) {
        PriceList priceList = new PriceList();

        priceList.setCode(cursor.getString(0));
        priceList.setProductCode(cursor.getString(1));
        priceList.setCurrency(cursor.getString(2));
        priceList.setExtension(cursor.getString(3));
        priceList.setFeature(cursor.getString(4));
        priceList.setBrand(cursor.getString(5));
        priceList.setStartDate(cursor.getString(6));
        priceList.setEndDate(cursor.getString(7));
        priceList.setGrossPrice(cursor.getDouble(8));
        priceList.setDiscount1(cursor.getDouble(9));
        priceList.setDiscountType1(cursor.getString(10));
        priceList.setDiscount2(cursor.getDouble(11));
        priceList.setDiscountType2(cursor.getString(12));
        priceList.setDiscount3(cursor.getDouble(13));
        priceList.setDiscountType3(cursor.getString(14));
        priceList.setDiscount4(cursor.getDouble(15));
        priceList.setDiscountType4(cursor.getString(16));
        priceList.setDiscount5(cursor.getDouble(17));
        priceList.setDiscountType5(cursor.getString(18));
        priceList.setDiscount6(cursor.getDouble(19));
        priceList.setDiscountType6(cursor.getString(20));
        priceList.setDiscount7(cursor.getDouble(21));
        priceList.setDiscountType7(cursor.getString(22));
        priceList.setDiscount8(cursor.getDouble(23));
        priceList.setDiscountType8(cursor.getString(24));
        priceList.setDiscount9(0);
        priceList.setDiscountType9("");
        priceList.setDiscount10(0);
        priceList.setDiscountType10("");
        priceList.setTargetQta1(cursor.getDouble(25));
        priceList.setTargetDiscount1(cursor.getDouble(26));
        priceList.setTargetQta2(cursor.getDouble(27));
        priceList.setTargetDiscount2(cursor.getDouble(28));
        priceList.setTargetQta3(cursor.getDouble(29));
        priceList.setTargetDiscount3(cursor.getDouble(30));
        priceList.setTargetQta4(cursor.getDouble(31));
        priceList.setTargetDiscount4(cursor.getDouble(32));
        priceList.setTargetQta5(cursor.getDouble(33));
        priceList.setTargetDiscount5(cursor.getDouble(34));
        priceList.setTargetQta6(cursor.getDouble(35));
        priceList.setTargetDiscount6(cursor.getDouble(36));
        priceList.setTargetDiscountType(cursor.getString(37));

        return priceList;
    }
}
