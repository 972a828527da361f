/*
 * Pretty-prints JSON text through one formatter picked once at class load: the org.json-based one
 * if its builder returns non-null, otherwise the fastjson-based one, otherwise this base class,
 * whose format returns an empty string for any input.
 */
package com.veltefen.xuser.network.http.formatter;

public class JSONFormatter {

    static final JSONFormatter FORMATTER = findJSONFormatter();

    /**
     * format json
     *
     * @param json json body
     * @return format string, or an empty string when formatting fails
     */
    public static String formatJSON(String json) {
        try {
            return FORMATTER.format(json);
        } catch (Exception ignored) {
        }
        return "";
    }

    private static JSONFormatter findJSONFormatter() {
        JSONFormatter formatter = OrgJsonFormatter.buildIfSupported();
        if (formatter != null) {
            return formatter;
        }

        formatter = FastjsonFormatter.buildIfSupported();
        if (formatter != null) {
            return formatter;
        }

        return new JSONFormatter();
    }

    /**
     * Base fallback; with neither library formatter available, formatJSON yields an empty string.
     */
    String format(String json) {
        return "";
    }
}
