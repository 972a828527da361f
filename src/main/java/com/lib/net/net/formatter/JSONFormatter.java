/*
 * Chooses one JSON pretty-printer once at class load, trying OrgJsonFormatter, then
 * FastjsonFormatter, then a base instance whose format returns an empty string. formatJSON also
 * returns an empty string whenever formatting throws.
 */
package com.lib.net.net.formatter;

public class JSONFormatter {
    static final JSONFormatter FORMATTER = findJSONFormatter();

    public static String formatJSON(String json) {
        try {
            return FORMATTER.format(json);
        } catch (Exception e) {
            return "";
        }
    }

    private static JSONFormatter findJSONFormatter() {
        OrgJsonFormatter orgJsonFormatter = OrgJsonFormatter.buildIfSupported();
        if (orgJsonFormatter != null) return orgJsonFormatter;
        JSONFormatter fastjsonFormatter = FastjsonFormatter.buildIfSupported();
        if (fastjsonFormatter != null) return fastjsonFormatter;
        return new JSONFormatter();
    }

    String format(String json) {
        return "";
    }
}
