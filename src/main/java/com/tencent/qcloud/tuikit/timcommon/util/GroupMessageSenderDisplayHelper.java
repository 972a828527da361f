/*
 * Builds the sender-name text shown for group messages: a "name: " prefix for message summaries
 * and the desc line of group offline pushes. Most methods come in pairs, one for the UI
 * TUIMessageBean and one for the SDK V2TIMMessage, with the same rules. Summary prefixing goes
 * shouldPrefixSender, then displayNameForMessage, then senderPrefixForMessage. Push desc building
 * removes a leading "name:" from text it reuses before adding its own, so the prefix is not
 * doubled. It also mirrors the bare content into the JSON ext payload.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.text.TextUtils;
import android.util.Log;

import com.common.core.im.trace.GroupOfflinePushTrace;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.push.OfflinePushExtInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

/**
 * 群消息发送者前缀（「姓名: 内容」）及离线推送 desc 拼接。
 */
public final class GroupMessageSenderDisplayHelper {

    private static final String TAG = "IM_GROUP_PUSH";

    private GroupMessageSenderDisplayHelper() {}

    /**
     * Prefixes only in group chats, only when not switched off, and only for messages from others.
     * A null message gives false, so own messages and one-to-one chats keep the bare summary.
     */
    public static boolean shouldPrefixSender(boolean isGroupChat, boolean disableGroupSenderDisplayPrefix,
            TUIMessageBean message) {
        if (!isGroupChat || disableGroupSenderDisplayPrefix) {
            return false;
        }
        return message != null && !message.isSelf();
    }

    public static boolean shouldPrefixSender(boolean isGroupChat, boolean disableGroupSenderDisplayPrefix,
            V2TIMMessage message) {
        if (!isGroupChat || disableGroupSenderDisplayPrefix) {
            return false;
        }
        return message != null && !message.isSelf();
    }

    /**
     * Relies on the bean's own display name; null becomes an empty string, which later turns the
     * prefix off.
     */
    public static String displayNameForMessage(TUIMessageBean message) {
        if (message == null) {
            return "";
        }
        String name = message.getUserDisplayName();
        return name != null ? name : "";
    }

    /**
     * Picks the first non-empty value of group name card, friend remark, nickname, then the raw
     * sender id. The result is empty only when the sender is null or empty.
     */
    public static String displayNameForMessage(V2TIMMessage message) {
        if (message == null) {
            return "";
        }
        if (!TextUtils.isEmpty(message.getNameCard())) {
            return message.getNameCard();
        }
        if (!TextUtils.isEmpty(message.getFriendRemark())) {
            return message.getFriendRemark();
        }
        if (!TextUtils.isEmpty(message.getNickName())) {
            return message.getNickName();
        }
        return message.getSender() != null ? message.getSender() : "";
    }

    /** 己方显示名：昵称 → TUILogin userId → SDK loginUser → 默认「用户」。 */
    public static String resolveSelfDisplayName() {
        // Each found value is trimmed, so a nickname of only spaces passes isEmpty and comes back
        // as an empty string.
        String nick = TUIConfig.getSelfNickName();
        if (!TextUtils.isEmpty(nick)) {
            return nick.trim();
        }
        String tuiLogin = TUILogin.getLoginUser();
        if (!TextUtils.isEmpty(tuiLogin)) {
            return tuiLogin.trim();
        }
        // Any exception from the SDK call is swallowed, leaving sdkUser null so the fixed default
        // name is used.
        String sdkUser = null;
        try {
            sdkUser = V2TIMManager.getInstance().getLoginUser();
        } catch (Exception ignore) {
        }
        if (!TextUtils.isEmpty(sdkUser)) {
            return sdkUser.trim();
        }
        return "用户";
    }

    /**
     * An empty name gives an empty prefix rather than a bare ": ".
     */
    public static String senderPrefixForMessage(TUIMessageBean message) {
        String name = displayNameForMessage(message);
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name + ": ";
    }

