/*
 * Builds SQL over the attached icmdb catalogue to look up and list products, and maps result rows
 * to Product objects through fillfields. Every query starts from the same select list, a barcode
 * join restricted to EAN-13, an optional notes-feature join and, when warehouse data is in use, a
 * warehouse join. Each query then adds its own filters: search text, feature values, category,
 * customer stock or active promotion. attachDatabases sets isUsingWarehouses, which the column
 * lists and warehouse join read, so it must run before the SQL is built. getProductByCode attaches
 * and detaches around its own query; the Cursor-returning methods do neither and leave closing the
 * cursor to the caller.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import it.alvabex.ioc.db.warehouse.WarehouseDatabaseHelper;
import it.alvabex.ioc.entities.FeatureFilter;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.fragments.MainFragment;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class AbstractProductDataSource extends ICMDBDataSource {
	/**
	 * Copy of dbHelper.warehouseAttached taken at this instance's last attachDatabases call; it
	 * decides both the availability expression and whether the warehouse join is added.
	 */
	boolean isUsingWarehouses = false;
	public AbstractProductDataSource(Context context){
		super(context);
	}

	public Product getProductByCode(String code) {
		return getProductByCode(null, code);
	}

	/**
	 * Runs one exact-code query between attachDatabases and detachDatabases, turns the first row
	 * into a Product, closes the cursor and returns null when no row matches.
	 */
	public Product getProductByCode(String customerCode, String code) {
		// Marks this call as an in-flight query until the matching decrement just before the
		// return.
		DatabaseHelper.queryQueueCounter++;
		if (customerCode == null)
			CustomerDataSource.getInstance(context).getMe().getPriceList();

		String today = String.valueOf((new Date().getTime() / 1000));
		Product result = null;

		// --- ATTACH CONDIZIONALE DEL MAGAZZINO ---
		attachDatabases();

		StringBuilder sql = new StringBuilder("select ")
				.append(getColumnsList())
				.append(" from icmdb.categories_products cp join icmdb.products p on (cp.product = p.id)")
				.append(" LEFT JOIN products_barcodes pb ON (p.code = pb.product_code AND pb.barcode_type = 'EAN-13')")
				.append(getFeaturesJoins())
				.append(getWarehouseJoin())
				.append(" where prod_code = ?");

		Cursor cursor = getDatabaseHelper().rawQuery(sql.toString(), new String[]{code});
		// Only the first row is read; a product joined to several categories yields one row per
		// category, and the first one wins.
		if (cursor != null && cursor.moveToNext()) {
			result = fillfields(cursor);
		}
		if (cursor != null){
			cursor.close();
		}

		// --- DETACH CONDIZIONALE ---
		detachDatabases();

		DatabaseHelper.queryQueueCounter--;
		return result;
	}

	public Cursor queryCustomItems(String codes) {
		return queryCustomItems(null, codes);
	}

	/**
	 * Takes a comma-separated list of product codes and returns all their rows ordered by category
	 * rank, then name.
	 */
	public Cursor queryCustomItems(String customerCode, String codes) {
		if (customerCode == null)
			CustomerDataSource.getInstance(context).getMe().getPriceList();

		String today = String.valueOf((new Date().getTime() / 1000));
		// Each piece is quoted separately by sqlEscapeString, so "A1,B2" becomes prod_code in
		// ('A1','B2').
		String[] codesArray = codes.split(",");

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select ").append(getColumnsList())
				.append(" from icmdb.categories_products cp join icmdb.products p on (cp.product = p.id)")
				.append(" LEFT JOIN products_barcodes pb ON (p.code = pb.product_code AND pb.barcode_type = 'EAN-13')")
				.append(getFeaturesJoins())
				.append(getWarehouseJoin())
				.append(" where prod_code in (");
		for (String codeItem : codesArray) {
			sqlBuilder.append(DatabaseUtils.sqlEscapeString(codeItem)).append(",");
		}
		// Drops the comma left after the last quoted code.
		sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
		sqlBuilder.append(") order by cp.rank, prod_name");
		return getDatabaseHelper().rawQuery(sqlBuilder.toString(), new String[]{});
	}

	public Cursor queryProducts(String customerCode, String categoriesId, String searchText, MainFragment.FilterType filterType, boolean isFirstTime, List<String> tags, Map<String, FeatureFilter> featureFilters) {
		// Search applies only when there is non-empty text and a filter type; otherwise neither
		// the images join nor the search filter is added.
		boolean hasSearch = searchText != null && !searchText.isEmpty() && filterType != null;

		if (customerCode == null)
			CustomerDataSource.getInstance(context).getMe().getPriceList();

		String today = String.valueOf((new Date().getTime() / 1000));

		StringBuilder sql = new StringBuilder("select distinct ").append(getColumnsList())
			.append(" from icmdb.products p ")
			.append(" LEFT JOIN products_barcodes pb ON (p.code = pb.product_code AND pb.barcode_type = 'EAN-13')")
			.append(" join icmdb.categories_products cp on (p.id = cp.product)")
			.append(getFeaturesJoins())
			.append(getWarehouseJoin());
		// The images join is needed only because the DESC_ART_IT_COD_FOTO filter refers to
		// images.desc_ columns.
		if (hasSearch)
			sql.append(getSearchJoins());
		sql.append(" where prod_disabled != '1'");

		// FILTRO MULTIVALORE FEATURE
		if (featureFilters != null) {
			// An OR filter adds one EXISTS with an IN list, so any listed value matches; an AND
			// filter adds one EXISTS per value, so the product must carry all of them. For feature
			// "color" with {red, blue}, OR gives value IN ('red','blue') and AND gives two EXISTS
			// clauses. Single quotes are doubled before being inlined.
			for (Map.Entry<String, FeatureFilter> entry : featureFilters.entrySet()) {
				String featureName = entry.getKey();
				String operator = entry.getValue().getOperator();
				Set<String> values = entry.getValue().getValues();
				// An empty value set adds no condition for that feature, and neither does an
				// operator other than OR or AND.
				if (values.isEmpty()) continue;
				if ("OR".equalsIgnoreCase(operator)) {
					sql.append(" AND EXISTS (SELECT 1 FROM icmdb.features_values pf JOIN icmdb.features f ON pf.feature = f.id WHERE pf.product = p.id AND f.name_lang_1 = '")
						.append(featureName.replace("'", "''"))
						.append("' AND pf.value_lang_1 IN (")
						.append(values.stream().map(v -> "'"+v.replace("'", "''")+"'").collect(Collectors.joining(",")))
						.append("))");
				} else if ("AND".equalsIgnoreCase(operator)) {
					for (String v : values) {
						sql.append(" AND EXISTS (SELECT 1 FROM icmdb.features_values pf JOIN icmdb.features f ON pf.feature = f.id WHERE pf.product = p.id AND f.name_lang_1 = '")
							.append(featureName.replace("'", "''"))
							.append("' AND pf.value_lang_1 = ")
							.append("'"+v.replace("'", "''")+"'")
							.append(")");
					}
				}
			}
		}

		// Categoria
		if (categoriesId != null) {
			// categoriesId is inlined as it stands, so it must already be a comma-separated list
			// of category ids.
			sql.append(" and cp.category in (").append(categoriesId).append(")");
		}

		if (hasSearch){
			sql.append(getSearchFilter(searchText.trim(), filterType));
		}
		// Grouping by code collapses the duplicate rows produced by the category and feature joins
		// into one per product.
		sql.append(" group by prod_code order by prod_desc_long");

		// Only the first load is capped: 300 rows with a search and 100 without. Later calls
		// return everything.
		if (isFirstTime) {
			if (hasSearch)
				sql.append(" limit 300");
			else
				sql.append(" limit 100");
		}

		return getDatabaseHelper().rawQuery(sql.toString(), null);
	}


	public Cursor queryStock(String categoryCode, String customerCode, String productDesc, String searchText, MainFragment.FilterType filterType) {
		return queryStock(null, categoryCode, customerCode, productDesc, searchText, filterType);
	}

	/**
	 * Lists products filtered by a customer column, with customerCode bound to the single
	 * placeholder, sorted by most recent purchase and capped at 300 rows.
	 */
	public Cursor queryStock(String priceList, String categoryCode, String customerCode, String productDesc, String searchText, MainFragment.FilterType filterType) {
		String colSuffix = new LanguageDataSource(context).getLanguage().getColSuffix();
		boolean hasSearch = searchText != null && !searchText.isEmpty() && filterType != null;
		boolean hasProductDesc = productDesc != null && !productDesc.isEmpty();

		if (priceList == null)
			CustomerDataSource.getInstance(context).getMe().getPriceList();

		String today = String.valueOf((new Date().getTime() / 1000));

		StringBuilder sql = new StringBuilder("select distinct ")
			.append(getColumnsList(true))
			.append(" from icmdb.products p ")
			.append(" LEFT JOIN products_barcodes pb ON (p.code = pb.product_code AND pb.barcode_type = 'EAN-13')")
			.append(" join icmdb.categories_products cp on (p.id = cp.product)");

		// The features_values join is added only when productDesc is given; its value column is
		// chosen by the current language's suffix.
		if (hasProductDesc)
			sql.append(" join features_values cf on (cf.product = p.id)");
		sql.append(getFeaturesJoins())
		   .append(getWarehouseJoin());
		if (hasSearch)
			sql.append(getSearchJoins());

		sql.append(" where s.customer = ?")
		   .append(" and prod_disabled != '1'");
		if (hasProductDesc) {
			sql.append(" and cf.value_").append(colSuffix)
			   .append(" = ").append(DatabaseUtils.sqlEscapeString(productDesc));
		}

		if (hasSearch)
			sql.append(getSearchFilter(searchText.trim(), filterType));

		sql.append(" GROUP BY p.code order by last_purchase1 desc LIMIT 300");

		return getDatabaseHelper().rawQuery(sql.toString(), new String[]{customerCode});
	}

	/**
	 * Lists promotion products for one price list whose start_date <= now and whose end_date >=
	 * now, where an end_date of 0 means open-ended.
	 */
	public Cursor queryPromo(String priceList, String promoName, String searchText, MainFragment.FilterType filterType) {
		Cursor cursor;
		boolean hasSearch = searchText != null && !searchText.isEmpty() && filterType != null;
		// Seconds since the epoch: 1700000000123 ms becomes "1700000000". It is bound twice, once
		// for each date bound.
		String today = String.valueOf((new Date().getTime() / 1000));
		boolean hasPromoName = promoName != null && !promoName.isEmpty();

		StringBuilder sql = new StringBuilder("select distinct ")
			.append(getColumnsList())
			.append(" from icmdb.products p ")
			.append(" LEFT JOIN products_barcodes pb ON (p.code = pb.product_code AND pb.barcode_type = 'EAN-13')")
			.append(" join icmdb.franz_promotions fp on (p.code = fp.product)")
			.append(" join icmdb.categories_products cp on (p.id = cp.product)")
			.append(getFeaturesJoins())
			.append(getWarehouseJoin());
		if (hasSearch)
			sql.append(getSearchJoins());
		sql.append(" where fp.price_list = ? and start_date <= ? and (end_date >= ? or end_date = 0)")
		   .append(" and prod_disabled != '1'");
		if (hasPromoName)
			sql.append(" and fp.name = ").append(DatabaseUtils.sqlEscapeString(promoName));
		if (hasSearch)
			sql.append(getSearchFilter(searchText.trim(), filterType));
		sql.append(" order by prod_code");

		cursor = getDatabaseHelper().rawQuery(sql.toString(), new String[]{priceList, today, today});
		return cursor;
	}

	/**
	 * Reads columns by the aliases that getColumnsList produces. has_promo, last_purchase1 and
	 * qta_residua are looked up with an index check because only some queries select them.
	 */
	public Product fillfields(Cursor cursor) {
		Product p = new Product();
		p.setId(cursor.getInt(cursor.getColumnIndex("id")));
		p.setCode(cursor.getString(cursor.getColumnIndex("prod_code")));
		p.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
		p.setBarcodeType(cursor.getString(cursor.getColumnIndex("barcode_type")));
		p.setBarcodeImage(cursor.getString(cursor.getColumnIndex("barcode_img")));
		p.setNewProduct(cursor.getInt(cursor.getColumnIndex("new")));
		p.setItemByCarton(cursor.getDouble(cursor.getColumnIndex("items_per_carton")));
		p.setUnits(cursor.getString(cursor.getColumnIndex("um")));
		p.setVatValue(cursor.getDouble(cursor.getColumnIndex("vat")));
		int index = cursor.getColumnIndex("has_promo");
		if (index > -1) {
			String hasPromo = cursor.getString(index);
			// The promotion flag is true only for "S"; a null leaves the Product default.
			if (hasPromo != null)
				p.setHasPromotion(cursor.getString(index).equals("S"));
		}
		p.setOffer(cursor.getInt(cursor.getColumnIndex("offer")));
		p.setMinQta(cursor.getDouble(cursor.getColumnIndex("min_qta")));
		p.setName(cursor.getString(cursor.getColumnIndex("prod_name")));
		p.setShortDescription(cursor.getString(cursor.getColumnIndex("prod_desc_short")));
		p.setLongDescription(cursor.getString(cursor.getColumnIndex("prod_desc_long")));
		p.setTag(cursor.getString(cursor.getColumnIndex("prod_tags")));
		p.setSmallImage(cursor.getString(cursor.getColumnIndex("prod_img_small")));
		p.setBigImage(cursor.getString(cursor.getColumnIndex("prod_img_big")));
		// prod_disabled is never null here because the select wraps it in ifnull(..., '0').
		p.setDisabled(cursor.getString(cursor.getColumnIndex("prod_disabled")).equals("1"));
		p.setAvailability(cursor.getString(cursor.getColumnIndex("availability")));
		// A zero last-purchase timestamp counts as no purchase and is left unset, and so is a zero
		// leftover quantity below.
		index = cursor.getColumnIndex("last_purchase1");
		if (index > -1) {
			long lastPurchase = cursor.getLong(index);
			if (lastPurchase != 0)
				p.setLastPurchaseTimestamp(cursor.getLong(index));
		}
		index = cursor.getColumnIndex("qta_residua");
		if (index > -1) {
			float remainingCarts = cursor.getFloat(index);
			if (remainingCarts != 0)
				p.setUnfilledLeftoverQuantity(cursor.getFloat(index));
		}
		return p;
	}

	private String getColumnsList() {
		return getColumnsList(false);
	}

	/**
	 * Builds the select list whose aliases fillfields reads. Language-dependent columns come from
	 * LanguageDataSource.getLangColumn.
	 */
	private String getColumnsList(boolean showLastPurchaseTimestamp) {
		String prodName = LanguageDataSource.getLangColumn(context, "p.name", "prod_name");
		String prodShortDesc = LanguageDataSource.getLangColumn(context, "p.desc_short", "prod_desc_short");
		String prodLongDesc = LanguageDataSource.getLangColumn(context, "p.desc_long", "prod_desc_long");
		String prodTags = LanguageDataSource.getLangColumn(context, "p.tags", "prod_tags");
		String prodSmallImage = LanguageDataSource.getLangColumn(context, "p.img_small", "prod_img_small");
		String prodBigImage = LanguageDataSource.getLangColumn(context, "p.img_big", "prod_img_big");
		StringBuilder sb = new StringBuilder("p.id as id, p.code as prod_code, pb.barcode as barcode, p.barcode_type as barcode_type, p.barcode_img as barcode_img,");
		sb.append(" p.new as new, p.items_per_carton as items_per_carton, p.um as um, p.vat_value as vat,");
		sb.append(" p.promotion as promotion, p.offer as offer, p.min_qta as min_qta, ");
		sb.append(prodName).append(", ");
		sb.append(prodShortDesc).append(", ");
		sb.append(prodLongDesc).append(", ");
		sb.append(prodTags).append(", ");
		sb.append(prodSmallImage).append(", ");
		sb.append(prodBigImage).append(", ");
		sb.append("ifnull(p._disabled, '0') as prod_disabled, ");
		// con il magazzino collegato usa la quantità disponibile, altrimenti sempre 1
		if (isUsingWarehouses) {
			// Negative or null warehouse quantities both fall to the else branch, so -3 becomes 0
			// and a missing warehouse row becomes 0.
			sb.append("case when warehouses.quantity > 0 then warehouses.quantity else 0 end as availability ");
		} else {
			// Without warehouse data every product reports availability 1.
			sb.append("1 as availability ");
		}
		return sb.toString();
	}

	/**
	 * Every thread shares the helper's one connection, where a second attach fails with "database
	 * warehouse is already in use": the first thread to need the databases attaches them, the
	 * others use them as they are, and the last one done detaches them.
	 */
	public void attachDatabases() {
		DatabaseHelper.queryQueueCounter++;
		synchronized (dbHelper) {
			// Post-increment: only the call that moves the count from 0 to 1 attaches. The shared
			// flag records whether warehouse.db existed, so the matching detach knows whether to
			// detach it.
			if (dbHelper.attachedCount++ == 0) {
				dbHelper.warehouseAttached = WarehouseDatabaseHelper.getInstance(context).databaseExists();
				if (dbHelper.warehouseAttached)
					getDatabase().execSQL("attach database ? as warehouse", new String[]{context.getDatabasePath("warehouse.db").getAbsolutePath()});
				getDatabase().execSQL("attach database ? as icmdb", new String[]{context.getDatabasePath("icmdb-clienti.db").getAbsolutePath()});
			}
			// Each caller copies the shared flag, so instances arriving while the databases are
			// already attached still see the warehouse state.
			isUsingWarehouses = dbHelper.warehouseAttached;
		}
		DatabaseHelper.queryQueueCounter--;
	}

	public void detachDatabases() {
		DatabaseHelper.queryQueueCounter++;
		synchronized (dbHelper) {
			// Pre-decrement: only the call that brings the count to 0 detaches.
			if (--dbHelper.attachedCount == 0) {
				try {
					if (dbHelper.warehouseAttached) {
						getDatabase().execSQL("detach warehouse");
						dbHelper.warehouseAttached = false;
					}
					getDatabase().execSQL("detach icmdb");
				} catch (Exception e) {
					// On failure the count goes back up, so the databases are still treated as
					// attached and a later detach tries again.
					dbHelper.attachedCount++;
				}
			}
		}
		DatabaseHelper.queryQueueCounter--;
	}

	/**
	 * Lists the products related to product id. The id column comes from pr.related, and the
	 * cursor is left open for the caller.
	 */
	public Cursor queryRelatedProducts(int id) {
		StringBuilder sql = new StringBuilder("select distinct ")
				.append(getRelatedColumnsList())
				.append(" FROM products_related pr")
				.append("\n JOIN products p ON ( p.id = pr.related ) ")
				.append(" JOIN categories_products cp on (p.id = cp.product)")
				.append(" LEFT JOIN products_barcodes pb ON (p.code = pb.product_code AND pb.barcode_type = 'EAN-13')")
				.append(getFeaturesJoins())
				.append(getWarehouseJoin())
				.append(" where prod_disabled != '1' AND pr.product = ? order by prod_code");
		return getDatabaseHelper().rawQuery(sql.toString(), new String[]{String.valueOf(id)});
	}

	/**
	 * Same column set as getColumnsList, except that id is taken from pr.related instead of p.id.
	 */
	private String getRelatedColumnsList() {
		String prodName = LanguageDataSource.getLangColumn(context, "p.name", "prod_name");
		String prodShortDesc = LanguageDataSource.getLangColumn(context, "p.desc_short", "prod_desc_short");
		String prodLongDesc = LanguageDataSource.getLangColumn(context, "p.desc_long", "prod_desc_long");
		String prodTags = LanguageDataSource.getLangColumn(context, "p.tags", "prod_tags");
		String prodSmallImage = LanguageDataSource.getLangColumn(context, "p.img_small", "prod_img_small");
		String prodBigImage = LanguageDataSource.getLangColumn(context, "p.img_big", "prod_img_big");

		StringBuilder sb = new StringBuilder("pr.related as id, p.code as prod_code, pb.barcode as barcode, p.barcode_type as barcode_type, p.barcode_img as barcode_img,");
		sb.append(" p.new as new, p.items_per_carton as items_per_carton, p.um as um, p.vat_value as vat,");
		sb.append(" p.promotion as promotion, p.offer as offer, p.min_qta as min_qta, ");
		sb.append(prodName).append(", ");
		sb.append(prodShortDesc).append(", ");
		sb.append(prodLongDesc).append(", ");
		sb.append(prodTags).append(", ");
		sb.append(prodSmallImage).append(", ");
		sb.append(prodBigImage).append(", ");
		sb.append("ifnull(p._disabled, '0') as prod_disabled, ");
		if (isUsingWarehouses) {
			sb.append("case when warehouses.quantity > 0 then warehouses.quantity else 0 end as availability ");
		} else {
			sb.append("1 as availability ");
		}
		return sb.toString();
	}

	private StringBuilder getSearchJoins() {
		StringBuilder sb = new StringBuilder();
		sb.append(" left outer join icmdb.images images on (p.id = images.product)");
		return sb;
	}

	/**
	 * Adds a join to the notes feature only when the NOTE_FEATURE_ID parameter is set. parseInt
	 * throws NumberFormatException if it is not numeric.
	 */
	private StringBuilder getFeaturesJoins() {
		StringBuilder sb = new StringBuilder();
		ParametersDataSource ds = ParametersDataSource.getInstance(context);
		String notesFeatureValue = ds.getValue("NOTE_FEATURE_ID");
		if (notesFeatureValue != null && !notesFeatureValue.isEmpty()) {
			int featureId = Integer.parseInt(notesFeatureValue);
			sb.append(" left outer join icmdb.features_values as notes_features");
			sb.append(" on (notes_features.product = p.id and notes_features.feature = ").append(featureId).append(")");
		}
		return sb;
	}

	/**
	 * Matches warehouse rows to products by product code, not by id.
	 */
	private StringBuilder getWarehouseJoin() {
		StringBuilder sb = new StringBuilder();
		if (isUsingWarehouses) {
			sb.append(" left outer join warehouse.warehouses on (warehouses.product = p.code)");
		}
		return sb;
	}

	/**
	 * Turns search text into AND conditions according to the filter type. COD_ART is a code prefix
	 * match, and COD_DESC_ART matches the text anywhere in the code or the name. BARCODE is an
	 * exact, case-insensitive match made by upper-casing both sides. For the two description types
	 * the text is split on "&" and every trimmed term must match, so "red & shoe" adds two groups.
	 * Image descriptions fall back to the default language and match only as a prefix.
	 */
	private StringBuilder getSearchFilter(String text, MainFragment.FilterType type) {
		LanguageDataSource languageDataSource = new LanguageDataSource(context);
		String languageColumn = languageDataSource.getLanguage().getColSuffix();
		String defaultLanguageColumn = languageDataSource.getDefaultLanguage().getColSuffix();
		
		StringBuilder sb = new StringBuilder();
		switch (type) {
			case COD_ART:
				sb.append(" and (prod_code like ");
				sb.append(DatabaseUtils.sqlEscapeString(text + "%")).append(" ESCAPE '#')");
				break;
			case COD_DESC_ART:
				sb.append(" and (prod_code like ");
				sb.append(DatabaseUtils.sqlEscapeString("%" + text + "%")).append(" ESCAPE '#' or prod_name like ");
				sb.append(DatabaseUtils.sqlEscapeString("%" + text + "%")).append(" ESCAPE '#')");
				break;
			case DESC_ART_IT_COD_FOTO:
				for (String key : text.split("&")) {
					sb.append(" and (prod_name like ");
					sb.append(DatabaseUtils.sqlEscapeString("%" + key.trim() + "%")).append(" ESCAPE '#' or notes like ");
					sb.append(DatabaseUtils.sqlEscapeString("%" + key.trim() + "%")).append(" ESCAPE '#' or ifnull(images.desc_");
					sb.append(languageColumn).append(", images.desc_");
					sb.append(defaultLanguageColumn).append(") like ");
					sb.append(DatabaseUtils.sqlEscapeString(key.trim() + "%")).append(" ESCAPE '#')");
				}
				break;
			case DESC_ART_DE:
				for (String key : text.split("&")) {
					sb.append(" and pl_name_lang_2 like ");
					sb.append(DatabaseUtils.sqlEscapeString("%" + key.trim() + "%")).append(" ESCAPE '#'");
				}
				break;
			case BARCODE:
				sb.append(" and prod_code in (select product_code from products_barcodes where upper(barcode) = ");
				sb.append(DatabaseUtils.sqlEscapeString(text.toUpperCase())).append(")");
				break;
		}
		return sb;
	}

}
