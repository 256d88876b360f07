package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Collection;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads collections from a table whose name the caller supplies, with columns id, rank and name.
 */
public class CollectionDataSource extends ICMDBDataSource {

    /**
     * <p/>
     * Permette la creazione dell'istanza di CollectionDataSource
     */
    public CollectionDataSource(Context context) {
        super(context);
    }

    /**
     * <p/>
     * Restituisce una lista di oggetti Collection
     *
     * @return lista di oggetti Collection
     */
    public List<Collection> getList(String parentTable) {
        List<Collection> ret = new ArrayList<>();

        String values = getColumnsList();

        // parentTable is concatenated into the SQL, so it must be an existing table with these
        // columns.
        Cursor cursor = getDatabaseHelper().rawQuery("select " + values + " from " + parentTable + " b order by rank", null);

        while (cursor != null && cursor.moveToNext()) {
            ret.add(fillfields(cursor));
        }

        if (cursor != null) cursor.close();
        return ret;
    }

    public List<Collection> getSpecialList(String parentTable, long product) {
        List<Collection> ret = new ArrayList<>();

        String values = getColumnsList();

        // Alias b is the parentTable_collections table, which supplies the columns. a links
        // products to collections. Grouping by b.id returns each collection once.
        Cursor cursor = getDatabaseHelper().rawQuery("select distinct " + values + " from " + parentTable + " a " +
                "join " + parentTable + "_collections b on a.collection = b.id " +
                "where a.product = " + product + " group by b.id order by b.rank, col_name", null);

        while (cursor != null && cursor.moveToNext()) {
            ret.add(fillfields(cursor));
        }

        if (cursor != null) cursor.close();
        return ret;
    }

    public List<Collection> getSpecialList(String parentTable) {
        // Filters on product -1, so only collections linked to product -1 are returned.
        return this.getSpecialList(parentTable, -1);
    }

    /**
     * <p/>
     * Restituisce un oggetto Collection conoscendo l'id
     *
     * @param id: (String) id della collezione cercata
     * @return (Collection) oggetto Collection corrispondente, null se non esiste
     */
    public Collection getByKey(String id, String parentTable) {
        Collection ret = null;
        String values = getColumnsList();

        Cursor cursor = getDatabaseHelper().rawQuery("select " + values + " from " + parentTable + " b where b.id = ?", new String[]{id});

        // If several rows share the id, the last one read wins.
        while (cursor != null && cursor.moveToNext()) {
            ret = fillfields(cursor);
        }

        if (cursor != null) cursor.close();
        return ret;
    }

    public Collection getByKey(String id) {
        // Defaults to the images_collections table.
        return this.getByKey(id, "images_collections");
    }

    /**
     * <p/>
     * Restituisce un oggetto Collection costruito a partire dal cursore
     *
     * @param cursor: cursore sul risultato di una query
     * @return (Collection) oggetto Collection corrispondente
     */
    private Collection fillfields(Cursor cursor) {

        Collection collection = new Collection();
        collection.setId(cursor.getInt(0));
        collection.setRank(cursor.getInt(1));
        collection.setName(cursor.getString(2));

        return collection;
    }

    /**
     * <p/>
     * Restituisce la stringa di definizione della join che permette di scaricare tutti i campi di Collection
     *
     * @return stringa di definizione della join
     */
    private String getColumnsList() {
        // The column order matches the fillfields indices: id, rank, localized name.
        return "b.id, b.rank, " + LanguageDataSource.getLangColumn(context, "b.name", "col_name");
    }
}
