package it.alvabex.ioc.utils;

import android.util.Patterns;

import androidx.core.text.HtmlCompat;

import java.util.regex.Matcher;

public class StringUtils {

    /**
     * Appends padChar to the right until s is len characters long; a longer s is returned as it is.
     * Right padding makes version digits comparable: "13" padded to 3 with "0" is "130", the same
     * as "130".
     */
    public static String pad(String s, String padChar, int len) {
        StringBuilder padded = new StringBuilder(s);
        while (padded.length() < len) {
            padded.append(padChar);
        }
        return padded.toString();
    }

    /**
     * The first web address in the text (with or without scheme, e.g. "www.example.com"), or null
     * when there is none.
     */
    public static String getUrlFromText(String text) {
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * The text parsed as HTML, ready for TextView.setText.
     */
    public static CharSequence getHTMLText(String text) {
        return HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
