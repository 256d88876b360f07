/*
 * Models a catalogue product as a serializable bean whose identity is its int id alone. equals and
 * hashCode both use only id, so hash-based collections treat any two instances with the same id as
 * one entry even if every other field differs. copy builds an independent duplicate field by
 * field, which a caller can change without touching the original.
 */
package it.alvabex.ioc.entities;

import java.io.Serializable;

public class Product implements Serializable {
	/**
	 * Instances serialized under this value can be read back only while it stays the same, so it
	 * must change only if the serialized form is meant to break.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String code;
	private String barcode;
	private String barcodeType;
	private String barcodeImage;
	private double itemByCarton;
	private String units;
	private double vatValue;
	private int newProduct;
	private int promotion;
	/**
	 * Separate from the int promotion field; setting one never updates the other.
	 */
	private boolean hasPromotion = false;
	private int offer;
	private double minQta;
	private String puntiFiocco;
	private String name;
	private String shortDescription;
	private String longDescription;
	private String tag;
	private String smallImage;
	private String bigImage;
	private boolean disabled;
	private String availability;
	private String notes;
	private String multipleCtrl;
	private String type;
	/**
	 * A float, unlike the double quantities above, so values copied from them can lose precision.
	 */
	private float unfilledLeftoverQuantity;
	private long lastPurchaseTimestamp;
	private String lastPurchasePricelist;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getBarcodeType() {
		return barcodeType;
	}

	public void setBarcodeType(String barcodeType) {
		this.barcodeType = barcodeType;
	}

	public String getBarcodeImage() {
		return barcodeImage;
	}

	public void setBarcodeImage(String barcodeImage) {
		this.barcodeImage = barcodeImage;
	}

	public double getItemByCarton() {
		return itemByCarton;
	}

	public void setItemByCarton(double itemByCarton) {
		this.itemByCarton = itemByCarton;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public double getVatValue() {
		return vatValue;
	}

	public void setVatValue(double vatValue) {
		this.vatValue = vatValue;
	}

	public int getNewProduct() {
		return newProduct;
	}

	public void setNewProduct(int newProduct) {
		this.newProduct = newProduct;
	}

	public int getPromotion() {
		return promotion;
	}

	public void setPromotion(int promotion) {
		this.promotion = promotion;
	}

	/**
	 * Named hasPromotion rather than isHasPromotion, so JavaBeans introspection pairs
	 * setHasPromotion with no getter and sees a write-only property.
	 */
	public boolean hasPromotion() {
		return hasPromotion;
	}

	public void setHasPromotion(boolean hasPromotion) {
		this.hasPromotion = hasPromotion;
	}

	public int getOffer() {
		return offer;
	}

	public void setOffer(int offer) {
		this.offer = offer;
	}

	public double getMinQta() {
		return minQta;
	}

	public void setMinQta(double minQta) {
		this.minQta = minQta;
	}

	public String getPuntiFiocco() {
		return puntiFiocco;
	}

	public void setPuntiFiocco(String puntiFiocco) {
		this.puntiFiocco = puntiFiocco;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public String getBigImage() {
		return bigImage;
	}

	public void setBigImage(String bigImage) {
		this.bigImage = bigImage;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public String getAvailability() {
		return availability;
	}

	public void setAvailability(String availability) {
		this.availability = availability;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	public String getMultipleCtrl() {
		return multipleCtrl;
	}

	public void setMultipleCtrl(String multipleCtrl) {
		this.multipleCtrl = multipleCtrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public float getUnfilledLeftoverQuantity() {
		return unfilledLeftoverQuantity;
	}

	public void setUnfilledLeftoverQuantity(float unfilledLeftoverQuantity) {
		this.unfilledLeftoverQuantity = unfilledLeftoverQuantity;
	}

	public long getLastPurchaseTimestamp() {
		return this.lastPurchaseTimestamp;
	}

	public void setLastPurchaseTimestamp(long timestamp) {
		this.lastPurchaseTimestamp = timestamp;
	}

	public String getLastPurchasePricelist() {
		return this.lastPurchasePricelist;
	}

	public void setLastPurchasePricelist(String lastPurchasePricelist) {
		this.lastPurchasePricelist = lastPurchasePricelist;
	}

	/**
	 * Every field is either a primitive or an immutable String, so assigning each one gives a copy
	 * that shares no mutable state with this object. A field added to the class must also be added
	 * here, or the copy keeps that field's default such as 0, false or null.
	 */
	public Product copy() {
		Product product = new Product();
		product.id = id;
		product.code = code;
		product.barcode = barcode;
		product.barcodeType = barcodeType;
		product.barcodeImage = barcodeImage;
		product.itemByCarton = itemByCarton;
		product.units = units;
		product.vatValue = vatValue;
		product.newProduct = newProduct;
		product.promotion = promotion;
		product.hasPromotion = hasPromotion;
		product.offer = offer;
		product.minQta = minQta;
		product.puntiFiocco = puntiFiocco;
		product.name = name;
		product.shortDescription = shortDescription;
		product.longDescription = longDescription;
		product.tag = tag;
		product.smallImage = smallImage;
		product.bigImage = bigImage;
		product.disabled = disabled;
		product.availability = availability;
		product.notes = notes;
		product.multipleCtrl = multipleCtrl;
		product.type = type;
		product.unfilledLeftoverQuantity = unfilledLeftoverQuantity;
		product.lastPurchaseTimestamp = lastPurchaseTimestamp;
		product.lastPurchasePricelist = lastPurchasePricelist;
		return product;
	}

	@Override
	public boolean equals(Object o) {
		// Only id is compared: a product with id 7 and code X equals one with id 7 and code Y.
		if (o instanceof Product) {
			return this.id == ((Product)o).id;
		}
		// Falls back to Object identity, which is false here because the argument is not a Product
		// and therefore not this object; a null argument also gives false.
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Matches equals, since equal ids give equal hashes; two products with id 7 both hash to 7
		// and land in the same HashSet entry.
		return id;
	}
}
