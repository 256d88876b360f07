/*
 * Value object for one open item, filled through setters. Only the document number, the two
 * amounts and the expiration and document dates have getters; the other fields are written but
 * never read back through this class.
 */
package it.alvabex.ioc.entities;

/**
 * Open item of the entries table. The dates are yyyyMMdd numbers kept as text, e.g. "20240131".
 */
public class Entry {
    private String documentNumber;
    /**
     * documentYear is a double, not an int, so a year such as 2024 is held as 2024.0.
     */
    private double documentYear;
    private String registrationDate;
    /**
     * amount and totalAmount are separate values; nothing here ties one to the other or checks
     * their sign.
     */
    private double amount;
    private double totalAmount;
    /**
     * The yyyyMMdd text has a fixed width, so two such dates sort in date order as plain strings,
     * e.g. "20240131" comes before "20240201".
     */
    private String expirationDate;
    private String documentDate;
    private String installmentCode;
    private String installmentDesc;
    private String type;

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentYear(double documentYear) {
        this.documentYear = documentYear;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public void setInstallmentCode(String installmentCode) {
        this.installmentCode = installmentCode;
    }

    public void setInstallmentDesc(String installmentDesc) {
        this.installmentDesc = installmentDesc;
    }

    public void setType(String type) {
        this.type = type;
    }
}
