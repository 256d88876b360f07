/*
 * Loads the franz_reg_list row with a given code into a RuleList. Seven columns are read by
 * position, in the order written in getColumnNames. The result is null when no row matches or the
 * query returns no cursor. Only the first row is used if the code repeats.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.RuleList;

public class RuleListDataSource extends ICMDBDataSource {
	private static final String TABLE_NAME = "franz_reg_list";

	public RuleListDataSource(Context context) {
		super(context);
	}

	public RuleList getRuleList(String code) {
		RuleList rlist = null;
		
        // DatabaseHelper.queryQueueCounter is raised while the query runs and its cursor is read,
        // and lowered once the cursor is closed.
        DatabaseHelper.queryQueueCounter++;
		Cursor cursor = getDatabaseHelper().rawQuery(getSqlString(), new String[]{code});
        if (cursor != null && cursor.moveToNext()) rlist = createRuleList(cursor);
        if (cursor != null) cursor.close();
        DatabaseHelper.queryQueueCounter--;
		
		return rlist;
	}
	
    private String getSqlString() {
        StringBuilder sbQuery = new StringBuilder();

        sbQuery.append("select ");
        sbQuery.append(getColumnNames());
        sbQuery.append(" from ").append(RuleListDataSource.TABLE_NAME);
        sbQuery.append(" where code = ?");

        return sbQuery.toString();
    }
    
    /**
     * Positions: code 0, desc 1, list_base 2, discount 3, moltiplicator 4 (read as a double),
     * price_calc 5 and promo 6.
     */
    private String getColumnNames() {
        StringBuilder sbQuery = new StringBuilder();

        sbQuery.append("code, desc, list_base, discount, moltiplicator, price_calc, promo");

        return sbQuery.toString();
    }
    
    private RuleList createRuleList(Cursor cursor) {
    	RuleList rlist = new RuleList();

    	rlist.setCode(cursor.getString(0));
    	rlist.setDesc(cursor.getString(1));
    	rlist.setListBase(cursor.getString(2));
    	rlist.setDiscount(cursor.getString(3));
    	rlist.setMoltiplicator(cursor.getDouble(4));
    	rlist.setPriceCalc(cursor.getString(5));
    	rlist.setPromo(cursor.getString(6));
    	
		return rlist;
	}

}
