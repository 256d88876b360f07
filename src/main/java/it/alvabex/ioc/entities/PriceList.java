/*
 * Mutable mirror of one price_list row: identifying text fields, a gross price, ten discount slots
 * that each pair a value with a type, and six quantity thresholds with their discounts under one
 * shared type. The class only stores and returns raw values. It computes no net price and does not
 * itself pick the target discount for a quantity or replace discount 7. Start and end dates stay
 * as text.
 */
package it.alvabex.ioc.entities;

/**
 * Raw price_list row. Discounts 1 to 10 each have a type; discount 7 is replaced by the target
 * discount that matches the ordered quantity (targetQta1..6 with targetDiscount1..6).
 */
public class PriceList {
    /**
     * The price list code, with the product code and the other text fields below describing which
     * row this is.
     */
    private String code;
    private String productCode;
    private String currency;
    private String extension;
    private String feature;
    private String brand;
    /**
     * Validity dates are stored as text and never parsed, so comparing them against a day needs a
     * parse or an agreed fixed format.
     */
    private String startDate;
    private String endDate;
    /**
     * All prices and discounts are primitive doubles that default to 0.0, so an unset discount is
     * the same as a zero one.
     */
    private double grossPrice;
    /**
     * Each discountN goes with discountTypeN of the same number. They are set by separate setters,
     * and nothing here keeps a value and its type in step.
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
    /**
     * The stored slot 7 value is never altered by this class; any replacement by a target discount
     * must be done by whoever reads these fields.
     */
    private double discount7;
    private String discountType7;
    private double discount8;
    private String discountType8;
    private double discount9;
    private String discountType9;
    private double discount10;
    private String discountType10;
    /**
     * Targets come in six pairs, targetQtaN with targetDiscountN. An unset pair reads as quantity
     * 0.0 with discount 0.0.
     */
    private double targetQta1;
    private double targetDiscount1;
    private double targetQta2;
    private double targetDiscount2;
    private double targetQta3;
    private double targetDiscount3;
    private double targetQta4;
    private double targetDiscount4;
    private double targetQta5;
    private double targetDiscount5;
    private double targetQta6;
    private double targetDiscount6;
    /**
     * One type covers all six target discounts, unlike discounts 1 to 10, which each carry their
     * own.
     */
    private String targetDiscountType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Price before any discount; no net price is derived from it here.
     */
    public double getGrossPrice() {
        return grossPrice;
    }

    public void setGrossPrice(double grossPrice) {
        this.grossPrice = grossPrice;
    }

    /**
     * Returns the raw stored value with no type applied.
     */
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

    /**
     * Returns the stored slot 7 value as it is, not the target discount that matches any quantity.
     */
    public double getDiscount7() {
        return discount7;
    }

    /**
     * Overwrites the stored value only; the target pairs are not consulted.
     */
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

    /**
     * Returns the raw threshold. No order among thresholds 1 to 6 is checked here, so a reader
     * cannot assume they rise from 1 to 6.
     */
    public double getTargetQta1() {
        return targetQta1;
    }

    public void setTargetQta1(double targetQta1) {
        this.targetQta1 = targetQta1;
    }

    /**
     * Discount that goes with threshold 1, read together with getTargetDiscountType.
     */
    public double getTargetDiscount1() {
        return targetDiscount1;
    }

    public void setTargetDiscount1(double targetDiscount1) {
        this.targetDiscount1 = targetDiscount1;
    }

    public double getTargetQta2() {
        return targetQta2;
    }

    public void setTargetQta2(double targetQta2) {
        this.targetQta2 = targetQta2;
    }

    public double getTargetDiscount2() {
        return targetDiscount2;
    }

    public void setTargetDiscount2(double targetDiscount2) {
        this.targetDiscount2 = targetDiscount2;
    }

    public double getTargetQta3() {
        return targetQta3;
    }

    public void setTargetQta3(double targetQta3) {
        this.targetQta3 = targetQta3;
    }

    public double getTargetDiscount3() {
        return targetDiscount3;
    }

    public void setTargetDiscount3(double targetDiscount3) {
        this.targetDiscount3 = targetDiscount3;
    }

    public double getTargetQta4() {
        return targetQta4;
    }

    public void setTargetQta4(double targetQta4) {
        this.targetQta4 = targetQta4;
    }

    public double getTargetDiscount4() {
        return targetDiscount4;
    }

    public void setTargetDiscount4(double targetDiscount4) {
        this.targetDiscount4 = targetDiscount4;
    }

    public double getTargetQta5() {
        return targetQta5;
    }

    public void setTargetQta5(double targetQta5) {
        this.targetQta5 = targetQta5;
    }

    public double getTargetDiscount5() {
        return targetDiscount5;
    }

    public void setTargetDiscount5(double targetDiscount5) {
        this.targetDiscount5 = targetDiscount5;
    }

    /**
     * Last of the six thresholds; there is no seventh pair.
     */
    public double getTargetQta6() {
        return targetQta6;
    }

    public void setTargetQta6(double targetQta6) {
        this.targetQta6 = targetQta6;
    }

    public double getTargetDiscount6() {
        return targetDiscount6;
    }

    public void setTargetDiscount6(double targetDiscount6) {
        this.targetDiscount6 = targetDiscount6;
    }

    /**
     * The single type that applies to whichever target discount is chosen.
     */
    public String getTargetDiscountType() {
        return targetDiscountType;
    }

    /**
     * Changing it changes the type for all six target discounts at once.
     */
    public void setTargetDiscountType(String targetDiscountType) {
        this.targetDiscountType = targetDiscountType;
    }
}
