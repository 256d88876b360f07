/*
 * Reads every barcode stored for one product from products_barcodes and copies the product code,
 * barcode and barcode type of each row into a ProductBarcode.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.ProductBarcode;

import java.util.ArrayList;
import java.util.List;

/**
 * Data source relativo ai barcode dei prodotti
 *
 */
public class ProductBarcodeDataSource extends ICMDBDataSource {

    public ProductBarcodeDataSource(Context context) {
        super(context);
    }

    /**
     * Torna la lista dei barcode associati al prodotto specificato
     *
     * @param productCode
     * @return
     */
    public List<ProductBarcode> getBarcodesByProduct(String productCode) {
        // Rows are added in the order the query returns them; a product with no barcodes, or a
        // null cursor, gives an empty list rather than null.
        List<ProductBarcode> productBarcodeList = new ArrayList<>();

        String[] columns = new String[]{"product_code", "barcode", "barcode_type"};
        String whereClause = "product_code=?";

        Cursor cursor = getDatabase().query("products_barcodes", columns, whereClause, new String[]{productCode}, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            ProductBarcode productBarcode = new ProductBarcode();
            productBarcode.setProductCode(cursor.getString(0));
            productBarcode.setBarcode(cursor.getString(1));
            productBarcode.setBarcodeType(cursor.getString(2));
            productBarcodeList.add(productBarcode);
        }

        if (cursor != null) {
            cursor.close();
        }

        return productBarcodeList;
    }
}