    public static String senderPrefixForMessage(V2TIMMessage message) {
        String name = displayNameForMessage(message);
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name + ": ";
    }

    /**
     * Returns baseSummary untouched, null included, when it is empty, prefixing is off, or no name
     * is found. Example: sender "Bob" with summary "hi" gives "Bob: hi".
     */
    public static String plainSummaryWithSenderPrefix(boolean isGroupChat, boolean disablePrefix,
            TUIMessageBean message, String baseSummary) {
        if (TextUtils.isEmpty(baseSummary) || !shouldPrefixSender(isGroupChat, disablePrefix, message)) {
            return baseSummary;
        }
        String prefix = senderPrefixForMessage(message);
        if (TextUtils.isEmpty(prefix)) {
            return baseSummary;
        }
        return prefix + baseSummary;
    }

    public static String plainSummaryWithSenderPrefix(boolean isGroupChat, boolean disablePrefix,
            V2TIMMessage message, String baseSummary) {
        if (TextUtils.isEmpty(baseSummary) || !shouldPrefixSender(isGroupChat, disablePrefix, message)) {
            return baseSummary;
        }
        String prefix = senderPrefixForMessage(message);
        if (TextUtils.isEmpty(prefix)) {
            return baseSummary;
        }
        return prefix + baseSummary;
    }

    /** 离线推送 desc = {@code "姓名: 内容"}（姓名取消息发送者）。 */
    public static String groupOfflinePushDesc(String baseContentSummary, TUIMessageBean message) {
        // Null content becomes "" and empty stays empty; no name is added to an empty body.
        if (TextUtils.isEmpty(baseContentSummary)) {
            return baseContentSummary != null ? baseContentSummary : "";
        }
        String name = displayNameForMessage(message);
        // 无发送者名时退回己方显示名
        if (TextUtils.isEmpty(name)) {
            name = resolveSelfDisplayName();
        }
        return groupOfflinePushDesc(baseContentSummary, name);
    }

    /**
     * @param senderNameForPush 非空时 desc = {@code "senderName: content"}，为空时使用己方显示名
     */
    public static String groupOfflinePushDesc(String baseContentSummary, String senderNameForPush) {
        if (TextUtils.isEmpty(baseContentSummary)) {
            return baseContentSummary != null ? baseContentSummary : "";
        }
        // A blank name argument falls back to the own display name; a given name is trimmed before
        // use.
        final String name = !TextUtils.isEmpty(senderNameForPush)
                ? senderNameForPush.trim()
                : resolveSelfDisplayName();
        final String want = name + ": ";
        // Worked example with name "Ann": "Ann:hi" is stripped to "hi" and becomes "Ann: hi".
        // "Ann: Ann: hi" is stripped once to "Ann: hi", which already starts with the prefix and
        // is returned as is. "hi" becomes "Ann: hi".
        String merged = stripLeadingSenderPrefix(baseContentSummary, name);
        if (merged.startsWith(want)) {
            return merged;
        }
        return want + merged;
    }

