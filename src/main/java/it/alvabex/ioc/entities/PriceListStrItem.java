/*
 * Holds one price-list row as a plain bundle of String values, filled and read only through its
 * paired getters and setters. No field is parsed, checked or derived from another here, so dates,
 * ranks and flags keep whatever text the caller stored.
 */
package it.alvabex.ioc.entities;

public class PriceListStrItem {
	/**
	 * Every field starts as null until its setter is called, and a getter returns that null
	 * unchanged.
	 */
	private String code;
	private String product;
	private String extension;
	private String feature;
	private String brand;
	/**
	 * Kept as text, not as a date type, so any ordering or comparison must be done by the caller
	 * after parsing.
	 */
	private String startDate;
	private String rank;
	/**
	 * The Str-suffixed fields are separate from the unsuffixed ones above; setting code does not
	 * change codeStr, and the reverse also holds.
	 */
	private String codeStr;
	private String productStr;
	private String extensionStr;
	private String featureStr;
	private String brandStr;
	/**
	 * The flag fields are Strings rather than booleans, so their accepted values are whatever the
	 * code filling them uses.
	 */
	private String flagPrice;
	private String flagDiscount1;
	private String flagDiscount2;
	private String flagDiscount3;
	private String flagDiscount4;
	private String flagDiscount5;
	/**
	 * The field name is kept exactly as written, and its accessors use the same spelling, so any
	 * property-name mapping sees fladAddDiscount.
	 */
	private String fladAddDiscount;
	private String flagCampaignDiscount;
	private String flagTarget;
	/**
	 * nextRank and flagNextRank are independent of rank; nothing here keeps them consistent with
	 * it.
	 */
	private String nextRank;
	private String flagNextRank;

	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}
	
	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
	
	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}
	
	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}
	
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}
	
	public String getCodeStr() {
		return codeStr;
	}

	public void setCodeStr(String codeStr) {
		this.codeStr = codeStr;
	}
	
	public String getProductStr() {
		return productStr;
	}

	public void setProductStr(String productStr) {
		this.productStr = productStr;
	}
	
	public String getExtensionStr() {
		return extensionStr;
	}

	public void setExtensionStr(String extensionStr) {
		this.extensionStr = extensionStr;
	}
	
	public String getFeatureStr() {
		return featureStr;
	}

	public void setFeatureStr(String featureStr) {
		this.featureStr = featureStr;
	}
	
	public String getBrandStr() {
		return brandStr;
	}

	public void setBrandStr(String brandStr) {
		this.brandStr = brandStr;
	}
	
	public String getFlagPrice() {
		return flagPrice;
	}

	public void setFlagPrice(String flagPrice) {
		this.flagPrice = flagPrice;
	}
	
	public String getFlagDiscount1() {
		return flagDiscount1;
	}

	public void setFlagDiscount1(String flagDiscount1) {
		this.flagDiscount1 = flagDiscount1;
	}
	
	public String getFlagDiscount2() {
		return flagDiscount2;
	}

	public void setFlagDiscount2(String flagDiscount2) {
		this.flagDiscount2 = flagDiscount2;
	}
	
	public String getFlagDiscount3() {
		return flagDiscount3;
	}

	public void setFlagDiscount3(String flagDiscount3) {
		this.flagDiscount3 = flagDiscount3;
	}
	
	public String getFlagDiscount4() {
		return flagDiscount4;
	}

	public void setFlagDiscount4(String flagDiscount4) {
		this.flagDiscount4 = flagDiscount4;
	}
	
	public String getFlagDiscount5() {
		return flagDiscount5;
	}

	public void setFlagDiscount5(String flagDiscount5) {
		this.flagDiscount5 = flagDiscount5;
	}
	
	/**
	 * Accessor spelling follows the field, so a caller looking for getFlagAddDiscount will not
	 * find it.
	 */
	public String getFladAddDiscount() {
		return fladAddDiscount;
	}

	public void setFladAddDiscount(String fladAddDiscount) {
		this.fladAddDiscount = fladAddDiscount;
	}
	
	public String getFlagCampaignDiscount() {
		return flagCampaignDiscount;
	}

	public void setFlagCampaignDiscount(String flagCampaignDiscount) {
		this.flagCampaignDiscount = flagCampaignDiscount;
	}
	
	public String getFlagTarget() {
		return flagTarget;
	}

	public void setFlagTarget(String flagTarget) {
		this.flagTarget = flagTarget;
	}
	
	public String getNextRank() {
		return nextRank;
	}

	public void setNextRank(String nextRank) {
		this.nextRank = nextRank;
	}
	
	public String getFlagNextRank() {
		return flagNextRank;
	}

	public void setFlagNextRank(String flagNextRank) {
		this.flagNextRank = flagNextRank;
	}
}
