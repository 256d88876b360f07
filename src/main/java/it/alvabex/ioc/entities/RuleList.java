/*
 * Describes one pricing rule by code and description, together with its base list, discount,
 * price-calculation and promo settings. Only moltiplicator is numeric; every other value is text.
 */
package it.alvabex.ioc.entities;

public class RuleList {
	private String code;
	private String desc;
	private String listBase;
	private String discount;
	/**
	 * Defaults to 0.0 when never set, so a rule built without calling setMoltiplicator gives 0.0
	 * to any calculation that multiplies by it.
	 */
	private double moltiplicator;
	private String priceCalc;
	private String promo;
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getListBase() {
		return listBase;
	}

	public void setListBase(String listBase) {
		this.listBase = listBase;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public double getMoltiplicator() {
		return moltiplicator;
	}

	public void setMoltiplicator(double moltiplicator) {
		this.moltiplicator = moltiplicator;
	}

	public String getPriceCalc() {
		return priceCalc;
	}

	public void setPriceCalc(String priceCalc) {
		this.priceCalc = priceCalc;
	}

	public String getPromo() {
		return promo;
	}

	public void setPromo(String promo) {
		this.promo = promo;
	}
}
