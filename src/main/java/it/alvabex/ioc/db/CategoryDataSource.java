package it.alvabex.ioc.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.preference.PreferenceManager;

import it.alvabex.ioc.entities.Category;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.CryptoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads categories and promotions as Category objects. Every column list here keeps one positional
 * layout, so one mapper can read any of these queries by index.
 */
public class CategoryDataSource extends ICMDBDataSource {

    /**
     * <p/>
     * Permette la creazione dell'istanza di CategoryDataSource
     */
    public CategoryDataSource(Context context) {
        super(context);
    }

    /**
     * <p/>
     * Restituisce l'oggetto Category conoscendo il codice
     *
     * @param code: (String) codice della categoria
     * @return (Category) oggetto Category corrispondente, null se non esiste
     */
    public Category getCategoryByCode(String code) {

        Cursor cursor;
        // The result has parent id 0, because there is no parent to report for a lookup by code.
        cursor = getDatabaseHelper().rawQuery("select " + getColumnsList() + " from categories c where c.code = ?", new String[]{code});

        Category category = null;
        if (cursor != null && cursor.moveToNext()) {
            category = fillfields(cursor, 0);
        }
        if (cursor != null) cursor.close();
        return category;
    }

    /**
     * <p/>
     * Restituisce l'oggetto Category conoscendo l'id
     *
     * @param id: (int) id della categoria da restituire
     * @return (Category) oggetto Category corrispondente, null se non esiste
     */
    public Category getCategory(int id, int lastCat) {

        Category category = null;
        Cursor cursor;
        String values = getColumnsList();

        cursor = getDatabaseHelper().rawQuery("select " + values + " from categories c where c.id=? ", new String[]{String.valueOf(id)});

        if (cursor != null && cursor.moveToNext()) {
            category = fillfields(cursor, lastCat);
        }

        if (cursor != null) cursor.close();
        return category;
    }

    /**
     * <p/>
     * Restituisce una lista di oggetti Category conoscendo l'id della categoria padre
     *
     * @param parent: (int) id della categoria padre
     * @return lista di oggetti Category
     */
    public List<Category> getCategories(int parent) {

        List<Category> ret = new ArrayList<>();
        Cursor cursor;
        String values = getColumnsList();


        // Only enabled categories linked to this parent are returned. cat_name is the localized
        // alias from getColumnsList, used after the per-parent rank.
        cursor = getDatabaseHelper().rawQuery("select " + values + " from categories_parents cp join categories c on (cp.category = c.id) where cp.parent = ? and c._disabled = 0 order by cp.rank, cat_name", new String[]{String.valueOf(parent)});

        while (cursor != null && cursor.moveToNext()) {
            ret.add(fillfields(cursor, parent));
        }

        if (cursor != null) cursor.close();
        return ret;
    }

    /**
     * <p/>
     * Restituisce una lista di oggetti Category conoscendo il codice del cliente
     *
     * @return lista di oggetti Category
     */
    public List<Category> getStockCategories(String tableName, String customer) {

        List<Category> ret = new ArrayList<>();
        Cursor cursor;

        // A null customer returns an empty list without querying.
        if (customer != null) {
            // tableName is concatenated into the SQL, so it must name a table with product and
            // customer columns. Grouping by c.code returns each category once.
            cursor = getDatabaseHelper().rawQuery("select distinct " + getStockColumnsList() +
                    " from attributes_products ap  " +
                    "join categories c on (c.code = ap.attribute || ap.code_attribute) " +
                    "join " + tableName + " s on (ap.product = s.product) " +
                    "join categories_parents cp on (c.id = cp.category) " +
                    "join products p on (p.code = s.product) " +
                    "where s.customer = ? and c.subcategories_list is not null group by c.code order by cp.rank, cat_name", new String[]{customer});

            while (cursor != null && cursor.moveToNext()) {
                ret.add(fillfields(cursor, 0));
            }

            if (cursor != null) cursor.close();
        }
        return ret;
    }

    /**
     * Metodo che permette di calcolare l'hash delle promo di oggi per eseguire una eventuale notifica
     * se queste ultime sono diverse dalle ultime scaricate.
     * ATTENZIONE! METODO MOLTO "SENSIBILE" PERCHé VA A RESETTARE ALCUNE SHARED PREFERENCE CHE CONTROLLANO
     * L'ARRIVO DI NUOVE PROMOZIONI!
     */
    public void calculatePromoTodayHashes() {
        // Passing null makes the overload use the price list of the current user's customer
        // record.
        this.calculatePromoTodayHashes(null);
    }

