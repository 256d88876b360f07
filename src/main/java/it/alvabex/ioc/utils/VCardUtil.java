package it.alvabex.ioc.utils;

import it.alvabex.ioc.entities.Location;

public class VCardUtil {

    /**
     * A vCard 3.0 for the location: the title as name and organisation, phone, e-mail and the
     * postal address. An empty phone or e-mail is left out.
     */
    public static String createVCard(Location location) {
        StringBuilder vcard = new StringBuilder();
        vcard.append("BEGIN:VCARD\r\n");
        vcard.append("VERSION:3.0\r\n");
        vcard.append("FN:").append(escape(location.getTitle())).append("\r\n");
        appendProperty(vcard, "ORG", location.getTitle());
        appendProperty(vcard, "TEL;TYPE=WORK,VOICE", location.getPhone());
        appendProperty(vcard, "EMAIL;TYPE=INTERNET", location.getEmail());
        // ADR parts: post office box; extended address; street; city; region; postal code; country
        vcard.append("ADR;TYPE=WORK:;;")
                .append(escape(location.getAddress())).append(';')
                .append(escape(location.getCity())).append(";;")
                .append(escape(location.getZip())).append(';')
                .append(escape(location.getCountry())).append("\r\n");
        vcard.append("END:VCARD\r\n");
        return vcard.toString();
    }

    private static void appendProperty(StringBuilder vcard, String name, String value) {
        if (value != null && !value.isEmpty()) {
            vcard.append(name).append(':').append(escape(value)).append("\r\n");
        }
    }

    /**
     * vCard text escaping: backslash, comma, semicolon and line breaks. null becomes empty.
     */
    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\")
                .replace(",", "\\,")
                .replace(";", "\\;")
                .replace("\r\n", "\\n")
                .replace("\n", "\\n");
    }
}
