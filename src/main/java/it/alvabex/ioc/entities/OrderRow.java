/*
 * Holds one line of an order as a serializable bean of plain fields with getters and setters:
 * product code and name, a one-letter row type, quantities, several unit and row price figures,
 * VAT amounts, ten paired discount type and value slots, a ship date, a comment and a price list
 * code. OrderTotals walks a list of these rows and sums their prices by row type, multiplying unit
 * prices by quantity and taking the VAT figures as they are. The product entity reference is
 * transient, so it has to be set again on a row that has been deserialized.
 */
package it.alvabex.ioc.entities;

import java.io.Serializable;

public class OrderRow implements Serializable {

    /**
     * Fixed stream version; changing it makes rows serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Row type codes kept in rowType. OrderTotals compares them with String.equals, so matching is
     * exact and case sensitive, and any code, listed here or not, still adds to the totals there
     * that take every row.
     */
    public static final String TYPE_AGENT_FUND = "A";
    public static final String TYPE_COMPANY_FUND = "C";
    public static final String TYPE_AGGR = "V";
    /**
     * Sell rows, like unpacked rows, feed the goods gross, net goods and reduced price sums in
     * OrderTotals.
     */
    public static final String TYPE_SELL = "S";
    public static final String TYPE_ADD = "X";
    /**
     * Free and promo rows add only to the free-goods gross sum and the overall gross, not to net
     * goods, so in OrderTotals their value shows up as discount.
     */
    public static final String TYPE_FREE = "F";
    public static final String TYPE_PROMO = "P";
    public static final String TYPE_UNPACKED = "U";
    /**
     * Rows of this type are the only ones left out of the VAT taxable sum without transport in
     * OrderTotals.
     */
    public static final String TYPE_TRAS = "T";

    private int id;
    private int orderId;
    private int row;
    private String product;
    private String productName;
    /**
     * Must be non-null when the row reaches OrderTotals, which calls equals on it for every row.
     */
    private String rowType;
    private String um;
    /**
     * A double, so fractional quantities are kept as given; OrderTotals multiplies each unit price
     * by it.
     */
    private double quantity;
    private double unpackedQuantity;
    private double cartons;
    private double vatCode;
    /**
     * vatTaxable and vat are summed by OrderTotals without any quantity factor, so they have to
     * hold the whole row's amounts already.
     */
    private double vatTaxable;
    private double vat;
    /**
     * Reduced, gross and discounted prices come in unit and row pairs; OrderTotals reads only the
     * unit variants and multiplies them by quantity itself.
     */
    private double reducedPrice;
    private double reducedUnitPrice;
    private double grossUnitPrice;
    /**
     * The gross unit figure OrderTotals uses for every gross sum, instead of grossUnitPrice, so
     * changing grossUnitPrice alone leaves the gross totals as they were.
     */
    private double originalGrossUnitPrice;
    private double grossPrice;
    private double reducedDiscountUnitPrice;
    private double reducedDiscountPrice;
    private String pricelistCode;
    private double discountMan;
    /**
     * Ten slots, each a type string with a value; nothing in this class gives a slot a meaning,
     * but OrderTotals reads discount6 as a per-unit additional cost multiplied by quantity.
     */
    private String discountType1;
    private double discount1;
    private String discountType2;
    private double discount2;
    private String discountType3;
    private double discount3;
    private String discountType4;
    private double discount4;
    private String discountType5;
    private double discount5;
    private String discountType6;
    private double discount6;
    private String discountType7;
    private double discount7;
    private String discountType8;
    private double discount8;
    private String discountType9;
    private double discount9;
    private String discountType10;
    private double discount10;
    /**
     * Kept as a string, so no date parsing or checking happens in this class.
     */
    private String shipDate;
    private String comment;

    /**
     * Transient, so Java serialization skips it: a deserialized row comes back with this null even
     * if it was set before.
     */
    private transient Product productEntity;

    /**
     * Only constructor; numbers start at zero and strings and the product entity at null until the
     * setters run.
     */
    public OrderRow() {
    }

    public Product getProductEntity() {
        return productEntity;
    }