    /**
     * Concatenates one SHA-1 per special promotion active today and compares the result with the
     * stored value. A different, non-empty result raises new_promo_today. The new value is always
     * stored, even when empty, so after an empty day any promotion raises the flag again.
     */
    public void calculatePromoTodayHashes(String priceList) {

        String promoToday = "";
        if (priceList == null) {
            priceList = CustomerDataSource.getInstance(context).getMe().getPriceList();
        }

        try {
            //importante! Incrementiamo il contatore delle query in coda
            DatabaseHelper.queryQueueCounter = DatabaseHelper.queryQueueCounter + 1;

            String cursorString =
                    "select distinct " + getSpecialPromoColumnsList() + " " +
                            "from franz_promotions " +
                            "where price_list = ? and start_date <= ? and (end_date >= ? or end_date = 0) and special = 'S' " +
                            "order by name";

            // Dates are compared in epoch seconds. For example, 1234567890123 ms becomes
            // "1234567890".
            String today = String.valueOf(new java.util.Date().getTime() / 1000);

            Cursor cursor = getDatabaseHelper().rawQuery(cursorString,
                    new String[]{priceList, today, today});

            while (cursor != null && cursor.moveToNext()) {
                AppLog.d("FEDPAP", "dati da hashare: " + cursor.getString(0)+cursor.getString(1)+cursor.getString(2)+cursor.getFloat(3)+ cursor.getInt(4));
                // The fields are joined with no separator, and rows come in name order. The same
                // promotions in the same order always give the same string. The special column is
                // not hashed.
                promoToday += CryptoUtils.sha1(cursor.getString(0)+cursor.getString(1)+cursor.getString(2)+cursor.getFloat(3)+ cursor.getInt(4));
                AppLog.d("FEDPAP", "dati hashati: " + CryptoUtils.sha1(cursor.getString(0)+cursor.getString(1)+cursor.getString(2)+cursor.getFloat(3)+ cursor.getInt(4)));
            }

            if (cursor != null) cursor.close();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String lastPromoToday = prefs.getString("promo_today_hash", "");

            AppLog.d("FEDPAP", lastPromoToday + " <== latestPromoTodayHash");
            AppLog.d("FEDPAP", promoToday + " <== promoTodayHash");


            // The flag is only ever set here, never cleared.
            if(!promoToday.equals("") && !lastPromoToday.equals(promoToday)) {
                prefs.edit().putBoolean("new_promo_today", true).apply();
                AppLog.d("FEDPAP", "Mostro la notifica");
            }

            prefs.edit().putString("promo_today_hash", promoToday).apply();

        } catch (Exception e) {
            // Any exception skips the preference writes, so the stored hash stays as it was.
            AppLog.e(CategoryDataSource.class.getName(), e.getMessage());
        } finally {
            DatabaseHelper.queryQueueCounter = DatabaseHelper.queryQueueCounter - 1;
        }

    }


    /**
     * <p/>
     * Restituisce una lista di oggetti Category conoscendo il listino
     *
     * @return lista di oggetti Category
     */
    public List<Category> getPromoCategories(String priceList) {

        List<Category> ret = new ArrayList<>();
        Cursor cursor;

        // A null price list returns an empty list without querying.
        if (priceList != null) {

            // Unlike the special-promo query, this one includes all promotions active today.
            // Distinct gives one row per name and special pair.
            String cursorString =
                    "select distinct " + getPromoColumnsList() + " " +
                            "from franz_promotions " +
                            "where price_list = ? and start_date <= ? and (end_date >= ? or end_date = 0) " +
                            "order by name";

            String today = String.valueOf(new java.util.Date().getTime() / 1000);

            cursor = getDatabaseHelper().rawQuery(cursorString,
                    new String[]{priceList, today, today});

            while (cursor != null && cursor.moveToNext()) {
                // Promo rows have the category layout: id 0, name in both the code and name slots,
                // empty images, and special at index 11.
                ret.add(fillfields(cursor, 0));
            }

            if (cursor != null) cursor.close();
        }
        return ret;
    }

