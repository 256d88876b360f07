package it.alvabex.ioc.db;

import android.content.Context;
import android.database.Cursor;

import it.alvabex.ioc.entities.PaymentInfo;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads per-customer payment documents from customers_payments_infos, filtered by type.
 */
public class CustomersPaymentsInfoDataSource extends ICMDBDataSource {


    public CustomersPaymentsInfoDataSource(Context context) {
        super(context);
    }

    /**
     * <p/>
     * Restituisce un oggetto Double che rappresenta la somma di un tipo di documento di un cliente nelle statistiche di pagamento
     *
     * @param customerCode: (String) id del cliente
     * @param type:         (String) tipo di statistica richiesta
     * @return (Double) somma dei documenti
     */
    public double getSummaryStatisticInfoOfType(String customerCode, String type) {

        double result = 0;
        Cursor cursor;

        // Because of group by customer, no matching rows means no result row, so 0 is returned.
        cursor = getDatabaseHelper()
                .rawQuery("select sum(amount) from customers_payments_infos where customer = ? and type = ? group by customer", new String[]{customerCode, type});

        if (cursor != null && cursor.moveToNext()) {
            result = cursor.getDouble(0);
        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * <p/>
     * Restituisce una lista di oggetti PaymentInfo che rappresenta i documenti di un cliente nelle statistiche di pagamento
     *
     * @param customerCode: (String) id del cliente
     * @param type:         (String) tipo di statistica richiesta
     * @return lista di oggetti PaymentInfo
     */
    public List<PaymentInfo> getStatisticInfoOfType(String customerCode, String type) {

        List<PaymentInfo> result = new ArrayList<>();
        Cursor cursor;
        PaymentInfo pi;

        cursor = getDatabaseHelper()
                .rawQuery("select customer, document_number, document_date, expiration_date, amount  from customers_payments_infos where customer = ? and type = ? order by expiration_date desc",
                        new String[]{customerCode, type});

        while (cursor != null && cursor.moveToNext()) {
            pi = new PaymentInfo();
            pi.setCustomerCode(cursor.getString(0));
            pi.setDocumentNumber(cursor.getString(1));
            // Dates are stored as integers and converted through FormatterUtils.
            pi.setDocumentDate(FormatterUtils.convertIntegerToDate(cursor.getInt(2)));
            pi.setDocumentExpirationDate(FormatterUtils.convertIntegerToDate(cursor.getInt(3)));
            pi.setAmount(cursor.getDouble(4));

            result.add(pi);
        }

        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

}
