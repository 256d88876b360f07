/*
 * Supplies a ListView with document entries using two view types: items whose type is exactly "H"
 * become disabled header rows that show only the name, and every other item becomes a row with a
 * Font Awesome icon, name, description and status badge. For each row, getView asks getIconName
 * and getImageColor for the icon name and color resource, both chosen from the upper-cased type
 * code. The adapter holds the caller's list by reference, so clear and addAll change it in place.
 * Neither calls notifyDataSetChanged, so the list redraws only when that is called.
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
import it.alvabex.ioc.customviews.FATextView;
import it.alvabex.ioc.entities.Document;
import it.alvabex.ioc.utils.FontAwesome;
import it.alvabex.ioc.utils.ThemeUtils;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class DocumentListAdapter extends BaseAdapter {
	/**
	 * View type codes returned by getItemViewType; they must stay in the range 0 to
	 * getViewTypeCount() - 1, here 0 and 1.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ROW = 1;
	
	private final LayoutInflater inflater; 
	private final Typeface lightTypeface;
	/**
	 * The list passed to the constructor, held by reference rather than copied, so changes made
	 * through it by the caller or by clear/addAll show up in the adapter.
	 */
	protected List<Document> data;
	protected  Activity activity;

	public DocumentListAdapter(Activity activity, List<Document> data) {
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
		// Uses the document's own id rather than its position.
		return data.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView; 
		Document d = data.get(position);
		
		// ListView recycles views per view type, so a non-null convertView here was built for the
		// same type and the tag cast below matches its holder class.
		int viewType = getItemViewType(position);		
		switch (viewType) {
			case TYPE_HEADER:
				ViewHolderHeader holder = null; 
				// The first time, this inflates the layout and caches the child views in a holder
				// on the view's tag; recycled views reuse that holder instead of calling
				// findViewById again.
				if(v == null) {
					holder = new ViewHolderHeader();
					v = this.inflater.inflate(R.layout.feature_list_header, parent, false);
					holder.header = (TextView) v.findViewById(R.id.header);
					
					v.setTag(holder);
				} else {
					holder = (ViewHolderHeader) v.getTag();
				}
				
				// Header views are marked disabled, while row views are set enabled in every
				// branch of the type switch below.
				v.setEnabled(false);
				holder.header.setText(d.getName());

				break;
			case TYPE_ROW:
				ViewHolderRow h = null; 
				if(v == null) {
					h = new ViewHolderRow();
					v = this.inflater.inflate(R.layout.document_row, parent, false);
					h.documentImage = (FATextView) v.findViewById(R.id.document_image);
					h.documentName = (TextView) v.findViewById(R.id.document_name);
					h.documentDescription = (TextView) v.findViewById(R.id.document_description);
					h.documentStatus = (TextView) v.findViewById(R.id.document_status);

					v.setTag(h);
				} else {
					h = (ViewHolderRow) v.getTag();
				}
				
				// For example, type "docx" upper-cases to DOCX, giving icon "fa-file-word" and
				// R.color.word; getColor turns the resource id into an ARGB value.
				final String imageResourceIcon = getIconName(d);
				final int imageColor = activity.getResources().getColor(this.getImageColor(d));
				
				if(imageResourceIcon.length() > 0) {
					h.documentImage.setIconName(imageResourceIcon);
				}
				
				h.documentName.setText(d.getName());
				h.documentDescription.setText(d.getDescription());
				
				// Sets the status badge from the visited field: null shows "Nuovo", "0" shows "Da
				// leggere", and any other value hides it. INVISIBLE keeps its space in the layout.
				// Each branch sets the visibility because row views are recycled.
				String isNew = d.getVisited();
				if(isNew == null) {
					h.documentStatus.setText("Nuovo");
					h.documentStatus.setBackgroundResource(R.drawable.rounded_background_new);
					h.documentStatus.setVisibility(View.VISIBLE);
				} else if(isNew.equals("0")) {
					h.documentStatus.setText("Da leggere");
					h.documentStatus.setBackgroundResource(R.drawable.rounded_background_unread);
					h.documentStatus.setVisibility(View.VISIBLE);
				} else {
					h.documentStatus.setText("");
					h.documentStatus.setVisibility(View.INVISIBLE);
				}
				
				int defaultTextColor = ThemeUtils.getColor(activity, R.attr.textColor);
				int defaultTextSubtitleColor = activity.getResources().getColor(R.color.title_text_disabled);
				
				// FLD and PRV entries also tint the icon text and hide the badge whatever the
				// visited value set above. For example, a folder with visited null is first given
				// a visible "Nuovo" badge, which is then hidden here.
				switch (d.getType().toUpperCase()) {
					case "FLD": //element is a folder
					case "PRV":
						h.documentImage.setTextColor(imageColor);
						h.documentImage.setIconColor(imageColor);
						h.documentName.setTextColor(defaultTextColor);
						h.documentDescription.setTextColor(defaultTextColor);
						h.documentStatus.setVisibility(View.INVISIBLE);

						v.setEnabled(true);
						break;
					
					default:
						String currentFilePath = activity.getFilesDir() + "/doc/" + d.getFileName();
						File file = new File(currentFilePath);
						h.documentImage.setIconColor(imageColor);
						h.documentName.setTextColor(defaultTextColor);
						h.documentDescription.setTextColor(defaultTextColor);
					v.setEnabled(true);
					break;
				}
				
                break;
        }
        
		return v;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Exact, case-sensitive match, so a lower-case "h" becomes a row; the type must be
		// non-null.
		if(this.data.get(position).getType().equals("H")) {
			return TYPE_HEADER;
		} else {
			return TYPE_ROW;
		}
	}
	
		    
	/**
	 * Passes the icon name from getIconName to FontAwesome.icon, or returns "" when the type is
	 * null.
	 */
	protected String getImageResource(Document d) {
		if(d.getType() == null) {
			return "";
		}

		return FontAwesome.icon(this.getIconName(d));
	}

	/**
	 * Maps the upper-cased type code to a Font Awesome icon name: null gives "", and any unlisted
	 * code (for example "JPEG") gives "fa-file".
	 */
	protected String getIconName(Document d) {
		if(d.getType() == null) {
			return "";
		}
		
	    switch (d.getType().toUpperCase()) {
	    	case "FLD":
	    		return "fa-folder";

	        case "BMP":
	        case "GIF":
	        case "JPG":
	        case "PNG":
	        case "TIFF":
	        		return "fa-file-image";
	        		
	        case "DOC":
	        case "DOCX": 
					return "fa-file-word";
	        		
	        case "PDF":
				return "fa-file-pdf";
	        		
	        case "PPT":
	        case "PPTX":
	        		return "fa-file-powerpoint";
	        		
	        case "MOV":
	        case "MP4":
	        		return "fa-file-video";
	        		
	        case "XLS":
	        case "XLSX":
	        		return "fa-file-excel";
	        		
	        case "RTF": 
	        		return "fa-file-alt";
	        
	        case "QLIK":
	        		return "fa-file-chart-pie";
	        		
	        case "PRV":
	        		return "fa-arrow-up";
	        		
	        default:
	        		return "fa-file";
	    }
	}
	
	/**
	 * Returns a color resource id, not a color value; getView resolves it with getColor. Image and
	 * video types fall through to black, and PRV shares the folder color.
	 */
	protected int getImageColor(Document doc) {
		if(doc.getType() == null) {
			return R.color.black;
		}

		switch (doc.getType().toUpperCase()) {
			case "FLD":
	    		return R.color.folder;
	    		
			case "PDF":
				return R.color.pdf;
			
		    case "DOC":
		    case "DOCX":
		    		return R.color.word;
		    
	        case "PPT":
	        case "PPTX":
	        		return R.color.powerpoint;
		    
			case "XLS":
			case "XLSX":
				return R.color.excel;			
				
			case "PRV":
				return R.color.folder;			
				
			default:
				return R.color.black;
		}
	}

	/**
	 * Empties the shared list in place, which also empties the caller's list.
	 */
	public void clear() {
		this.data.clear();
	}
	
	public void addAll(Collection<Document> collection) {
		this.data.addAll(collection);
	}
	
	public boolean isEmpty() {
		return this.data.isEmpty();
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the two codes TYPE_HEADER and TYPE_ROW.
		return 2;
	}
	
	private static class ViewHolderHeader {
		TextView header;
	}

	private static class ViewHolderRow {
		FATextView documentImage;
		TextView documentName;
		TextView documentDescription;
		TextView documentStatus;
	}
}
