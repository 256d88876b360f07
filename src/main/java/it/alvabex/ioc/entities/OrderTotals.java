/*
 * Computes an order's summary figures once, in the constructor, by walking the order's rows and
 * adding each row's prices into sums chosen by row type, then deriving the payment discount,
 * overall discount and order total from those sums. No reference to the order is kept, so later
 * changes to the order are not reflected until a new instance is built. Each figure offered has a
 * raw getter and a formatted getter that passes it to FormatterUtils as an amount or a percentage.
 */
package it.alvabex.ioc.entities;

import it.alvabex.ioc.utils.FormatterUtils;

public class OrderTotals {

    private int totalRows = 0;
    private double grossPrice = 0;
    private double grossProds = 0;
    private double grossFreeProds = 0;
    private double vatTaxable = 0;
    private double vatTaxableNoTrasp = 0;
    private double vat = 0;
    private double reducedDiscountPrice = 0;
    private double reducedPrice = 0;
    private double discountValue = 0;
    private double discountPercent = 0;
    private double additionalCosts = 0;
    private double paymentDiscountValue = 0;
    private double paymentDiscountPercent = 0;
    private double totalOrder = 0;

    /**
     * Needs a non-null order; with null rows the loop is skipped and every sum stays zero.
     */
    public OrderTotals(Order order) {
        if (order.getRows() != null) {
            for (OrderRow row : order.getRows()) {
                // Every comparison below calls equals on this value, so it must not be null.
                String rowType = row.getRowType();

                // Rows accepted by Order.isMovementTransport are left out of the row count but are
                // still priced into reducedPrice below.
                if (!Order.isMovementTransport(rowType)) {
                    totalRows++;
                }

                // ---- Prezzo lordo ----

                grossPrice += row.getOriginalGrossUnitPrice() * row.getQuantity();

                // Sell and unpacked rows make up the goods gross, one base of the discount
                // figures.
                if (rowType.equals(OrderRow.TYPE_SELL) || rowType.equals(OrderRow.TYPE_UNPACKED)) {
                    grossProds += row.getOriginalGrossUnitPrice() * row.getQuantity();
                }

                // Free and promo rows are valued at original gross too, so giving goods away
                // raises the discount computed below.
                if (rowType.equals(OrderRow.TYPE_FREE) || rowType.equals(OrderRow.TYPE_PROMO)) {
                    grossFreeProds += row.getOriginalGrossUnitPrice() * row.getQuantity();
                }

                // ---- Prezzo netto merce ----

                if (rowType.equals(OrderRow.TYPE_SELL) || rowType.equals(OrderRow.TYPE_UNPACKED)) {
                    // Net goods value from the discounted unit price; it is also the base of the
                    // payment discount.
                    reducedDiscountPrice += row.getReducedDiscountUnitPrice() * row.getQuantity();
                }

                // ---- Imponibile IVA ----

                vatTaxable += row.getVatTaxable();

                // Every row's taxable amount went into vatTaxable above; only TYPE_TRAS rows are
                // kept out of this second sum.
                if (!rowType.equals(OrderRow.TYPE_TRAS)) {
                    vatTaxableNoTrasp += row.getVatTaxable();
                }

                // ---- Iva ----

                vat += row.getVat();

                // ---- Prezzo ridotto (scontato) ----

                if (rowType.equals(OrderRow.TYPE_SELL) || rowType.equals(OrderRow.TYPE_UNPACKED) ||
                        Order.isMovementTransport(rowType)) {
                    // Transport-movement rows join here at their reduced price, so they reach the
                    // order total even though they are not counted as rows.
                    reducedPrice += row.getReducedUnitPrice() * row.getQuantity();
                }

                // ---- Costi aggiuntivi ----

                additionalCosts += row.getDiscount6() * row.getQuantity();
            }
        }

        // ---- Sconto pagamento cliente ----

        if (order.getCustomerPayment() != null) {
            // Without a customer payment both payment fields stay zero; with one, 1000 of net
            // goods and a 2 percent discount give 20.
            paymentDiscountPercent = order.getCustomerPayment().getDiscount();
            paymentDiscountValue = reducedDiscountPrice * paymentDiscountPercent / 100;
        }

        // ---- Sconto ----

        discountValue = grossProds + grossFreeProds - reducedDiscountPrice;
        // With goods gross 800, free gross 200 and net goods 850, discountValue is 150 and
        // discountPercent 15; when both gross sums are zero the double division gives NaN.
        discountPercent = discountValue * 100 / (grossProds + grossFreeProds);

        // ---- Totale ----

        totalOrder = reducedPrice + additionalCosts - paymentDiscountValue;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public double getGrossPrice() {
        return grossPrice;
    }

    public String getFormattedGrossPrice() {
        return FormatterUtils.formatAmounts(grossPrice);
    }

    public double getVatTaxable() {
        return vatTaxable;
    }

    public String getFormattedVatTaxable() {
        return FormatterUtils.formatAmounts(vatTaxable);
    }

    public double getVatTaxableNoTrasp() {
        return vatTaxableNoTrasp;
    }

    public String getFormattedVatTaxableNoTrasp() {
        return FormatterUtils.formatAmounts(vatTaxableNoTrasp);
    }

    public double getVat() {
        return vat;
    }

    public String getFormattedVat() {
        return FormatterUtils.formatAmounts(vat);
    }

    public double getReducedPrice() {
        return reducedPrice;
    }

    public String getFormattedReducedPrice() {
        return FormatterUtils.formatAmounts(reducedPrice);
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public String getFormattedDiscountValue() {
        return FormatterUtils.formatAmounts(discountValue);
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public String getFormattedDiscountPercent() {
        return FormatterUtils.formatPercentage(discountPercent);
    }

    public double getAdditionalCosts() {
        return additionalCosts;
    }

    public String getFormattedAdditionalCosts() {
        return FormatterUtils.formatAmounts(additionalCosts);
    }

    /**
     * Reduced price plus additional costs minus payment discount, e.g. 900 + 30 - 17 gives 913.
     */
    public double getTotalOrder() {
        return totalOrder;
    }

    public String getFormattedTotalOrder() {
        return FormatterUtils.formatAmounts(totalOrder);
    }

    public double getPaymentDiscountValue() {
        return paymentDiscountValue;
    }

    public String getFormattedPaymentDiscountValue() {
        return FormatterUtils.formatAmounts(paymentDiscountValue);
    }

    public double getPaymentDiscountPercent() {
        return paymentDiscountPercent;
    }

    public String getFormattedPaymentDiscountPercent() {
        return FormatterUtils.formatPercentage(paymentDiscountPercent);
    }
}
