/*
 * Mutable record of one amount due: the customer code, the document it comes from, the document
 * date, the due date and the amount.
 */
package it.alvabex.ioc.entities;

import java.util.Date;

/**
 * Payment due from a customer. The dates are null when the stored value is not a date.
 */
public class PaymentInfo {
    private String customerCode;
    private String documentNumber;
    /**
     * Both dates are mutable java.util.Date objects, stored and returned by reference. A null date
     * is kept as given.
     */
    private Date documentDate;
    private Date documentExpirationDate;
    /**
     * Primitive double, so it is 0.0 when never set and cannot be told apart from a real zero.
     */
    private double amount;

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        this.documentDate = documentDate;
    }

    public Date getDocumentExpirationDate() {
        return documentExpirationDate;
    }

    public void setDocumentExpirationDate(Date documentExpirationDate) {
        this.documentExpirationDate = documentExpirationDate;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
