/*
 * Draws a two-series grouped bar chart for one statistic and reports user interaction to the
 * hosting StatisticsActivity. onCreate reads the statistic id from the arguments, and onAttach
 * opens the two data sources. onViewCreated then loads the metadata and rows and, for chart type
 * BAR, builds the chart into the container view. Gesture and selection callbacks push zoom, scroll
 * and selection changes to the activity through the static statisticsActivity field, which
 * onCreate sets and onDestroy clears. chartResetZoom and zoomOutTest need a chart already built by
 * loadBarChart.
 */
package it.alvabex.ioc.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import it.alvabex.ioc.R;
import it.alvabex.ioc.StatisticsActivity;
import it.alvabex.ioc.customviews.CustomMarkerView;
import it.alvabex.ioc.customviews.CustomXAxisRenderer;
import it.alvabex.ioc.db.StatisticsDataSource;
import it.alvabex.ioc.db.StatisticsMetaDataSource;
import it.alvabex.ioc.entities.Statistics;
import it.alvabex.ioc.entities.StatisticsMeta;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.ArrayList;
import java.util.List;

public class ChartFragment extends Fragment implements OnChartValueSelectedListener, OnChartGestureListener
{
    public final static String CHAR_SELECTED_EVENT = "chart_selectes_event";
    /**
     * Bundle key for the statistic id, stored as a long; an id of zero or less means no chart is
     * loaded.
     */
    public final static String ARG = "arg";

    private LinearLayout body;
    private BarChart chart;
    private XAxis xAxis;
    private YAxis leftAxis;
    private List<IBarDataSet> datasets;
    private Legend legend;
    private StatisticsDataSource statisticsDS;
    private StatisticsMetaDataSource statisticsMetaDS;
    private long statisticId;
    private String selectedLabel;
    private List<String> labelEntries;
    private static ChartFragment instance;
    /**
     * Shared across instances like instance, set from the context in onCreate and cleared together
     * with instance.
     */
    public static StatisticsActivity statisticsActivity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host must be a StatisticsActivity, or this cast throws.
        statisticsActivity = (StatisticsActivity) this.getContext();
        instance = this;
        if (getArguments() != null && getArguments().containsKey(ARG)) {
            statisticId = getArguments().getLong(ARG);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Only the fragment still registered clears the statics, so a newer fragment created
        // before this one is destroyed keeps its references.
        if (instance == this) {
            instance = null;
            statisticsActivity = null;
        }
    }

    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
        // The data sources are built here, before onCreate runs, so they are ready when loadData
        // runs once the view exists.
        statisticsDS = new StatisticsDataSource(getActivity());
        statisticsMetaDS = new StatisticsMetaDataSource(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.chart_fragment, container, false);
        body = view.findViewById(R.id.container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Without a positive id from the arguments no chart is built and the container stays
        // empty.
        if (statisticId > 0) {
            loadData();
        }
    }

    private void loadData()
    {
        StatisticsMeta meta = statisticsMetaDS.getById(statisticId);
        List<Statistics> values = statisticsDS.getList(statisticId);

        // Only the BAR type draws anything; any other chart type leaves the container empty.
        switch (meta.getChartType()) {
            case "BAR":
                loadBarChart(values, meta);
                break;
        }
    }

