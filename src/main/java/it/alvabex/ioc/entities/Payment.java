/*
 * Serializable payment term with a code, a display text and a discount, where toString gives the
 * display text.
 */
package it.alvabex.ioc.entities;

import java.io.Serializable;

/**
 * Payment term. discount is a percentage; toString gives mode, the text shown in lists.
 */
public class Payment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String mode;
    /**
     * A primitive, so it is 0.0 when never set.
     */
    private double discount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    @Override
    public String toString() {
        // Returns mode unchanged, which is null when mode was never set.
        return mode;
    }
}
