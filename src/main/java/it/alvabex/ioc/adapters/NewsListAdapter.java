/*
 * Lists news Document items in news_row layouts and opens their files. Each row splits the
 * document name into a date and a title, renders the HTML description, and greys out its texts
 * when the file is not present under the app's doc folder. Tapping the type image or the detail
 * panel calls showDocument, which opens JPG files in an ImageDialogFragment and other types in an
 * external viewer through FileProvider. The details button calls showDetails, which shows the full
 * description in a WebView popup anchored below the button. The document list and getImageResource
 * come from DocumentListAdapter.
 */
package it.alvabex.ioc.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.CustomTouchListener;
import it.alvabex.ioc.entities.Document;
import it.alvabex.ioc.fragments.ImageDialogFragment;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FileUtils;
import it.alvabex.ioc.utils.FormatterUtils;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class NewsListAdapter extends DocumentListAdapter {

    /**
     * Held as a Context although built from an Activity; it supplies the inflater, resources and
     * files directory, and starts viewer activities.
     */
    private Context activity;
    /**
     * Supplies the child fragment manager for image dialogs and the activity for the FileProvider
     * authority, so it must be attached when a row is tapped.
     */
    private Fragment fragment;

    public NewsListAdapter(Activity activity, List<Document> data, Fragment fragment) {
        super(activity, data);
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listeners below capture this binding's document; they are replaced on
        // each bind, so a recycled row opens the right document.
        final Document document;

        View row = convertView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            row = inflater.inflate(R.layout.news_row, parent, false);
        }

        document = data.get(position);

        TextView typeImage = row.findViewById(R.id.document_type_image);
        typeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDocument(document);
            }
        });

        TextView date = row.findViewById(R.id.document_date);
        TextView name = row.findViewById(R.id.document_name);
        TextView description = row.findViewById(R.id.document_description);

        View detailsButtonPanel = row.findViewById(R.id.details_button_panel);
        detailsButtonPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetails(document, v);
            }
        });
        detailsButtonPanel.setOnTouchListener(new CustomTouchListener());

        View detailPanel = row.findViewById(R.id.document_detail_panel);
        detailPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDocument(document);
            }

        });

        String imgName = getImageResource(document);
        if (imgName.length() >= 0) {
            typeImage.setText(imgName);
        }

        // The document name has the form "<yyyyMMdd date> - <title>"
        String dateTxt = document.getName();
        // The first hyphen splits date from title, so later hyphens stay in the title: "X - A-B"
        // gives the title "A-B".
        int index = dateTxt.indexOf("-");
        String onlyDate = dateTxt.substring(0, index);
        onlyDate = onlyDate.trim();
        try {
            // A date that fails to parse blanks the date text and logs the error, and the row
            // still shows its title and description.
            Date dateFormat = FormatterUtils.parseDateYYYYMMDD(onlyDate);
            date.setText(FormatterUtils.formatDate(dateFormat));
        } catch (ParseException e) {
            date.setText("");
            // Logs the localized message when the exception has one, otherwise its class name.
            String exception = e.getMessage()!=null? e.getLocalizedMessage() : e.getClass().getCanonicalName();
            AppLog.e(getClass().getCanonicalName(), exception);
        }
        String nameTxt = dateTxt.substring(index + 1);
        nameTxt = nameTxt.trim();
        name.setText(nameTxt);

        // Html.fromHtml turns the description markup into styled text for the row; showDetails
        // shows the same HTML in a WebView.
        description.setText(Html.fromHtml(document.getDescription()));

        // Same path rule as showDocument: files directory, then "/doc/", then the file name; this
        // only checks for the file and never creates it.
        File file = new File(activity.getFilesDir() + "/doc/" + document.getFileName());
        if (file.exists()) {
            name.setTextColor(activity.getResources().getColor(R.color.first_level_text));
            description.setTextColor(activity.getResources().getColor(R.color.first_level_text));
            date.setTextColor(activity.getResources().getColor(R.color.first_level_text));
            typeImage.setTextColor(activity.getResources().getColor(R.color.first_level_text));

            // Only rows whose file exists get the touch listener; missing files set it to null so
            // a recycled row drops the one it had.
            typeImage.setOnTouchListener(new CustomTouchListener());
        } else {
            name.setTextColor(activity.getResources().getColor(R.color.title_text_disabled));
            description.setTextColor(activity.getResources().getColor(R.color.title_text_disabled));
            date.setTextColor(activity.getResources().getColor(R.color.title_text_disabled));
            typeImage.setTextColor(activity.getResources().getColor(R.color.title_text_disabled));

            typeImage.setOnTouchListener(null);
        }

        return row;
    }

    private void showDetails(Document document, View anchor) {
        final PopupWindow window = new PopupWindow(activity);
        float scale = activity.getResources().getDisplayMetrics().density;
        // 230 density-independent pixels in pixels, e.g. density 2.0 gives 460 px; the cast drops
        // any fraction.
        int popupHeight = (int) (230 * scale);

        LayoutInflater layoutInflater
                = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View customView = layoutInflater.inflate(R.layout.webview_popup,null);

        WebView webView = customView.findViewById(R.id.web_view);
        webView.setScrollbarFadingEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        String userAgent = "AndroidWebView";
        webSettings.setUserAgentString(userAgent);

        // The description is loaded as UTF-8 HTML with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, document.getDescription(), "text/html", "UTF-8", null);

        window.setContentView(customView);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setHeight(popupHeight);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        // Being outside-touchable, the popup receives touches outside it as ACTION_OUTSIDE; these
        // dismiss it and are consumed, while other touches go on to the web view.
        window.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    window.dismiss();
                    return true;
                }
                return false;
            }
        });
        window.showAsDropDown(anchor);
        // Once shown, the popup's width and height are updated to WRAP_CONTENT.
        window.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SuppressWarnings("resource")
    protected void showDocument(Document document) {
        // The type is upper-cased before the check, so "jpg" and "JPG" both open in the dialog; a
        // null type goes to the external viewer branch.
        if (document.getType() != null && document.getType().toUpperCase().equals("JPG")) {
            File file = new File(activity.getFilesDir() + "/doc/" + document.getFileName());
            // In both branches a file missing from the doc folder makes the tap do nothing.
            if (file.exists()) {
                ImageDialogFragment imageDialogFragment = new ImageDialogFragment();

                Bundle bundle = new Bundle();
                // The dialog gets the absolute file path under the "Image_args" key.
                bundle.putString("Image_args", file.getAbsolutePath());
                imageDialogFragment.setArguments(bundle);

                imageDialogFragment.show(fragment.getChildFragmentManager(), "");
            }
        } else {
            String fileName = document.getFileName();
            File file = new File(activity.getFilesDir() + "/doc/" + fileName);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // The file is exposed as a content URI with a read grant, so the viewer app can
                // open it without direct access to the app's files.
                Uri uri = FileProvider.getUriForFile(activity, FileUtils.getAuthority(fragment.getActivity()), file);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // When no installed app can view the file, a short toast is shown instead of
                    // letting the exception escape.
                    Toast.makeText(activity, R.string.no_viewer_msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
