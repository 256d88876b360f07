/*
 * Displays payment records, one row each with document number, document date, expiration date and
 * amount. A null list counts as empty in getCount and getItem. A missing date is shown as "-".
 */
package it.alvabex.ioc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.material.textfield.TextInputEditText;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.PaymentInfo;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.List;

public class PaymentsInfoDetailListAdapter extends BaseAdapter {

    private List<PaymentInfo> data;
    private Context context;

    public PaymentsInfoDetailListAdapter(Context context, List<PaymentInfo> paymentsInfo) {
        this.data = paymentsInfo;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so getView is never called and its unguarded data
        // access is not reached.
        return (data != null) ? this.data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (data != null)
            return this.data.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate layout file
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View vi;

        // Prima istanziazione
        if (convertView == null) {
            // Inflating against the parent with attach false keeps the parent's layout params on
            // the new row.
            vi = inflater.inflate(R.layout.payments_infos_row, parent, false);
        } else {
            vi = convertView;
        }

        // Recupera il pagamento in posizione = 'position'
        PaymentInfo paymentInfo = this.data.get(position);

        TextInputEditText documentNumber = vi.findViewById(R.id.document_number);
        documentNumber.setText(paymentInfo.getDocumentNumber());

        TextInputEditText documentDate = vi.findViewById(R.id.document_date);
        // A null document date shows "-" instead of being passed to the formatter.
        if (paymentInfo.getDocumentDate() != null) {
            documentDate.setText(FormatterUtils.formatDate(paymentInfo.getDocumentDate()));
        } else {
            documentDate.setText("-");
        }

        TextInputEditText documentExpDate = vi.findViewById(R.id.document_expiration_date);
        // The expiration date uses the same rule: formatted when present, "-" when null.
        if (paymentInfo.getDocumentExpirationDate() != null) {
            documentExpDate.setText(FormatterUtils.formatDate(paymentInfo.getDocumentExpirationDate()));
        } else {
            documentExpDate.setText("-");
        }

        TextInputEditText documentAmount = vi.findViewById(R.id.document_amount);
        // The amount is formatted without a currency sign, unlike the "€" suffix in the order
        // rows.
        documentAmount.setText(FormatterUtils.formatAmounts(paymentInfo.getAmount()));

        return vi;
    }
}
