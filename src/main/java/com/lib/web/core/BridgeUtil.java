package com.lib.web.core;

/**
 * The URLs of the JS bridge. The page signals queued messages by loading {@link #YY_OVERRIDE_SCHEMA}
 * + {@link #YY_QUEUE_MESSAGE}; native then runs {@link #JS_FETCH_QUEUE_FROM_JAVA}, and the page hands
 * the queue back as {@code yy://return/_fetchQueue/<json>}. In general a return URL is
 * {@code yy://return/<function>/<data>}.
 */
public final class BridgeUtil {
    public static final String YY_OVERRIDE_SCHEMA = "yy://";
    public static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    public static final String YY_QUEUE_MESSAGE = "__QUEUE_MESSAGE__/";
    public static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";

    private BridgeUtil() {
    }

    /** The function name of a return URL: "_fetchQueue" for yy://return/_fetchQueue/[...]. */
    public static String getFunctionFromReturnUrl(String url) {
        String rest = url.replace(YY_RETURN_DATA, "");
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    /** The data of a return URL (what follows the function name), or null when it carries none. */
    public static String getDataFromReturnUrl(String url) {
        String rest = url.replace(YY_RETURN_DATA, "");
        int slash = rest.indexOf('/');
        if (slash < 0 || slash == rest.length() - 1) {
            return null;
        }
        return rest.substring(slash + 1);
    }

    /** The function a javascript: command calls: "_fetchQueue" for {@link #JS_FETCH_QUEUE_FROM_JAVA}. */
    public static String parseFunctionName(String jsUrl) {
        return jsUrl.replace("javascript:WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", "");
    }
}
