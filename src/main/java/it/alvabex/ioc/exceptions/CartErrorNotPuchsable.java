/*
 * Checked exception without fields; catch sites recognise it purely by its type.
 */
package it.alvabex.ioc.exceptions;

public class CartErrorNotPuchsable extends Exception {

    private static final long serialVersionUID = 1L;

}
