package it.alvabex.ioc.entities;

/**
 * Billed line of a product for a customer (table stock3). It has the same fields as Stock.
 */
public class Stock3 extends Stock {
}
