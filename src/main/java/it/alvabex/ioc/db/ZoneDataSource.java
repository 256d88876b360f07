/*
 * Reads customer zones from features_customers. The feature id comes from the ZONE_FEATURE_ID
 * parameter and the description column is chosen by the current language suffix substituted for
 * the <LANG> placeholder.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Zone;

import java.util.ArrayList;
import java.util.List;

public class ZoneDataSource extends ICMDBDataSource {

	public ZoneDataSource(Context context) {
		super(context);
	}

	public List<Zone> getZones() {
		ParametersDataSource ds = ParametersDataSource.getInstance(context);
		String paramValue = ds.getValue("ZONE_FEATURE_ID");

		String sql = "select code, desc_<LANG> from features_customers where feature = ?";
		LanguageDataSource lds = new LanguageDataSource(context);
		sql = sql.replace("<LANG>", lds.getLanguage().getColSuffix());

		List<Zone> zones = new ArrayList<Zone>();

		Cursor c = getDatabaseHelper().rawQuery(sql, new String[] {paramValue});
		while (c != null && c.moveToNext()) {

			Zone zone = new Zone();
			zone.setCode(c.getString(0));
			zone.setDescription(c.getString(1));

			zones.add(zone);
		}

		if (c != null) {
			c.close();
		}

		return zones;
	}

	public String getZoneDescription(String zoneCode) {
		// A null code is looked up as "0". The method returns an empty string when no zone
		// matches.
		zoneCode = (zoneCode == null) ? "0" : zoneCode;
		ParametersDataSource ds = ParametersDataSource.getInstance(context);
		String paramValue = ds.getValue("ZONE_FEATURE_ID");
		String sql = "select desc_<LANG> from features_customers " +
					"where feature = ? and code = ?";
		LanguageDataSource lds = new LanguageDataSource(context);
		sql = sql.replace("<LANG>", lds.getLanguage().getColSuffix());

		String zone = "";

		Cursor c = getDatabaseHelper().rawQuery(sql, new String[] {paramValue, zoneCode});
		if (c != null && c.moveToNext()) {
			zone = c.getString(0);
		}
		if (c != null) {
			c.close();
		}

		return zone;
	}
}
