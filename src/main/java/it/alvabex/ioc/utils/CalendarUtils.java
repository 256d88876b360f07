package it.alvabex.ioc.utils;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * Start of today in seconds since the epoch, as a decimal string, the unit of the dates stored
     * in the databases.
     */
    public static String getCurrentDayTimestamp() {
        Calendar calendar = Calendar.getInstance();
        setStartOfDay(calendar);
        return String.valueOf(calendar.getTimeInMillis() / 1000);
    }

    /**
     * 0-based, as in Calendar: 0 is January.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Moves the calendar to 00:00:00.000 of its day.
     */
    public static void setStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Moves the calendar to 23:59:59.999 of its day.
     */
    public static void setEndOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }
}
