/*
 * Keeps a favorite's TIM elemType, msgId and busType in step with three keys in its user JSON
 * string. ensureLoaded copies those keys into the fields. persist writes the fields back into the
 * JSON and keeps any other keys, because it extends the existing object. applyFromServer takes the
 * matching keys from a server response and then persists them.
 */
package com.veltefen.xuser.message.forward;

import android.text.TextUtils;

import com.veltefen.xuser.model.Favorite;

import org.json.JSONObject;

/**
 * TIM elemType, msgId and busType stored in Favorite.user JSON.
 */
public final class FavoriteTimMetadata {
    private static final String KEY_ELEM_TYPE = "tim_tencent_elem_type";
    private static final String KEY_MSG_ID = "tim_tencent_msg_id";
    private static final String KEY_BUS_TYPE = "tim_bus_type";

    private FavoriteTimMetadata() {
    }

    static void ensureLoaded(Favorite favorite) {
        // A positive elemType means the fields are already set, so they are never overwritten from
        // JSON.
        if (favorite == null || favorite.tencentElemType > 0) {
            return;
        }
        if (TextUtils.isEmpty(favorite.user)) {
            return;
        }
        // If the user JSON cannot be parsed, all three fields stay unchanged.
        try {
            JSONObject user = new JSONObject(favorite.user);
            if (user.has(KEY_ELEM_TYPE)) {
                favorite.tencentElemType = user.optInt(KEY_ELEM_TYPE, 0);
            }
            if (user.has(KEY_MSG_ID)) {
                favorite.tencentMsgId = user.optString(KEY_MSG_ID, "");
            }
            if (user.has(KEY_BUS_TYPE)) {
                favorite.busType = user.optInt(KEY_BUS_TYPE, 0);
            }
        } catch (Exception ignored) {
        }
    }

    public static void persist(Favorite favorite) {
        // Without a positive elemType nothing is written, even if msgId or busType is set.
        if (favorite == null || favorite.tencentElemType <= 0) {
            return;
        }
        try {
            JSONObject user = TextUtils.isEmpty(favorite.user)
                    ? new JSONObject()
                    : new JSONObject(favorite.user);
            user.put(KEY_ELEM_TYPE, favorite.tencentElemType);
            // An empty msgId or non-positive busType leaves any existing key as it was, without
            // removing it.
            if (!TextUtils.isEmpty(favorite.tencentMsgId)) {
                user.put(KEY_MSG_ID, favorite.tencentMsgId);
            }
            if (favorite.busType > 0) {
                user.put(KEY_BUS_TYPE, favorite.busType);
            }
            // If the existing user string cannot be parsed, it stays unchanged.
            favorite.user = user.toString();
        } catch (Exception ignored) {
        }
    }

    public static void applyFromServer(Favorite favorite, JSONObject data) {
        if (favorite == null || data == null) {
            return;
        }
        // Only keys present in the data overwrite fields; absent keys keep the current values.
        if (data.has("tencent_elem_type")) {
            favorite.tencentElemType = data.optInt("tencent_elem_type", 0);
        }
        if (data.has("tencent_msg_id")) {
            favorite.tencentMsgId = data.optString("tencent_msg_id", "");
        }
        if (data.has("bus_type")) {
            favorite.busType = data.optInt("bus_type", 0);
        }
        // When elemType ends at 0 or below, persist leaves user unchanged.
        persist(favorite);
    }
}
