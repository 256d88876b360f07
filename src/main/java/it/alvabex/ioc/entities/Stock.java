/*
 * Mutable record of one customer's purchase history for one product: gross and reduced price, two
 * separate sets of four discounts, three last-purchase times as text, past and current quantities
 * sold and free, and a document number. The class only stores these values and computes nothing
 * from them.
 */
package it.alvabex.ioc.entities;

/**
 * Purchase history of a product for a customer, with the prices and discounts applied.
 */
public class Stock {
    private int id;
    private String customer;
    private String product;
    /**
     * Gross and reduced price are independent fields; neither is derived from the other or from
     * the discounts.
     */
    private double grossPrice;
    private double reducedPrice;
    /**
     * stockDiscount1 to 4 and discount1 to 4 are two separate sets of four, so setting one set
     * leaves the other unchanged.
     */
    private double stockDiscount1;
    private double stockDiscount2;
    private double stockDiscount3;
    private double stockDiscount4;
    private double discount1;
    private double discount2;
    private double discount3;
    private double discount4;
    /**
     * Epoch seconds as text.
     */
    private String lastPurchase1;
    /**
     * Also kept as text, like lastPurchase1; none of the three is parsed in this class.
     */
    private String lastPurchase2;
    private String lastPurchase3;
    /**
     * History quantities and current quantities are kept apart, and each is split into sold and
     * free; all default to 0.0.
     */
    private double historyQtaSell;
    private double historyQtaFree;
    private double qtaSell;
    private double qtaFree;
    /**
     * Document number kept as text, so leading zeros survive.
     */
    private String docNum;

    public void setId(int id) {
        this.id = id;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public double getGrossPrice() {
        return grossPrice;
    }

    public void setGrossPrice(double grossPrice) {
        this.grossPrice = grossPrice;
    }

    public void setReducedPrice(double reducedPrice) {
        this.reducedPrice = reducedPrice;
    }

    public double getStockDiscount1() {
        return stockDiscount1;
    }

    public void setStockDiscount1(double stockDiscount1) {
        this.stockDiscount1 = stockDiscount1;
    }

    public double getStockDiscount2() {
        return stockDiscount2;
    }

    public void setStockDiscount2(double stockDiscount2) {
        this.stockDiscount2 = stockDiscount2;
    }

    public void setStockDiscount3(double stockDiscount3) {
        this.stockDiscount3 = stockDiscount3;
    }

    public void setStockDiscount4(double stockDiscount4) {
        this.stockDiscount4 = stockDiscount4;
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

    /**
     * Returns the raw text. For a java.util.Date, parse it with Long.parseLong and multiply by
     * 1000; for example, "86400" becomes one day after the epoch. A null or non-numeric value
     * makes parseLong throw NumberFormatException.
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
     * Past quantity sold, separate from the current qtaSell.
     */
    public double getHistoryQtaSell() {
        return historyQtaSell;
    }

    public void setHistoryQtaSell(double historyQtaSell) {
        this.historyQtaSell = historyQtaSell;
    }

    public void setHistoryQtaFree(double historyQtaFree) {
        this.historyQtaFree = historyQtaFree;
    }

    public void setQtaSell(double qtaSell) {
        this.qtaSell = qtaSell;
    }

    public void setQtaFree(double qtaFree) {
        this.qtaFree = qtaFree;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }
}
