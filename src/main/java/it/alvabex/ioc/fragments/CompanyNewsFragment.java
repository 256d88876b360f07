/*
 * Shows news items from the KPI data source in a list and opens a popup with an item's details
 * when one is selected. onCreate reads the title argument and creates the data source.
 * onCreateView binds the list and frame views, and onViewCreated fills the list. onItemSelect
 * reloads the list, then shows the item's title and HTML detail text in a WebView popup. A
 * separate path, loadData and fillList, builds the list from the documents of each "documents"
 * collection instead.
 */
package it.alvabex.ioc.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.KpiItemsListAdapter;
import it.alvabex.ioc.adapters.NewsListAdapter;
import it.alvabex.ioc.db.CollectionDataSource;
import it.alvabex.ioc.db.DocumentsDataSource;
import it.alvabex.ioc.db.KpiDataSource;
import it.alvabex.ioc.entities.Collection;
import it.alvabex.ioc.entities.Document;
import it.alvabex.ioc.entities.KpiItem;

import java.util.ArrayList;
import java.util.List;

public class CompanyNewsFragment extends Fragment {

  /**
   * Read from the "Title_" argument and set on the header view, which is then hidden.
   */
  private String title;
  private ListView dataList;
  private LinearLayout contentFrame;
  /**
   * Replaced by a fresh query on every fillKpiNewsList call.
   */
  private List<KpiItem> data;
  private KpiDataSource kpiDS;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null && getArguments().containsKey("Title_"))
      title = getArguments().getString("Title_");

    // Created once per fragment instance and reused by every list refresh.
    kpiDS = new KpiDataSource(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.news_fragment, container, false);

    TextView vTitle = v.findViewById(R.id.frame_title);
    vTitle.setText(title);
    vTitle.setVisibility(View.GONE);

    dataList = v.findViewById(R.id.news_list);
    contentFrame = v.findViewById(R.id.frame);

    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Must run after onCreateView, because fillKpiNewsList uses the dataList bound there.
    fillKpiNewsList();
  }

  private void loadData() {
    CollectionDataSource collectionDS = new CollectionDataSource(getActivity());

    // Each call to fillList sets a new adapter on the same dataList, so after the loop the list
    // shows the documents of the last collection returned.
    for (Collection c : collectionDS.getSpecialList("documents", -2L))
      fillList(c);
  }

  private void fillList(Collection c) {
    dataList.setDivider(getResources().getDrawable(R.drawable.list_row_divider));
    dataList.setDividerHeight(2);

    contentFrame.addView(dataList);

    DocumentsDataSource docDSource = new DocumentsDataSource(getActivity());
    List<Document> values = docDSource.getDocumentsListByCollection(c.getId());

    // The adapter starts from an empty list, and the documents are added to it after it is
    // attached.
    NewsListAdapter adapter = new NewsListAdapter(getActivity(), new ArrayList<>(), this);
    dataList.setAdapter(adapter);

    adapter.addAll(values);

  }

  private void fillKpiNewsList() {
    // The list is queried again on every call, so a refresh after a selection reflects the current
    // database state.
    data = kpiDS.getNewsItemsList();

    // A new adapter replaces the previous one on each refresh; the fragment itself is handed to it
    // as the last argument.
    KpiItemsListAdapter adapter = new KpiItemsListAdapter(this.getActivity(), data, "", this);
    dataList.setAdapter(adapter);

  }

  /**
   * The list is rebuilt first, then the popup is built and shown over this fragment's view.
   */
  public void onItemSelect(KpiItem newsItem) {

    // refresh the news list
    fillKpiNewsList();

    // Popup
    final PopupWindow popup = new PopupWindow(getActivity());

    // Converts dp to pixels, e.g. 350 dp at density 2.0 gives 700 px.
    float density = getActivity().getResources().getDisplayMetrics().density;

    // Load the layout
    LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View mSubmitInfo = vi.inflate(R.layout.webview_popup, null);

    TextView tv = (TextView) mSubmitInfo.findViewById(R.id.news_title);
    tv.setText(newsItem.getItemValue());

    WebView wv = (WebView) mSubmitInfo.findViewById(R.id.web_view);
    wv.setScrollbarFadingEnabled(false);
    wv.setHorizontalScrollBarEnabled(false);
    wv.getSettings().setUserAgentString("AndroidWebView");
    // The detail is rendered as HTML, so its newlines become <br> to keep the line breaks, e.g.
    // "a\nb" becomes "a<br>b".
    wv.loadDataWithBaseURL(null, newsItem.getItemDetailValue().replaceAll("\\n", "<br>"), "text/html", "UTF-8", null);
    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
      // If night mode is undefined, neither case matches and the WebView keeps its default
      // force-dark setting.
      switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
        case Configuration.UI_MODE_NIGHT_NO:
          // Use the default WebKit rendering algorithm.
          WebSettingsCompat.setForceDark(wv.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
          break;
        case Configuration.UI_MODE_NIGHT_YES:
          // Render the page content dark in night mode.
          WebSettingsCompat.setForceDark(wv.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
          break;
      }
    }

    popup.setContentView(mSubmitInfo);

    // A non-null background is set because PopupWindow depends on it for outside-touch handling on
    // older platform versions.
    popup.setBackgroundDrawable(new BitmapDrawable());
    popup.setHeight((int) (350 * density));

    // Closes the popup when the user taps outside it.
    popup.setTouchable(true);
    popup.setFocusable(true);
    popup.setOutsideTouchable(true);
    // ACTION_OUTSIDE is delivered because the popup is outside-touchable. Returning false for any
    // other event lets it reach the popup content.
    popup.setTouchInterceptor(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          popup.dismiss();
          return true;
        }
        return false;
      }
    });

    // Display the popup window
    popup.showAtLocation(this.getView(), Gravity.CENTER, 0, 0);
    // The resize only applies to a popup that is already showing, which is why it comes after
    // showAtLocation. It replaces the 350 dp height with wrap-content in both dimensions.
    popup.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

}
