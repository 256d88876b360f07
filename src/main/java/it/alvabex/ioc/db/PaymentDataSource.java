/*
 * Looks up payment methods in the payments table and turns each row into a Payment. Both queries
 * select the three columns given by getColumnsList, and buildEntity reads them back by position,
 * so the column order and the reader indices must change together.
 */
package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.Payment;

import java.util.ArrayList;
import java.util.List;

public class PaymentDataSource extends ICMDBDataSource {


    public PaymentDataSource(Context context) {
        super(context);
    }


    /**
     * Torna la classe di pagamento per il codice specificato
     *
     * @param code
     * @return
     */
    public Payment getPaymentByCode(String code) {

        // Starts from an empty Payment so the method never returns null: a null code and an
        // unknown code both yield this default object.
        Payment payment = new Payment();
        if (code == null) {
            return payment;
        }

        String sqlString = "select " + getColumnsList() +
                " from payments" +
                " where code=?";

        Cursor cursor = getDatabaseHelper().rawQuery(sqlString, new String[]{code});

        // If the code appears more than once, only the first returned row is used.
        if (cursor != null && cursor.moveToNext()) {
            payment = buildEntity(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }

        return payment;
    }


    /**
     * Torna la lista dei pagamenti non disabilitati, insieme al pagamento
     * definito per il cliente nell'anagrafica.
     *
     * @param customerCode
     * @return
     */
    public List<Payment> getPaymentsList(String customerCode) {
        List<Payment> paymentsList = new ArrayList<>();

        String colListA = getColumnsList();
        String colListB = getColumnsList();

        // The union adds the customer's own payment even when it is disabled; because union drops
        // duplicate rows, an enabled payment that is also the customer's appears once. The
        // combined result is sorted by mode.
        String sqlString = "select " + colListA + " from payments" +
                " where _disabled != 1 or _disabled is null" +
                " union select " + colListB +
                " from payments join customers on (payments.code = customers.payment_code)" +
                " where customers.code = ?" +
                " order by payments.mode";

        Cursor cursor = getDatabaseHelper().rawQuery(sqlString, new String[]{customerCode});

        while (cursor != null && cursor.moveToNext()) {
            paymentsList.add(buildEntity(cursor));
        }

        if (cursor != null) {
            cursor.close();
        }

        return paymentsList;
    }


    /**
     * Torna la lista dei campi da utilizzare in una select
     *
     * @return
     */
    private String getColumnsList() {

        String colList = "payments.code,payments.mode,payments.cd";

        return colList;
    }


    /**
     * Indices 0, 1 and 2 follow the order code, mode, cd set in getColumnsList, and cd is read as
     * the discount.
     */
    private Payment buildEntity(Cursor cursor) {

        Payment payment = new Payment();
        payment.setCode(cursor.getString(0));
        payment.setMode(cursor.getString(1));
        payment.setDiscount(cursor.getDouble(2));

        return payment;
    }
}
