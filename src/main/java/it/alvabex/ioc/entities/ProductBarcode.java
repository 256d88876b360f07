/*
 * Pairs one barcode string with its type for a product, so a product with several barcodes needs
 * one instance for each.
 */
package it.alvabex.ioc.entities;

/**
 * One barcode of a product with its symbology.
 */
public class ProductBarcode {
    private String productCode;
    private String barcode;
    /**
     * Kept as text and never checked against the barcode itself.
     */
    private String barcodeType;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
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
}
