/*
 * Reads statistics rows for one entity id, either from the statistics table or from
 * customers_stats. Both getters use the same column array from getColumns and the same positional
 * mapping in fillField, so both tables need these ten columns. The name column is chosen by the
 * current language, which getColumns looks up on each query.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Language;
import it.alvabex.ioc.entities.Statistics;

import java.util.ArrayList;
import java.util.List;

public class StatisticsDataSource extends ICMDBDataSource {
	private final String TABLE_NAME = "statistics";

	public StatisticsDataSource(Context context) {
		super(context);
	}

	/**
	 * Matches the entityId column, so parent is the entity's own id, not entity_parentId. The list
	 * is empty when nothing matches.
	 */
	public List<Statistics> getList(long parent) {
		List<Statistics> slist = new ArrayList<Statistics>();
		String selection = "entityId=?";
		String[] condition = {String.valueOf(parent)};
		
		Cursor cursor = getDatabase().query(TABLE_NAME, getColumns(), selection, condition, null, null, null);
		while (cursor != null && cursor.moveToNext())
			slist.add(fillField(cursor));

		if (cursor != null)
			cursor.close();
		
		return slist;
	}

	/**
	 * Index 0 (entityId) goes to setId; 2 to 7 are the six value columns; 8 and 9 are the child
	 * and parent ids.
	 */
	private Statistics fillField(Cursor cursor) {
		Statistics statistics = new Statistics();

        statistics.setId(cursor.getLong(0)); 
        statistics.setName(cursor.getString(1)); 
        statistics.setValue11(cursor.getDouble(2));
        statistics.setValue12(cursor.getDouble(3));
        statistics.setValue13(cursor.getDouble(4));
        statistics.setValue21(cursor.getDouble(5));
        statistics.setValue22(cursor.getDouble(6));
        statistics.setValue23(cursor.getDouble(7)); 
        statistics.setChildId(cursor.getLong(8)); 
        statistics.setParentId(cursor.getLong(9)); 

        return statistics;
	}

    /**
     * A new LanguageDataSource is created on every call. For a language with column suffix "en",
     * the name column is name_en.
     */
    private String[] getColumns() {
        LanguageDataSource lds = new LanguageDataSource(context);
    	Language lang = lds.getLanguage();
        
        return new String[] {"entityId", "name_" + lang.getColSuffix(), "value11", "value12", "value13", "value21", "value22", "value23", "entity_childId", "entity_parentId"};
    }

	/**
	 * Same selection and mapping as getList, but reads the customers_stats table.
	 */
	public List<Statistics> getCustomerStatsList(long parent) {
		List<Statistics> slist = new ArrayList<Statistics>();
		String selection = "entityId=?";
		String[] condition = {String.valueOf(parent)};
		
		Cursor cursor = getDatabase().query("customers_stats", getColumns(), selection, condition, null, null, null);
		while (cursor != null && cursor.moveToNext())
			slist.add(fillField(cursor));

		if (cursor != null)
			cursor.close();
		
		return slist;
	}

    /**
     * Builds the same ten columns as getColumns.
     */
    private String[] getCustomersStatsColumns() {
        LanguageDataSource lds = new LanguageDataSource(context);
    	Language lang = lds.getLanguage();
        
        return new String[] {"entityId", "name_" + lang.getColSuffix(), "value11", "value12", "value13", "value21", "value22", "value23", "entity_childId", "entity_parentId"};
    }
}