    /**
     * <p/>
     * Restituisce la stringa di definizione della join che permette di scaricare tutti i campi di Category
     *
     * @return stringa di definizione della join
     */
    private String getColumnsList() {
        // The column order is the contract for the fillfields indices 0 to 10. There is no index
        // 11, so special keeps the Category default.
        return "c.id, " +
                "c.code, " +
                "c.subcategories_list, " +
                "c.subcategories_total, " +
                "c.products_total, " +
                "c.products_new, " +
                "c.products_promotion, " +
                "c.products_offer, " +
                LanguageDataSource.getLangColumn(context, "c.name", "cat_name") + ", " +
                LanguageDataSource.getLangColumn(context, "c.img_small", "cat_img_small") + ", " +
                LanguageDataSource.getLangColumn(context, "c.img_big", "cat_img_big");
    }

    /**
     * <p/>
     * Restituisce la stringa di definizione della join che permette di scaricare tutti i campi di Category
     *
     * @return stringa di definizione della join
     */
    private String getStockColumnsList() {
        // The zero literals hold the positional layout, so all counters read as 0.
        return "c.id, " +
                "c.code, " +
                "c.subcategories_list, " +
                "0, " +
                "0, " +
                "0, " +
                "0, " +
                "0, " +
                LanguageDataSource.getLangColumn(context, "c.name", "cat_name") + ", " +
                LanguageDataSource.getLangColumn(context, "c.img_small", "cat_img_small") + ", " +
                LanguageDataSource.getLangColumn(context, "c.img_big", "cat_img_big");
    }

    /**
     * <p/>
     * Restituisce la stringa di definizione della join che permette di scaricare tutti i campi di Category
     *
     * @return stringa di definizione della join
     */
    private String getPromoColumnsList() {

        // 12 columns. name fills both index 1 and index 8, and special is at index 11.
        return "0, name, '', 0, 0, 0, 0, 0, name, '', '', special";
    }

    /**
     * <p/>
     * Restituisce la stringa di definizione della join che permette di scaricare tutti i campi di Category
     * speciale per le promo di oggi
     *
     * @return stringa di definizione della join
     */
    private String getSpecialPromoColumnsList() {

        return "price_list, name, product, discount, qta_min, special";
    }

    /**
     * <p/>
     * Restituisce un oggetto Category costruito a partire dal cursore
     *
     * @param cursor: cursore sul risultato di una query
     * @return (Category) oggetto Category corrispondente
     */
    private Category fillPromo(Cursor cursor) {

        // Expects the getSpecialPromoColumnsList layout: name at index 1, used as both code and
        // name, and special at index 5.
        Category category = new Category();
        category.setId(0);
        category.setCode(cursor.getString(1));
        category.setSubCategoriesList("");
        category.setSubCategoriestTotal(0);
        category.setProductsTotal(0);
        category.setProductsNew(0);
        category.setProductsPromotion(0);
        category.setProductsOffer(0);
        category.setName(cursor.getString(1));
        category.setImageSmall("");
        category.setImageLarge("");
        category.setParentId(0);

        try {
            category.setSpecial(cursor.getString(5).equals("S"));
        } catch (Exception e) {
            //Ignora, non abbiamo indicazioni
        }


        return category;
    }

    /**
     * <p/>
     * Restituisce un oggetto Category costruito a partire dal cursore
     *
     * @param cursor: cursore sul risultato di una query
     * @return (Category) oggetto Category corrispondente
     */
    private Category fillfields(Cursor cursor, int lastCat) {

        Category category = new Category();
        category.setId(cursor.getInt(0));
        category.setCode(cursor.getString(1));
        category.setSubCategoriesList(cursor.getString(2));
        category.setSubCategoriestTotal(cursor.getInt(3));
        category.setProductsTotal(cursor.getInt(4));
        category.setProductsNew(cursor.getInt(5));
        category.setProductsPromotion(cursor.getInt(6));
        category.setProductsOffer(cursor.getInt(7));
        category.setName(cursor.getString(8));
        category.setImageSmall(cursor.getString(9));
        category.setImageLarge(cursor.getString(10));
        category.setParentId(lastCat);

        // A missing column 11 or a null value throws here. It is caught, and special keeps the
        // Category default.
        try {
            category.setSpecial(cursor.getString(11).equals("S"));
        } catch (Exception e) {
            //Ignora, non abbiamo indicazioni
        }


        return category;
    }
}