    private void loadBarChart(List<Statistics> values, StatisticsMeta meta)
    {
        chart = new BarChart(getActivity());
        xAxis = chart.getXAxis();
        xAxis.setAxisMinimum(0);

        ArrayList<BarEntry> labelEntry1 = new ArrayList<>();
        ArrayList<BarEntry> labelEntry2 = new ArrayList<>();

        labelEntries = new ArrayList<>();

        // Row i becomes the group at x = i: its value11 goes to the first series, its value12 to
        // the second and its name to the label list, so labels and entries share indices.
        for (int i = 0; i < values.size(); i++) {
            Statistics statistic = values.get(i);
            labelEntry1.add(new BarEntry(i, (float) statistic.getValue11()));
            labelEntry2.add(new BarEntry(i, (float) statistic.getValue12()));
            labelEntries.add(statistic.getName());
        }

        // Upper bound on how many groups are visible at once; it is lowered to the row count
        // further down.
        int maxVisibleX = 12;

        BarDataSet entries1 = new BarDataSet(labelEntry1, meta.getValue11Name());
        entries1.setColor(getResources().getColor(R.color.statistics_bar1));
        entries1.setDrawValues(false);

        BarDataSet entries2 = new BarDataSet(labelEntry2, meta.getValue12Name());
        entries2.setColor(getResources().getColor(R.color.statistics_bar2));
        entries2.setDrawValues(false);

        datasets = new ArrayList<>();
        datasets.add(entries1);
        datasets.add(entries2);

        // customizzato per il fatturato cliente/mese
        if (labelEntries.size() == 3 && labelEntries.get(0).equals("Fatturato cliente/mese")) {
            // keep only the first entry of each dataset
            datasets.get(0).removeEntry(2);
            // Index 2 is removed before index 1 so the first removal does not shift the second
            // entry down; the labels are trimmed in the same order so they stay aligned with the
            // entries, leaving one group.
            datasets.get(0).removeEntry(1);
            datasets.get(1).removeEntry(2);
            datasets.get(1).removeEntry(1);
            labelEntries.remove(2);
            labelEntries.remove(1);
        }

        BarData data = new BarData(datasets);
        data.setBarWidth(0.45f); // set custom bar width

        // Group width is 2 × (0.45 bar + 0.025 space) + 0.05 gap = 1.0, so starting at 0 each
        // group fills exactly one x unit, matching label index i and the axis range 0 to the row
        // count set below.
        data.groupBars(0f, 0.05f, 0.025f);

        // chart
        chart.setOnChartGestureListener(ChartFragment.this);
        chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT)));

        xAxis.setGridColor(Color.rgb(200, 200, 200));
        xAxis.setAxisLineColor(Color.rgb(0,0,0));
        xAxis.setAxisLineWidth(2f);
        xAxis.setDrawAxisLine(true);

        leftAxis = chart.getAxisLeft();
        leftAxis.setGridColor(Color.rgb(200, 200, 200));
        leftAxis.setAxisLineColor(Color.rgb(0,0,0));
        leftAxis.setAxisLineWidth(2f);
        leftAxis.setDrawAxisLine(true);

        legend = chart.getLegend();
        legend.setFormSize(15);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);

        chart.setOnChartValueSelectedListener(this);
        chart.setData(data);

        chart.animateY(1000);
        chart.getDescription().setText("");
        // Caps the window at the row count, e.g. 5 rows give 5 and 30 rows keep 12; the same value
        // sets the label count and is sent to the activity.
        if (maxVisibleX >= labelEntries.size()) {
            maxVisibleX = labelEntries.size();
        }
        // Set after setData because the visible range is measured against the x range of the
        // loaded data.
        chart.setVisibleXRangeMaximum(maxVisibleX);
        chart.getAxisRight().setEnabled(false);

        ((BarData) chart.getData()).setHighlightEnabled(true);
        chart.notifyDataSetChanged();

        xAxis.setValueFormatter(new IndexAxisValueFormatter(labelEntries));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(maxVisibleX);
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);
        // A fixed axis maximum equal to the group count makes the axis span exactly the groups,
        // e.g. 0 to 5 for 5 rows.
        xAxis.setAxisMaximum(labelEntries.size() * 1f);

        // limit the horizontal zoom to the number of labels
        chart.getViewPortHandler().setMaximumScaleX(labelEntries.size() * 1f);

        //chart
        chart.setExtraBottomOffset(50);
        chart.setExtraTopOffset(20);

        legend.setWordWrapEnabled(true);

        // Bars grow from zero even when every value is large.
        leftAxis.setAxisMinimum(0f);

        // The chart is built in code and appended to the container from the layout, filling it in
        // both directions.
        body.addView(chart);
        chart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

        // parameters setup
        statisticsActivity.setMaxVisibleX(maxVisibleX);
        // The cap is sent first, then a thumb-size update flagged true, while each gesture
        // callback below passes false.
        statisticsActivity.updateSliderThumbSize(true);
    }

    @Override // size
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        statisticsActivity.updateSliderThumbSize(false);
    }

    @Override // position
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        // No update when scrolling beyond the left or right edge of the chart
        if (((dX > 0 && chart.getLowestVisibleX() <= 0) || (dX < 0 && chart.getHighestVisibleX() == chart.getXChartMax()))) {
            // A positive dX drags toward earlier x values; once the lowest visible x is at 0, or
            // the highest visible x equals the chart's maximum for a leftward drag, the view
            // cannot move, so the slider is not updated.
            return;
        } else {
            statisticsActivity.updateSliderThumbPosition(false);
        }
    }

    @Override // limits / back to original
    public void onChartDoubleTapped(MotionEvent event) {
        statisticsActivity.updateSliderThumbSize(false);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h)
    {
        statisticsActivity.getSelectedPosition();

        chart.notifyDataSetChanged();

        BarEntry barEntry = (BarEntry)e;
        float xValue = e.getX();
        String xTextVal = xAxis.getValueFormatter().getFormattedValue(xValue, xAxis);
        String yTextVal = chart.getBarData().getDataSetForEntry(e).getLabel();
        int selectedView;
        String text;

        // An empty x label is treated as a bar of the second series: this branch finds the entry's
        // index in dataset 1 and reads its partner from dataset 0, while the other branch does the
        // reverse.
        if (xTextVal.equals("")) { // prima etichetta con data nascosta
            selectedView = chart
                .getBarData()
                .getDataSets()
                .get(1)
                .getEntryIndex(barEntry); // get index entry in this dataset

            Entry entry = chart.getBarData().getDataSets().get(0).getEntryForIndex(selectedView); // same index in other dataset
            String tmpXval = xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis);

            // The partner caption comes from parsing the selected series' label as an integer and
            // subtracting one, e.g. label 8 gives 7, so series names must be integer strings or
            // parseInt throws; orange always marks the first series and purple the second.
            text = "<div style='text-align: center'>" + tmpXval + "<br><small><font color='#f4a833'>" + Integer.toString(Integer.parseInt(chart.getBarData().getDataSetForEntry(e).getLabel())-1) + ":  " + FormatterUtils.formatAmounts(entry.getY()) + "</small></font>" +
                            "<br><font color='#ba33f4'>" + yTextVal + ": " + FormatterUtils.formatAmounts(e.getY()) +
                "</font>";
        } else { // seconda etichetta con data visibile
            selectedView = chart
                .getBarData()
                .getDataSets()
                .get(0)
                .getEntryIndex(barEntry); // get index entry in this dataset

            Entry entry = chart.getBarData().getDataSets().get(1).getEntryForIndex(selectedView); // same index in other dataset

            // This mirrors the branch above: the partner caption is the label plus one, e.g. 7
            // gives 8, and the selected amount appears first at full size above the smaller
            // partner line.
            String tmpYVal = Integer.toString(Integer.parseInt(chart.getBarData().getDataSetForEntry(e).getLabel())+1);
            text = "<div style='text-align: center'>" + xTextVal +
                    " <br><font color='#f4a833'>" + yTextVal + ": " + FormatterUtils.formatAmounts(e.getY()) +
                "</font><br>" +
                "<small><font color='#ba33f4'>" + tmpYVal + ": " + FormatterUtils.formatAmounts(entry.getY()) + "</font></small>";
        }

        text += "</div>"; // close main div
        // A new marker carrying the HTML text is built for every selection and replaces the
        // previous one.
        CustomMarkerView mv = new CustomMarkerView(getContext(), R.layout.custom_marker, text);
        chart.setMarker(mv);
        // align marker
        int width = mv.getMarkerWidth();
        int height = mv.getMarkerHeight();

        // Centres the marker over the highlighted point and lifts it by 97% of its height, e.g. a
        // 200 by 100 pixel marker gets offset (-100, -97).
        mv.setOffset(-width/2, (-height*97/100));
        // The index within the series equals the row index of the group, because each row added
        // one entry to each series.
        statisticsActivity.setSelectedView(selectedView);
    }

    @Override
    public void onNothingSelected() {

    }

    public String getSelectedLabel() {
        return selectedLabel;
    }

    /**
     * Returns the last fragment that ran onCreate. It is null before any has, and after that
     * fragment is destroyed.
     */
    public static ChartFragment getInstance()
    {
        return instance;
    }

    public BarChart getChart()
    {
        return chart;
    }

    public void chartResetZoom()
    {
        // Repeats the 12-group cap from loadBarChart; it reads the label list built there, so it
        // needs a chart already loaded.
        int maxVisibleX = 12;
        if (maxVisibleX >= labelEntries.size()) {
            maxVisibleX = labelEntries.size();
        }

        statisticsActivity.setMaxVisibleX(maxVisibleX);

        chart.setVisibleXRangeMaximum(maxVisibleX);
    }

    public void zoomOutTest()
    {
        // Resets all zoom and pan to show the whole chart; unlike chartResetZoom it sends nothing
        // to the activity.
        chart.fitScreen();
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent event, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent event) {

    }
}
