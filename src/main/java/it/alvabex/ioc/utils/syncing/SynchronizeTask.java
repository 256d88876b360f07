package it.alvabex.ioc.utils.syncing;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.ToastUtils;

/**
 * Background task with a ProgressDialog. Subclasses write doInBackground, which returns null on
 * success or a Message to show. publishProgress takes up to three values: [0] the dialog text,
 * [1] the maximum and [2] the progress, both as decimal strings (kB in the download tasks). An
 * empty value leaves that part of the dialog unchanged, so publishProgress("", "", "42") only
 * moves the bar.
 */
public abstract class SynchronizeTask extends AsyncTask<Void, String, Message> {

    private final Context context;
    private final int progressStyle;
    private final String message;
    private final String title;
    private final String progressNumberFormat;
    private final boolean cancelable;

    private ProgressDialog progressDialog;

    /**
     * progressStyle is ProgressDialog.STYLE_SPINNER (0) or STYLE_HORIZONTAL (1). The dialog has no
     * title and cannot be cancelled.
     */
    public SynchronizeTask(Context context, int progressStyle, String message) {
        this(context, progressStyle, message, null, null, false);
    }

    public SynchronizeTask(Context context, int progressStyle, String message, String progressNumberFormat, boolean cancelable) {
        this(context, progressStyle, message, null, progressNumberFormat, cancelable);
    }

    /**
     * progressNumberFormat is the ProgressDialog number format, e.g. "%1d/%2d kB". A cancelable
     * dialog cancels the task when the user dismisses it with the back key; doInBackground sees
     * that through isCancelled().
     */
    public SynchronizeTask(Context context, int progressStyle, String message, String title, String progressNumberFormat, boolean cancelable) {
        this.context = context;
        this.progressStyle = progressStyle;
        this.message = message;
        this.title = title;
        this.progressNumberFormat = progressNumberFormat;
        this.cancelable = cancelable;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The dialog is built here rather than in the constructor, because onPreExecute always runs on
     * the main thread.
     */
    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(progressStyle);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        if (progressNumberFormat != null) {
            progressDialog.setProgressNumberFormat(progressNumberFormat);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(dialog -> cancel(false));
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (values.length > 0 && !values[0].isEmpty()) {
            progressDialog.setMessage(values[0]);
        }
        if (values.length > 1 && !values[1].isEmpty()) {
            progressDialog.setMax(Integer.parseInt(values[1]));
        }
        if (values.length > 2 && !values[2].isEmpty()) {
            progressDialog.setProgress(Integer.parseInt(values[2]));
        }
    }

    /**
     * A non-null result is shown as a toast; null means success and shows nothing.
     */
    @Override
    protected void onPostExecute(Message result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result != null) {
            ToastUtils.toast(context, result, Toast.LENGTH_LONG);
        }
    }

    /**
     * Runs instead of onPostExecute once the task was cancelled; nothing is toasted.
     */
    @Override
    protected void onCancelled(Message result) {
        super.onCancelled(result);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
