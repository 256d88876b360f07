/*
 * Notified with the newly selected Product when it changes.
 */
package it.alvabex.ioc.interfaces;

import it.alvabex.ioc.entities.Product;

public interface ProductChangeListener {
	public void onProductChanged(Product product);
}
