/*
 * Plain mutable holder for one stock2 row: the no-argument constructor leaves numbers at 0 and
 * strings at null, and each setter stores its value as given, with no checks, rounding or
 * derivation between fields. Code that fills it calls the setters one by one. Code that reads it
 * back has only five getters: the first purchase date, the sold quantity and cartons, the first
 * order number and the document number.
 */
package it.alvabex.ioc.entities;

/**
 * Order line of a product for a customer (table stock2): like Stock, with the cartons sold and the
 * order numbers, and with its own stock2Discount1..4 in place of the stock discounts.
 */
public class Stock2 {
    /**
     * Row id; stays 0 until setId is called.
     */
    private int id;
    private String customer;
    private String product;
    private double grossPrice;
    private double reducedPrice;
    /**
     * Epoch seconds as text.
     */
    private String lastPurchase1;
    /**
     * Held as text and never parsed in this class; null until set.
     */
    private String lastPurchase2;
    private String lastPurchase3;
    private double qtaSell;
    /**
     * Held apart from qtaSell; nothing here converts one into the other.
     */
    private double cartonsSell;
    private double qtaFree;
    /**
     * The history quantities are separate from qtaSell and qtaFree, and no setter adds one to the
     * other.
     */
    private double historyQtaSell;
    private double historyQtaFree;
    /**
     * These four and discount1..4 below are two independent sets; setting one never changes the
     * other.
     */
    private double stock2Discount1;
    private double stock2Discount2;
    private double stock2Discount3;
    private double stock2Discount4;
    private double discount1;
    private double discount2;
    private double discount3;
    private double discount4;
    /**
     * Order numbers are kept as text, so leading zeros or letters come back exactly as given.
     */
    private String orderNum1;
    private String orderNum2;
    private String docNum;

    public void setId(int id) {
        this.id = id;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setGrossPrice(double grossPrice) {
        this.grossPrice = grossPrice;
    }

    public void setReducedPrice(double reducedPrice) {
        this.reducedPrice = reducedPrice;
    }

    /**
     * Returns the raw text, or null if it was never set.
     */
    public String getLastPurchase1() {
        return lastPurchase1;
    }

    public void setLastPurchase1(String lastPurchase1) {
        this.lastPurchase1 = lastPurchase1;
    }

    public void setLastPurchase2(String lastPurchase2) {
        this.lastPurchase2 = lastPurchase2;
    }

    public void setLastPurchase3(String lastPurchase3) {
        this.lastPurchase3 = lastPurchase3;
    }

    /**
     * Returns the stored double, so a fractional quantity such as 1.5 comes back unchanged.
     */
    public double getQtaSell() {
        return qtaSell;
    }

    public void setQtaSell(double qtaSell) {
        this.qtaSell = qtaSell;
    }

    public double getCartonsSell() {
        return cartonsSell;
    }

    public void setCartonsSell(double cartonsSell) {
        this.cartonsSell = cartonsSell;
    }

    public void setQtaFree(double qtaFree) {
        this.qtaFree = qtaFree;
    }

    public void setHistoryQtaSell(double historyQtaSell) {
        this.historyQtaSell = historyQtaSell;
    }

    public void setHistoryQtaFree(double historyQtaFree) {
        this.historyQtaFree = historyQtaFree;
    }

    public void setStock2Discount1(double stock2Discount1) {
        this.stock2Discount1 = stock2Discount1;
    }

    public void setStock2Discount2(double stock2Discount2) {
        this.stock2Discount2 = stock2Discount2;
    }

    public void setStock2Discount3(double stock2Discount3) {
        this.stock2Discount3 = stock2Discount3;
    }

    public void setStock2Discount4(double stock2Discount4) {
        this.stock2Discount4 = stock2Discount4;
    }

    public void setDiscount1(double discount1) {
        this.discount1 = discount1;
    }

    public void setDiscount2(double discount2) {
        this.discount2 = discount2;
    }

    public void setDiscount3(double discount3) {
        this.discount3 = discount3;
    }

    public void setDiscount4(double discount4) {
        this.discount4 = discount4;
    }

    public String getOrderNum1() {
        return orderNum1;
    }

    public void setOrderNum1(String orderNum1) {
        this.orderNum1 = orderNum1;
    }

    public void setOrderNum2(String orderNum2) {
        this.orderNum2 = orderNum2;
    }

    public String getDocNum() {
        return docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }
}
