/*
 * Stores one serializable link between an order row and a promotion, identified by orderID and row
 * number. The promotion is named by its price list, prog and type Strings, plus a description.
 */
package it.alvabex.ioc.entities;

import java.io.Serializable;

public class PromoRow implements Serializable {
	/**
	 * Changing this value stops previously serialized PromoRow objects from deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private int orderID;
	/**
	 * orderID and row together identify the order line; an unset row reads as 0.
	 */
	private int row;
	private String promoPriceList;
	private String promoProg;
	private String promoType;
	private String desc;
	
	public int getOrderID() {
		return orderID;
	}

	public void setOrderID(int orderID) {
		this.orderID = orderID;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public String getPromoPriceList() {
		return promoPriceList;
	}

	public void setPromoPriceList(String promoPriceList) {
		this.promoPriceList = promoPriceList;
	}

	public String getPromoProg() {
		return promoProg;
	}

	public void setPromoProg(String promoProg) {
		this.promoProg = promoProg;
	}

	public String getPromoType() {
		return promoType;
	}

	public void setPromoType(String promoType) {
		this.promoType = promoType;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
