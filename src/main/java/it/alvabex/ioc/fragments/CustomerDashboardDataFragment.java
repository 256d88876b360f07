/*
 * Shows one customer's summary: identity fields, payment mode, expiring and expired amounts,
 * ordered totals with a percentage change, and a grouped bar chart that compares the previous and
 * current year for each statistic row. onCreate reads the Customer from the arguments under one of
 * two keys and opens the data sources. onCreateView fills the fields and wires the buttons, then
 * onViewCreated calls loadData, which hands the statistics to loadBarChart. loadBarChart builds
 * the chart into fields that the reset button and onValueSelected read later. A destination
 * customer is looked up through its headquarters code for payment info and statistics.
 */
package it.alvabex.ioc.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.alvabex.ioc.R;
import it.alvabex.ioc.customviews.CustomMarkerView;
import it.alvabex.ioc.db.CustomersPaymentsInfoDataSource;
import it.alvabex.ioc.db.CustomersStatsDataSource;
import it.alvabex.ioc.db.FeaturesCustomersDataSource;
import it.alvabex.ioc.db.PaymentDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.PaymentInfo;
import it.alvabex.ioc.entities.Statistics;
import it.alvabex.ioc.entities.StatisticsMeta;
import it.alvabex.ioc.interfaces.FragmentChangeListener;
import it.alvabex.ioc.utils.CalendarUtils;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A fragment containing customer statistic informations
 *
 */
public class CustomerDashboardDataFragment extends Fragment implements OnChartValueSelectedListener, OnChartGestureListener {

    /**
     * Argument key under which a serialized Customer is expected; checked before the map-fragment
     * key in onCreate.
     */
    public static final String ARGS = "CustomerDashboardDataFragment.args";

    /**
     * Created in loadBarChart, so it is null until onViewCreated has run; the reset button and
     * onValueSelected both rely on it.
     */
    private BarChart chart;
    private YAxis leftAxis;
    private XAxis xAxis;
    private Legend legend;

    /**
     * Stays null when neither argument key is present, so callers must supply one: onCreateView
     * and loadData dereference it without a check.
     */
    private Customer customer;

    private LinearLayout body;

    private FeaturesCustomersDataSource featuresCustomersDS;
    private PaymentDataSource paymentDS;
    private CustomersPaymentsInfoDataSource customersPaymentsInfoDS;
    private CustomersStatsDataSource customersStatsDS;

    /**
     * Holds two data sets, previous year at index 0 and current year at index 1; onValueSelected
     * depends on that order.
     */
    private List<IBarDataSet> datasets;
    /**
     * One x-axis label per chart group, rebuilt in loadBarChart; its size sets the visible range,
     * and the reset button reads it again.
     */
    private List<String> labelEntries;

    private FragmentTransaction fragmentTransaction;

    /**
     * Captured once at creation and used to name the two data sets (currentYear - 1 and
     * currentYear).
     */
    private int currentYear;

