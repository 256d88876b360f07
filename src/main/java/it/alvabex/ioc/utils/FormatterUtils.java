/*
 * Turns numbers and dates into display strings and parses date strings back. Each number method
 * builds a fresh DecimalFormat over getDecimalFormatSymbols, so output uses a comma for decimals
 * and a dot for grouping whatever the device locale. Date methods follow the default locale but
 * widen two-digit years to four. In the integer-style date helpers, parse failures are logged and
 * returned as null instead of thrown.
 */
package it.alvabex.ioc.utils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatterUtils {
  public static final int MAX_DIGITS_QTA = 6;
  public static final int MAX_DIGITS_PRICE = 8 ;
  public static final int MAX_DIGITS_DISCOUNT = 3;
  public static final char DECIMAL_SEPARATOR = ',' ;
  public static final char GROUPING_SEPARATOR = '.' ;

  /**
   * Utility Function for decimal format symbols
   * @return fixed decimal format symbol
   */
  public static DecimalFormatSymbols getDecimalFormatSymbols() {
    // Starts from the Italian symbols and then forces both separators, so the constants above
    // decide the output even if the locale data differ.
    DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ITALIAN);
    dfs.setDecimalSeparator(DECIMAL_SEPARATOR);
    dfs.setGroupingSeparator(GROUPING_SEPARATOR);
    return dfs;
  }


  /**
   * Utility Function for amounts
   * @param amount
   * @return amount formatted with 2 decimal places
   */
  public static String formatAmounts(double amount) {
    // The last group size is three, so 1234567.5 becomes "1.234.567,50". DecimalFormat rounds
    // half-even by default.
    DecimalFormat df = new DecimalFormat("###,###,##0.00", getDecimalFormatSymbols());
    return df.format(amount);
  }

  /**
   * Utility Function for amounts
   * @param  unitPrice double
   * @return amount formatted at 3 decimal places
   */
  public static String formatAmountsForPdfUnitPrice(double unitPrice) {
    // Three fixed decimals, so 12.5 becomes "12,500".
    DecimalFormat df = new DecimalFormat("###,###,##0.000", getDecimalFormatSymbols());
    return df.format(unitPrice);
  }

  public static String formatAmountsForStats(double amount) {
    DecimalFormat df = new DecimalFormat("###,###,##0.00", getDecimalFormatSymbols());
    return df.format(amount);
  }

  public static NumberFormat getAmountsFormatter() {
    DecimalFormat nf = new DecimalFormat("###,###,##0.00", getDecimalFormatSymbols());
    return nf;
  }



  public static String formatPercentage(double percentage) {
    DecimalFormat df = new DecimalFormat("##0.00", getDecimalFormatSymbols());
    return df.format(percentage);
  }

  public static String formatPercentageShort(double percentage) {
    // Optional decimals drop trailing zeros: 12.5 gives "12,5" and 12.0 gives "12".
    DecimalFormat df = new DecimalFormat("##0.##", getDecimalFormatSymbols());
    return df.format(percentage);
  }

  /**
   * Utility Function to format a percentage with sign
   * @param percentage
   * @return percentage with a leading "+" when positive
   */
  public static String formatPercentageWithSign(double percentage) {
    // The "+" is a literal prefix, chosen only for values above zero. 5 gives "+5,00", 0 gives
    // "0,00", and -3 gives "-3,00" through the default minus sign.
    DecimalFormat df = new DecimalFormat(percentage > 0 ? "+###,##0.00" : "###,##0.00", getDecimalFormatSymbols());
    df.setMaximumFractionDigits(2);
    df.setMinimumFractionDigits(2);
    return df.format(percentage);
  }


  public static NumberFormat getPercentageFormatter() {
    DecimalFormat nf = new DecimalFormat("##0.00", getDecimalFormatSymbols());
    return nf;
  }

  public static String formatInteger(double number) {
    // No fraction digits, so 1234.6 rounds to "1.235".
    DecimalFormat df = new DecimalFormat("###,###,##0", getDecimalFormatSymbols());
    return df.format(number);
  }

  public static String formatDecimal(double decimal) {
    DecimalFormat df = new DecimalFormat("###,###,##0.##", getDecimalFormatSymbols());
    return df.format(decimal);
  }

  public static String formatZoomRate(double zoomRate) {
    // One fixed decimal, so 2 becomes "2,0".
    DecimalFormat df = new DecimalFormat("###,##0.0", getDecimalFormatSymbols());
    return df.format(zoomRate);
  }

  public static String formatDate(Date date) {
    return  formatDate(date, DateFormat.SHORT);
  }
  public static String formatDate (Date date, int format_type){
    DateFormat dateFormat = DateFormat.getDateInstance(format_type, Locale.getDefault());
    if (dateFormat instanceof SimpleDateFormat) {
      SimpleDateFormat SDF = (SimpleDateFormat) dateFormat;
      String pattern = SDF.toLocalizedPattern();
      // Widens a two-digit year to four, so "dd/MM/yy" becomes "dd/MM/yyyy". A pattern already
      // holding "yyyy" is skipped, because replacing inside it would double the letters.
      if (! pattern.contains("yyyy") && pattern.contains("yy"))
        SDF.applyPattern(pattern.replace("yy", "yyyy"));
    }
    return dateFormat.format(date);
  }

  public static Date parseDate (String date) throws ParseException {
    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    if (dateFormat instanceof SimpleDateFormat) {
      SimpleDateFormat SDF = (SimpleDateFormat) dateFormat;
      String pattern = SDF.toLocalizedPattern();
      // Applies the same widening as formatDate with SHORT, so strings produced there parse back
      // here.
      if (! pattern.contains("yyyy") && pattern.contains("yy"))
        SDF.applyPattern(pattern.replace("yy", "yyyy"));
    }

    // Throws ParseException instead of returning null, unlike the integer-style helpers below.
    return dateFormat.parse(date);
  }

  public static Date parseDateYYYYMMDD(String date) throws ParseException {
    // Expects the compact year-month-day form that convertToDateInteger produces.
    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    return dateFormat.parse(date);
  }

  public static String formatTimeStampShort (Date date) {
    DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT, Locale.getDefault());
    if (dateFormat instanceof SimpleDateFormat) {
      SimpleDateFormat SDF = (SimpleDateFormat) dateFormat;
      String pattern = SDF.toLocalizedPattern();
      if (! pattern.contains("yyyy") && pattern.contains("yy"))
        SDF.applyPattern(pattern.replace("yy", "yyyy"));
    }
    return dateFormat.format(date);
  }

  public static String convertToDateInteger(Date date){
    return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
  }

  public static String secondsToReadableTime (long seconds) {
    // seconds < 3600
    // seconds == 3600 -> un'ora
    // 3600 < seconds < 3600 * 24 -> numero di ore
    // seconds == 3600 * 24 tra 24 ore
    // seconds > 3600 * 24 tra n giorni -> arrotonda

    double inputHours = seconds / 3600.0;
    // Thresholds are compared in hours. 1800 seconds is 0.5 and gives "30 minuti", and 3599
    // truncates to "59 minuti". 5400 is 1.5, rounded to "2 ore". 129600 is 36 hours, or 1.5 days,
    // rounded to "2 giorni". Only exactly 3600 and 86400 reach the singular branches.
    if (inputHours < 1){
      //seconds < 3600
      return (int)(inputHours * 60) + " minuti";
    } else if (inputHours == 1){
      return "1 ora";
    } else if (inputHours > 24){
      return Math.round((float) inputHours / 24F) + " giorni";
    } else if (inputHours == 24){
      return "1 giorno";
    } else {
      return (int)Math.round(inputHours) + " ore";
    }
  }

  public static Date timestampToDMY(long timestamp){
    DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
    try {
      // Zero-pads to eight digits so a day below ten keeps its leading zero before parsing as
      // day-month-year.
      return dateFormat.parse(String.format(Locale.US, "%08d", timestamp));
    } catch (ParseException e) {
      AppLog.e(FormatterUtils.class.getCanonicalName(), e.getMessage());
    }
    // Reached only after a logged ParseException, so callers must handle null.
    return null;
  }

  public static Date convertIntegerToDate(int intDate) {
    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    try {
      // There is no padding here, so the integer must already have eight digits in year-month-day
      // order.
      return dateFormat.parse(String.valueOf(intDate));
    } catch (ParseException e) {
      AppLog.e(FormatterUtils.class.getCanonicalName(), e.getMessage());
    }
    return null;
  }
}
