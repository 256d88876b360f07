package it.alvabex.ioc.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.SettingsActivity;
import it.alvabex.ioc.adapters.ReleaseListAdapter;
import it.alvabex.ioc.constants.BuildValues;
import it.alvabex.ioc.entities.BonjourEntity;
import it.alvabex.ioc.entities.Release;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FileUtils;
import it.alvabex.ioc.utils.FormatterUtils;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.WebUtils;
import it.alvabex.ioc.utils.bonjour.BonjourResponseMessage;
import it.alvabex.ioc.utils.syncing.SyncUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationInfoDialogFragment extends DialogFragment
{
    /**
     * Release payload parsed in the background. It stays null when there is no agent code, the
     * status is not OK, or any step fails, and onPostExecute branches on that.
     */
    private JSONObject jsonObj;
    private TextView newsTxt;
    private ListView releaseList;
    private SharedPreferences preference;
    /**
     * Result of the bonjour call, assigned by the task. Until the task finishes, or if it never
     * runs, it is null and the store link is built without a token.
     */
    private BonjourEntity entity;
    private TextView newsHeaderTxt;
    private ViewGroup lastUpdateGroup;
    private final String TAG = "AppInfoDialogFragment";
    private final String FILE_NAME = "application_presentation";
    private TextView versionTxt;
    private TextView updateTxt;
    /**
     * Medium date style in the device locale. It is used only for the package's lastUpdateTime.
     */
    private final DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    /**
     * Kept so that onPostExecute can put the local date back into updateTxt when no newer version
     * is published.
     */
    private String lastUpdateTimeFormatted = "";
    /**
     * Installed versionName, later compared with the published version. It stays empty if the
     * package lookup throws.
     */
    private String currentVersion = "";
    private TextView latestUpdateTxt;
    private TextView copyright;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Phones get a frameless full-screen theme, while tablets keep the default dialog style.
        // setStyle only affects a dialog that has not been built yet, so it belongs in onCreate.
        if (!getResources().getBoolean(R.bool.isTablet))
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_MyiCM_FullScreenDialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog  dialog = super .onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.info_label);
        // The title set above is not displayed once FEATURE_NO_TITLE is requested. The feature has
        // to be requested before any content is attached to the window.
        dialog.getWindow().
                requestFeature(Window .FEATURE_NO_TITLE);
        // Assigned before the task starts, because doInBackground reads the agent code from it.
        preference = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // A new task is started every time the dialog is created, including on recreation.
        new RetreiveReleaseTask().execute();
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.app_info, container);

        lastUpdateGroup = (ViewGroup) root.findViewById(R.id.last_update_group);
        versionTxt = (TextView) root.findViewById(R.id.app_version_info_txt);
        updateTxt = (TextView) root.findViewById(R.id.app_update_info_txt);
        TextView txt = (TextView) root.findViewById(R.id.app_info_text);
        latestUpdateTxt = (TextView) root.findViewById(R.id.latest_update_label);

        LinearLayout updateView = (LinearLayout) root.findViewById(R.id.updateView);
        newsTxt =  (TextView) root.findViewById(R.id.app_news_text);
        newsHeaderTxt = (TextView) root.findViewById(R.id.app_news_header);
        releaseList = (ListView) root.findViewById(R.id.releaseList);
        copyright = (TextView) root.findViewById(R.id.copyright);

        copyright.setText("@"+Calendar.getInstance().get(Calendar.YEAR)+" "+getResources().getString(R.string.copyright)+" - "+getResources().getString(R.string.company_Title));

        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click can arrive after the fragment has detached. Without an activity,
                // startActivity would fail, so the click is ignored.
                if (getActivity() == null)
                    return;
                // The URL becomes APPSTORE_URL + "?token=" + token + "&app=2". The token is
                // appended only when bonjour returned status "OK" with a non-null token; otherwise
                // the result is "...?token=&app=2".
                String urlStr = BuildValues.get(BuildValues.Key.APPSTORE_URL);
                urlStr += "?token=";
                if(entity != null && entity.getStatus().equals("OK") && entity.getToken() != null)
                    urlStr += entity.getToken();
                urlStr += "&app=2";
                Uri uri = Uri.parse(urlStr);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


        try {
            // lastUpdateTime is already in milliseconds, so it goes straight into Date, unlike the
            // seconds-based releasedate below. Any failure in this block is logged and leaves the
            // texts from the layout.
            PackageInfo pInfo = getActivity().getPackageManager().
                    getPackageInfo(getActivity().getPackageName(), 0);
            currentVersion = pInfo.versionName;
            versionTxt.setText(pInfo.versionName);
            final long timestamp = pInfo.lastUpdateTime;
            lastUpdateTimeFormatted = df.format(new Date(timestamp));
            updateTxt.setText(lastUpdateTimeFormatted);
            InputStream filePath = FileUtils.getLocalizeCompanyFile(getActivity(), FILE_NAME);
            txt.setText(FileUtils.getResourceContent(filePath));



        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage());
        }

        // Lets the settings host adjust its close button while this dialog is showing.
        if (getActivity() instanceof SettingsActivity)
            ((SettingsActivity) getActivity()).showOrHideCloseButton();

        return root;

    }




    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // When hosted by SettingsActivity, dismissing restores the fragment tagged
        // "SettingsFragment" as the visible one. Nothing happens if that tag is not found.
        if (getActivity() instanceof SettingsActivity) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment frag = fragmentManager.findFragmentByTag("SettingsFragment");
            if(null !=frag)
                ((SettingsActivity) getActivity()).setVisibleFragment(frag);
        }
    }

    /**
     * The network call and the JSON parsing run off the main thread. The String parameters are
     * never read.
     */
    class RetreiveReleaseTask extends AsyncTask<String, Void, Void> {

        private Exception exception;
        @Override
        protected Void doInBackground(String... args) {
            try{
                // With no stored agent code, no request is made. jsonObj stays null and
                // onPostExecute only reveals lastUpdateGroup.
                String agentCode = preference.getString(getString(R.string.agent_code_key), "");
                if(agentCode.isEmpty())
                    return null;

                WebUtils webUtils = new WebUtils(getActivity());
                entity = webUtils.bonjour();

                if (entity.getStatus().equals("OK")){
                    String token = entity.getToken();

                    InputStream is = webUtils.getAppRelease(token).getContent();
                    // Lines are joined without separators. This is harmless for JSON, where line
                    // breaks are only whitespace.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                    String line;
                    StringBuilder b = new StringBuilder();

                    try {
                        while ((line = rd.readLine()) != null) {
                            b.append(line);
                        }
                    } finally {
                        rd.close();
                    }
                    jsonObj = new JSONObject(b.toString());
                }

                else{
                    // A non-OK status is logged through its response message, and no release data
                    // is loaded.
                    Message errorMessage = BonjourResponseMessage.getMessage(entity, getActivity());
                    AppLog.e(errorMessage.getClass().toString(), errorMessage.toString());
                }

            } catch (Exception e) {
                // Any exception in this block ends the task normally and is logged with its
                // message, or with the class name when the message is null.
                String errorMessage = e.getMessage() != null ? e.getMessage() : e.getClass().getCanonicalName();
                AppLog.e(getClass().getCanonicalName(), errorMessage);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (jsonObj != null){
                List<Release> releaseArray = new ArrayList<>();
                JSONArray jsonArr;
                try {

                    // Two payload shapes are accepted: a "history" array of entries, each with
                    // version, news and releasedate, or a single release at top level.
                    jsonArr = jsonObj.optJSONArray("history");
                    if (null==jsonArr) {
                        String version = (String) jsonObj.get("version");
                        // releasedate is a string holding seconds, so it is multiplied by 1000.
                        // For example, "90" becomes 90000 ms.
                        final long releaseSeconds = Long.valueOf((String) jsonObj.get("releasedate")).longValue();
                        String formattedDate = FormatterUtils.formatDate(new Date(releaseSeconds*1000));
                        String news = (String) jsonObj.get("news");

                        final Release release = new Release();
                        release.setVersion(version);
                        release.setDetails(news);
                        release.setDate(formattedDate);
                        releaseArray.add(release);
                    } else {
                        // List rows keep the array's order.
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObj = (JSONObject) jsonArr.get(i);
                            String version = (String) jsonObj.get("version");
                            String news = (String) jsonObj.get("news");
                            final String releasedate = (String) jsonObj.get("releasedate");
                            final long releaseSeconds = Long.valueOf(releasedate).longValue();
                            String formattedDate = FormatterUtils.formatDate(new Date(releaseSeconds*1000));

                            final Release release = new Release();
                            release.setVersion(version);
                            release.setDetails(news);
                            release.setDate(formattedDate);

                            releaseArray.add(release);
                        }
                    }
                    releaseList.setAdapter(new ReleaseListAdapter(getActivity(),releaseArray));
                    // The header's version and news are always read from the top-level object,
                    // even in the history shape. If either key is missing, a JSONException is
                    // thrown after the list is already shown, and it is caught below.
                    final String news = jsonObj.get("news").toString();
                    final String version = jsonObj.get("version").toString();
                    // getString and getResources need an attached fragment, so the labels are only
                    // touched while the fragment is added.
                    if(isAdded()) {

                        // Compare the published version against the installed version
                        if (SyncUtils.isVersionDifferent(currentVersion, version)) {
                            // When a different version is published, the "latest" label is
                            // emphasised and updateTxt shows that version instead of the local
                            // date.
                            versionTxt.setTypeface(null, Typeface.NORMAL);
                            latestUpdateTxt.setTypeface(null, Typeface.BOLD);
                            latestUpdateTxt.setText("Nuova versione");
                            updateTxt.setText(version);
                        } else {
                            // Otherwise the installed version is emphasised and the local update
                            // date is restored.
                            versionTxt.setTypeface(null, Typeface.BOLD);
                            latestUpdateTxt.setTypeface(null, Typeface.NORMAL);
                            latestUpdateTxt.setText(getResources().getString(R.string.uptodate_label));
                            updateTxt.setText(lastUpdateTimeFormatted);
                        }
                        newsHeaderTxt.setText(getString(R.string.app_news_label) + " " + version);

                        newsTxt.setText(news);
                    }

                } catch (JSONException e) {
                    String errorMessage = e.getMessage() != null ? e.getMessage() : e.getClass().getCanonicalName();
                    AppLog.e(getClass().getCanonicalName(), errorMessage);
                } finally {
                    // Runs even after a parse error, so the last-update row always appears.
                    lastUpdateGroup.setVisibility(View.VISIBLE);
                }

            } else {
                // Without release data, the row shows the version and date set in onCreateView.
                lastUpdateGroup.setVisibility(View.VISIBLE);
            }


        }
    }

}
