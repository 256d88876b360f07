/*
 * Mutable row that ties an agent, a customer and a product code to one numeric KPI value, with the
 * product name stored beside the code for display.
 */
package it.alvabex.ioc.entities;

/**
 * Product row of a customer KPI, with the product's name.
 */
public class KpiCustomerProduct {
    private int id;
    private String agent;
    private String customer;
    private String product;
    private String productName;
    /**
     * Primitive double that defaults to 0.0 when never set, so a missing value and a real zero
     * look the same.
     */
    private double value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAgent(String agent) {
        this.agent = agent;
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
