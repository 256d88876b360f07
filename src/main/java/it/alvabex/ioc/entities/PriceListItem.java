/*
 * Holds a product's prices for one price list: gross, reduced and discounted prices in unit and
 * total pairs, VAT code, taxable amount and VAT, quantity, ten discount type and value slots,
 * comments, and promo-input and in-stock flags. Most price and discount fields have the same names
 * as fields of OrderRow; comments, promoInput and inStock have no counterpart there. copy builds a
 * field-by-field duplicate, so one instance can be changed without touching the other. Unlike
 * OrderRow it does not implement Serializable.
 */
package it.alvabex.ioc.entities;

public class PriceListItem {

    /**
     * Code of the price list the prices belong to; copy carries it over like every other field.
     */
    private String priceListCode;
    private double grossPrice;
    private double grossUnitPrice;
    /**
     * A second gross unit figure beside grossUnitPrice; on OrderRow the field of this name is the
     * one OrderTotals uses for every gross sum.
     */
    private double originalGrossUnitPrice;
    private double reducedDiscountUnitPrice;
    private double reducedDiscountPrice;
    /**
     * Held as a double, the same type OrderRow uses for its vatCode.
     */
    private double vatCode;
    /**
     * vatTaxable and vat carry no quantity factor here; their OrderRow counterparts are summed by
     * OrderTotals as whole-row amounts.
     */
    private double vatTaxable;
    private double vat;
    private double reducedPrice;
    private double reducedUnitPrice;
    /**
     * A double, so fractional quantities are kept as given.
     */
    private double quantity;
    /**
     * Ten type and value pairs; copy sets each value together with its type, including null types.
     */
    private double discount1;
    private String discountType1;
    private double discount2;
    private String discountType2;
    private double discount3;
    private String discountType3;
    private double discount4;
    private String discountType4;
    private double discount5;
    private String discountType5;
    private double discount6;
    private String discountType6;
    private double discount7;
    private String discountType7;
    private double discount8;
    private String discountType8;
    private double discount9;
    private String discountType9;
    private double discount10;
    private String discountType10;
    /**
     * Plural here, while OrderRow names its text field comment.
     */
    private String comments;
    /**
     * Both flags start false on a new instance until set.
     */
    private boolean promoInput;
    private boolean inStock;

    /**
     * Fields start at zero, false or null; copy begins from this constructor and then sets every
     * field.
     */
    public PriceListItem() {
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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean isPromoInput() {
        return promoInput;
    }

    public void setPromoInput(boolean promoInput) {
        this.promoInput = promoInput;
    }

    public double getOriginalGrossUnitPrice() {
        return originalGrossUnitPrice;
    }

    public void setOriginalGrossUnitPrice(double originalGrossUnitPrice) {
        this.originalGrossUnitPrice = originalGrossUnitPrice;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    /**
     * The accessor names differ in case from OrderRow's getPricelistCode and setPricelistCode, so
     * moving the code between the two classes needs both spellings.
     */
    public String getPriceListCode() {
        return priceListCode;
    }

    public void setPriceListCode(String priceListCode) {
        this.priceListCode = priceListCode;
    }

    /**
     * Returns a new instance with all 35 fields set from this one; strings are shared references
     * but immutable, so changing either instance afterwards leaves the other as it was.
     */
    public PriceListItem copy() {
        // Built through the no-argument constructor and setters, so a field added to the class
        // stays at its default in copies until a line for it is added here.
        PriceListItem item = new PriceListItem();
        item.setGrossPrice(grossPrice);
        item.setGrossUnitPrice(grossUnitPrice);
        item.setReducedDiscountPrice(reducedDiscountPrice);
        item.setReducedDiscountUnitPrice(reducedDiscountUnitPrice);
        item.setReducedPrice(reducedPrice);
        item.setReducedUnitPrice(reducedUnitPrice);
        item.setQuantity(quantity);
        item.setVatCode(vatCode);
        item.setVatTaxable(vatTaxable);
        item.setVat(vat);
        item.setDiscount1(discount1);
        item.setDiscountType1(discountType1);
        item.setDiscount2(discount2);
        item.setDiscountType2(discountType2);
        item.setDiscount3(discount3);
        item.setDiscountType3(discountType3);
        item.setDiscount4(discount4);
        item.setDiscountType4(discountType4);
        item.setDiscount5(discount5);
        item.setDiscountType5(discountType5);
        item.setDiscount6(discount6);
        item.setDiscountType6(discountType6);
        item.setDiscount7(discount7);
        item.setDiscountType7(discountType7);
        item.setDiscount8(discount8);
        item.setDiscountType8(discountType8);
        item.setDiscount9(discount9);
        item.setDiscountType9(discountType9);
        item.setDiscount10(discount10);
        item.setDiscountType10(discountType10);
        item.setComments(comments);
        item.setPromoInput(promoInput);
        // The order of these setters has no effect, since each one writes only its own field.
        item.setOriginalGrossUnitPrice(originalGrossUnitPrice);
        item.setInStock(inStock);
        item.setPriceListCode(priceListCode);
        return item;
    }
}