    /**
     * Resolves the customer from the arguments and opens the four data sources against the host
     * activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ARGS key wins when both keys are present; the map-fragment key is only a fallback,
        // and it also controls the back-to-search button in onCreateView.
        if (getArguments() != null && getArguments().containsKey(ARGS)) {
            customer = (Customer) getArguments().getSerializable(ARGS);
        } else if (getArguments() != null && getArguments().containsKey("CustomerDashboardMapFragment.args")) {
            customer = (Customer) getArguments().getSerializable("CustomerDashboardMapFragment.args");
        }

        featuresCustomersDS = new FeaturesCustomersDataSource(getActivity());
        paymentDS = new PaymentDataSource(getActivity());
        customersPaymentsInfoDS = new CustomersPaymentsInfoDataSource(getActivity());
        customersStatsDS = new CustomersStatsDataSource(getActivity());

        currentYear = CalendarUtils.getCurrentYear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.customer_dashboard_data_fragment_layout, container, false);

        body = (LinearLayout) view.findViewById(R.id.bottom_panel);

        ImageView toCustomerSearchButton = (ImageView) view.findViewById(R.id.to_customer_search);
        // The search button is made visible only when the fragment was opened with the
        // map-fragment key; otherwise it keeps the visibility the layout gives it.
        if (getArguments() != null && getArguments().containsKey("CustomerDashboardMapFragment.args"))
            toCustomerSearchButton.setVisibility(View.VISIBLE);

        // The host activity must implement FragmentChangeListener, or the cast throws
        // ClassCastException on click.
        toCustomerSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FragmentChangeListener) getActivity()).restoreFragment();
            }
        });

        TextInputEditText customerNameField = view.findViewById(R.id.customer_name);
        customerNameField.setText(customer.getCompany());

        TextInputEditText customerCodeField = view.findViewById(R.id.customer_code);
        customerCodeField.setText(customer.getCode());

        TextInputEditText customerVatField = view.findViewById(R.id.customer_vat);
        customerVatField.setText(customer.getVat());

        TextInputEditText customerCFField = view.findViewById(R.id.customer_fiscal_code);
        // A null fiscal code is shown as a single space rather than being passed to setText.
        customerCFField.setText(customer.getCf() != null ? customer.getCf() : " ");

        TextInputEditText customerPaymentField = view.findViewById(R.id.customer_payment);
        // The result of the payment lookup is used directly, so the customer's payment code must
        // match a stored payment.
        customerPaymentField.setText(paymentDS.getPaymentByCode(customer.getPaymentCode()).getMode());

        TextInputEditText expiringCountsField = view.findViewById(R.id.expiring_counts);
        TextInputEditText expiredCountsField = view.findViewById(R.id.expired_counts);

        double expiringCounts;
        double expiredCounts;

        // Type "TE" feeds the expiring field and "E" feeds the expired field; a destination
        // customer uses the headquarters code for both.
        if (customer.isDestination()) {
            expiringCounts = customersPaymentsInfoDS.getSummaryStatisticInfoOfType(customer.getHqCode(), "TE");
            expiredCounts = customersPaymentsInfoDS.getSummaryStatisticInfoOfType(customer.getHqCode(), "E");
        } else {
            expiringCounts = customersPaymentsInfoDS.getSummaryStatisticInfoOfType(customer.getCode(), "TE");
            expiredCounts = customersPaymentsInfoDS.getSummaryStatisticInfoOfType(customer.getCode(), "E");
        }

        expiringCountsField.setText("\u20ac " + FormatterUtils.formatAmounts(expiringCounts));
        expiredCountsField.setText("\u20ac " + FormatterUtils.formatAmounts(expiredCounts));

        // Only a strictly positive expired amount turns the text red; zero or negative keeps the
        // layout colour.
        if (expiredCounts > 0) {
            expiredCountsField.setTextColor(Color.RED);
        }

        // Local variable names and view ids differ below: previous_year_fatturato shows
        // getPreviousYearOrdered, previous_fatturato shows getPreviousOrdered, and
        // current_fatturato shows getCurrentOrdered.
        TextInputEditText previousYearFatturatoField = view.findViewById(R.id.previous_year_fatturato);
        previousYearFatturatoField.setText("\u20ac " + FormatterUtils.formatAmounts(customer.getPreviousYearOrdered()));

        TextInputEditText currentYearFatturatoField = view.findViewById(R.id.previous_fatturato);
        double previousYearOrdered = customer.getPreviousOrdered();
        currentYearFatturatoField.setText("\u20ac " + FormatterUtils.formatAmounts(previousYearOrdered));

        TextInputLayout previousYearFatturatoLayout = view.findViewById(R.id.current_fatturato_layout);
        TextInputEditText previousYearField = view.findViewById(R.id.current_fatturato);
        double currentYearOrdered = customer.getCurrentOrdered();
        previousYearField.setText("\u20ac " + FormatterUtils.formatAmounts(currentYearOrdered));

        // The change is 100 × (current / previous − 1); for example, previous 1000 and current
        // 1250 give 25. It is skipped when either value is zero, which avoids dividing by zero and
        // a −100 shown for an empty current year.
        if (previousYearOrdered != 0 && currentYearOrdered != 0) {
            String variationText = FormatterUtils.formatPercentageWithSign(100 * (currentYearOrdered / previousYearOrdered - 1));
            previousYearFatturatoLayout.setHint(getResources().getString(R.string.current_fatturato_label)
                    + " (" + variationText + "%)");
        }

        // Each click runs a fresh query for the "TE" rows with the same headquarters-or-own code
        // rule and shows them in a dialog owned by this fragment's child fragment manager.
        View expiringCountsInfoButton = view.findViewById(R.id.expiring_counts_info_btn);
        expiringCountsInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String customerCode;
                if (customer.isDestination())
                    customerCode = customer.getHqCode();
                else
                    customerCode = customer.getCode();

                List<PaymentInfo> states = customersPaymentsInfoDS
                        .getStatisticInfoOfType(customerCode, "TE");

                String title = getString(R.string.detail_expiring_title_label);

                CustomersPaymentsInfoDetails dialog = new CustomersPaymentsInfoDetails();
                dialog.setTitle(title);
                dialog.setData(states);
                dialog.show(getChildFragmentManager(), null);
            }
        });

        // Same flow as the expiring button, but it queries "E" rows and uses the expired title.
        View expiredCountsInfoButton = view.findViewById(R.id.expired_counts_info_btn);
        expiredCountsInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String customerCode;
                if (customer.isDestination())
                    customerCode = customer.getHqCode();
                else
                    customerCode = customer.getCode();

                List<PaymentInfo> states = customersPaymentsInfoDS
                        .getStatisticInfoOfType(customerCode, "E");

                String title = getString(R.string.detail_expired_title_label);

                CustomersPaymentsInfoDetails dialog = new CustomersPaymentsInfoDetails();
                dialog.setTitle(title);
                dialog.setData(states);
                dialog.show(getChildFragmentManager(), null);
            }
        });

        // The detail buttons are removed from layout only when the summary is exactly zero, so an
        // empty list dialog is never offered from a zero total.
        if (expiringCounts == 0) {
            expiringCountsInfoButton.setVisibility(View.GONE);
        }

        if (expiredCounts == 0) {
            expiredCountsInfoButton.setVisibility(View.GONE);
        }

        // Restores the chart viewport. It needs chart and labelEntries from loadBarChart, which
        // onViewCreated runs before any click can happen.
        View chartResetButton = view.findViewById(R.id.customer_chart_reset);
        chartResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A synthetic ACTION_DOWN at (0,0) is passed through the chart's touch handling
                // before the scroll, zoom and visible range are reset.
                MotionEvent me = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
                chart.dispatchTouchEvent(me);
                chart.scrollTo(0,0);
                chart.fitScreen();
                // Caps the window at 12 groups: 30 labels give 12, and 5 labels give 5.
                int visibilityRange = 12 >= labelEntries.size() ? labelEntries.size() : 12;
                chart.setVisibleXRangeMaximum(visibilityRange);
            }
        });

        return view;
    }

    /**
     * Builds the chart only after the view exists, because loadBarChart adds it to body, which
     * onCreateView assigns.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadData();
    }

    private void loadData() {
        // The metadata is built here and never loaded, so chart type is always "BAR" and the check
        // below always passes.
        StatisticsMeta statisticsMeta = new StatisticsMeta();
        statisticsMeta.setChartType("BAR");
        statisticsMeta.setEntityName(customer.getCompany());
        statisticsMeta.setId(0L);

        statisticsMeta.setValue11Name(String.valueOf(currentYear - 1));
        statisticsMeta.setValue12Name(String.valueOf(currentYear));
        statisticsMeta.setValue13Name("%");

        // If customer is destination, get statistics from hqDestination
        long customerCode;
        // Customer and headquarters codes must be numeric strings; otherwise Long.parseLong throws
        // NumberFormatException.
        if (customer.isDestination())
            customerCode = Long.parseLong(customer.getHqCode());
        else
            customerCode = Long.parseLong(customer.getCode());

        List<Statistics> statistics = customersStatsDS.getList(customerCode);

        if (statisticsMeta.getChartType().equals("BAR")) {
            loadBarChart(statistics, statisticsMeta);
        }
    }

    /**
     * this method is used to draw and render the barchart
     *
     * @param statistics statistics data
     * @param metadata metadata for PREVIOUS YEAR, CURRENT YEAR, VARIATION ecc.
     */
    private void loadBarChart(List<Statistics> statistics, StatisticsMeta metadata) {
        // Entries use the row index as x, so entries1[i], entries2[i] and labelEntries[i] all
        // describe statistic row i.
        List<BarEntry> entries1 = new ArrayList<>();
        List<BarEntry> entries2 = new ArrayList<>();

        labelEntries = new ArrayList<>();
        for (int i = 0; i < statistics.size(); i++) {
            Statistics currentStats = statistics.get(i);
            entries1.add(new BarEntry(i, (float) currentStats.getValue11()));
            entries2.add(new BarEntry(i, (float) currentStats.getValue12()));
            labelEntries.add(currentStats.getName());
        }

        // These data set labels would name legend entries, but the legend is replaced by custom
        // entries at the end of this method.
        BarDataSet bardataset1 = new BarDataSet(entries1, metadata.getValue11Name());
        bardataset1.setColor(getResources().getColor(R.color.statistics_bar1));
        bardataset1.setDrawValues(false);

        BarDataSet bardataset2 = new BarDataSet(entries2, metadata.getValue12Name());
        bardataset2.setColor(getResources().getColor(R.color.statistics_bar2));
        bardataset2.setDrawValues(false);

        datasets = new ArrayList<>();

        //add the datasets
        datasets.add(bardataset1);
        datasets.add(bardataset2);

        // For the monthly turnover statistics with three groups, keep only the first group
        if (labelEntries.size() == 3 && labelEntries.get(0).equals("Fatturato cliente/mese")) {
            // For this single-group case, entries at index 2 and then index 1 are removed from
            // both sets, highest index first so index 1 still points to the original second entry.
            // Each set keeps one entry, and the two sets stay the same length.
            datasets.get(0).removeEntry(2);
            datasets.get(0).removeEntry(1);
            datasets.get(1).removeEntry(2);
            datasets.get(1).removeEntry(1);
            labelEntries.remove(2);
            labelEntries.remove(1);
        }

        //create a data object with the datasets
        BarData data = new BarData(datasets);
        // The group width is (0.45 + 0.025) × 2 + 0.05 = 1.0. Each pair of bars therefore fills
        // exactly one x unit starting at 0, which matches the axis range 0..labelEntries.size()
        // and the centred labels set below.
        data.setBarWidth(0.45f);
        data.groupBars(0f, 0.05f, 0.025f);

        // A new chart is built and appended to body on every call; only the value-selected
        // listener is registered.
        chart = new BarChart(getActivity());
        chart.setOnChartValueSelectedListener(this);
        xAxis = chart.getXAxis();
        xAxis.setGridColor(Color.rgb(200, 200, 200));
        xAxis.setAxisLineColor(Color.rgb(0, 0, 0));
        xAxis.setAxisLineWidth(2f);
        xAxis.setDrawAxisLine(true);

        leftAxis = chart.getAxisLeft();
        leftAxis.setGridColor(Color.rgb(200, 200, 200));
        leftAxis.setAxisLineColor(Color.rgb(0, 0, 0));
        leftAxis.setAxisLineWidth(2f);
        // The y axis starts at zero, so bars grow upward from a fixed baseline.
        leftAxis.setAxisMinimum(0);
        leftAxis.setDrawAxisLine(true);

        legend = chart.getLegend();
        legend.setFormSize(15f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setWordWrapEnabled(true);

        //pass the data object to the chart
        chart.setData(data);
        chart.setExtraTopOffset(10f);
        chart.animateY(1000);
        chart.getDescription().setText("");

        // Same 12-group cap that the reset button applies.
        int visibilityRange = 12 >= labelEntries.size() ? labelEntries.size() : 12;
        chart.setVisibleXRangeMaximum(visibilityRange);

        chart.getAxisRight().setEnabled(false);
        ((BarData) chart.getData()).setHighlightEnabled(true);
        chart.notifyDataSetChanged();

        // Maps an axis value to labelEntries by index and yields an empty string for an index
        // outside the list; onValueSelected branches on that empty result.
        IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(labelEntries);
        xAxis.setValueFormatter(formatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(visibilityRange);
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);
        xAxis.setAxisMinimum(0);
        // The axis spans one unit per group: 5 labels give the range 0 to 5.
        xAxis.setAxisMaximum(labelEntries.size() * 1f);

        body.addView(chart);

        // The chart fills body in both directions; the parameters are set after addView.
        chart.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
        );

        // The custom legend replaces the automatic one and reuses the bar colours, so it shows
        // fixed text instead of the year names.
        LegendEntry legend1 = new LegendEntry();
        legend1.label = "Anno precedente";
        legend1.formColor = getResources().getColor(R.color.statistics_bar1);

        LegendEntry legend2 = new LegendEntry();
        legend2.label = "Anno corrente";
        legend2.formColor = getResources().getColor(R.color.statistics_bar2);

        legend.setCustom(Arrays.asList(legend1, legend2));
    }


