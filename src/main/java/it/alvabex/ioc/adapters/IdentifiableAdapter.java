/*
 * Lists any Identifiable items in identifiable_row, showing each item's value and, when showIds is
 * on, its identifier. The identifier is never shown when it is "0". getView inflates a new view on
 * every call and ignores convertView, so no state carries over between rows. clear and addAll
 * change the caller's list in place.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.interfaces.Identifiable;

import java.util.Collection;
import java.util.List;

public class IdentifiableAdapter<T extends Identifiable> extends BaseAdapter {
	private List<T> data;
	private Activity activity;
	/**
	 * True by default; call setShowIds(false) to hide identifiers in every row.
	 */
	private boolean showIds = true;

	public IdentifiableAdapter(Activity activity, List<T> data) {
		this.activity = activity;
		this.data = data;
	}
	
	public void setShowIds(boolean showIds) {
		this.showIds = showIds;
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// A fresh view is inflated each time, so the id field starts with the layout's default
		// text; this is why nothing needs to clear it when the id is hidden.
		View v = inflater.inflate(R.layout.identifiable_row, parent, false);
		
		Identifiable item = this.data.get(position);
		
		TextView identifiableIdTextView = (TextView) v.findViewById(R.id.identifiable_id);
		TextView identifiableValueTextView = (TextView) v.findViewById(R.id.identifiable_value);
		
		// getIdentifier must return a non-null value, since equals is called on it directly.
		if(this.showIds && !item.getIdentifier().equals("0")) {
			identifiableIdTextView.setText(item.getIdentifier());
		}
		
		identifiableValueTextView.setText(item.getValue());

		return v;
	}
	
	public void clear() {
		this.data.clear();
	}
	
	public void addAll(Collection<T> collection) {
		this.data.addAll(collection);
	}
	
	public boolean isEmpty() {
		return this.data.isEmpty();
	}
}
