/*
 * Notified with the new array of products when it changes.
 */
package it.alvabex.ioc.interfaces;

import it.alvabex.ioc.entities.Product;

public interface ProductsChangeListener {
    public void onProductsChanged(Product[] products);
}