    /**
     * 群聊离线推送 desc 统一为 {@code "己方显示名: 内容"}，并把内容写入 ext 的 businessInfo.desc。
     */
    public static void applyGroupChatOfflinePushDesc(V2TIMOfflinePushInfo offlinePushInfo,
            boolean enabled, String rawContent) {
        if (!enabled || offlinePushInfo == null) {
            return;
        }
        // 通话推送（ext 中 chatAction 为通话）不改写 desc，仅记录
        if (shouldSkipCallOfflinePush(offlinePushInfo)) {
            GroupOfflinePushTrace.forceDesc(offlinePushInfo.getTitle(), resolveSelfDisplayName(),
                    rawContent, offlinePushInfo.getDesc(), true);
            return;
        }
        // The prefix name is the own display name, whatever the message's actual sender.
        final String name = resolveSelfDisplayName();
        String content = rawContent;
        // Without raw content, the current desc is reused after removing an own-name prefix.
        // Calling this again without raw content therefore keeps a single prefix: "Me: hi" stays
        // "Me: hi".
        if (TextUtils.isEmpty(content)) {
            content = stripLeadingSenderPrefix(offlinePushInfo.getDesc(), name);
        }
        if (TextUtils.isEmpty(content)) {
            // Last fallback, so the desc is never just "name: ".
            content = "新消息";
        }
        String desc = name + ": " + content;
        offlinePushInfo.setDesc(desc);
        // The ext gets only the content, without the name. A failure there is logged and leaves
        // the desc already set.
        writeExtRawContent(offlinePushInfo, content);
        Log.e(TAG, "force desc title=" + offlinePushInfo.getTitle() + " name=" + name + " desc=" + desc);
        GroupOfflinePushTrace.forceDesc(offlinePushInfo.getTitle(), name, content, desc, false);
    }

    public static void applyGroupChatOfflinePushDesc(V2TIMOfflinePushInfo offlinePushInfo, boolean enabled) {
        applyGroupChatOfflinePushDesc(offlinePushInfo, enabled, null);
    }

    /**
     * Removes one leading "name: " or "name:". The form with the space is checked first, so the
     * space is not left behind. A null or empty desc gives "", so callers never get null.
     */
    private static String stripLeadingSenderPrefix(String desc, String senderOrMyName) {
        if (TextUtils.isEmpty(desc)) {
            return "";
        }
        if (TextUtils.isEmpty(senderOrMyName)) {
            return desc;
        }
        final String prefix = senderOrMyName + ": ";
        final String prefixNoSpace = senderOrMyName + ":";
        if (desc.startsWith(prefix)) {
            return desc.substring(prefix.length());
        }
        if (desc.startsWith(prefixNoSpace)) {
            return desc.substring(prefixNoSpace.length());
        }
        return desc;
    }

    private static boolean shouldSkipCallOfflinePush(V2TIMOfflinePushInfo info) {
        // A missing ext, or one that fails to parse, counts as not a call, so the desc is
        // rewritten as usual.
        byte[] ext = info.getExt();
        if (ext == null || ext.length == 0) {
            return false;
        }
        try {
            OfflinePushExtInfo extInfo = new Gson().fromJson(new String(ext), OfflinePushExtInfo.class);
            // Needs both the parsed object and its businessInfo; chatAction equal to 2 is the only
            // value that skips.
            return extInfo != null && extInfo.getBusinessInfo() != null
                    && extInfo.getBusinessInfo().getChatAction() == 2;
        } catch (Exception e) {
            Log.w(TAG, "parse ext for call skip failed: " + e.getMessage());
        }
        return false;
    }

    /** 把内容原文写入 ext 的 businessInfo.desc（已相同则不改）。 */
    private static void writeExtRawContent(V2TIMOfflinePushInfo offlinePushInfo, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Only an existing ext that parses and has a businessInfo is changed; no ext is created.
        // Re-serialising writes only the fields OfflinePushExtInfo maps.
        byte[] ext = offlinePushInfo.getExt();
        if (ext == null || ext.length == 0) {
            return;
        }
        try {
            Gson gson = new Gson();
            OfflinePushExtInfo extInfo = gson.fromJson(new String(ext), OfflinePushExtInfo.class);
            if (extInfo == null || extInfo.getBusinessInfo() == null) {
                return;
            }
            // An unchanged desc leaves the original ext bytes untouched.
            if (TextUtils.equals(extInfo.getBusinessInfo().getDesc(), content)) {
                return;
            }
            extInfo.getBusinessInfo().setDesc(content);
            offlinePushInfo.setExt(gson.toJson(extInfo).getBytes());
        } catch (Exception e) {
            Log.w(TAG, "write ext raw content failed: " + e.getMessage());
        }
    }
}
