/*
 * Reads document resources and their folders from the resource database and, for the folder view,
 * joins per-agent visit records from the separate order.db file. Both methods that need order.db
 * attach it as orderdb, run their query, close the cursor and detach it again, bracketed by
 * DatabaseHelper.queryQueueCounter. fillfields turns the rows of every query into Resource
 * objects, tolerating a missing visited column and a null description or collection. The agent
 * code, read from default shared preferences, scopes visit records to the current user.
 */
package it.alvabex.ioc.db

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor

import androidx.preference.PreferenceManager

import it.alvabex.ioc.R
import it.alvabex.ioc.db.order.DocumentsVisitedDataSource
import it.alvabex.ioc.entities.Resource

class ResourcesDataSource(context: Context) : ICMDBDataSource(context) {
    private val preference: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Lists the resources linked to a product through products_have_resources. Every result gets
     * visited = "1", so nothing in this list counts as unvisited, and DISTINCT drops duplicate
     * rows from repeated links.
     */
    fun getDocumentsListByProduct(productId: Int): List<Resource> {
        DatabaseHelper.queryQueueCounter++
        val list: MutableList<Resource> = mutableListOf()

        val sql = "SELECT DISTINCT\n" +
                "    r.id as id,\n" +
                "    r.description as description,\n" +
                "    r.filename as filename,\n" +
                "    r.imported_filename as imported_filename,\n" +
                "    r.type as type,\n" +
                "    r.size as size,\n" +
                "    rc.id AS collection_id,\n" +
                "    r.position as rank,\n" +
                "    '' AS parent_id\n" +
                "FROM\n" +
                "    resources r\n" +
                "    JOIN products_have_resources pr ON r.id = pr.resource\n" +
                "    JOIN resources_collections rc ON r.collection = rc.id\n" +
                "WHERE\n" +
                "    pr.product = ?\n" +
                "ORDER BY rank ASC, filename ASC"

        val cursor = databaseHelper.rawQuery(sql, arrayOf(productId.toString()))

        while (cursor != null && cursor.moveToNext()) {
            fillfields(cursor).let {
                it.visited = "1"
                list.add(it)
            }
        }

        cursor?.close()
        DatabaseHelper.queryQueueCounter--
        return list
    }

    /**
     * Returns the subfolders of a collection together with its resources, each with the agent's
     * visited value, or "" when no visit row matches. Rows for which isNew() holds are recorded
     * through DocumentsVisitedDataSource after the query, so the returned objects still carry the
     * values read before that insert.
     */
    fun getDocumentsListByCollection(collection: Long): List<Resource> {
        DatabaseHelper.queryQueueCounter++
        val user = preference.getString(context.getString(R.string.agent_code_key), "")
        // The order database holds the visited documents joined below
        database.execSQL("attach database ? as orderdb", arrayOf(context.getDatabasePath("order.db").absolutePath))

        val newRoutes: MutableList<Resource> = mutableListOf()
        val list: MutableList<Resource> = mutableListOf()

        // The first branch turns child collections into folder rows typed 'fld', with their own id
        // as collection; the second lists the resources of the collection. UNION also removes rows
        // that are identical across all selected columns. In the ordering SQLite puts numbers
        // before text, so folders with a numeric parent_id come ahead of resources whose parent_id
        // is ''.
        val sql = "SELECT \n" +
                "    rc.id as id,\n" +
                "    rc.name as description,\n" +
                "    rc.name as filename,\n" +
                "    '' as imported_filename,\n" +
                "    'fld' as type,\n" +
                "    '' as size,\n" +
                "    rc.id AS collection_id,\n" +
                "    rc.rank AS rank,\n" +
                "    rc.parent_id AS parent_id,\n" +
                "    dv.visited as visited\n" +
                "FROM\n" +
                "    resources_collections rc\n" +
                "    LEFT JOIN orderdb.documents_visited dv on rc.name = dv.code and dv.user = ?\n" +
                "WHERE\n" +
                "    rc.parent_id = ?\n" +
                "UNION\n" +
                "SELECT\n" +
                "    r.id as id,\n" +
                "    r.description as description,\n" +
                "    r.filename as filename,\n" +
                "    r.imported_filename as imported_filename,\n" +
                "    r.type as type,\n" +
                "    r.size as size,\n" +
                "    rc.id AS collection_id,\n" +
                "    r.position as rank,\n" +
                "    '' AS parent_id,\n" +
                "    dv.visited as visited\n" +
                "FROM\n" +
                "    resources r\n" +
                "    JOIN resources_collections rc ON r.collection = rc.id\n" +
                "    LEFT JOIN orderdb.documents_visited dv on r.filename = dv.code and dv.user = ?\n" +
                "WHERE\n" +
                "    collection = ?\n" +
                "ORDER BY parent_id ASC, rank ASC, filename ASC"

        // Bound in placeholder order: agent, parent id, agent, collection id.
        val cursor = databaseHelper.rawQuery(sql, arrayOf(user, collection.toString(), user, collection.toString()))

        while (cursor != null && cursor.moveToNext()) {
            val data = fillfields(cursor)
            if (data.isNew())
                newRoutes.add(data)
            list.add(data)
        }

        cursor?.close()

        database.execSQL("detach orderdb")

        // A new DocumentsVisitedDataSource is created for each filename, and these inserts run
        // only after orderdb has been detached.
        for(route in newRoutes)
            DocumentsVisitedDataSource(context).insertNewDocument(route.filename)

        DatabaseHelper.queryQueueCounter--
        return list
    }

