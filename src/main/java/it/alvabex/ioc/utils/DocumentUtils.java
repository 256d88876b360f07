package it.alvabex.ioc.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.Order;

import java.io.File;
import java.util.Date;

/**
 * Sends order documents out of the app.
 */
public class DocumentUtils {

    private final Activity activity;

    public DocumentUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the order PDF with PDFUtils (a signed copy is reused when present) and opens the mail
     * chooser with it attached, addressed to the customer when the order has an e-mail. It returns
     * true when the chooser was opened, that is when the user leaves the app, and false when there
     * is no order to send.
     */
    public boolean sendOrderDocument(Order order) {
        if (order == null) {
            return false;
        }

        String fileName = new PDFUtils(activity).createOrderPDF(order);
        File file = new File(new File(activity.getFilesDir(), "doc"), fileName);
        Uri contentUri = FileProvider.getUriForFile(activity, FileUtils.getAuthority(activity), file);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        // The open date is stored in seconds.
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(activity.getString(R.string.order_email_subject),
                order.getCustomerCompany(),
                FormatterUtils.formatDate(new Date(order.getOpenDateAsLong() * 1000))));
        String customerEmail = order.getCustomerEmail();
        if (customerEmail != null && !customerEmail.isEmpty()) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{customerEmail});
        }
        intent.putExtra(Intent.EXTRA_TEXT, String.format(activity.getString(R.string.order_email_text),
                order.getCustomerCompany()));
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.email_chooser_title)));
        return true;
    }
}
