/*
 * Reads invoice data from the catalogue database: a header list built from distinct invoice
 * columns, and the lines of one invoice joined with products. When a cart order exists, the lines
 * are also joined with the quantities already in that order. The order id is taken from CartModel
 * once, in the constructor. Both getOrdersJoin and the quantity expression in getInvoiceRows test
 * that id, so the join and its alias o appear together or not at all. getInvoiceRows attaches
 * order.db as orderdb before its query and detaches it after the cursor is closed.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Invoice;
import it.alvabex.ioc.entities.InvoiceRow;
import it.alvabex.ioc.model.CartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Data source per le fatture
 */
public class InvoicesDataSource extends ICMDBDataSource {

    private CartModel cartModel;

    /**
     * Stays 0 when the cart has no current order at construction time; any positive value switches
     * on the order join. Later changes to the cart's current order are not seen by this instance.
     */
    private int currentOrderID;

    public InvoicesDataSource(Context context) {
        super(context);
        this.cartModel = CartModel.getInstance(context);
        if (cartModel.getCurrentOrder() != null) {
            this.currentOrderID = cartModel.getCurrentOrder().getId();
        }
    }

    /**
     * Ritorna la lista di intestazioni delle fatture
     * @return lista di fatture
     */
    public List<Invoice> getInvoicesList() {

        List<Invoice> invoiceList = new ArrayList<Invoice>();

        String orderby = "invoice_date desc";

        // The invoices table is also queried per row_number in getInvoiceRows, so distinct over
        // header-only columns collapses the lines of each invoice into one header. Ordering by
        // invoice_date descending puts the largest date value first.
        Cursor cursor = getDatabaseHelper().rawQuery("select distinct document_type, document_number, invoice_total_amount, invoice_number, invoice_date, type from invoices order by " + orderby, null);

        while (cursor != null && cursor.moveToNext()) {
            invoiceList.add(fillHeaderFields(cursor));
        }

        if (cursor != null)
            cursor.close();

        return invoiceList;
    }

    /**
     * Ritorna la testata della fattura
     * @param cursor cursore
     * @return testata della fattura
     */
    private Invoice fillHeaderFields(Cursor cursor) {
        Invoice invoice = new Invoice();
        invoice.setDocumentType(cursor.getString(cursor.getColumnIndex("document_type")));
        invoice.setDocumentNumber(cursor.getString(cursor.getColumnIndex("document_number")));
        invoice.setInvoiceTotalAmount(cursor.getDouble(cursor.getColumnIndex("invoice_total_amount")));
        invoice.setInvoiceNumber(cursor.getString(cursor.getColumnIndex("invoice_number")));
        // The date column is read as a number and printed with no decimals, so a stored
        // 1500000000.0 becomes the text 1500000000 rather than scientific notation, and any
        // fractional part is rounded away.
        invoice.setInvoiceDate(String.format("%.0f", cursor.getDouble(cursor.getColumnIndex("invoice_date"))));
        invoice.setType(cursor.getString(cursor.getColumnIndex("type")));

        return invoice;
    }

    /**
     * Ritorna la lista di righe della fattura
     * @param documentType tipo fattura
     * @param documentNumber codice fattura
     * @return righe della fattura
     */
    public List<InvoiceRow> getInvoiceRows(String documentType, String documentNumber) {
        // Builds an expression that prefers the product image in the current language and falls
        // back to the default language. It is aliased prod_img_big, which is the name
        // fillRowFields reads.
        String colImgBig = LanguageDataSource.getLangColumn(context, "p.img_big", "prod_img_big");
        List<InvoiceRow> invoiceRows = new ArrayList<InvoiceRow>();

        // The order join reads orderdb.order_rows, so the order database must be attached on this
        // connection before the query runs. It is detached again only after the cursor has been
        // closed.
        getDatabase().execSQL("attach database ? as orderdb", new String[]{context.getDatabasePath("order.db").getAbsolutePath()});

        String join = getOrdersJoin();
        // senza ordine corrente la join con l'alias "o" non esiste
        String quantityInCart = this.currentOrderID > 0 ? "IFNULL(o.quantity_in_cart, 0)" : "0";
        Cursor cursor = getDatabaseHelper().rawQuery("select row_number, " +
                        "product_code, " +
                        "product_desc, " +
                        colImgBig + ", " +
                        "quantity, " +
                        "cartons, " +
                        "gross_price, " +
                        "reduced_price, " +
                        "discount1, " +
                        "pricelist, " +
                        quantityInCart + " AS quantity_in_cart, " +
                        "p.items_per_carton " +
                        " FROM invoices i JOIN products p on i.product_code = p.code" +
                        " " + join +
                        " where document_type = ? and " +
                        "document_number = ?",
                new String[]{documentType, documentNumber});

        while (cursor != null && cursor.moveToNext()) {
            invoiceRows.add(fillRowFields(cursor));
        }

        if (cursor != null)
            cursor.close();
        getDatabase().execSQL("detach orderdb");
        return invoiceRows;
    }

    /**
     * Ritorna la riga della fattura
     * @param cursor cursore
     * @return riga della fattura
     */
    private InvoiceRow fillRowFields(Cursor cursor) {
        LanguageDataSource languageDataSource = new LanguageDataSource(context);
        String colSuffix = languageDataSource.getLanguage().getColSuffix();
        InvoiceRow invoiceRow = new InvoiceRow();

        invoiceRow.setProductCode(cursor.getString(cursor.getColumnIndex("product_code")));
        invoiceRow.setProductDesc(cursor.getString(cursor.getColumnIndex("product_desc")));
        invoiceRow.setProductImg(cursor.getString(cursor.getColumnIndex("prod_img_big")));
        invoiceRow.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
        invoiceRow.setCartons(cursor.getInt(cursor.getColumnIndex("cartons")));
        invoiceRow.setGrossPrice(cursor.getDouble(cursor.getColumnIndex("gross_price")));
        invoiceRow.setUnitReducedPrice(cursor.getDouble(cursor.getColumnIndex("reduced_price")));
        // The line total is derived, not read: a unit reduced price of 2.5 with quantity 4 gives
        // 10.0.
        invoiceRow.setTotalReducedPrice(invoiceRow.getUnitReducedPrice() * invoiceRow.getQuantity());
        invoiceRow.setDiscount1(cursor.getDouble(cursor.getColumnIndex("discount1")));

        return invoiceRow;
    }

    /**
     * Sums all rows of the current order per product, so each product gets a single
     * quantity_in_cart. The left join keeps invoice lines whose product is not in the order; their
     * null quantity is turned into 0 by the IFNULL in getInvoiceRows. Returns the empty string
     * when there is no current order.
     */
    private String getOrdersJoin() {
        return this.currentOrderID > 0 ? "LEFT JOIN ( " +
                "SELECT " +
                "product, " +
                "orderid, " +
                "SUM(quantity) as quantity_in_cart" +
                " FROM orderdb.order_rows" +
                " WHERE orderdb.order_rows.orderid = " + this.currentOrderID +
                " GROUP BY product" +
                " ) AS o" +
                " ON o.product = p.code"
                : "";
    }
}
