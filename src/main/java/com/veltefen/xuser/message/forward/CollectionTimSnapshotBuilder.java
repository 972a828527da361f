/*
 * Turns TIM collection snapshots, held by favorites, by messages or as raw JSON strings, into
 * TimCollectionPayload objects, and from those into legacy display messages or outgoing snapshot
 * messages. Both toPayload variants try the same three sources in order. First comes a tim_v2
 * envelope, parsed by the IM messaging module and merged with the record's own msgId and busType.
 * Next comes a payload built from a stored elemType plus normalized content. Last, the content is
 * parsed as legacy JSON. Display type and body come from the IM module when ImRegistry reports it
 * installed; otherwise fixed defaults apply. wrapTimV2Content builds the envelope that
 * parseLegacyTimV2 recognizes.
 */
package com.veltefen.xuser.message.forward;

import android.text.TextUtils;

import com.common.core.L;
import com.common.core.im.ImRegistry;
import com.common.core.im.model.TimCollectionPayload;
import com.common.core.text.LinkHrefNormalizer;
import com.veltefen.xuser.model.Favorite;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;

import org.json.JSONObject;

/**
 * Build the display-safe collection snapshot for TIM v2 messages.
 */
public final class CollectionTimSnapshotBuilder {
    /**
     * Value of the "format" key that marks a JSON object as a tim_v2 envelope.
     */
    public static final String FORMAT_TIM_V2 = "tim_v2";

    private CollectionTimSnapshotBuilder() {
    }

    /**
     * Msgtype 100 is enough on its own; otherwise the content must parse as a JSON object whose
     * format is tim_v2. For example, msgtype 1 with an object whose format is tim_v2 gives true,
     * and msgtype 1 with plain text gives false.
     */
    public static boolean isTimSnapshot(int msgtype, String content) {
        return msgtype == 100 || parseLegacyTimV2(content) != null;
    }

    public static TimCollectionPayload toPayload(Favorite favorite) {
        if (favorite == null || favorite.msgtype != 100) {
            return null;
        }
        // TIM metadata may be stored only in the user JSON, so it is loaded first and the merge
        // and elemType check below can see it.
        FavoriteTimMetadata.ensureLoaded(favorite);
        // A tim_v2 envelope takes priority. If the IM module cannot turn it into a payload,
        // control falls through to the next two sources.
        if (!TextUtils.isEmpty(favorite.content) && parseLegacyTimV2(favorite.content) != null) {
            TimCollectionPayload legacy = toPayloadFromLegacyContent(favorite.content);
            if (legacy != null) {
                return mergeFavoriteMetadata(legacy, favorite);
            }
        }
        // A positive stored elemType means the content is bare element JSON. It is normalized
        // twice, first as snapshot content and then as element content, and a null msgId becomes
        // "".
        if (favorite.tencentElemType > 0 && !TextUtils.isEmpty(favorite.content)) {
            return new TimCollectionPayload(
                    favorite.tencentElemType,
                    LinkHrefNormalizer.normalizeTimElemContent(
                            LinkHrefNormalizer.normalizeTimSnapshotContent(favorite.content)),
                    favorite.tencentMsgId != null ? favorite.tencentMsgId : "",
                    favorite.busType);
        }
        // Last resort: the result is whatever the IM module parses, or null when the registry is
        // not installed.
        return toPayloadFromLegacyContent(favorite.content);
    }

    /**
     * Follows the same order as the favorite variant, but reads the body and the tim* fields and
     * has no user-JSON loading step.
     */
    public static TimCollectionPayload toPayload(MsgBase msg) {
        if (msg == null || msg.msgType != MsgBase.MT_TIM_SNAPSHOT) {
            return null;
        }
        if (!TextUtils.isEmpty(msg.getBody()) && parseLegacyTimV2(msg.getBody()) != null) {
            TimCollectionPayload legacy = toPayloadFromLegacyContent(msg.getBody());
            if (legacy != null) {
                return mergeMsgMetadata(legacy, msg);
            }
        }
        if (msg.timTencentElemType > 0 && !TextUtils.isEmpty(msg.getBody())) {
            return new TimCollectionPayload(
                    msg.timTencentElemType,
                    LinkHrefNormalizer.normalizeTimElemContent(
                            LinkHrefNormalizer.normalizeTimSnapshotContent(msg.getBody())),
                    msg.timTencentMsgId != null ? msg.timTencentMsgId : "",
                    msg.timBusType);
        }
        return toPayloadFromLegacyContent(msg.getBody());
    }

