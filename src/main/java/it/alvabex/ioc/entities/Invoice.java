/*
 * Plain holder for an invoice header, filled through setters; the total is a double and the date
 * stays as text.
 */
package it.alvabex.ioc.entities;

/**
 * Invoice header. invoiceDate is a yyyyMMdd number kept as text.
 */
public class Invoice {
    private String documentType;
    private String documentNumber;
    /**
     * Stored as a double, so a sum of several totals can carry binary rounding error; round it
     * before showing it as money.
     */
    private double invoiceTotalAmount;
    private String invoiceNumber;
    /**
     * As text, yyyyMMdd values sort in date order only while every value has exactly eight digits;
     * any other length needs parsing before comparing.
     */
    private String invoiceDate;
    private String type;

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public double getInvoiceTotalAmount() {
        return invoiceTotalAmount;
    }

    public void setInvoiceTotalAmount(double invoiceTotalAmount) {
        this.invoiceTotalAmount = invoiceTotalAmount;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setType(String type) {
        this.type = type;
    }
}