    fun getNewResourcesCount(): Int {
        DatabaseHelper.queryQueueCounter++

        database.execSQL("attach database ? as orderdb", arrayOf(context.getDatabasePath("order.db").absolutePath))

        var count = 0

        // Counts non-folder resources whose filename has no row of the current agent in
        // documents_visited. The type comparison ignores case.
        val sql = "SELECT COUNT(*) FROM (\n" +
                "SELECT resources.id, type, description, filename, imported_filename, rank, collection \n" +
                "FROM resources \n" +
                "LEFT JOIN resources_collections on collection = resources_collections.id\n" +
                "WHERE filename NOT IN (SELECT code FROM orderdb.documents_visited WHERE user = ?) AND LOWER(type) != 'fld')"

        val cursor = databaseHelper.rawQuery(sql, arrayOf(preference.getString(context.getString(R.string.agent_code_key), "")))

        // COUNT(*) yields exactly one row, so the loop runs once; count stays 0 only if the cursor
        // is null.
        while (cursor != null && cursor.moveToNext()) {
            count = cursor.getInt(0)
        }

        cursor?.close()

        database.execSQL("detach orderdb")

        DatabaseHelper.queryQueueCounter--
        return count
    }

    @Throws
    private fun fillfields(cursor: Cursor): Resource {
        // Read first because it also stands in for a null description.
        val filename = cursor.getString(cursor.getColumnIndex("filename"))
        val visitedIndex = cursor.getColumnIndex("visited")

        // Columns are located by name, so each query must alias its columns to these names. A NULL
        // collection_id maps to a null collection.
        return Resource(
            id = cursor.getLong(cursor.getColumnIndex("id")),
            type = cursor.getString(cursor.getColumnIndex("type")),
            description = if(cursor.isNull(cursor.getColumnIndex("description"))) filename else cursor.getString(cursor.getColumnIndex("description")),
            filename = filename,
            importedFilename = cursor.getString(cursor.getColumnIndex("imported_filename")),
            rank = cursor.getInt(cursor.getColumnIndex("rank")),
            collection = if(cursor.isNull(cursor.getColumnIndex("collection_id"))) null else cursor.getLong(cursor.getColumnIndex("collection_id")),
            // Not every query selects the visited column
            visited = if(visitedIndex < 0 || cursor.isNull(visitedIndex)) "" else cursor.getString(visitedIndex),
            parentId = cursor.getLong(cursor.getColumnIndex("parent_id"))
        )
    }
}
