/*
 * Loads localized video records for a collection, optionally filtered by product, in collection
 * rank then video rank order. Column names are built per call from the current language suffix,
 * and the localized file column is aliased "file" so the where clause can drop videos without a
 * file. getVideosList also reads a JSON array of collection ids from the parameters table. If the
 * requested collection is in that array, every video it returns is marked private.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VideosDataSource extends ICMDBDataSource {

	public VideosDataSource(Context context) {
		super(context);
	}

	public List<Video> getVideosList(final int collection, final int product) {

		// recupero i video di un certo prodotto di una certa raccolta
		String plist = "";
		boolean fakePrivate = false;
		try {
			// A JSON parse failure is caught and logged, leaving every returned video not private.
			plist = ParametersDataSource.getInstance(context).getValue("PRIVATE_VIDEO_COLLECTIONS");

			JSONArray privateVideoList = new JSONArray(plist);
			for (int i = 0; i < privateVideoList.length(); i++) {
				// Elements are cast to Integer and compared by value with the requested collection
				// id.
				if (collection == (Integer) privateVideoList.get(i)) {
					fakePrivate = true;
					break;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<Video> items = new ArrayList<Video>();

		// getColumnsList starts with a space, which separates it from "distinct".
		String sql = "select distinct" + getColumnsList() +
				" from videos v join videos_collections on " +
				"(v.collection = videos_collections.id) " +
				"where v.product = ? and v.collection = ? and file is not null " +
				" order by videos_collections.rank, v.rank";

		String[] whereArgs = new String[] { String.valueOf(product), String.valueOf(collection) };

		Cursor cursor = getDatabaseHelper().rawQuery(sql, whereArgs);

		while (cursor != null && cursor.moveToNext()) {
			Video p = fillfields(cursor);
			// controllo di fake private
			p.setPrivate(fakePrivate);
			items.add(p);
		}

		if (cursor != null) {
			cursor.close();
		}

		return items;
	}

	public List<Video> getVideosListByCollection(final int collectionID) {

		// recupero i video di una certa raccolta
		List<Video> items = new ArrayList<Video>();

		String sql = "select " + getColumnsList() +
				" from videos v join videos_collections on " +
				"(v.collection = videos_collections.id) " +
				"where v.collection = ? and file is not null " +
				" order by videos_collections.rank, v.rank";

		String[] whereArgs = new String[] { String.valueOf(collectionID) };
		Cursor cursor = getDatabaseHelper().rawQuery(sql, whereArgs);

		while (cursor != null && cursor.moveToNext()) {
			items.add(fillfields(cursor));
		}

		if (cursor != null) {
			cursor.close();
		}

		return items;
	}

	/**
	 * Localizes the name, description and file columns. The file column is aliased so queries can
	 * filter on "file" regardless of language.
	 */
	private String getColumnsList() {

		LanguageDataSource lds = new LanguageDataSource(context);
		String suffix = lds.getLanguage().getColSuffix();

		StringBuilder sb = new StringBuilder();
		sb.append(" v.id, v.product, v.collection, v.rank, v.duration, " +
				"v.name_").append(suffix).append(", v.desc_").append(suffix).append(", " +
				"v.file_").append(suffix).append(" as file");

		return sb.toString();
	}

	/**
	 * Sets type "R" on each video and reads columns in the order getColumnsList lists them.
	 */
	private Video fillfields(Cursor cursor) {
		Video v = new Video();
		v.setType("R");
		v.setId(cursor.getInt(0));
		v.setProductId(cursor.getInt(1));
		v.setCollectionId(cursor.getInt(2));
		v.setRank(cursor.getInt(3));
		v.setDuration(cursor.getString(4));
		v.setName(cursor.getString(5));
		v.setDescription(cursor.getString(6));
		v.setFileName(cursor.getString(7));
		return v;
	}
}
