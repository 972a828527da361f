/*
 * Converts fastjson objects from API responses into org.json objects by serialising them and
 * parsing the string, and reads popHealthScore with the nested data object taking priority over
 * the root.
 */
package com.veltefen.xuser.network.transport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversions between fastjson and org.json objects for API responses.
 */
public final class CgmJsonHelper {

    private CgmJsonHelper() {
    }

    public static JSONObject toOrgJson(com.alibaba.fastjson.JSONObject fastJson) throws JSONException {
        // An empty object gives null here, not an empty org.json object, so callers treat it the
        // same as a missing one.
        if (fastJson == null || fastJson.isEmpty()) {
            return null;
        }
        return new JSONObject(fastJson.toJSONString());
    }

    public static JSONObject fullRootToOrgJson(com.alibaba.fastjson.JSONObject apiObj) throws JSONException {
        // Unlike toOrgJson, an empty object yields an empty org.json object; only null gives null.
        if (apiObj == null) {
            return null;
        }
        return new JSONObject(apiObj.toJSONString());
    }

    /** Reads {@code popHealthScore} from {@code data} first, then from the root object. */
    public static String popHealthScoreFromObj(com.alibaba.fastjson.JSONObject apiObj) {
        String popHealthScore = "";
        if (apiObj != null && !apiObj.isEmpty()) {
            com.alibaba.fastjson.JSONObject inner = apiObj.getJSONObject("data");
            if (inner != null) {
                String nested = inner.getString("popHealthScore");
                if (nested != null && !nested.isEmpty()) {
                    return nested;
                }
            }
            // Reached when data is missing or its score is null or empty; example:
            // data.popHealthScore "" with root "80" returns "80", and with neither present the
            // result stays "".
            String root = apiObj.getString("popHealthScore");
            if (root != null) {
                popHealthScore = root;
            }
        }
        return popHealthScore;
    }
}