    /**
     * The mapping from legacy type to payload is left wholly to the IM module; the result is null
     * when the module is not installed.
     */
    public static TimCollectionPayload toSendPayloadFromLegacyMsg(int msgType, String contentJson) {
        if (!ImRegistry.isInstalled()) {
            return null;
        }
        return ImRegistry.messaging().legacyMsgTypeToCollectionPayload(msgType, contentJson);
    }

    public static TimCollectionPayload toPayloadFromLegacyContent(String contentJson) {
        if (!ImRegistry.isInstalled()) {
            return null;
        }
        // Snapshot normalization runs before parsing, so every legacy-parse path gets the same
        // cleanup.
        return ImRegistry.messaging().parseCollectionPayloadFromContent(LinkHrefNormalizer.normalizeTimSnapshotContent(contentJson));
    }

    /**
     * Display type 1 is the fallback whenever no payload can be built.
     */
    public static int getDisplayMsgtype(Favorite favorite) {
        TimCollectionPayload payload = toPayload(favorite);
        if (payload == null) {
            return 1;
        }
        return getDisplayMsgtype(payload);
    }

    public static int getDisplayMsgtype(String content) {
        TimCollectionPayload payload = toPayloadFromLegacyContent(content);
        if (payload == null) {
            return 1;
        }
        return getDisplayMsgtype(payload);
    }

    public static String getDisplayContent(Favorite favorite) {
        TimCollectionPayload payload = toPayload(favorite);
        if (payload == null) {
            // Without a payload, the raw content is shown unchanged, or "" for a null favorite.
            return favorite != null ? favorite.content : "";
        }
        return getDisplayContent(payload);
    }

    public static String getDisplayContent(String content) {
        TimCollectionPayload payload = toPayloadFromLegacyContent(content);
        if (payload == null) {
            // Without a payload, the input is returned as is, which may be null.
            return content;
        }
        return getDisplayContent(payload);
    }

    /**
     * Without the IM module, the type falls back to 1.
     */
    private static int getDisplayMsgtype(TimCollectionPayload payload) {
        if (!ImRegistry.isInstalled()) {
            return 1;
        }
        return ImRegistry.messaging().getCollectionDisplayLegacyMsgType(payload);
    }

    /**
     * Without the IM module, the bare element JSON serves as the display body.
     */
    private static String getDisplayContent(TimCollectionPayload payload) {
        if (!ImRegistry.isInstalled()) {
            return payload.getElemContent();
        }
        return ImRegistry.messaging().getCollectionDisplayBodyJson(payload);
    }

    /**
     * Builds a display-only message from the two helpers above. It returns null when MsgFactory
     * cannot create a message of the computed type.
     */
    public static MsgBase toLegacyDisplayMsg(Favorite favorite, int ftype, int dstId) {
        int displayType = getDisplayMsgtype(favorite);
        String displayContent = getDisplayContent(favorite);
        MsgBase msg = MsgFactory.newMsg(ftype, displayType);
        if (msg == null) {
            return null;
        }
        // parseMsgBody must run after setBody so that the message's parsed fields reflect the
        // display body.
        msg.setBody(displayContent);
        msg.parseMsgBody();
        msg.setDstId(dstId);
        return msg;
    }

    /**
     * Mirrors the favorite variant, but starts from raw content.
     */
    public static MsgBase toLegacyDisplayMsg(String content, int ftype, int dstId) {
        int displayType = getDisplayMsgtype(content);
        String displayContent = getDisplayContent(content);
        MsgBase msg = MsgFactory.newMsg(ftype, displayType);
        if (msg == null) {
            return null;
        }
        msg.setBody(displayContent);
        msg.parseMsgBody();
        msg.setDstId(dstId);
        return msg;
    }

    /**
     * Wrap a favorite snapshot into a TIM message for sending.
     * Keeps the original TIM elemType, msgId and busType; a tim_v2 snapshot is used as the body.
     */
    public static MsgBase wrapSnapshotForSend(Favorite favorite, int ftype, int dstId) {
        // A null favorite yields a null payload, so favorite.content below is never read on null.
        TimCollectionPayload payload = toPayload(favorite);
        if (payload == null) {
            return null;
        }
        L.i("LifeActCallBack",
                "linkFavorite sendWrap favoriteContent=" + favorite.content
                        + " elemType=" + payload.getTencentElemType()
                        + " elemContent=" + payload.getElemContent());
        // The message is created as type 1, and msgType is then overwritten with MT_TIM_SNAPSHOT.
        MsgBase msg = MsgFactory.newMsg(ftype, 1);
        if (msg == null) {
            return null;
        }
        msg.msgType = MsgBase.MT_TIM_SNAPSHOT;
        // A tim_v2 envelope is sent whole, after normalization, so toPayload(MsgBase) on the
        // receiving side can take the envelope path. Otherwise the bare element JSON goes in, and
        // elemType travels in timTencentElemType.
        if (parseLegacyTimV2(favorite.content) != null) {
            msg.setBody(LinkHrefNormalizer.normalizeTimSnapshotContent(favorite.content));
        } else {
            msg.setBody(payload.getElemContent());
        }
        msg.timTencentElemType = payload.getTencentElemType();
        msg.timTencentMsgId = payload.getTencentMsgId();
        msg.timBusType = payload.getBusType();
        msg.setDstId(dstId);
        L.i("LifeActCallBack",
                "linkFavorite sendWrap resultBody=" + msg.getBody());
        return msg;
    }

