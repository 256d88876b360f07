/*
 * Presents a list of locations, where a location whose actions list is non-null becomes a full row
 * and one with null actions becomes a section-header row showing only its title. A full row shows
 * the name, a one-line address and an icon read from the app's files directory. Each full row also
 * gets its own drop-down pop-up with one button per recognised action string; these start email,
 * map or browser intents, or open a second pop-up. That second pop-up, built by showVCard, lists
 * the location's card fields and can share them through sendVCard as a temporary .vcf file.
 */
package it.alvabex.ioc.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Location;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FileUtils;
import it.alvabex.ioc.utils.VCardUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

public class PlacesAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read resources and dimensions, and start every intent the pop-up
     * buttons launch.
     */
    private Context context;
    /**
     * May be null; getCount then reports 0, so getView is never asked for a row.
     */
    private List<Location> data;


    public PlacesAdapter(Context c, List<Location> d)
    {
        context = c;
        data = d;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, not as an error.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Only the null-list case returns null; a position outside the list still throws from
        // List.get.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are list positions, so they change whenever setData replaces or reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {            View vi=convertView;
        Resources r = context.getResources();
        // Converts dp to pixels; at density 2.0 the icons are (int)(40*2.0)=80 px and the margins
        // 20 px, and at 1.5 they are 60 px and 15 px, since the cast truncates.
        float dp = r.getDisplayMetrics().density;
        int imgPixels = (int)(40*dp);
        int margPixels = (int)(10*dp);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

        Location location = data.get(position);

        // Each row is built fresh, so a recycled view never shows another location's data.
        {
            // Only null marks a header; an empty actions list still yields a full row, but its
            // pop-up has no buttons.
            if(location.getActions() != null) {
                vi = inflater.inflate(R.layout.locations_row, null);

                TextView title = (TextView) vi.findViewById(R.id.location_name);
                TextView address = (TextView) vi.findViewById(R.id.location_address);
                title.setText(location.getTitle());

                // Joins the fields as "address - city zip country"; Java string concatenation
                // writes any null field as the text null.
                address.setText(location.getAddress() + " - " + location.getCity() + " " + location.getZip() + " " + location.getCountry());

                ImageView img = (ImageView) vi.findViewById(R.id.location_image);

                // Icons are looked up by file name under the img folder of the app's private files
                // directory.
                File imgFile = new  File(context.getFilesDir() + "/img/" + location.getIcon());

                if(imgFile.exists()){
                    // The absolute path is wrapped as a Uri with no scheme, which the image view
                    // then loads.
                    Uri uri = Uri.parse(imgFile.getAbsolutePath());
                    img.setImageURI(uri);
                }
                else
                    img.setImageBitmap(null);

                // One pop-up per row; it is final so the row's button listeners can all dismiss
                // the same window.
                final PopupWindow menuPopup = new PopupWindow(context);
                final View disclosureBtn = vi.findViewById(R.id.location_info_panel);
                // The listener shows this row's own pop-up.
                disclosureBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The drop-down is shifted 100 raw pixels upward, not dp, so the offset
                        // looks different on each screen density. The size is set to wrap content
                        // only after the window is shown.
                        menuPopup.showAsDropDown(v, 0, -100);
                        menuPopup.update(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    }
                });


                // Popup
                LayoutInflater inflater2 = LayoutInflater.from(context);

                // The pop-up content is inflated once per row, and the action buttons are appended
                // to its links container in the order of the action strings.
                View menuView = inflater2.inflate(R.layout.links_layout,null);
                LinearLayout container = (LinearLayout)menuView.findViewById(R.id.links_container);
                ImageView link;

                // Each action string is matched exactly and on its own, so an unknown string adds
                // nothing and a repeated string adds a second identical button.
                for (String action:location.getActions()) {

                    if(action.equals("OPEN_EMAIL")){
                        link = new ImageView(context);
                        // The location rides on the button's tag, and each click handler reads it
                        // back from the clicked view.
                        link.setTag(location);
                        // Every button is a square of imgPixels with horizontal margins of
                        // margPixels, so the buttons sit in a row 60 dp apart.
                        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(imgPixels, imgPixels);
                        l.setMargins(margPixels, 0, margPixels, 0);
                        link.setLayoutParams(l);
                        link.setImageResource(R.drawable.companymap_mail);
                        link.setColorFilter(context.getResources().getColor(R.color.button_color));
                        link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);

                                sendIntent.setType("plain/text");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject));
                                // EXTRA_EMAIL takes an array of recipients; here it holds only the
                                // location's single address.
                                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{((Location)view.getTag()).getEmail()});
                                context.startActivity(Intent.createChooser(sendIntent,context.getString(R.string.email_chooser_title)));
                                // The pop-up is closed after each chooser starts, so a tap never
                                // leaves it open behind the new screen.
                                menuPopup.dismiss();
                            }
                        });

                        container.addView(link);
                    }
                    if(action.equals("OPEN_MAP")){
                        link = new ImageView(context);
                        link.setTag(location);
                        link.setImageResource(R.drawable.companymap_map);
                        link.setColorFilter(context.getResources().getColor(R.color.button_color));

                        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(imgPixels, imgPixels);
                        l.setMargins(margPixels, 0, margPixels, 0);
                        link.setLayoutParams(l);

                        link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Location l = (Location)view.getTag();
                                // Map point based on address
                                Uri location = Uri.parse(String.format(Locale.ENGLISH, "geo:0,0?q=%s",
                                       l.toString()));

                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
                                context.startActivity(mapIntent);
                                menuPopup.dismiss();
                            }
                        });

                        container.addView(link);
                    }
                    if(action.equals("OPEN_VCARD")){
                        link = new ImageView(context);
                        link.setTag(location);
                        link.setImageResource(R.drawable.companymap_vcard);
                        link.setColorFilter(context.getResources().getColor(R.color.button_color));
                        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(imgPixels, imgPixels);
                        l.setMargins(margPixels, 0, margPixels, 0);
                        link.setLayoutParams(l);

                        link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The card pop-up is anchored to the row's disclosure button
                                // rather than the tapped icon, because the icon's own pop-up is
                                // dismissed straight after.
                                showVCard(view, disclosureBtn);
                                menuPopup.dismiss();
                            }
                        });

                        container.addView(link);
                    }
                    if(action.equals("OPEN_WWW")){
                        link = new ImageView(context);
                        link.setTag(location);
                        link.setImageResource(R.drawable.companymap_web);
                        link.setColorFilter(context.getResources().getColor(R.color.button_color));
                        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(imgPixels, imgPixels);
                        l.setMargins(margPixels, 0, margPixels, 0);
                        link.setLayoutParams(l);

                        link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                // The web field is parsed as-is into the intent's data Uri.
                                browserIntent.setData(Uri.parse(((Location)view.getTag()).getWeb()));
                                try {
                                    context.startActivity(browserIntent);
                                }catch (ActivityNotFoundException ex){
                                    AppLog.e(PlacesAdapter.this.getClass().getCanonicalName(), ex.getMessage());
                                }

                                menuPopup.dismiss();
                            }
                        });

                        container.addView(link);
                    }

                }
                // The content is set only after the loop, so the window receives every button at
                // once.
                menuPopup.setContentView(menuView);
                // An empty drawable background, together with the outside-touchable flag, lets the
                // window react to touches that land outside it.
                menuPopup.setBackgroundDrawable(new BitmapDrawable());
                menuPopup.setTouchable(true);
                menuPopup.setFocusable(true);
                menuPopup.setOutsideTouchable(true);
                menuPopup.setTouchInterceptor(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // An outside touch closes the pop-up and is consumed; every other event
                        // returns false so the buttons still get their clicks.
                        if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            menuPopup.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
            }
            else {
                vi = inflater.inflate(R.layout.feature_list_header, null);

                TextView header = (TextView) vi.findViewById(R.id.header);
                header.setText(location.getTitle());

                // Header rows drop any click handling, so tapping one does nothing.
                vi.setOnClickListener(null);
            }
        }

        return vi;
    }

    /**
     * Builds and shows a focusable pop-up below ref that lists the fields of the location tagged
     * on v through a VCardListAdapter. Its send button passes the same location to sendVCard and
     * then closes the pop-up.
     */
    private void showVCard(View v, View ref){
        PopupWindow popup;

        Resources r = context.getResources();
        float dp = r.getDisplayMetrics().density;

        // Popup
        popup = new PopupWindow(context);
        LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        View menuView = inflater2.inflate(R.layout.vcard_layout,null);

        ListView list = (ListView)menuView.findViewById(R.id.vcard_list);

        final Location location = (Location)v.getTag();
        list.setAdapter(new VCardListAdapter(context, location));

        ImageView vcard_btn = (ImageView)menuView.findViewById(R.id.vcard_btn);
        // The pop-up is copied into final locals because the anonymous listeners can only capture
        // final variables.
        final PopupWindow finalPopup = popup;
        vcard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVCard(location);
                finalPopup.dismiss();
            }
        });
        popup.setContentView(menuView);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // The fixed height is 260 dp in pixels, e.g. 520 px at density 2.0.
        popup.setHeight((int)(260*dp));
        final PopupWindow finalPopup1 = popup;
        popup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    finalPopup1.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The pop-up is shown first and resized afterwards; update takes effect on a window that
        // is already showing.
        popup.showAsDropDown(ref);
        popup.update(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Renders the location as vCard text, writes it to a new temporary file and offers it in a
     * share chooser. Any failure along the way, such as an IOException from file creation, is
     * logged, and the chooser is then not shown.
     */
    private void sendVCard(Location location){


        try {
            String vcard = VCardUtil.createVCard(location);
            // createTempFile adds a unique part between "tmp" and ".vcf", so repeated sends never
            // overwrite each other. It needs the doc folder to exist already, or it throws.
            File file = File.createTempFile("tmp", ".vcf", new File(context.getFilesDir() + "/doc"));
            // The card text is turned into bytes with the platform default charset before it is
            // copied to the file.
            FileUtils.copyFile(new ByteArrayInputStream(vcard.getBytes()), new FileOutputStream(file));

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("plain/text");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.vcard_email_subject) + " " + location.getTitle());
            // FileProvider maps the file to a content Uri under the app's authority, and it throws
            // if the file lies outside the paths the provider declares.
            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, FileUtils.getAuthority(context), file));
            // setFlags replaces all intent flags with the read grant, so the receiving app can
            // open the content Uri.
            sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.email_chooser_title)));
        } catch (Exception e) {
            AppLog.e(getClass().getCanonicalName(), e.getMessage(), e);
        }
    }

    /**
     * Only the list reference is swapped; as with any BaseAdapter, the list view updates only
     * after the caller calls notifyDataSetChanged.
     */
    public void setData(List<Location> data) {
        this.data = data;
    }
}
