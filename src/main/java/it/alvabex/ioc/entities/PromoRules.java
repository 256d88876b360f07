/*
 * Holds one promotion rule row loaded for Promo, keyed by pricelist and prog like PromoProvider.
 * Most values are Strings, while the feature fields are ints that read as 0 when never set.
 */
package it.alvabex.ioc.entities;

public class PromoRules {
	private int id;
	private String pricelist;
	private String prog;
	private String product;
	/**
	 * Totals and quantities stay text, so comparisons such as meeting qtaMin need the caller to
	 * parse them; a lexical compare would rank "10" below "9".
	 */
	private String valTot;
	private String qta;
	private String qtaMin;
	private String um;
	private String cartons;
	/**
	 * featureType is text while featureCount and feature are ints; a rule never given a feature
	 * reports 0 for both.
	 */
	private String featureType;
	private int featureCount;
	private int feature;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public String getPricelist() {
		return pricelist;
	}

	public void setPricelist(String pricelist) {
		this.pricelist = pricelist;
	}

	public String getProg() {
		return prog;
	}

	public void setProg(String prog) {
		this.prog = prog;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getValTot() {
		return valTot;
	}

	public void setValTot(String valTot) {
		this.valTot = valTot;
	}

	public String getQta() {
		return qta;
	}

	public void setQta(String qta) {
		this.qta = qta;
	}

	public String getQtaMin() {
		return qtaMin;
	}

	public void setQtaMin(String qtaMin) {
		this.qtaMin = qtaMin;
	}

	public String getUm() {
		return um;
	}

	public void setUm(String um) {
		this.um = um;
	}

	public String getCartons() {
		return cartons;
	}

	public void setCartons(String cartons) {
		this.cartons = cartons;
	}

	public int getFeatureCount() {
		return this.featureCount;
	}

	public void setFeatureCount(int featureCount) {
		this.featureCount = featureCount;
	}

	public String getFeatureType() {
		return this.featureType;
	}

	public void setFeatureType(String featureType) {
		this.featureType = featureType;
	}

	public int getFeature() {
		return this.feature;
	}

	public void setFeature(int feature) {
		this.feature = feature;
	}
}
