package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.OrderDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * Data source per i tipi di documenti ordine
 */
public class OrderDocumentDataSource extends ICMDBDataSource {

    public OrderDocumentDataSource(Context context) {
        super(context);
    }

    /**
     * Ritorna la lista di tipi di documenti ordine
     * @return lista di tipi di documenti ordine
     */
    public List<OrderDocument> getOrderDocumentTypes() {
        List<OrderDocument> orderDocumentList = new ArrayList<OrderDocument>();
        // No order is requested, so types come in database order.
        Cursor cursor = getDatabaseHelper().rawQuery("select code, type from documents_type_orders", new String[]{});
        OrderDocument orderDocument;
        while (cursor != null && cursor.moveToNext()) {
            orderDocument = new OrderDocument();
            orderDocument.setCode(cursor.getString(0));
            orderDocument.setType(cursor.getString(1));
            orderDocumentList.add(orderDocument);
        }
        if (cursor != null)
            cursor.close();

        return orderDocumentList;
    }

    /**
     * Ritorna il documento d'ordine per codice
     * @param code codice
     * @return documento, vuoto se non trovato
     */
    public OrderDocument getOrderDocumentByCode(String code) {
        // Never returns null. When the code is not found, an empty document with its fields unset
        // is returned.
        OrderDocument orderDocument = new OrderDocument();
        Cursor cursor = getDatabaseHelper().rawQuery("select code, type from documents_type_orders where code = ?", new String[]{code});
        if (cursor != null && cursor.moveToNext()) {
            orderDocument.setCode(cursor.getString(0));
            orderDocument.setType(cursor.getString(1));
        }
        if (cursor != null)
            cursor.close();

        return orderDocument;
    }
}
