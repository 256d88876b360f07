/*
 * Reads dashboard KPI definitions and their items from the catalogue database, plus per-customer
 * product values. Each query has a column-list builder and a filler that reads the cursor by
 * position, so a builder's column order and its filler's indexes must change together. getList and
 * the customer-product query pick localized columns from the current language's column suffix,
 * while the item queries read the fixed _lang_1 columns. getNewsItemsList attaches order.db as
 * orderdb to join the documents the current agent has visited, then detaches it.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Kpi;
import it.alvabex.ioc.entities.KpiCustomerProduct;
import it.alvabex.ioc.entities.KpiItem;
import it.alvabex.ioc.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

public class KpiDataSource extends ICMDBDataSource {
	private final String TABLE_NAME = "kpi";
    /**
     * Default shared preferences, read for the agent code in getNewsItemsList.
     */
    private SharedPreferences preference;

	public KpiDataSource(Context context) {
		super(context);
        this.preference = PreferenceManager.getDefaultSharedPreferences(this.context);
	}
	
	public List<Kpi> getList() {
		List<Kpi> output = new ArrayList<Kpi>();
		
		// Only rows whose _disabled flag is 0 are returned, in the table's natural order since no
		// ordering is given.
		Cursor cursor = getDatabase().query(TABLE_NAME, getColumns(), "_disabled = 0", null, null, null, null);
		while(cursor != null && cursor.moveToNext())
			output.add(fillField(cursor));
		
		if(cursor != null)
			cursor.close();
		
		return output;
	}
	
	/**
	 * Indexes 0 to 24 follow the order of getColumns. Index 8 is never null because the rule is
	 * wrapped in ifnull.
	 */
	private Kpi fillField(Cursor cursor) {
		Kpi output = new Kpi();
		
		output.setId(cursor.getLong(0));
		output.setCode(cursor.getString(1));
		output.setType(cursor.getString(2));
		output.setTitle(cursor.getString(3));
		output.setTitleIcon(cursor.getString(4));
		output.setTitleFormat(cursor.getString(5));
		output.setSubtitle(cursor.getString(6));
		output.setMainValue(cursor.getString(7));
		output.setMainValueRule(cursor.getString(8));
		output.setMainFormat(cursor.getString(9));
		output.setTargetValue(cursor.getDouble(10));
		output.setTrendValue(cursor.getInt(11));
		output.setTrendUm(cursor.getString(12));
		output.setTrendSign(cursor.getString(13));
		output.setTrendFormat(cursor.getString(14));
		output.setDetailValue(cursor.getString(15));
		output.setDetailFormat(cursor.getString(16));
		output.setRank(cursor.getInt(17));
		output.setStartPublish(cursor.getLong(18));
		output.setEndPublish(cursor.getLong(19));
		output.setAction(cursor.getString(20));
		output.setModified(cursor.getLong(21));
		output.setDisabled(cursor.getInt(22));
		output.setLocked(cursor.getInt(23));
		output.setAnimation(cursor.getInt(24));
		
		return output;
	}
	
	/**
	 * Title, subtitle and detail value are picked for the current language by appending its column
	 * suffix to title_, subtitle_ and detail_value_. A null main_value_rule becomes the empty
	 * string.
	 */
	private String[] getColumns() {
		LanguageDataSource languageDataSource = new LanguageDataSource(context);
		String colSuffix = languageDataSource.getLanguage().getColSuffix();
		return new String[]{
				"id",
				"code",
				"type",
				"title_" + colSuffix,
				"title_icon",
				"title_format",
				"subtitle_" + colSuffix,
				"main_value",
                "ifnull(main_value_rule, '')",
				"main_format",
				"target_value",
				"trend_value",
				"trend_um",
				"trend_sign",
				"trend_format",
				"detail_value_" + colSuffix,
				"detail_format",
				"rank",
				"start_publish",
                "end_publish",
                "action",
                "_modified",
                "_disabled",
                "_locked",
                "animation"
		};
	}
	
	public List<KpiItem> getItemsList(long kpi) {
		List<KpiItem> output = new ArrayList<KpiItem>();
		
		String[] params = new String[] {String.valueOf(kpi)};	// kpi
		// Returns the items of one KPI that are not disabled, highest trend first; the KPI id is
		// bound as text.
		Cursor cursor = getDatabase().query("kpi_items", getItemColumns(), "_disabled = 0 and kpi=?", params, null, null, "trend desc");
		while(cursor != null && cursor.moveToNext())
			output.add(fillItemField(cursor));
		
		if(cursor != null)
			cursor.close();
		
		return output;
	}

    /**
     * Return a list of news for the agent
     *
     * @return list of kpi items
     */
    public List<KpiItem> getNewsItemsList() {
        // An unset agent code is bound as the empty string in the visited-documents join.
        String agentCode = this.preference.getString(this.context.getString(R.string.agent_code_key), "");
        // Reference for the expiry test. Items whose exp_date is at or after the current day's
        // timestamp are kept, and so are items whose exp_date is 0.
        String refDate = CalendarUtils.getCurrentDayTimestamp();
        String[] params = new String[] {agentCode, refDate};
        List<KpiItem> output = new ArrayList<KpiItem>();

        getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});
        String cols = TextUtils.join(", ", getKpiNewsItemColumns());
        // The left join keeps every news item and adds the visited flag only where this agent has
        // a documents_visited row for that item. Items are limited to the KPI coded KPI-NEWS, not
        // disabled and not expired, ordered by rank.
        Cursor cursor = getDatabaseHelper().rawQuery("select " + cols + " from kpi_items join kpi" +
                " on (kpi.id = kpi_items.kpi) " +
                "left join orderdb.documents_visited as docs_visited on (docs_visited.code = " +
                "kpi_items.item and docs_visited.user = ?) " +
                "where kpi.code = 'KPI-NEWS' and " +
                "kpi_items._disabled != 1 and " +
                "(exp_date >= ? or exp_date == 0) order by " +
                "kpi_items.rank", params);

        while(cursor != null && cursor.moveToNext()) {
            output.add(fillKpiNewsItemField(cursor));
        }

        if(cursor != null) {
            cursor.close();
        }
        // Detached after the cursor is closed, so the connection ends the call without the extra
        // database attached.
        getDatabase().execSQL("detach orderdb");

        return output;
    }
	
	/**
	 * Positions 0 to 11 match getItemColumns.
	 */
	private KpiItem fillItemField(Cursor cursor) {
		KpiItem output = new KpiItem();
		
		output.setKpi(cursor.getLong(0));
		output.setItem(cursor.getInt(1));
		output.setItemValue(cursor.getString(2));
		output.setItemDetailValue(cursor.getString(3));
		output.setItemFormat(cursor.getString(4));
		output.setItemDetailFormat(cursor.getString(5));
		output.setTrendSign(cursor.getString(6));
		output.setRank(cursor.getInt(7));
		output.setAction(cursor.getString(8));
		output.setModified(cursor.getString(9));
		output.setDisabled(cursor.getString(10));
        output.setTrend(cursor.getString(11));
		
		return output;
	}

    /**
     * Same layout as fillItemField plus the visited flag at position 12. Position 8 carries
     * exp_date, so the action field receives the expiry value as text.
     */
    private KpiItem fillKpiNewsItemField(Cursor cursor) {
        KpiItem output = new KpiItem();

        output.setKpi(cursor.getLong(0));
        output.setItem(cursor.getInt(1));
        output.setItemValue(cursor.getString(2));
        output.setItemDetailValue(cursor.getString(3));
        output.setItemFormat(cursor.getString(4));
        output.setItemDetailFormat(cursor.getString(5));
        output.setTrendSign(cursor.getString(6));
        output.setRank(cursor.getInt(7));
        output.setAction(cursor.getString(8));
        output.setModified(cursor.getString(9));
        output.setDisabled(cursor.getString(10));
        output.setTrend(cursor.getString(11));
        output.setVisited(cursor.getString(12));

        return output;
    }
	
	private String[] getItemColumns() {
        return new String[] {
                "kpi",
                "item",
                "item_lang_1",
                "detail_lang_1",
                "item_format",
                "kpi_items.detail_format",
                "kpi_items.trend_sign",
                "kpi_items.rank",
                "kpi_items.action",
                "kpi_items._modified",
                "kpi_items._disabled",
                "trend"
        };
	}

    /**
     * Differs from getItemColumns at position 8, where action is cast to an integer exp_date and a
     * null action becomes 0, which the query treats as never expiring. The extra
     * docs_visited.visited column is null for items the agent has not visited.
     */
    private String[] getKpiNewsItemColumns() {
        return new String[] {
                "kpi",
                "item",
                "item_lang_1",
                "detail_lang_1",
                "item_format",
                "kpi_items.detail_format",
                "kpi_items.trend_sign",
                "kpi_items.rank",
                "cast(ifnull(kpi_items.action, 0) as integer) as exp_date",
                "kpi_items._modified",
                "kpi_items._disabled",
                "trend",
                "docs_visited.visited"
        };
    }

    /**
     * Positions 0 to 5 match the select list built by getProductColumns.
     */
    private KpiCustomerProduct fillCustomerProduct(Cursor cursor) {
        KpiCustomerProduct kpiCustomerProduct = new KpiCustomerProduct();

        kpiCustomerProduct.setId(cursor.getInt(0));
        kpiCustomerProduct.setAgent(cursor.getString(1));
        kpiCustomerProduct.setCustomer(cursor.getString(2));
        kpiCustomerProduct.setProduct(cursor.getString(3));
        kpiCustomerProduct.setProductName(cursor.getString(4));
        kpiCustomerProduct.setValue(cursor.getDouble(5));

        return kpiCustomerProduct;
    }

    /**
     * Selects the product name in the current language through the name_ column plus the language
     * suffix, aliased prod_name.
     */
    private String getProductColumns() {
        String colSuffix = new LanguageDataSource(context).getLanguage().getColSuffix();
        StringBuilder columns = new StringBuilder(" kcp.id, kcp.agent, kcp.customer, kcp.product as prod_code, p.name_");
        columns.append(colSuffix).append(" as prod_name, kcp.value");

        return columns.toString();
    }

    public List<KpiCustomerProduct> getProductsNegativeSalesCustomer(String customer) {
        String langSuffix = new LanguageDataSource(this.context).getLanguage().getColSuffix();
        List<KpiCustomerProduct> kpiCustomerProductList = new ArrayList<KpiCustomerProduct>();

        String[] params = new String[] {String.valueOf(customer)};
        String cols = getProductColumns();
        // Returns only this customer's entries with a negative value, sorted by the localized
        // product name. The inner join drops entries whose product code has no row in products.
        Cursor cursor = getDatabaseHelper().rawQuery("select " + cols +
                " from kpi_customers_products kcp" +
                " join products p on " +
                "(kcp.product = p.code)" +
                " where customer = ? and value < 0 " +
                "order by p.name_" + langSuffix, params);

        while(cursor != null && cursor.moveToNext()) {
            kpiCustomerProductList.add(fillCustomerProduct(cursor));
        }

        if(cursor != null) {
            cursor.close();
        }

        return kpiCustomerProductList;
    }
}
