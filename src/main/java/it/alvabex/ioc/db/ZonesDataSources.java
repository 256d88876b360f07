/*
 * Looks up a zone's name in the current language from the zones table. A null code returns null
 * without querying, and an unknown code also yields null.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

public class ZonesDataSources extends ICMDBDataSource {

	public ZonesDataSources(Context context) {
		super(context);
	}

	public String getZoneDescription(String zoneCode) {
		if (zoneCode == null) {
			return null;
		}

		String zone = null;
		String column = "name_" + new LanguageDataSource(context).getLanguage().getColSuffix();
		String sql = "select " + column + " from zones where code=?";

		Cursor c = getDatabaseHelper().rawQuery(sql, new String[]{zoneCode});

		if (c != null && c.moveToNext()) {
			zone = c.getString(0);
		}
		if (c != null) {
			c.close();
		}
		return zone;
	}
}
