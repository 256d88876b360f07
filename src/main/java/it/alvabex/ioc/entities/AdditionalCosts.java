/*
 * Plain mutable holder that ties a product code to a cost code and a value. All three are strings
 * with no logic or checks, so any parsing of the value into a number happens in callers.
 */
package it.alvabex.ioc.entities;

public class AdditionalCosts {

    private String productCode;
    private String costCode;
    private String value;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCostCode() {
        return costCode;
    }

    public void setCostCode(String costCode) {
        this.costCode = costCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
