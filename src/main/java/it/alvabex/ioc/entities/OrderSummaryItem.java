/*
 * Pairs an order number with its date; the java.util.Date is mutable and is stored and returned by
 * reference.
 */
package it.alvabex.ioc.entities;

import java.util.Date;

/**
 * Order number and date of a past order.
 */
public class OrderSummaryItem {
    private String number;
    private Date date;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
