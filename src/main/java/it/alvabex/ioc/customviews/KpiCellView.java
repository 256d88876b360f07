/*
 * Builds one dashboard card for a Kpi record. It inflates the cell layout, sizes it to the given
 * width and height, and colours it from the Kpi's JSON title, detail and trend formats. The Kpi
 * type then picks one of three modes: a single value read from a data source for a date range, a
 * gauge comparing this year's sales with last year's, or a list of items handed to an adapter.
 * Date pickers and month spinners recompute the value or the gauge when they change. The detail
 * button passes the title, the rule and the range in epoch seconds to the host through
 * KpiCallbacks. The colour fields are filled before the type switch runs, and updateGauge reads
 * them later.
 */
package it.alvabex.ioc.customviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.KpiItemsListAdapter;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.db.CustomersStatsDataSource;
import it.alvabex.ioc.db.KpiDataSource;
import it.alvabex.ioc.db.Stock2DataSource;
import it.alvabex.ioc.db.Stock3DataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.Kpi;
import it.alvabex.ioc.entities.KpiItem;
import it.alvabex.ioc.utils.AppLog;
import it.alvabex.ioc.utils.CalendarUtils;
import it.alvabex.ioc.utils.FormatterUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four-argument constructor casts its Context to KpiCallbacks, so the hosting context must
 * implement that interface or construction throws ClassCastException.
 */
public class KpiCellView extends FrameLayout {

    /**
     * Euro sign placed after every formatted amount, in the value text, the gauge footers and the
     * animated value.
     */
    private final String euroCurrency = "\u20ac";

    private Context context;
    private KpiCallbacks kpiCallbacks;

    /**
     * Colours are kept as "0x"-prefixed hex strings and turned into "#" form just before
     * Color.parseColor. backgroundColor has no default and is only set from the title format.
     */
    private String backgroundColor;
    private String textColor = "0x000000";
    private String detailColor = "0x000000";
    private String deltaNegativeColor = "0x000000";
    /**
     * Stays null unless the trend format has an "=" rule; updateGauge then colours a zero trend by
     * its sign instead.
     */
    private String deltaEqualColor;
    private String deltaPositiveColor = "0x000000";

    private ProgressBar gaugeProgressBar;

    private TextView progressTextView;
    private TextView mainValueTextView;
    private TextView footerFirstSx;
    private TextView footerFirstDx;
    private TextView footerSecondSx;
    private TextView footerSecondDx;

    private Button fromDateButton;
    private Button toDateButton;

    private Spinner fromMonthSpinner;
    private Spinner toMonthSpinner;


    private KpiDataSource kpiDS;
    private OrderDataSource orderDS;
    private Stock2DataSource stock2DS;
    private Stock3DataSource stock3DS;
    private CustomersStatsDataSource customersStatsDS;
    private CustomerDataSource customerDS;

    /**
     * Only calls super, so every view, data source and callback field stays null; the private
     * update methods work only after the four-argument constructor has run.
     */
    public KpiCellView(Context context) {
        super(context);
    }

