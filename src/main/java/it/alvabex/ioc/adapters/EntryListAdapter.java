/*
 * Shows one row per Entry with its document number, document date, expiration date, remaining
 * amount and total amount, each prefixed with an Italian label. There is one view type, and views
 * are recycled through a holder stored in the view's tag. Dates arrive as yyyyMMdd strings and are
 * reformatted with FormatterUtils. Amounts are formatted there too and shown with a euro sign.
 * clear and addAll change the caller's list in place.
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
import it.alvabex.ioc.entities.Entry;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FontAwesome;
import it.alvabex.ioc.utils.FormatterUtils;

import java.text.ParseException;
import java.util.Collection;
import java.util.List;

public class EntryListAdapter extends BaseAdapter {
	private final LayoutInflater inflater; 
	private final Typeface lightTypeface;
	protected List<Entry> data;
	protected  Activity activity;

	public EntryListAdapter(Activity activity, List<Entry> data) {
		this.activity = activity;
		this.data = data;
		inflater = LayoutInflater.from(this.activity);
		lightTypeface = FontAwesome.getTypeface(this.activity, FontAwesome.Type.LIGHT);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell entries apart; use the position instead.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView; 
		Entry item = data.get(position);
		ViewHolderRow h = null; 
		
		// Inflates entry_row once and caches its five text views in the holder; later calls reuse
		// it from the tag.
		if(v == null) {
			h = new ViewHolderRow();
			v = this.inflater.inflate(R.layout.entry_row, parent, false);
			h.entryNumber = (TextView) v.findViewById(R.id.entry_number);
			h.entryDate = (TextView) v.findViewById(R.id.entry_date);
			h.entryAmount = (TextView) v.findViewById(R.id.entry_amount);
			h.entryTotalAmount = (TextView) v.findViewById(R.id.entry_total_amount);
			h.entryExpirationDate = (TextView) v.findViewById(R.id.entry_expiration_date);

			v.setTag(h);
		} else {
			h = (ViewHolderRow) v.getTag();
		}
		
		// If a date fails to parse, the error is only logged. Both date fields are cleared first,
		// so a date that fails to parse is shown empty.
		h.entryDate.setText("");
		h.entryExpirationDate.setText("");
		try {
			// If the document date fails to parse, the exception skips the next line as well, so
			// the expiration date also stays empty even when it is valid.
			h.entryDate.setText("Data: " + FormatterUtils.formatDate(FormatterUtils.parseDateYYYYMMDD(item.getDocumentDate())));
			h.entryExpirationDate.setText("Scadenza: " + FormatterUtils.formatDate(FormatterUtils.parseDateYYYYMMDD(item.getExpirationDate())));
		} catch (ParseException e) {
			// Logs the localized message when there is one, otherwise the exception's class name.
			AppLog.e(getClass().getCanonicalName(), e.getMessage() != null? e.getLocalizedMessage() : e.getClass().getCanonicalName());
		}
		h.entryNumber.setText("N° doc: " + item.getDocumentNumber());
		// The amount is formatted by FormatterUtils and then given a trailing euro sign.
		h.entryAmount.setText("Residuo: " + FormatterUtils.formatAmounts(item.getAmount()) + " €");
		h.entryTotalAmount.setText("Totale: " + FormatterUtils.formatAmounts(item.getTotalAmount()) + " €");
		
		return v;
	}

	public void clear() {
		this.data.clear();
	}
	
	public void addAll(Collection<Entry> collection) {
		this.data.addAll(collection);
	}
	
	public boolean isEmpty() {
		return this.data.isEmpty();
	}

	@Override
	public int getViewTypeCount() {
		// Only one layout is used, so all views share a single recycle pool.
		return 1;
	}
	
	private static class ViewHolderRow {
		TextView entryNumber;
		TextView entryAmount;
		TextView entryDate;
		TextView entryTotalAmount;
		TextView entryExpirationDate;
	}
}
