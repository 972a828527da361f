/*
 * Parses the custom message JSON for the legacy message types and derives the body that cards,
 * summaries and routing read. parseRoot and parsePayload validate the root and its businessID;
 * bodyFromRoot copies the root, strips the routing keys, merges strMsgBody when no link is
 * present, and decodes "&amp;" in link fields. Each step returns null instead of throwing, so
 * callers only test for null.
 */
package com.lib.im.legacy;

import android.text.TextUtils;

import com.common.core.text.LinkHrefNormalizer;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * NT 旧版自定义业务 JSON 解析。
 */
final class NtLegacyPayloadParser {

    /**
     * Static helpers only; no instances.
     */
    private NtLegacyPayloadParser() {
    }

    /**
     * Returns null for empty text or any parse failure, so callers never see an exception.
     */
    static JSONObject parseRoot(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        try {
            return new JSONObject(jsonData);
        } catch (Exception e) {
            return null;
        }
    }

    static NtLegacyMessageBean.Payload parsePayload(JSONObject root) {
        if (root == null) {
            return null;
        }
        // Checks the lowercase key first; the capitalized key is read only when the lowercase one
        // is absent.
        String businessID = root.optString("businessID", root.optString("BusinessID", ""));
        if (!"nt_legacy".equals(businessID)) {
            return null;
        }
        NtLegacyMessageBean.Payload payload = new NtLegacyMessageBean.Payload();
        payload.businessID = "nt_legacy";
        // A missing or non-numeric mt gives 0; a numeric string is coerced to its value.
        payload.mt = root.optInt("mt", 0);
        return payload;
    }

    static JSONObject bodyFromRoot(JSONObject root) {
        if (root == null) {
            return null;
        }
        try {
            // Works on a copy made through a string round trip, so the caller's root, which is
            // reused for every later call, is not changed by the removals.
            JSONObject body = new JSONObject(root.toString());
            // Read before the key is removed, so it can be merged back afterwards.
            String strMsgBody = body.optString("strMsgBody", "");
            body.remove("businessID");
            body.remove("BusinessID");
            body.remove("mt");
            body.remove("strMsgBody");
            mergeStrMsgBodyIfNeeded(body, strMsgBody);
            // A root holding only routing keys, such as {"businessID":"nt_legacy","mt":5}, has no
            // body and gives null.
            if (body.length() <= 0) {
                return null;
            }
            // Runs after the merge, so a link that came from strMsgBody is decoded as well.
            normalizeHrefFields(body);
            return body;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs only when the body has no href or url; outer keys win on a clash. For example, body
     * {"title":"A"} with strMsgBody {"title":"B","href":"h"} becomes {"title":"A","href":"h"}. If
     * strMsgBody is not valid JSON, the body is left as it was.
     */
    private static void mergeStrMsgBodyIfNeeded(JSONObject body, String strMsgBody) {
        if (hasHref(body) || TextUtils.isEmpty(strMsgBody)) {
            return;
        }
        try {
            JSONObject inner = new JSONObject(strMsgBody);
            Iterator<String> keys = inner.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!body.has(key)) {
                    body.put(key, inner.get(key));
                }
            }
        } catch (Exception ignored) {
        }
    }

    private static boolean hasHref(JSONObject body) {
        return !TextUtils.isEmpty(body.optString("href", body.optString("url", "")));
    }

    /**
     * Empty string when the root is null or has no body fields.
     */
    static String bodyJsonFromRoot(JSONObject root) {
        JSONObject body = bodyFromRoot(root);
        return body != null ? LinkHrefNormalizer.normalizeLinkBodyJson(body.toString()) : "";
    }

    /**
     * Only values containing "&amp;" are rewritten, and a failed rewrite keeps the raw value. The
     * method recurses into a nested "payload" object, level by level.
     */
    private static void normalizeHrefFields(JSONObject body) {
        String[] keys = {"href", "url"};
        for (String key : keys) {
            if (body.has(key)) {
                String raw = body.optString(key, "");
                if (raw.contains("&amp;")) {
                    try {
                        body.put(key, LinkHrefNormalizer.normalizeHref(raw));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        JSONObject payload = body.optJSONObject("payload");
        if (payload != null) {
            normalizeHrefFields(payload);
        }
    }
}