    public KpiCellView(final Context context, final Kpi kpi, int cellWidth, int cellHeight) {
        super(context);

        // Throws ClassCastException when the context does not implement KpiCallbacks.
        kpiCallbacks = (KpiCallbacks) context;
        kpiDS = new KpiDataSource(context);
        orderDS = new OrderDataSource(context);
        stock2DS = new Stock2DataSource(context);
        stock3DS = new Stock3DataSource(context);
        customersStatsDS = new CustomersStatsDataSource(context);
        customerDS = CustomerDataSource.getInstance(context);
        this.context = context;

        // Inizializzazione del layout della singola cella
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because a root is passed, the layout is attached to this view and inflate returns this
        // view, so the setLayoutParams below sizes the whole cell.
        View view = inflater.inflate(R.layout.kpi_cell_layout, this);
        LinearLayout.LayoutParams params_title;
        params_title = new LinearLayout.LayoutParams(cellWidth, cellHeight);
        view.setLayoutParams(params_title);

        TextView txtTitle = (TextView) view.findViewById(R.id.kpi_title);
        final String kpiTitleString = kpi.getTitle();
        txtTitle.setText(kpiTitleString);

        ImageView kpiIcon = (ImageView) view.findViewById(R.id.kpi_title_icon);
        String img = kpi.getTitleIcon().toLowerCase();
        // getIdentifier looks the drawable up by its lower-cased name and returns 0 when no
        // drawable has that name.
        int id = context.getResources().getIdentifier(img, "drawable", context.getPackageName());
        kpiIcon.setImageResource(id);

        TextView txtSubtitle = (TextView) view.findViewById(R.id.kpi_subtitle);
        txtSubtitle.setText(kpi.getSubtitle());

        gaugeProgressBar = view.findViewById(R.id.gaugeProgressBar);

        String jsonTitleFormatString = kpi.getTitleFormat();
        String jsonDetailFormatString = kpi.getDetailFormat();
        String jsonTrendFormatString = kpi.getTrendFormat();
        try {
            JSONObject jsonTitleFormat = new JSONObject(jsonTitleFormatString);
            JSONArray titleFormatArray = (JSONArray) jsonTitleFormat.get("format");

            // Each entry overwrites the previous one, so the last entry in "format" wins;
            // "colortext" is optional and defaults to the entry's "color".
            for (int i = 0; i < titleFormatArray.length(); i++) {
                JSONObject format = titleFormatArray.getJSONObject(i);
                backgroundColor = format.get("color").toString();
                if (format.has("colortext"))
                    textColor = format.get("colortext").toString();
                else
                    textColor = format.get("color").toString();
            }
            // parseColor needs "#RRGGBB", so "0x" becomes "#": "0x1A2B3C" turns into "#1A2B3C".
            ColorDrawable colorBg= new ColorDrawable(Color.parseColor(backgroundColor.replace("0x", "#")));
            LinearLayout generalCellLayout = (LinearLayout) view.findViewById(R.id.general_cell_layout);
            generalCellLayout.setBackground(colorBg);

            JSONObject jsonDetailFormat = new JSONObject(jsonDetailFormatString);
            JSONArray detailFormatArray = (JSONArray) jsonDetailFormat.get("format");

            // The last entry's colour is kept in detailColor, which also tints the detail button
            // in the VAL case.
            for (int i = 0; i < detailFormatArray.length(); i++) {
                JSONObject format = detailFormatArray.getJSONObject(i);
                detailColor = format.get("color").toString();
                txtSubtitle.setTextColor(Color.parseColor(detailColor.replace("0x", "#")));
            }

            // Without a trend format the negative and positive colours stay "0x000000"; the equal
            // colour stays null.
            if (jsonTrendFormatString != null) {
                JSONObject jsonTrendFormat = new JSONObject(jsonTrendFormatString);
                JSONArray trendFormatArray = (JSONArray) jsonTrendFormat.get("format");

                for (int i = 0; i < trendFormatArray.length(); i++) {
                    JSONObject format = trendFormatArray.getJSONObject(i);
                    // "<", "=" and ">" select the negative, equal and positive trend colours; any
                    // other op is ignored.
                    String rule = format.get("op").toString();
                    if (rule.equals("<")) {
                        deltaNegativeColor = format.get("color").toString();
                    } else if (rule.equals("=")) {
                        deltaEqualColor = format.get("color").toString();
                    } else if (rule.equals(">")) {
                        deltaPositiveColor = format.get("color").toString();
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error is only logged. Fields set before the failing entry keep their new
            // values, and the rest keep their defaults.
            AppLog.e(getClass().getCanonicalName(), e.getMessage());
        }

        progressTextView = (TextView) view.findViewById(R.id.txtProgress);
        mainValueTextView = (TextView) view.findViewById(R.id.mainValue);

        final RelativeLayout middleContainer = (RelativeLayout) view.findViewById(R.id.middle_container);
        final LinearLayout bottomContainer = (LinearLayout) view.findViewById(R.id.bottom_container);
        final LinearLayout dateContainer = (LinearLayout) view.findViewById(R.id.date_container);
        final LinearLayout monthContainer = (LinearLayout) view.findViewById(R.id.month_container);
        final ConstraintLayout buttonContainer = (ConstraintLayout) view.findViewById(R.id.button_container);

        footerFirstSx = (TextView) view.findViewById(R.id.footerFirstSx);
        footerFirstDx = (TextView) view.findViewById(R.id.footerFirstDx);
        footerSecondSx = (TextView) view.findViewById(R.id.footerSecondSx);
        footerSecondDx = (TextView) view.findViewById(R.id.footerSecondDx);

        final ListView itemsListView = (ListView) view.findViewById(R.id.itemsList);

        // The rule picks which data source supplies the value and which date or month controls are
        // shown.
        final String mainValueRule = kpi.getMainValueRule();
        // Intervallo iniziale: ultimi 30 giorni
        final Calendar fromCalendar = Calendar.getInstance();
        CalendarUtils.setStartOfDay(fromCalendar);
        fromCalendar.add(Calendar.DATE, -30);
        // The end is the end of today, so today's records fall inside the range.
        final Calendar toCalendar = Calendar.getInstance();
        CalendarUtils.setEndOfDay(toCalendar);

        fromDateButton = (Button) view.findViewById(R.id.from_date_button);
        fromDateButton.setText(FormatterUtils.formatDate(fromCalendar.getTime()));
        // The listeners change the captured calendars in place, so later dialogs, recomputations
        // and the detail button all see the newly chosen range.
        fromDateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // set(year, month, day) keeps the old time of day, so the start of day is
                        // applied again. DatePicker months are zero-based, matching
                        // Calendar.MONTH.
                        fromCalendar.set(year, month, day);
                        CalendarUtils.setStartOfDay(fromCalendar);
                        fromDateButton.setText(FormatterUtils.formatDate(fromCalendar.getTime()));
                        // Milliseconds are divided by 1000 because the data sources take epoch
                        // seconds. The range is not checked, so from may end up later than to.
                        updateMainValueText(mainValueRule, fromCalendar.getTimeInMillis() / 1000, toCalendar.getTimeInMillis() / 1000, kpi.getAnimation() == 1);
                    }
                }, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle(R.string.start_date_label);
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.getDatePicker().setSpinnersShown(true);
                datePickerDialog.setCancelable(true);
                datePickerDialog.show();
            }
        });

        toDateButton = (Button) view.findViewById(R.id.to_date_button);
        toDateButton.setText(FormatterUtils.formatDate(toCalendar.getTime()));
        toDateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        toCalendar.set(year, month, day);
                        CalendarUtils.setEndOfDay(toCalendar);
                        toDateButton.setText(FormatterUtils.formatDate(toCalendar.getTime()));
                        // Recomputes with the new end and the unchanged start, also in epoch
                        // seconds.
                        updateMainValueText(mainValueRule, fromCalendar.getTimeInMillis()/1000, toCalendar.getTimeInMillis()/1000, kpi.getAnimation() == 1);
                    }
                }, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle(R.string.end_date_label);
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.getDatePicker().setSpinnersShown(true);
                datePickerDialog.setCancelable(true);
                datePickerDialog.show();
            }
        });

        fromMonthSpinner = (Spinner) view.findViewById(R.id.from_month_spinner);
        // Spinner positions are zero-based months: position 0 is the first month, and updateGauge
        // adds 1.
        fromMonthSpinner.setSelection(0);
        fromMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateGauge(kpi);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        toMonthSpinner = (Spinner) view.findViewById(R.id.to_month_spinner);
        // getCurrentMonth is used as a zero-based position here, just as updateGauge adds 1 to it
        // for SALES_VAL_MONTH.
        toMonthSpinner.setSelection(CalendarUtils.getCurrentMonth());
        toMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateGauge(kpi);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final Button detailButton = (Button) view.findViewById(R.id.detail_button);
        detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the range currently held by the two calendars, which the date dialogs may
                // have changed.
                kpiCallbacks.onButtonClicked(kpiTitleString, mainValueRule, fromCalendar.getTimeInMillis() / 1000,toCalendar.getTimeInMillis() / 1000);
            }
        });

        // Controllo del kpi
        String kpiType = kpi.getType();
        // A type other than the three cases leaves the inflated layout as it is, with no value,
        // gauge or list filled in.
        switch (kpiType) {
            // KPI di tipo singolo valore
            case "VAL":
                gaugeProgressBar.setVisibility(View.GONE);
                progressTextView.setVisibility(View.GONE);
                mainValueTextView.setVisibility(View.VISIBLE);
                mainValueTextView.setTextColor(Color.BLACK);
                updateMainValueText(mainValueRule, fromCalendar.getTimeInMillis() / 1000, toCalendar.getTimeInMillis() / 1000, kpi.getAnimation() == 1);
                bottomContainer.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the date row's space, so VAL cells keep the
                // same height whether or not the pickers are shown.
                dateContainer.setVisibility(mainValueRule.equals("OUTSTANDING_ORDERS") ? View.VISIBLE : View.INVISIBLE);
                monthContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
                detailButton.setText(kpi.getDetailValue());

                Drawable buttonBackground = ContextCompat.getDrawable(context, R.drawable.rounded_custom_button);
                if (buttonBackground != null) {
                    // A LightingColorFilter multiplies each channel by the first colour and adds
                    // the second. Multiplying by black zeroes every channel, so the button is
                    // drawn in the detail colour whatever the drawable's own colour is.
                    buttonBackground.setColorFilter(new LightingColorFilter(Color.BLACK, Color.parseColor(detailColor.replace("0x", "#"))));
                    detailButton.setBackground(buttonBackground);
                }

                itemsListView.setVisibility(View.GONE);
                break;
            // KPI di tipo contatore
            case "GAUGE":
                gaugeProgressBar.setVisibility(View.VISIBLE);
                progressTextView.setVisibility(View.VISIBLE);
                mainValueTextView.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                dateContainer.setVisibility(View.GONE);
                // Month spinners drive only SALES_VAL_YEAR; SALES_VAL_MONTH always uses the
                // current month.
                monthContainer.setVisibility(mainValueRule.equals("SALES_VAL_YEAR") ? View.VISIBLE : View.INVISIBLE);
                buttonContainer.setVisibility(View.GONE);
                itemsListView.setVisibility(View.GONE);
                updateGauge(kpi);
                break;
            // KPI di tipo lista di valori
            case "LIST":
                middleContainer.setVisibility(View.GONE);
                gaugeProgressBar.setVisibility(View.GONE);
                progressTextView.setVisibility(View.GONE);
                mainValueTextView.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
                dateContainer.setVisibility(View.GONE);
                monthContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);

                itemsListView.setVisibility(View.VISIBLE);

                // Items are read by the Kpi id, and the adapter gets the raw trend format string
                // to colour each row.
                List<KpiItem> kpiList = kpiDS.getItemsList(kpi.getId());
                KpiItemsListAdapter kpiListAdapter = new KpiItemsListAdapter(context, kpiList, jsonTrendFormatString, null);
                itemsListView.setAdapter(kpiListAdapter);
                break;

            default:
                break;
        }
    }

    /**
     * Returns the value as String.valueOf of a double, so a count of 12 becomes "12.0" and an
     * unknown rule gives "0.0". Only PROCESSED_ORDERS and OUTSTANDING_ORDERS use the from and to
     * seconds.
     */
    private String getKpiMainValue(String mainValueRule, long from, long to) {
        int value = 0;
        double amount = 0.0;
        switch (mainValueRule) {
            case "PROCESSED_ORDERS":
            case "OUTSTANDING_ORDERS":
                value = stock2DS.getLastOrdersCount(mainValueRule, from, to);
                amount = value;
                break;
            case "SUSPENDED_ORDERS":
                value = orderDS.getToSendOrdersCount();
                amount = value;
                break;
            case "BILLED_ORDERS":
                // The only case that returns a money amount rather than a count;
                // updateMainValueText formats it as currency.
                amount = stock3DS.getLastOrdersValue();
                break;
            case "EXPIRED_CUSTOMERS":
                value = customerDS.getExpiredCustomersCount();
                amount = value;
                break;
        }
        return String.valueOf(amount);
    }

    /**
     * Builds two lines, "amount €:<§>year", with the previous year first and the current year
     * second. updateGauge splits the text on "\n" and then on "<§>" into the left and right footer
     * views.
     */
    private String getKpiDetailValue(double value, int elapsedYear, double salesValue, int selectedYear) {
        return String.format(Locale.ITALIAN,"%s %s:<§>%d\n%s %s:<§>%d", FormatterUtils.formatAmountsForStats(value), euroCurrency, elapsedYear, FormatterUtils.formatAmountsForStats(salesValue), euroCurrency, selectedYear);
    }

    /**
     * Takes the absolute percentage, rounds it to two decimals and then truncates it to an int:
     * -12.345 becomes 1234.5, then 1235, then 12.35, and finally 12; 99.996 becomes 100.
     */
    private int getKpiTrendValue(double value, double salesValue) {
        double result = getOriginalKpiTrendValue(value, salesValue);
        return (int)(Math.floor(Math.round(Math.abs(result) * Math.pow(10, 2))) / Math.pow(10, 2));
    }

    /**
     * A zero change counts as "+".
     */
    private String getKpiTrendSign(double value, double salesValue) {
        double result = getOriginalKpiTrendValue(value, salesValue);
        return result >= 0 ? "+" : "-";
    }

    /**
     * BILLED_ORDERS is shown as a currency amount and every other rule as a whole number, so
     * "12.0" displays as 12. With animation on, the text counts up from 0.
     */
    private void updateMainValueText(String ruleString, long from, long to, boolean hasAnimation) {
        String mainValueString = getKpiMainValue(ruleString, from, to);
        boolean isFinancial = ruleString.equals("BILLED_ORDERS");
        if (hasAnimation && !mainValueString.equals("")) {
            animateTextView(0, Double.parseDouble(mainValueString), isFinancial);
        } else if (isFinancial) {
            mainValueTextView.setText(String.format("%s %s", FormatterUtils.formatAmounts(Double.parseDouble(mainValueString)), euroCurrency));
        } else {
            mainValueTextView.setText(String.valueOf((int) Double.parseDouble(mainValueString)));
        }
    }

    /**
     * Fills the gauge, its two footer rows and the trend label. textColor and the negative and
     * positive delta colours are not null-checked here; each starts as black when its format
     * lacks it.
     */
    private void updateGauge(Kpi kpiGauge) {
        // Both stay 0 for rules other than the two sales rules, and the Kpi's own trend fields are
        // used instead.
        double previousYearValue = 0.0;
        double yearToDateValue = 0.0;

        int currentYear = CalendarUtils.getCurrentYear();
        int previousYear = CalendarUtils.getCurrentYear() - 1;
        // This is the Kpi's stored detail text. Only the sales rules replace it with computed
        // amounts, and every version must follow the two-line "<§>" layout parsed below.
        String elapsedYearValue = kpiGauge.getDetailValue();
        String ruleString = kpiGauge.getMainValueRule();
        switch (ruleString) {

            case "SALES_VAL_YEAR":
                // Positions are turned into month numbers 1 to 12; first item to fourth item gives
                // months 1 to 4 in both years.
                int from = fromMonthSpinner.getSelectedItemPosition() + 1;
                int to = toMonthSpinner.getSelectedItemPosition() + 1;

                yearToDateValue = customersStatsDS.getSalesValue(from, to, currentYear);
                previousYearValue = customersStatsDS.getSalesValue(from, to, previousYear);
                elapsedYearValue = getKpiDetailValue(previousYearValue, previousYear, yearToDateValue, currentYear);
                break;
            case "SALES_VAL_MONTH":
                // Compares the same single month in the current and previous year.
                int month = CalendarUtils.getCurrentMonth() + 1;

                yearToDateValue = customersStatsDS.getSalesValue(month, month, currentYear);
                previousYearValue = customersStatsDS.getSalesValue(month, month, previousYear);
                elapsedYearValue = getKpiDetailValue(previousYearValue, previousYear, yearToDateValue, currentYear);
                break;
        }

        if (elapsedYearValue != null) {
            // The detail text must have at least two lines, each containing "<§>". The left part
            // goes to an Sx view and the right part to a Dx view.
            String[] display = elapsedYearValue.split("\n")[0].split("<§>");
            String splitSx = display[0].trim();
            String splitDx = display[1].trim();
            footerFirstSx.setText(splitSx);
            footerFirstDx.setText(splitDx);

            String[] display2 = elapsedYearValue.split("\n")[1].split("<§>");
            splitSx = display2[0].trim();
            splitDx = display2[1].trim();
            footerSecondSx.setText(splitSx);
            footerSecondDx.setText(splitDx);
        }

        // All four footer texts use the title's text colour, which is "colortext" when given,
        // otherwise the background colour.
        footerFirstSx.setTextColor(Color.parseColor(textColor.replace("0x", "#")));
        footerFirstDx.setTextColor(Color.parseColor(textColor.replace("0x", "#")));
        footerSecondSx.setTextColor(Color.parseColor(textColor.replace("0x", "#")));
        footerSecondDx.setTextColor(Color.parseColor(textColor.replace("0x", "#")));

        // Stored trend fields from the Kpi, replaced below for the sales rules.
        int trendValue = kpiGauge.getTrendValue();
        String trendValueSign = kpiGauge.getTrendSign();
        String trendValueUm = kpiGauge.getTrendUm();

        String rule = kpiGauge.getMainValueRule();
        switch (rule) {
            case "SALES_VAL_MONTH":
            case "SALES_VAL_YEAR":
                // The previous year is the base: previous 200 and current 150 give -25 %, so the
                // value is 25 and the sign is "-". A previous value of 0 gives "+0".
                trendValue = getKpiTrendValue(previousYearValue, yearToDateValue);
                trendValueSign = getKpiTrendSign(previousYearValue, yearToDateValue);
                trendValueUm = "%";
                break;
        }

        // The bar's progress is the trend percentage itself.
        if (kpiGauge.getAnimation() == 1) {
            animateProgressBar(0, trendValue);
        } else {
            gaugeProgressBar.setProgress(trendValue);
        }

        // For example "-" + 25 + "%" gives "-25%".
        String trendText = trendValueSign + trendValue + trendValueUm;
        if (kpiGauge.getAnimation() == 1 && "%".equals(trendValueUm)) {
            // The animated label always ends with "%", so it is used only for that unit. Other
            // units get the plain text.
            animateTextViewWithPercentage(trendValueSign, 0, trendValue);
        } else {
            progressTextView.setText(trendText);
        }

        // The progress drawable must be a LayerDrawable with at least two layers, and layer 1 is
        // tinted as the filled part. SRC_IN keeps the layer's shape and replaces its colour.
        LayerDrawable progressLayerDrawable = (LayerDrawable) gaugeProgressBar.getProgressDrawable();
        Drawable drawable = progressLayerDrawable.getDrawable(1);
        // A zero trend uses the equal colour only when the trend format set one. Otherwise it
        // falls through to the sign test, and "+0" gets the positive colour.
        if (trendValue == 0 && deltaEqualColor != null) {
            drawable.setColorFilter(Color.parseColor(deltaEqualColor.replace("0x", "#")), PorterDuff.Mode.SRC_IN);
            progressTextView.setTextColor(Color.parseColor(deltaEqualColor.replace("0x", "#")));
        } else if (trendValueSign.equals("-")) {
            drawable.setColorFilter(Color.parseColor(deltaNegativeColor.replace("0x", "#")), PorterDuff.Mode.SRC_IN);
            progressTextView.setTextColor(Color.parseColor(deltaNegativeColor.replace("0x", "#")));
        } else {
            drawable.setColorFilter(Color.parseColor(deltaPositiveColor.replace("0x", "#")), PorterDuff.Mode.SRC_IN);
            progressTextView.setTextColor(Color.parseColor(deltaPositiveColor.replace("0x", "#")));
        }
    }

    /**
     * Animates integers from start to finalValue truncated to int over one second, after a 200 ms
     * delay. Financial values are formatted as currency on every frame.
     */
    private void animateTextView(int start, final double finalValue, final boolean isFinancial) {
        ValueAnimator animator = ValueAnimator.ofInt(start, (int) finalValue);
        animator.setStartDelay(200);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                String value = animation.getAnimatedValue().toString();
                if (isFinancial) {
                    double currentValue = Double.parseDouble(value);
                    mainValueTextView.setText(String.format("%s %s", FormatterUtils.formatAmounts(currentValue), euroCurrency));
                } else {
                    mainValueTextView.setText(value);
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The animated values are integers, so the last step resets financial text to the
                // exact amount with its decimals; counts already end on their final integer.
                if (isFinancial) {
                    mainValueTextView.setText(String.format("%s %s", FormatterUtils.formatAmounts(finalValue), euroCurrency));
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        animator.start();
    }

    /**
     * Counts the trend label up from start with no delay, while the bar starts after 200 ms; "%%"
     * in the format writes a literal percent sign.
     */
    private void animateTextViewWithPercentage(final String sign, int start, int finalValue) {
        ValueAnimator animator = ValueAnimator.ofInt(start, finalValue);
        animator.setStartDelay(0);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                String value = animation.getAnimatedValue().toString();
                progressTextView.setText(String.format("%s%s%%", sign, value));
            }
        });
        animator.start();
    }

    private void animateProgressBar(int start, int finalValue) {
        // ObjectAnimator drives the bar through its "progress" property, that is, through
        // setProgress.
        ObjectAnimator animation = ObjectAnimator.ofInt(gaugeProgressBar, "progress", start, finalValue);
        animation.setStartDelay(200);
        animation.setDuration(1000);
        animation.start();
    }

    /**
     * Percentage change of salesValue relative to value: value 80 and salesValue 100 give (100 -
     * 80) / 80 * 100 = 25. A base of zero or less returns 0.
     */
    private double getOriginalKpiTrendValue(double value, double salesValue) {
        double result = 0;
        if (value > 0) {
            result = (salesValue - value) / value * 100 + 0;
        }
        return result;
    }

    /**
     * Implemented by the Context that creates the cell, and called when the detail button is
     * pressed.
     */
    public interface KpiCallbacks {
        void onButtonClicked(String title, String mainValueRule, long from, long to);
    }
}