    /**
     * The gesture callbacks below are empty; loadBarChart registers this fragment only as the
     * value-selected listener.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // nothing to do
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // nothing to do
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        // nothing to do
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        // nothing to do
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // nothing to do
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        // nothing to do
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        // nothing to do
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        // nothing to do
    }


    /**
     * Builds an HTML marker that shows the group label with both years' values. The partner bar's
     * value is found by the selected entry's index in its own set and read from the other set at
     * that index, which works because both sets are built with equal length and order.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        BarEntry emptyEntry = (BarEntry) e;

        float emptyEntryXValue = e.getX();
        // The selected entry's x value is passed through the axis formatter; an empty label sends
        // control to the first branch.
        String emptyEntryLabel = (String) xAxis.getValueFormatter().getFormattedValue(emptyEntryXValue, xAxis);

        String html;

        // Case if user has pressed on empty axis x label
        if (emptyEntryLabel.equals("")) {

            // In this branch the selected entry is treated as a current-year bar: its index is
            // found in set 1 and the previous-year partner is read from set 0.
            int barDataSetIndex = chart.getBarData().getDataSets().get(1).getEntryIndex(emptyEntry);

            BarEntry populedEntry = chart.getBarData().getDataSets().get(0).getEntryForIndex(barDataSetIndex);

            String populedEntryLabel = xAxis.getValueFormatter().getFormattedValue(populedEntry.getX(), xAxis);

            // The selected bar's value is shown at normal size and the partner's value in small
            // text: here current is normal and previous is small.
            html = "<div style='text-align: center'>" + populedEntryLabel + "<br>" +
                    "<small><font color='#f4a833'>Prec: " + FormatterUtils.formatAmounts(populedEntry.getY()) + "</small></font><br>" +
                    "<font color='#ba33f4'>Corr: " + FormatterUtils.formatAmounts(e.getY()) + "</font>";
        } else {
            // Otherwise the selection is treated as a previous-year bar, and the current-year
            // partner is read from set 1 at the same index.
            int barDataSetIndex = chart.getBarData().getDataSets().get(0).getEntryIndex(emptyEntry);

            BarEntry populedEntry = chart.getBarData().getDataSets().get(1).getEntryForIndex(barDataSetIndex);

            html = "<div style='text-align: center'>" + emptyEntryLabel +
                    " <br><font color='#f4a833'>Prec: " + FormatterUtils.formatAmounts(e.getY()) + "</font><br>" +
                    "<small><font color='#ba33f4'>Corr: " + FormatterUtils.formatAmounts(populedEntry.getY()) + "</font></small>";
        }

        // Both branches leave the outer div open, so it is closed once here.
        html += "</div>";

        // A new marker is built for each selection and replaces the previous one on the chart.
        CustomMarkerView markerView = new CustomMarkerView(getContext(), R.layout.custom_marker, html);
        // set the marker to the chart
        chart.setMarker(markerView);
        // calculate how much space is needed for the marker
        int width = markerView.getMarkerWidth();
        // The offset centres the marker horizontally and lifts it 97% of its height. A 200 × 100
        // marker gives (−100, −97), with integer division.
        int height = markerView.getMarkerHeight();
        // specify offset
        markerView.setOffset(-(width / 2), -height * 97 / 100);
    }

    @Override
    public void onNothingSelected() {
        /* Do nothing */
    }
}
