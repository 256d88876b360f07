/*
 * Looks up the additional cost of a product in effect on a given date and returns the first
 * matching row as AdditionalCosts, or null when none applies.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.AdditionalCosts;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.Date;

public class AdditionalCostsDataSource extends ICMDBDataSource {

	private final String TABLE_NAME = "additional_costs";

	public AdditionalCostsDataSource(Context context) {
		super(context);
	}

	public AdditionalCosts getAdditionalCostByProduct(String product, String startDate) {
		Cursor cursor = null;
		AdditionalCosts additionalCosts = null;

		// startDate is seconds since the epoch as text; multiplying by 1000L yields milliseconds
		// without int overflow. A non-numeric value throws NumberFormatException.
		Date currentDate = new Date(Integer.valueOf(startDate) * 1000L);
		// An end_date of 0 means the cost has no end.
		String selection = "product_code=?  and start_date <= ? and (end_date >= ? or end_date = 0)";
		String[] selectionArgs = new String[]{product, FormatterUtils.convertToDateInteger(currentDate), FormatterUtils.convertToDateInteger(currentDate)};
		cursor = getDatabaseHelper().rawQuery("select " + getColumns() + " from " + TABLE_NAME + " where " + selection, selectionArgs);
		if (cursor != null && cursor.moveToNext())
			additionalCosts = fillFields(cursor);
		if (cursor != null)
			cursor.close();
		return additionalCosts;
	}

	/**
	 * Reads by position, so the order must match getColumns.
	 */
	private AdditionalCosts fillFields(Cursor cursor) {
		AdditionalCosts ad = new AdditionalCosts();
		ad.setProductCode(cursor.getString(0));
		ad.setCostCode(cursor.getString(1));
		ad.setValue(cursor.getString(2));
		return ad;
	}

	private String getColumns() {
		return "product_code, cost_code, value";
	}

}
