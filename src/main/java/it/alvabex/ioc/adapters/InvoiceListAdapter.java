/*
 * Shows a list of invoices, each row with its document number, display-formatted date and total
 * amount in euros, reusing row views through a view holder.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Invoice;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FontAwesome;
import it.alvabex.ioc.utils.FormatterUtils;

import java.text.ParseException;
import java.util.Collection;
import java.util.List;

public class InvoiceListAdapter extends BaseAdapter {

	protected Activity activity;
	protected List<Invoice> data;
	private final LayoutInflater inflater;
	private final Typeface lightTypeface;

	public InvoiceListAdapter(Activity a, List<Invoice> d) {
		super();
		activity = a;
		data = d;
		inflater = LayoutInflater.from(a);
		lightTypeface = FontAwesome.getTypeface(activity, FontAwesome.Type.LIGHT);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Invoice row = data.get(position);
		ViewHolderRow viewHolder;
		
		// Looks up the three text views only when inflating a new row; recycled rows reuse the
		// holder stored in the tag.
		if (v == null) {
			viewHolder = new ViewHolderRow();
			v = inflater.inflate(R.layout.invoice_row, parent, false);
			viewHolder.invoiceNumber = ((TextView)v.findViewById(R.id.invoice_number));
			viewHolder.invoiceDate = ((TextView)v.findViewById(R.id.invoice_date));
			viewHolder.invoiceTotalAmount = ((TextView)v.findViewById(R.id.invoice_total_amount));
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderRow) v.getTag();
		}
		try {
			// The stored invoice date is parsed as year, month, day, then reformatted for display.
			// If parsing fails, the error is logged and the date field is cleared.
			viewHolder.invoiceDate.setText(FormatterUtils.formatDate(FormatterUtils.parseDateYYYYMMDD(row.getInvoiceDate())));
		} catch (ParseException e) {
			viewHolder.invoiceDate.setText("");
			// Logs the localized message when the exception has a message, otherwise the
			// exception's class name.
			AppLog.e(getClass().getCanonicalName(), e.getMessage() != null ? e.getLocalizedMessage():e.getClass().getCanonicalName());
		}
		viewHolder.invoiceNumber.setText(row.getDocumentNumber());
		viewHolder.invoiceTotalAmount.setText("Totale: " + FormatterUtils.formatAmounts(row.getInvoiceTotalAmount()) + " €");
		return v;
	}
	
	private static class ViewHolderRow {
		TextView invoiceNumber;
		TextView invoiceDate;
		TextView invoiceTotalAmount;
	}

	/**
	 * clear and addAll edit the list passed to the constructor, so the caller's list changes too;
	 * notifyDataSetChanged is still needed to redraw.
	 */
	public void clear() {
		data.clear();
	}
	
	public void addAll(Collection<Invoice> collection) {
		data.addAll(collection);
	}
	
	/**
	 * Reports emptiness from the backing list, matching getCount.
	 */
	@Override
	public boolean isEmpty() {
		return data.isEmpty();
	}
	
	

}