    public void setProductEntity(Product productEntity) {
        this.productEntity = productEntity;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getRowType() {
        return rowType;
    }

    /**
     * No check that the value is one of the TYPE_ codes; an unrecognized code still adds to the
     * gross price, VAT, VAT taxable and additional cost sums in OrderTotals.
     */
    public void setRowType(String rowType) {
        this.rowType = rowType;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUm() {
        return um;
    }

    public void setUm(String um) {
        this.um = um;
    }

    public double getOriginalGrossUnitPrice() {
        return originalGrossUnitPrice;
    }

    public void setOriginalGrossUnitPrice(double originalGrossUnitPrice) {
        this.originalGrossUnitPrice = originalGrossUnitPrice;
    }

    public double getGrossPrice() {
        return grossPrice;
    }

    public void setGrossPrice(double grossPrice) {
        this.grossPrice = grossPrice;
    }

    public double getGrossUnitPrice() {
        return grossUnitPrice;
    }

    public void setGrossUnitPrice(double grossUnitPrice) {
        this.grossUnitPrice = grossUnitPrice;
    }

    public double getReducedDiscountPrice() {
        return reducedDiscountPrice;
    }

    public void setReducedDiscountPrice(double reducedDiscountPrice) {
        this.reducedDiscountPrice = reducedDiscountPrice;
    }

    public double getReducedDiscountUnitPrice() {
        return reducedDiscountUnitPrice;
    }

    public void setReducedDiscountUnitPrice(double reducedDiscountUnitPrice) {
        this.reducedDiscountUnitPrice = reducedDiscountUnitPrice;
    }

    public double getReducedPrice() {
        return reducedPrice;
    }

    public void setReducedPrice(double reducedPrice) {
        this.reducedPrice = reducedPrice;
    }

    public double getReducedUnitPrice() {
        return reducedUnitPrice;
    }

    public void setReducedUnitPrice(double reducedUnitPrice) {
        this.reducedUnitPrice = reducedUnitPrice;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getUnpackedQuantity() {
        return unpackedQuantity;
    }

    public void setUnpackedQuantity(double unpackedQuantity) {
        this.unpackedQuantity = unpackedQuantity;
    }

    public double getCartons() {
        return cartons;
    }

    public void setCartons(double cartons) {
        this.cartons = cartons;
    }

    public double getVatCode() {
        return vatCode;
    }

    public void setVatCode(double vatCode) {
        this.vatCode = vatCode;
    }

    public double getVatTaxable() {
        return vatTaxable;
    }

    public void setVatTaxable(double vatTaxable) {
        this.vatTaxable = vatTaxable;
    }

    public double getVat() {
        return vat;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    public double getDiscountMan() {
        return discountMan;
    }

    public void setDiscountMan(double discountMan) {
        this.discountMan = discountMan;
    }

    public double getDiscount1() {
        return discount1;
    }

    public void setDiscount1(double discount1) {
        this.discount1 = discount1;
    }

    public String getDiscountType1() {
        return discountType1;
    }

    public void setDiscountType1(String discountType1) {
        this.discountType1 = discountType1;
    }

    public double getDiscount2() {
        return discount2;
    }

    public void setDiscount2(double discount2) {
        this.discount2 = discount2;
    }

    public String getDiscountType2() {
        return discountType2;
    }

    public void setDiscountType2(String discountType2) {
        this.discountType2 = discountType2;
    }

    public double getDiscount3() {
        return discount3;
    }

    public void setDiscount3(double discount3) {
        this.discount3 = discount3;
    }

    public String getDiscountType3() {
        return discountType3;
    }

    public void setDiscountType3(String discountType3) {
        this.discountType3 = discountType3;
    }

    public double getDiscount4() {
        return discount4;
    }

    public void setDiscount4(double discount4) {
        this.discount4 = discount4;
    }

    public String getDiscountType4() {
        return discountType4;
    }

    public void setDiscountType4(String discountType4) {
        this.discountType4 = discountType4;
    }

    public double getDiscount5() {
        return discount5;
    }

    public void setDiscount5(double discount5) {
        this.discount5 = discount5;
    }

    public String getDiscountType5() {
        return discountType5;
    }

    public void setDiscountType5(String discountType5) {
        this.discountType5 = discountType5;
    }

    /**
     * OrderTotals treats this as a per-unit cost: 2.5 on a row of quantity 4 adds 10 to
     * additionalCosts and so to the order total.
     */
    public double getDiscount6() {
        return discount6;
    }

    public void setDiscount6(double discount6) {
        this.discount6 = discount6;
    }

    public String getDiscountType6() {
        return discountType6;
    }

    public void setDiscountType6(String discountType6) {
        this.discountType6 = discountType6;
    }

    public double getDiscount7() {
        return discount7;
    }

    public void setDiscount7(double discount7) {
        this.discount7 = discount7;
    }

    public String getDiscountType7() {
        return discountType7;
    }

    public void setDiscountType7(String discountType7) {
        this.discountType7 = discountType7;
    }

    public double getDiscount8() {
        return discount8;
    }

    public void setDiscount8(double discount8) {
        this.discount8 = discount8;
    }

    public String getDiscountType8() {
        return discountType8;
    }

    public void setDiscountType8(String discountType8) {
        this.discountType8 = discountType8;
    }

    public double getDiscount9() {
        return discount9;
    }

    public void setDiscount9(double discount9) {
        this.discount9 = discount9;
    }

    public String getDiscountType9() {
        return discountType9;
    }

    public void setDiscountType9(String discountType9) {
        this.discountType9 = discountType9;
    }

    public double getDiscount10() {
        return discount10;
    }

    public void setDiscount10(double discount10) {
        this.discount10 = discount10;
    }

    public String getDiscountType10() {
        return discountType10;
    }

    public void setDiscountType10(String discountType10) {
        this.discountType10 = discountType10;
    }

    public String getShipDate() {
        return shipDate;
    }

    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPricelistCode() {
        return pricelistCode;
    }

    public void setPricelistCode(String pricelistCode) {
        this.pricelistCode = pricelistCode;
    }
}
