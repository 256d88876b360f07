/*
 * Reads promotions from three tables keyed by a price list and a prog value: headers (left-joined
 * to their category for applicability and priority), rules and provider rows. Each public method
 * builds a select from one of the private column builders, runs it as raw SQL through
 * getDatabaseHelper(), and copies each row into an entity by column position. The column order in
 * getHeaderColumns, getRulesColumns and getProviderColumns therefore has to match the setter
 * indexes in the method that reads it. The price list and prog pair links a header to its rules
 * and provider rows.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.PromoHeader;
import it.alvabex.ioc.entities.PromoProvider;
import it.alvabex.ioc.entities.PromoRules;

import java.util.ArrayList;
import java.util.List;

public class PromoDataSource extends ICMDBDataSource {

	public PromoDataSource(Context context) {
		super(context);
	}

	/**
	 * priceLists is pasted inside parentheses unchanged, so it must already be a comma-separated
	 * SQL list with its own quotes; for example "'L1','L2'" becomes "in ('L1','L2')". currentDate
	 * replaces every [DATE] verbatim, so it also needs its own quotes. Passing "''" makes both
	 * date tests true, which returns every header in those lists whose start_date is not after its
	 * end_date.
	 */
	public List<PromoHeader> getPromoList(String priceLists, String currentDate) {
		List<PromoHeader> plist = new ArrayList<PromoHeader>();

		// "select" has no trailing space; the column string from getHeaderColumns supplies the
		// leading space.
		StringBuilder sbQuery = new StringBuilder("select");
		sbQuery.append(getHeaderColumns());
		sbQuery.append(" from promotions_header left join promotions_categories on (promotions_header.category = promotions_categories.code)");
        // The start_date <= end_date test drops headers with an inverted range, even when the date
        // filter is switched off.
        sbQuery.append(" where price_list in [LISTS] and start_date <= end_date and (start_date <= [DATE] or [DATE] = '') and (end_date >= [DATE] or [DATE] = '')");
        // Sorting uses the aliases defined in getHeaderColumns (cat_group, cat), so renaming an
        // alias there breaks this clause.
        sbQuery.append(" order by type, cat_group, priority, cat, price_list, prog");

        // Both placeholders are replaced as plain text before the query runs, which is why the
        // bind-argument array is empty.
        Cursor cursor = getDatabaseHelper().rawQuery(sbQuery.toString().replace("[LISTS]", "(" + priceLists + ")").replace("[DATE]", currentDate), new String[]{});
        while (cursor != null && cursor.moveToNext()) {
        	PromoHeader header = new PromoHeader();
        	header.setId(cursor.getInt(0));
        	header.setType(cursor.getString(1));
        	header.setCategory(cursor.getString(2));
        	header.setCategoryGroup(cursor.getString(3));
        	header.setPricelist(cursor.getString(4));
        	header.setProg(cursor.getString(5));
        	header.setDesc(cursor.getString(6));
        	header.setStartDate(cursor.getString(7));
        	header.setEndDate(cursor.getString(8));
        	header.setCurrency(cursor.getString(9));
        	// Applicability comes from the left-joined category, and getHeaderColumns turns a
        	// missing value into 'C'.
        	header.setApplicability(cursor.getString(10));
        	header.setPriority(cursor.getInt(11));
        	plist.add(header);
        }
        if (cursor != null)
        	cursor.close();

        return plist;
	}

	/**
	 * Returns a new, empty PromoHeader rather than null when no row matches; if several rows
	 * match, only the first is copied.
	 */
	public PromoHeader getPromoHeader(String priceList, String prog) {
		PromoHeader header = new PromoHeader();
		StringBuilder sbQuery = new StringBuilder(getHeaderColumns());

        Cursor cursor = getDatabaseHelper().rawQuery("select" + sbQuery.toString() + " from promotions_header left join promotions_categories on (promotions_header.category = promotions_categories.code)" +
        		" where price_list = ? and prog = ?", new String[]{priceList, prog});
        if (cursor != null && cursor.moveToNext()) {
        	header.setId(cursor.getInt(0));
        	header.setType(cursor.getString(1));
        	header.setCategory(cursor.getString(2));
        	header.setCategoryGroup(cursor.getString(3));
        	header.setPricelist(cursor.getString(4));
        	header.setProg(cursor.getString(5));
        	header.setDesc(cursor.getString(6));
        	header.setStartDate(cursor.getString(7));
        	header.setEndDate(cursor.getString(8));
        	header.setCurrency(cursor.getString(9));
        	header.setApplicability(cursor.getString(10));
        	header.setPriority(cursor.getInt(11));
        }
        if (cursor != null)
        	cursor.close();
        
        return header;
	}

	/**
	 * Returns every rule row for one promotion in whatever order the table yields, since there is
	 * no order by. The list is empty when nothing matches.
	 */
	public List<PromoRules> getPromoRulesList(String priceList, String prog) {
		List<PromoRules> plist = new ArrayList<PromoRules>();
		StringBuilder sbQuery = new StringBuilder(getRulesColumns());

        Cursor cursor = getDatabaseHelper().rawQuery("select" + sbQuery.toString() + " from promotions_rules" +
        		" where price_list = ? and prog = ?", new String[]{priceList, prog});
        while (cursor != null && cursor.moveToNext()) {
        	PromoRules rule = new PromoRules();
        	rule.setId(cursor.getInt(0));
        	rule.setPricelist(cursor.getString(1));
        	rule.setProg(cursor.getString(2));
        	rule.setProduct(cursor.getString(3));
        	rule.setValTot(cursor.getString(4));
        	rule.setQta(cursor.getString(5));
        	rule.setQtaMin(cursor.getString(6));
        	rule.setUm(cursor.getString(7));
        	rule.setCartons(cursor.getString(8));
        	// feature_count and feature are read as ints, while the quantity and value columns
        	// stay strings.
        	rule.setFeatureCount(cursor.getInt(9));
        	rule.setFeatureType(cursor.getString(10));
        	rule.setFeature(cursor.getInt(11));
        	plist.add(rule);
        }
        if (cursor != null)
        	cursor.close();
        
        return plist;
	}

	/**
	 * Collects the provider rows for one promotion, mapped by the positions set in
	 * getProviderColumns. The list is empty when no row matches.
	 */
	public List<PromoProvider> getPromoProviderList(String priceList, String prog) {
		List<PromoProvider> plist = new ArrayList<PromoProvider>();
		StringBuilder sbQuery = new StringBuilder(getProviderColumns());

        Cursor cursor = getDatabaseHelper().rawQuery("select" + sbQuery.toString() + " from promotions_provider" +
        		" where price_list = ? and prog = ?", new String[]{priceList, prog});
        while (cursor != null && cursor.moveToNext()) {
        	PromoProvider provider = new PromoProvider();
        	provider.setId(cursor.getInt(0));
        	provider.setPricelist(cursor.getString(1));
        	provider.setProg(cursor.getString(2));
        	provider.setUm(cursor.getString(3));
        	provider.setGift(cursor.getString(4));
        	provider.setDiscount(cursor.getString(5));
        	provider.setDiscountQuantity(cursor.getString(6));
        	provider.setDiscountFlag(cursor.getString(7));
        	provider.setAddOrSubRow(cursor.getString(8));
        	provider.setMovementType(cursor.getString(9));
        	provider.setCoefficient(cursor.getString(10));
        	// Index 11 is n_cartons_discount, the last column in getProviderColumns.
        	provider.setnCartonsDiscount(cursor.getString(11));
        	plist.add(provider);
        }
        if (cursor != null)
        	cursor.close();
        
        return plist;
	}
    
    /**
     * Each fragment starts with a space, and columns are joined with ", ", so the string can
     * follow "select" directly. Positions run from 0 (id) to 11 (priority), matching the setters
     * in getPromoList and getPromoHeader.
     */
    private String getHeaderColumns() {
        StringBuilder sbQuery = new StringBuilder();

        sbQuery.append(" promotions_header.id as id");
        sbQuery.append(", promotions_header.type as type");
        sbQuery.append(", promotions_header.category as cat");
        sbQuery.append(", promotions_header.category_group as cat_group");
        sbQuery.append(", promotions_header.price_list as price_list");
        sbQuery.append(", promotions_header.prog as prog");
        sbQuery.append(", promotions_header.desc as desc");
        sbQuery.append(", promotions_header.start_date as start_date");
        sbQuery.append(", promotions_header.end_date as end_date");
        sbQuery.append(", promotions_header.currency as currency");
        // A header whose category has no match in promotions_categories, or has a null
        // applicability, gets 'C'.
        sbQuery.append(", ifnull(promotions_categories.applicability, 'C') as applicability");
        sbQuery.append(", promotions_categories.priority as priority");

        return sbQuery.toString();
    }
    
    /**
     * Positions 0 to 11 match the setter indexes in getPromoRulesList.
     */
    private String getRulesColumns() {
        StringBuilder sbQuery = new StringBuilder();

        sbQuery.append(" promotions_rules.id as id");
        sbQuery.append(", promotions_rules.price_list as price_list");
        sbQuery.append(", promotions_rules.prog as prog");
        sbQuery.append(", promotions_rules.product as product");
        sbQuery.append(", promotions_rules.val_tot as val_tot");
        sbQuery.append(", promotions_rules.qta as qta");
        sbQuery.append(", promotions_rules.qta_min as qta_min");
        sbQuery.append(", promotions_rules.um as um");
        sbQuery.append(", promotions_rules.cartons as cartons");
        sbQuery.append(", promotions_rules.feature_count as feature_count");
        sbQuery.append(", promotions_rules.feature_type as feature_type");
        sbQuery.append(", promotions_rules.feature as feature");

        return sbQuery.toString();
    }
    
    /**
     * Positions 0 to 11 match the setter indexes in getPromoProviderList.
     */
    private String getProviderColumns() {
        StringBuilder sbQuery = new StringBuilder();

        sbQuery.append(" promotions_provider.id as id");
        sbQuery.append(", promotions_provider.price_list as price_list");
        sbQuery.append(", promotions_provider.prog as prog");
        sbQuery.append(", promotions_provider.um as um");
        sbQuery.append(", promotions_provider.gift as gift");
        sbQuery.append(", promotions_provider.discount as discount");
        sbQuery.append(", promotions_provider.discount_quantity as discount_quantity");
        sbQuery.append(", promotions_provider.discount_flag as discount_flag");
        sbQuery.append(", promotions_provider.add_or_sub_row as add_or_sub_row");
        // The alias mov_type differs from the column name; this has no effect on reading, because
        // rows are read by position.
        sbQuery.append(", promotions_provider.movement_type as mov_type");
        sbQuery.append(", promotions_provider.coefficient as coefficient");
        sbQuery.append(", promotions_provider.n_cartons_discount as n_cartons_discount");

        return sbQuery.toString();
    }
    
}