    /**
     * Unlike the favorite variant, this one always sends the element content as the body, even
     * when snapshotJson is itself an envelope.
     */
    public static MsgBase wrapSnapshotForSend(String snapshotJson, int ftype, int dstId) {
        TimCollectionPayload payload = toPayloadFromLegacyContent(snapshotJson);
        if (payload == null) {
            return null;
        }
        MsgBase msg = MsgFactory.newMsg(ftype, 1);
        if (msg == null) {
            return null;
        }
        msg.msgType = MsgBase.MT_TIM_SNAPSHOT;
        msg.setBody(payload.getElemContent());
        msg.timTencentElemType = payload.getTencentElemType();
        msg.timTencentMsgId = payload.getTencentMsgId();
        msg.timBusType = payload.getBusType();
        msg.setDstId(dstId);
        return msg;
    }

    /** Wraps element content in the tim_v2 format: {format, elemType, elem} plus optional msgTime. */
    public static String wrapTimV2Content(int tencentElemType, String elemContentJson, long tencentMsgTime) {
        // Empty content or an elemType of 0 or below returns the input unchanged. The same happens
        // when the content is not a JSON object, because new JSONObject throws. Example: elemType
        // 3, content {"t":1}, time 0 gives an object with format tim_v2, elemType 3 and elem
        // {"t":1}, with no msgTime key.
        if (TextUtils.isEmpty(elemContentJson) || tencentElemType <= 0) {
            return elemContentJson;
        }
        try {
            JSONObject wrap = new JSONObject();
            wrap.put("format", FORMAT_TIM_V2);
            wrap.put("elemType", tencentElemType);
            wrap.put("elem", new JSONObject(elemContentJson));
            if (tencentMsgTime > 0) {
                wrap.put("msgTime", tencentMsgTime);
            }
            return wrap.toString();
        } catch (Exception e) {
            return elemContentJson;
        }
    }

    /**
     * A non-empty msgId or positive busType on the favorite overrides the envelope's value. For
     * example, favorite busType 0 with envelope busType 2 keeps 2. When nothing changes, the same
     * payload instance is returned.
     */
    private static TimCollectionPayload mergeFavoriteMetadata(TimCollectionPayload payload, Favorite favorite) {
        String msgId = !TextUtils.isEmpty(favorite.tencentMsgId)
                ? favorite.tencentMsgId
                : payload.getTencentMsgId();
        int busType = favorite.busType > 0 ? favorite.busType : payload.getBusType();
        if (TextUtils.equals(msgId, payload.getTencentMsgId()) && busType == payload.getBusType()) {
            return payload;
        }
        return new TimCollectionPayload(
                payload.getTencentElemType(),
                payload.getElemContent(),
                msgId != null ? msgId : "",
                busType);
    }

    /**
     * Applies the same override rules, using the message's tim* fields.
     */
    private static TimCollectionPayload mergeMsgMetadata(TimCollectionPayload payload, MsgBase msg) {
        String msgId = !TextUtils.isEmpty(msg.timTencentMsgId) ? msg.timTencentMsgId : payload.getTencentMsgId();
        int busType = msg.timBusType > 0 ? msg.timBusType : payload.getBusType();
        if (TextUtils.equals(msgId, payload.getTencentMsgId()) && busType == payload.getBusType()) {
            return payload;
        }
        return new TimCollectionPayload(
                payload.getTencentElemType(),
                payload.getElemContent(),
                msgId != null ? msgId : "",
                busType);
    }

    /**
     * Returns the parsed object only for a JSON object whose format is exactly tim_v2. Empty
     * input, invalid JSON, an array or any other format gives null.
     */
    private static JSONObject parseLegacyTimV2(String contentJson) {
        if (TextUtils.isEmpty(contentJson)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(contentJson);
            if (!FORMAT_TIM_V2.equals(obj.optString("format"))) {
                return null;
            }
            return obj;
        } catch (Exception e) {
            return null;
        }
    }
}
