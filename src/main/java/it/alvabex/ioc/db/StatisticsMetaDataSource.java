/*
 * Loads one statistics_meta row by entityId and maps it to a StatisticsMeta, choosing the
 * description columns for the current language. getColumns builds the column list from the
 * language column suffix, and fillField reads the cursor by position, so the two must keep the
 * same order.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.StatisticsMeta;

public class StatisticsMetaDataSource extends ICMDBDataSource {

	private final String TABLE_NAME = "statistics_meta";

	public StatisticsMetaDataSource(Context context) {
		super(context);
	}
	
	public StatisticsMeta getById(long id) {
		
		StatisticsMeta statisticsMeta = null;
		// Only the first matching row is used. With no match the method returns null.
		Cursor cursor = getDatabase().query(TABLE_NAME, getColumns(), "entityId=?", new String[]{String.valueOf(id)}, null, null, null);
		if(cursor != null && cursor.moveToNext()) statisticsMeta = fillField(cursor);
		if(cursor != null) cursor.close();
		
		return statisticsMeta;
	}

	private String[] getColumns() {

		// The suffix is read again on every call, so a language change takes effect on the next
		// query without rebuilding this data source.
		String lang = (new LanguageDataSource(context)).getLanguage().getColSuffix();
		return new String[]{
				"entityId",
				"entity_desc_"+lang,
				"value11_desc_"+lang,
				"value12_desc_"+lang,
				"value13_desc_"+lang,
				"value21_desc_"+lang,
				"value22_desc_"+lang,
				"value23_desc_"+lang,
				"chart_type"
		};
	}

	/**
	 * Positions 0 to 8 follow the order of getColumns: entityId becomes the id, the six value
	 * descriptions fill value11 to value23, and chart_type is read last.
	 */
	private StatisticsMeta fillField(Cursor cursor){

		StatisticsMeta statisticsMeta = new StatisticsMeta();
		statisticsMeta.setId(cursor.getLong(0));
		statisticsMeta.setEntityName(cursor.getString(1));
		statisticsMeta.setValue11Name(cursor.getString(2));
		statisticsMeta.setValue12Name(cursor.getString(3));
		statisticsMeta.setValue13Name(cursor.getString(4));
		statisticsMeta.setValue21Name(cursor.getString(5));
		statisticsMeta.setValue22Name(cursor.getString(6));
		statisticsMeta.setValue23Name(cursor.getString(7));
		statisticsMeta.setChartType(cursor.getString(8));

		return statisticsMeta;
	}
}
