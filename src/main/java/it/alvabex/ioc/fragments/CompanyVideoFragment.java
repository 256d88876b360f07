/*
 * Builds a company video catalogue and plays the chosen video. onViewCreated reads the
 * "COMPANY_VIDEO" JSON parameter and takes a product id from it. It then adds one list per video
 * collection to the content panel, each with a header row showing the collection name. Tapping a
 * row calls playVideo, which records the selection and plays the file from the app's "vid" folder
 * in the one shared VideoView. If the player reports an error, the error listener uses that
 * recorded selection to offer the same file to another app.
 */
package it.alvabex.ioc.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.VideoListAdapter;
import it.alvabex.ioc.db.CollectionDataSource;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.db.VideosDataSource;
import it.alvabex.ioc.entities.Collection;
import it.alvabex.ioc.entities.Video;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.FileUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyVideoFragment extends Fragment {

  private LinearLayout contentPanel;
  private String title;
  private VideoView videoView;
  /**
   * Null until the first row is tapped. It is set even when the file turns out to be missing.
   */
  private Video currentSelection;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null && getArguments().containsKey("Title_"))
      title = getArguments().getString("Title_");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.company_video_fragment, container, false);
    TextView vTitle = v.findViewById(R.id.frame_title);
    vTitle.setText(title);

    videoView = v.findViewById(R.id.video_container);
    MediaController ctl = new MediaController(getActivity());
    videoView.setMediaController(ctl);
    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
        // the player failed, let another app open the file
        if (currentSelection != null) {
          Intent newIntent = new Intent(Intent.ACTION_VIEW);
          // The path is filesDir/vid/<fileName>, the same file playVideo tried to play.
          File doc = new File(getActivity().getFilesDir(), "vid");

          File docObj = new File(doc, currentSelection.getFileName());

          // The file is passed as a FileProvider content URI with a read grant, so the receiving
          // app can open it without direct file access.
          newIntent.setData(FileProvider.getUriForFile(getActivity(), FileUtils.getAuthority(getActivity()), docObj));

          newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          try {
            startActivity(newIntent);

          } catch (ActivityNotFoundException e) {
            // Falls back to the exception's class name when it has no message.
            AppLog.e(CompanyVideoFragment.class.getName(),
                (e.getMessage() == null) ? e.getClass().getName() : e.getMessage());
            showError(e);
          }
          // Returning true marks the error as handled, so VideoView does not show its own error
          // dialog.
          return true;
        }

        return true;
      }
    });
    contentPanel = v.findViewById(R.id.contentPanel);

    return v;
  }

  private void showError(Exception e2) {

    // The dialog is not cancelable; only the Ok button closes it.
    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
    alert.setTitle(R.string.error_message);

    alert.setMessage(e2.getLocalizedMessage()).setCancelable(false).setPositiveButton("Ok", null);

    AlertDialog a = alert.create();
    a.show();

  }

  protected void playVideo(Video v) {
    currentSelection = v;
    File video = new File(getActivity().getFilesDir() + "/vid/" + v.getFileName());

    // A missing file silently leaves the current playback unchanged.
    if (video.exists() == false)
      return;

    videoView.setVideoPath(video.getAbsolutePath());
    videoView.requestFocus();
    videoView.start();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Expected shape: {"video":[{"data":{"productId":"..."}}]}. Only the first array element is
    // read, and productId is a string parsed as an integer.
    String jsonDef = ParametersDataSource.getInstance(getActivity()).getValue("COMPANY_VIDEO");

    try {
      JSONObject jsonMain = new JSONObject(jsonDef);
      JSONArray jsonArr = jsonMain.getJSONArray("video");

      JSONObject dataObj = jsonArr.getJSONObject(0).getJSONObject("data");

      int productId = Integer.valueOf(dataObj.getString("productId"));
      CollectionDataSource collectionDS = new CollectionDataSource(getActivity());

      // The same product id both selects the collections and filters each collection's videos.
      List<Collection> collectionList = collectionDS.getSpecialList("videos", productId);
      VideosDataSource videoDS = new VideosDataSource(getActivity());

      for (Collection c : collectionList) {

        // video list of the collection
        ListView videoList = new ListView(getActivity(), null, 0, R.style.featureList);
        videoList.setAdapter(new VideoListAdapter(getActivity(), videoDS.getVideosList(c.getId(), productId),
            R.layout.video_company_row));
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {

            // getItemAtPosition goes through the header-wrapping adapter, so the header row's
            // offset is already accounted for.
            Video entry = (Video) adapterView.getItemAtPosition(position);
            playVideo(entry);
          }
        });

        videoList.setDivider(getResources().getDrawable(R.drawable.list_row_divider));
        videoList.setDividerHeight(2);
        videoList.setSelector(R.drawable.feature_selector);

        contentPanel.addView(videoList);

        // header row with the collection name
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.feature_list_header, null);

        TextView vDocTitle = row.findViewById(R.id.header);

        // The header is added after setAdapter and is marked not selectable, so taps on it never
        // reach playVideo.
        videoList.addHeaderView(row, null, false);

        vDocTitle.setText(c.getName());

      }

    } catch (Exception e) {
      // Any failure, such as a missing parameter, malformed JSON, an empty array or a non-numeric
      // productId, stops the loop. Lists added before it stay on screen.
      AppLog.e(getClass().getCanonicalName(), e.getMessage(), e);
    }
  }
}
