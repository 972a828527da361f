/*
 * Describes how one legacy message is drawn as a card, using five immutable strings that the
 * holder reads directly. fromPayload takes the body from NtLegacyPayloadParser once and picks a
 * builder by mt. Each builder fills the badge, title, subtitle, icon and footer from body keys,
 * and uses fixed labels when the body is missing. An empty string in any field means that part of
 * the card is hidden or replaced by a default in the holder.
 */
package com.lib.im.legacy;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NT 旧版消息展示描述。mt==5 与 mt==13 → 链接卡片；mt==7 → 名片卡片；
 * mt==9/10/11 → 日程提醒、日记回复、新用户导航卡片；摘要见 {@link NtLegacyMessageBean#buildSummary}。
 */
public final class NtLegacyPresentation {

    /**
     * Never null: every builder passes optString results or literals.
     */
    public final String badgeText;
    public final String titleText;
    public final String subtitleText;
    public final String iconUrl;
    public final String footerText;

    private NtLegacyPresentation(String badgeText, String titleText, String subtitleText,
                                 String iconUrl, String footerText) {
        this.badgeText = badgeText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconUrl = iconUrl;
        this.footerText = footerText;
    }

    /**
     * A null payload and any mt without its own builder both give an empty link card, and the body
     * is ignored in that case.
     */
    public static NtLegacyPresentation fromPayload(NtLegacyMessageBean.Payload payload, JSONObject root) {
        if (payload == null) {
            return linkCard(null);
        }
        JSONObject body = NtLegacyPayloadParser.bodyFromRoot(root);
        switch (payload.mt) {
            case NtLegacyConstants.MT_HTML:
            case NtLegacyConstants.MT_HTML_TEXT:
                return linkCard(body);
            case NtLegacyConstants.MT_VCARD:
                return vcardCard(body);
            case NtLegacyConstants.MT_CALENDAR:
                return calendarCard(body);
            case NtLegacyConstants.MT_DIARY_REPLY:
                return diaryReplyCard(body);
            case NtLegacyConstants.MT_DOCTOR_ACCEPT:
                return newUserGuideCard(body);
            default:
                return linkCard(null);
        }
    }

    /**
     * Files, marked by a "size" key, get a size subtitle and no default footer. A missing title
     * falls back to href, then url. For example, {"href":"h","intro":"i"} gives the badge 链接,
     * title "h", subtitle "i" and footer 查看详情.
     */
    private static NtLegacyPresentation linkCard(JSONObject body) {
        if (body == null) {
            return new NtLegacyPresentation("链接", "", "", "", "查看详情");
        }
        boolean isFile = body.has("size");
        String badge = isFile ? "文件" : "链接";
        String title = body.optString("title", "");
        String icon = body.optString("icon", "");
        String href = body.optString("href", body.optString("url", ""));
        String subtitle = isFile ? fileSizeText(body) : body.optString("intro", "");
        String footer = body.optString("btn", "");
        if (TextUtils.isEmpty(footer) && !isFile) {
            footer = "查看详情";
        }
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(href)) {
            title = href;
        }
        return new NtLegacyPresentation(badge, title, subtitle, icon, footer);
    }

    /**
     * KB values round up, and larger values keep one decimal. For example, 1500 bytes is
     * ceil(1.46), giving "2KB", and 1048576 bytes gives a KB value of exactly 1024, which becomes
     * "1.0MB". Locale.US keeps a dot as the decimal separator.
     */
    private static String fileSizeText(JSONObject body) {
        long size = body.optLong("size", 0);
        if (size <= 0) {
            return "";
        }
        float kb = (float) Math.ceil(size / 1024.0);
        if (kb < 1024) {
            return (int) kb + "KB";
        }
        float mb = size / 1024f / 1024f;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024f);
    }

    /**
     * Prefers realname over nickname. When uid is present it is shown with a fixed prefix,
     * whatever its JSON type; otherwise pmsg is used, then pMsg.
     */
    private static NtLegacyPresentation vcardCard(JSONObject body) {
        if (body == null) {
            return new NtLegacyPresentation("名片", "", "", "", "查看详情");
        }
        String name = body.optString("realname", body.optString("nickname", ""));
        String subtitle;
        if (body.has("uid")) {
            subtitle = "健康号:" + body.opt("uid");
        } else {
            subtitle = body.optString("pmsg", body.optString("pMsg", ""));
        }
        String photo = body.optString("photo", "");
        return new NtLegacyPresentation("名片", name, subtitle, photo, "查看详情");
    }

    /**
     * The title comes from the body, the subtitle joins the content texts, the icon is the first
     * content image and the footer is the formatted time.
     */
    private static NtLegacyPresentation calendarCard(JSONObject body) {
        if (body == null) {
            return new NtLegacyPresentation("日程提醒", "", "", "", "");
        }
        String title = body.optString("title", "");
        String text = remindBodyText(body);
        String imageUrl = remindImageUrl(body);
        String footer = remindTimeText(body);
        return new NtLegacyPresentation("日程提醒", title, text, imageUrl, footer);
    }

    /**
     * Day "Mon" and title "Walk" give "Mon  Walk", with two spaces; if only one of them is set,
     * that one is used alone.
     */
    private static NtLegacyPresentation diaryReplyCard(JSONObject body) {
        if (body == null) {
            return new NtLegacyPresentation("日记回复", "", "", "", "");
        }
        String day = body.optString("diary_day", "");
        String diaryTitle = body.optString("title", "");
        String titleText = diaryTitle;
        if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(diaryTitle)) {
            titleText = day + "  " + diaryTitle;
        } else if (TextUtils.isEmpty(diaryTitle)) {
            titleText = day;
        }
        String content = body.optString("content", "");
        return new NtLegacyPresentation("日记回复", titleText, content, "", "");
    }

    /**
     * An empty btn leaves the footer empty, which hides it in the holder.
     */
    private static NtLegacyPresentation newUserGuideCard(JSONObject body) {
        if (body == null) {
            return new NtLegacyPresentation("新用户导航", "", "", "", "");
        }
        String title = body.optString("title", "");
        String content = body.optString("content", "");
        String footer = body.optString("btn", "");
        return new NtLegacyPresentation("新用户导航", title, content, "", footer);
    }

    /** 日程提醒的 content 条目：数组或数组形式的 JSON 字符串；无法取得时返回 null。 */
    private static JSONArray remindContentItems(JSONObject body) {
        if (body == null) {
            return null;
        }
        // Any other content type, such as a number or an object, gives null.
        Object content = body.opt("content");
        if (content instanceof JSONArray) {
            return (JSONArray) content;
        }
        if (content instanceof String) {
            String text = (String) content;
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            try {
                Object parsed = new JSONArray(text);
                if (parsed instanceof JSONArray) {
                    return (JSONArray) parsed;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Skips entries that are not objects or have no text, and joins the rest with newlines. For
     * example, [{"text":"a"},{"img":"x"},{"text":"b"}] gives "a\nb".
     */
    private static String remindBodyText(JSONObject body) {
        JSONArray items = remindContentItems(body);
        if (items == null || items.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String text = item.optString("text", "");
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(text);
        }
        return sb.toString();
    }

    /**
     * Parses content again and returns the first non-empty img, or an empty string when there is
     * none.
     */
    private static String remindImageUrl(JSONObject body) {
        JSONArray items = remindContentItems(body);
        if (items == null) {
            return "";
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String img = item.optString("img", "");
            if (!TextUtils.isEmpty(img)) {
                return img;
            }
        }
        return "";
    }

    /**
     * With an empty date only the event time is returned. A date with at least three
     * dash-separated parts plus a time becomes year/month/day time, with the year cut to its last
     * two digits; in every other case the date is returned unchanged.
     */
    private static String remindTimeText(JSONObject body) {
        if (body == null) {
            return "";
        }
        String eventTime = body.optString("event_time", "");
        String date = body.optString("yearmonthday", "");
        if (TextUtils.isEmpty(date)) {
            return eventTime;
        }
        String[] parts = date.split("-");
        if (parts.length >= 3 && !TextUtils.isEmpty(eventTime)) {
            String year = parts[0];
            if (year.length() > 2) {
                year = year.substring(year.length() - 2);
            }
            return year + "/" + parts[1] + "/" + parts[2] + " " + eventTime;
        }
        return date;
    }
}
