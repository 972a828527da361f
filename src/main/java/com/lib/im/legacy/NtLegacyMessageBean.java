/*
 * Turns a custom IM message into summary text, a card presentation and a router body.
 * onProcessMessage decodes the custom element bytes into a JSON root, which NtLegacyPayloadParser
 * checks and reduces to a Payload. It stores the root, the Payload and a presentation built from
 * them, then writes the summary into the extra text. The summary, display text and router body are
 * all derived again from those stored fields, so they reflect the last processed message, or the
 * fallback text before any processing.
 */
package com.lib.im.legacy;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TextReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * NT 旧版自定义消息：按 {@code mt} 生成摘要；mt==5 与 mt==13 走链接卡片，mt==7 走名片卡片；
 * 跳转路由体取自去掉 businessID/mt/strMsgBody 后的消息体。
 */
public class NtLegacyMessageBean extends TUIMessageBean {

    /**
     * Log tag for the raw custom data dump.
     */
    private static final String TAG = "NtLegacyMessageBean";

    /**
     * Null until a message passes the businessID check in the parser.
     */
    private Payload payload;
    private JSONObject rootObject;
    /**
     * Built only when mt is positive; otherwise it stays null and the holder uses its defaults.
     */
    private NtLegacyPresentation presentation;

    @Override
    public String onGetDisplayString() {
        return buildSummary(payload, rootObject);
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // Clears state from any earlier message so that a reused bean never mixes old and new
        // data.
        payload = null;
        rootObject = null;
        presentation = null;
        // Without a custom element or its bytes, all three fields stay null and the extra holds
        // the unsupported-message text.
        if (v2TIMMessage == null || v2TIMMessage.getCustomElem() == null) {
            setExtra(fallbackText());
            return;
        }
        byte[] data = v2TIMMessage.getCustomElem().getData();
        if (data == null || data.length == 0) {
            setExtra(fallbackText());
            return;
        }
        // Decodes the bytes with the platform default charset.
        String json = new String(data);
        TUIChatLog.d(TAG, "custom data = " + json);
        // Invalid JSON gives a null root, and a null root gives a null payload, so both failures
        // reach the fallback branch.
        rootObject = NtLegacyPayloadParser.parseRoot(json);
        payload = NtLegacyPayloadParser.parsePayload(rootObject);
        // A missing mt reads as 0, which is treated like an unrecognized message.
        if (payload != null && payload.mt > 0) {
            presentation = NtLegacyPresentation.fromPayload(payload, rootObject);
            setExtra(buildSummary(payload, rootObject));
        } else {
            setExtra(fallbackText());
        }
    }

    public Payload getPayload() {
        return payload;
    }

    public NtLegacyPresentation getPresentation() {
        return presentation;
    }

    /**
     * Same text as onGetDisplayString; exposed for the holder's default title.
     */
    public String getDisplayText() {
        return buildSummary(payload, rootObject);
    }

    /** 跳转路由体：规范化后的消息体 JSON，无消息体时为空串。 */
    public String getRouterBody() {
        return NtLegacyPayloadParser.bodyJsonFromRoot(rootObject);
    }

    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        // Quoted replies to these messages render as plain text quotes.
        return TextReplyQuoteBean.class;
    }

    /**
     * Without a root, text messages fall back to the unsupported text and link messages give a
     * bare "[链接]", because bodyFromRoot(null) returns null.
     */
    static String buildSummary(Payload payload) {
        return buildSummary(payload, null);
    }

    static String buildSummary(Payload payload, JSONObject root) {
        if (payload == null) {
            return fallbackText();
        }
        // Only the text and link cases read the body; every other known type maps to a fixed
        // label, and any unknown mt gives "[自定义消息]".
        switch (payload.mt) {
            case NtLegacyConstants.MT_TEXT:
                return textSummaryFromRoot(root);
            case NtLegacyConstants.MT_IMAGE:
                return "[图片]";
            case NtLegacyConstants.MT_AUDIO:
                return "[语音]";
            case NtLegacyConstants.MT_VIDEO:
                return "[视频]";
            case NtLegacyConstants.MT_HTML:
            case NtLegacyConstants.MT_HTML_TEXT:
                return buildLinkSummary(root);
            case NtLegacyConstants.MT_LOCATION:
                return "[位置]";
            case NtLegacyConstants.MT_VCARD:
                return "[名片]";
            case NtLegacyConstants.MT_APP:
                return "[应用消息]";
            case NtLegacyConstants.MT_CALENDAR:
                return "[提醒]";
            case NtLegacyConstants.MT_DIARY_REPLY:
                return "[日记回复提醒]";
            case NtLegacyConstants.MT_DOCTOR_ACCEPT:
                return "[新用户提醒]";
            case NtLegacyConstants.MT_IMAGE_TEXT:
                return "[图文]";
            default:
                return "[自定义消息]";
        }
    }

    /**
     * Prefers "text" and uses "content" only when "text" is absent; for example, a body with only
     * content "hi" gives "hi". An empty result falls back.
     */
    private static String textSummaryFromRoot(JSONObject root) {
        JSONObject body = NtLegacyPayloadParser.bodyFromRoot(root);
        if (body == null) {
            return fallbackText();
        }
        String text = body.optString("text", body.optString("content", ""));
        return TextUtils.isEmpty(text) ? fallbackText() : text;
    }

    /**
     * A body containing "size" counts as a file, even with no title. Otherwise the title wins,
     * then href, then url; for example, an empty title with href "h" gives "[链接]h".
     */
    private static String buildLinkSummary(JSONObject root) {
        JSONObject body = NtLegacyPayloadParser.bodyFromRoot(root);
        if (body != null && body.has("size")) {
            String title = body.optString("title", "");
            return TextUtils.isEmpty(title) ? "[文件]" : "[文件]" + title;
        }
        if (body != null) {
            String title = body.optString("title", "");
            if (!TextUtils.isEmpty(title)) {
                return "[链接]" + title;
            }
            String href = body.optString("href", body.optString("url", ""));
            if (!TextUtils.isEmpty(href)) {
                return "[链接]" + href;
            }
        }
        return "[链接]";
    }

    /**
     * Needs TUIChatService's application context to be available when called.
     */
    private static String fallbackText() {
        return TUIChatService.getAppContext().getString(R.string.no_support_msg);
    }

    /**
     * Serializable so it can travel with the bean; mt stays 0 until the parser sets it.
     */
    public static class Payload implements Serializable {
        public String businessID = "nt_legacy";
        public int mt;
    }
}
