/*
 * Gathers a promotion's header, rules and provider rows from PromoDataSource in one constructor
 * call, then tracks selection state, a numeric counter and the order-row ids linked to it. The
 * same category and type arguments select all three loaded parts, so they always describe the same
 * promotion.
 */
package it.alvabex.ioc.entities;

import android.content.Context;

import it.alvabex.ioc.db.PromoDataSource;

import java.util.ArrayList;
import java.util.List;

public class Promo {
	private boolean selected;
	private double counter = 0;
	private PromoHeader promoHeader;
	private List<PromoRules> promoRulesList;
	private List<PromoProvider> promoProviderList;
	private List<Integer> promoRowsIdList;
	
	/**
	 * PROMO_CAT_APP_ALT and PROMO_TYPE_ASS share the value "A", so a category and a type cannot be
	 * told apart by value and must be passed in the right argument position.
	 */
	public static final String PROMO_CAT_APP_ALT = "A";
	public static final String PROMO_CAT_APP_CO = "C";
	public static final String PROMO_TYPE_ASS = "A";
	public static final String PROMO_TYPE_MIN = "S";
	public static final String PROMO_TYPE_REP = "R";
	
	public Promo(Context context, String appCat, String promoType) {
		PromoDataSource promoDataSource = new PromoDataSource(context);
		promoHeader = promoDataSource.getPromoHeader(appCat, promoType);
		promoRulesList = promoDataSource.getPromoRulesList(appCat, promoType);
		promoProviderList = promoDataSource.getPromoProviderList(appCat, promoType);
		// Starts empty on every construction; ids enter only through addPromoRowId, and duplicates
		// are kept.
		promoRowsIdList = new ArrayList<>();
	}
	
	public PromoHeader getPromoHeader() {
		return this.promoHeader;
	}
	
	/**
	 * Returns the stored list itself, so changes made by the caller are seen by this Promo.
	 */
	public List<PromoRules> getPromoRulesList() {
		return this.promoRulesList;
	}
	
	public List<PromoProvider> getPromoProviderList() {
		return this.promoProviderList;
	}
	
	public List<Integer> getPromoRowsIdList() {
		return this.promoRowsIdList;
	}

	public void addPromoRowId(Integer promoRowId) {
		this.promoRowsIdList.add(promoRowId);
	}
	
	public double getCounter() {
		return this.counter;
	}

	public void setCounter(double counter) {
		this.counter = counter;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
