/*
 * Resolves languages for the rest of the data layer. The current and default language come from
 * JSON stored in shared preferences, or on request from an asset file, while lookups by id or ISO
 * code and the full list come from the languages table. The two static helpers combine the current
 * and default language, so text or columns missing in the current language fall back to the
 * default one. A language that cannot be parsed is returned as null.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Language;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageDataSource extends ICMDBDataSource {
	private final String TABLE_NAME = "languages";
	/**
	 * Order matters: fillFields reads id, iso, name and col_suffix by positions 0 to 3.
	 */
	private final String[] COLUMNS = {"id", "iso", "name", "col_suffix"};

	public LanguageDataSource(Context context) {
		super(context);
	}

	public Language getLanguage() {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this.context);
		Language language = null;
		try {
			// A JSONException is swallowed, leaving null as the result.
			language = Language.fromJSONString(preference.getString(this.context.getString(R.string.current_language), ""));
		} catch (JSONException e) {}
		return language;
	}

	public Language getLanguageById(int languageId) {
		DatabaseHelper.queryQueueCounter++;

		Language language = null;
		Cursor cursor = getDatabase().query(TABLE_NAME, COLUMNS, "id=?", new String[] {String.valueOf(languageId)}, null, null, null);
		if(cursor != null && cursor.moveToNext())
			language = fillFields(cursor);

		if (cursor != null) {
			cursor.close();
		}

		DatabaseHelper.queryQueueCounter--;
		return language;
	}

	public Language getLanguageByIso(String iso) {
		DatabaseHelper.queryQueueCounter++;

		Language language = null;
		// Both sides are lower-cased, so IT matches a stored it; fillFields also keeps the ISO
		// code lower-cased.
		Cursor cursor = getDatabase().query(TABLE_NAME, COLUMNS, "lower(iso)=?", new String[] {iso.toLowerCase()}, null, null, null);
		if(cursor != null && cursor.moveToNext())
			language = fillFields(cursor);

		if (cursor != null) {
			cursor.close();
		}

		DatabaseHelper.queryQueueCounter--;
		return language;
	}

	public Language getDefaultLanguage() {
		return this.getDefaultLanguage(false);
	}

	/**
	 * With force false, reads the copy saved in preferences; with force true, ignores it and
	 * parses defaultLanguage.json from the assets. Any failure in either path yields null.
	 */
	public Language getDefaultLanguage(boolean force) {
		Language language = null;
		if(!force) {
			SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this.context);
			try {
				language = Language.fromJSONString(preference.getString(this.context.getString(R.string.default_language), ""));
			} catch (JSONException e) {}
		}
		else {
			InputStream stream = null;
			try {
				stream = this.context.getAssets().open("defaultLanguage.json");
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] buffer = new byte[512];
				int bytesRead = 0;
				// Copies the asset in 512-byte chunks until read returns -1, then decodes the
				// whole buffer with the platform charset.
				while ((bytesRead = stream.read(buffer)) != -1) {
					buf.write(buffer, 0, bytesRead);
				}

				language = Language.fromJSONString(buf.toString());
			} catch (Exception e) {
			} finally {
				if(stream != null)
					try { stream.close(); } catch (Exception e) {}
			}
		}
		return language;
	}

	protected Language getFirstLanguage() {
		Language language = null;
		// Has no where or order clause, so it returns whichever row the table yields first, or
		// null when the table is empty.
		Cursor cursor = getDatabase().query(TABLE_NAME, COLUMNS, null, null, null, null, null);
		if(cursor != null && cursor.moveToNext())
			language = fillFields(cursor);
		
		if (cursor != null) {
			cursor.close();
		}
		
		return language;
	}
	
	public List<Language> getLanguageList() {
        List<Language> languageList = new ArrayList<Language>();
		// Until the catalogue is downloaded again after it was cleared there are no languages to
		// list; opening it would create an empty file, taken for an installed catalogue.
		if (!dbHelper.databaseExists())
			return languageList;

		DatabaseHelper.queryQueueCounter++;
		
        Cursor cursor = getDatabase().query(TABLE_NAME, COLUMNS, null, null, null, null, null);
        while(cursor != null && cursor.moveToNext()) {
            languageList.add(fillFields(cursor));
        }
		
		if (cursor != null) {
			cursor.close();
		}
        
        DatabaseHelper.queryQueueCounter--;
        return languageList;
	}
		
	protected Language fillFields(Cursor cursor) {
		Language language = new Language();
		language.setId(cursor.getInt(0));
		language.setIso(cursor.getString(1).toLowerCase());
		language.setName(cursor.getString(2));
		language.setColSuffix(cursor.getString(3));
		return language;
	}

	public static String getLangParam(Context context, String param, JSONObject json){
		String currentLanguage = new LanguageDataSource(context).getLanguage().getIso();
		String defaultLanguage = new LanguageDataSource(context).getDefaultLanguage().getIso();
		try {
			// Looks up json[param][current ISO], falling back to json[param][default ISO] and then
			// to the empty string. For example, with {"title":{"en":"Hi"}}, current it and default
			// en, the param title gives Hi. A missing param object throws, is printed, and yields
			// the empty string.
			return json.getJSONObject(param).optString(currentLanguage, json.getJSONObject(param).optString(defaultLanguage));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getLangColumn(Context context, String col, String as){
		String langSuffix = new LanguageDataSource(context).getLanguage().getColSuffix();
		String defaultSuffix = new LanguageDataSource(context).getDefaultLanguage().getColSuffix();
		// With col p.img_big, suffixes it and en, and alias img, this gives
		// ifnull(nullif(p.img_big_it, ''), ifnull(p.img_big_en, '')) as img. An empty or null
		// current value falls back to the default column, and a null default becomes the empty
		// string.
		return String.format("ifnull(nullif(%s_%s, ''), ifnull(%s_%s, '')) as %s", col, langSuffix, col, defaultSuffix, as);
	}
}
