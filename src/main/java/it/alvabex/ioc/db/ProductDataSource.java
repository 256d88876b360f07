/*
 * All of its behaviour is inherited from AbstractProductDataSource; it only passes the context on.
 */
package it.alvabex.ioc.db;

import android.content.Context;

public class ProductDataSource extends AbstractProductDataSource {

	public ProductDataSource(Context context) {
        super(context);
	}

}
