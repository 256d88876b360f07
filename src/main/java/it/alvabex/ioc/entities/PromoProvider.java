/*
 * Holds one promotion provider row, read by Promo through PromoDataSource, as an int id plus
 * String fields. Discount amounts, quantities, coefficient and carton counts are all stored as
 * text, so any arithmetic needs the caller to parse them first.
 */
package it.alvabex.ioc.entities;

public class PromoProvider {
	private int id;
	/**
	 * pricelist and prog together appear in PromoRules and PromoRow too, so matching rows across
	 * those classes compares these Strings.
	 */
	private String pricelist;
	private String prog;
	private String um;
	private String gift;
	private String discount;
	private String discountQuantity;
	private String discountFlag;
	/**
	 * Free text; the values that mean adding or removing a row are decided by the code that reads
	 * it.
	 */
	private String addOrSubRow;
	private String movementType;
	/**
	 * Kept as a String although used as a number, so a value such as "1,5" or "1.5" is parsed only
	 * by the caller and a bad one fails there, not here.
	 */
	private String coefficient;
	private String nCartonsDiscount;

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

	public String getUm() {
		return um;
	}

	public void setUm(String um) {
		this.um = um;
	}

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscountQuantity() {
		return discountQuantity;
	}

	public void setDiscountQuantity(String discountQuantity) {
		this.discountQuantity = discountQuantity;
	}

	public String getDiscountFlag() {
		return discountFlag;
	}

	public void setDiscountFlag(String discountFlag) {
		this.discountFlag = discountFlag;
	}

	public String getAddOrSubRow() {
		return addOrSubRow;
	}

	public void setAddOrSubRow(String addOrSubRow) {
		this.addOrSubRow = addOrSubRow;
	}

	public String getMovementType() {
		return movementType;
	}

	public void setMovementType(String movementType) {
		this.movementType = movementType;
	}

	public String getCoefficient() {
		return coefficient;
	}

	public void setCoefficient(String coefficient) {
		this.coefficient = coefficient;
	}

	/**
	 * The lowercase n right after get keeps the accessor name in step with the field name
	 * nCartonsDiscount.
	 */
	public String getnCartonsDiscount() {
		return nCartonsDiscount;
	}

	public void setnCartonsDiscount(String nCartonsDiscount) {
		this.nCartonsDiscount = nCartonsDiscount;
	}
}
