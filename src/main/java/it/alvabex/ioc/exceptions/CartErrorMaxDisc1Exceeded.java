/*
 * Field-less checked exception, identified solely by its class when caught.
 */
package it.alvabex.ioc.exceptions;

public class CartErrorMaxDisc1Exceeded extends Exception {

    private static final long serialVersionUID = 1L;

}
