/*
 * Lists the resources of a named collection in position order, each reduced to its filename,
 * description and link.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Resource;

import java.util.ArrayList;
import java.util.List;

public class PaggLinkDataSource extends ICMDBDataSource {

    public PaggLinkDataSource(Context context) {
        super(context);
    }

    public List<Resource> getResourcesList(String collectionName) {
        List<Resource> resources = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The join on resources_collections filters by collection name. The finally block
            // closes the cursor even when the query or a fill throws.
            cursor = getDatabaseHelper().rawQuery("SELECT * FROM resources " +
                    "JOIN resources_collections rs ON collection = rs.id " +
                    "WHERE rs.name = ? " +
                    "ORDER BY position ASC", new String[]{collectionName});
            while (cursor.moveToNext()) {
                resources.add(fillfields(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resources;
    }

    private Resource fillfields(Cursor cursor) {
        Resource resource = new Resource();

        // SELECT * spans both joined tables, so columns are found by name rather than by position.
        resource.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
        resource.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        resource.setLink(cursor.getString(cursor.getColumnIndex("link")));

        return resource;
    }

}
