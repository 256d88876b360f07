/*
 * Lists Feature name and value pairs, with items of type "H" shown as disabled section headers and
 * all others shown as two-line rows. Both name and value go through StringUtils.getHTMLText before
 * display. A row is enabled and its value takes the theme's link color only when
 * StringUtils.getUrlFromText finds a URL in the value. Otherwise the value takes the subtitle
 * color and the row is disabled. Headers and rows are recycled separately through holders kept in
 * the view tags.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Feature;
import it.alvabex.ioc.utils.StringUtils;
import it.alvabex.ioc.utils.ThemeUtils;

import java.util.Collection;
import java.util.List;

public class FeatureListAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ROW = 1;
	
	private final LayoutInflater inflater;
	private final List<Feature> data;
	private final Activity activity;

	public FeatureListAdapter(Activity activity, List<Feature> data) {
		this.activity = activity;
		this.data = data;
		inflater = LayoutInflater.from(this.activity);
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
		// Uses the feature's own id rather than its position.
		return data.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView; 
		Feature d = data.get(position);
		
		int viewType = getItemViewType(position);		
		switch (viewType) {
			case TYPE_HEADER:
				ViewHolderHeader holder = null; 
				if(v == null) {
					holder = new ViewHolderHeader();
					v = this.inflater.inflate(R.layout.feature_list_header, parent, false);
					holder.header = (TextView) v.findViewById(R.id.header);
					
					v.setTag(holder);
				} else {
					holder = (ViewHolderHeader) v.getTag();
				}
				
				// Header views are disabled and show only the feature name.
				v.setEnabled(false);
				holder.header.setText(d.getName());

				break;
			case TYPE_ROW:
				ViewHolderRow h = null; 
				if(v == null) {
					h = new ViewHolderRow();
					v = this.inflater.inflate(R.layout.feature_row, parent, false);
					h.featureName = (TextView) v.findViewById(R.id.feature_name);
					h.featureValue = (TextView) v.findViewById(R.id.feature_value);

					v.setTag(h);
				} else {
					h = (ViewHolderRow) v.getTag();
				}
				
				h.featureName.setText(StringUtils.getHTMLText(d.getName()));
				
				String value = d.getValue();
				// Both branches set the color and the enabled state, because a recycled row may
				// still carry the link styling of an earlier item.
				if(StringUtils.getUrlFromText(value) != null) {
					int defaultTextLinkColor = ThemeUtils.getColor(activity, R.attr.linkColor);
					h.featureValue.setTextColor(defaultTextLinkColor);
					
					v.setEnabled(true);
				} else {
					int defaultTextSubtitleColor = ThemeUtils.getColor(activity, R.attr.textSubtitleColor);
					h.featureValue.setTextColor(defaultTextSubtitleColor);

					v.setEnabled(false);
				}
				
				h.featureValue.setText(StringUtils.getHTMLText(value));
				
                break;
        }
        
		return v;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Exact, case-sensitive match on "H"; the type must be non-null.
		if(this.data.get(position).getType().equals("H")) {
			return TYPE_HEADER;
		} else {
			return TYPE_ROW;
		}
	}
		
	public void clear() {
		this.data.clear();
	}

	public void addAll(Collection<Feature> collection) {
		this.data.addAll(collection);
	}

	public boolean isEmpty() {
		return this.data.isEmpty();
	}

	@Override
	public int getViewTypeCount() {
		// One code each for TYPE_HEADER and TYPE_ROW.
		return 2;
	}

	private static class ViewHolderHeader {
		TextView header;
	}

	private static class ViewHolderRow {
		TextView featureName;
		TextView featureValue;
	}

}
