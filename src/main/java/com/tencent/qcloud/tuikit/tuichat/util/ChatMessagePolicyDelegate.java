/*
 * Holds optional, process-wide hooks that let outside code change chat message behaviour: quote
 * summaries, pop-up menu handling, revoke permission and revoke tips, a group recall path, and a
 * callback after a new message settles in the adapter. Each setter stores one static hook and
 * replaces any earlier one, and passing null turns that hook off. The query methods give a neutral
 * answer (false, null, or no call) when their hook is unset or the message argument is null.
 * Callers can therefore invoke them before anything is registered.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.UserBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;

public final class ChatMessagePolicyDelegate {

    public interface QuoteAbstractResolver {
        String resolve(TUIMessageBean quotedBean);
    }

    public interface DefaultPopMenuResolver {
        boolean treatAsDefaultMessage(TUIMessageBean bean);
    }

    public interface AfterNewMessageSettledHook {
        void onSettled(MessageAdapter adapter);
    }

    public interface XiaoNuoStaffRevokeResolver {
        boolean canRevoke(TUIMessageBean bean);
    }

    public interface CgmFriendGroupRecallCallback {
        void onSuccess();
        void onError(String errMsg);
    }

    public interface CgmFriendGroupRecallHandler {
        void recall(TUIMessageBean bean, CgmFriendGroupRecallCallback callback);
    }

    public interface RevokeTipSuppressor {
        boolean shouldSuppressRevokeTip(TUIMessageBean bean, UserBean otherBean);
    }

    /**
     * Static slots shared by every caller; each stays null until its setter runs.
     */
    private static QuoteAbstractResolver quoteAbstractResolver;
    private static DefaultPopMenuResolver defaultPopMenuResolver;
    private static AfterNewMessageSettledHook afterNewMessageSettledHook;
    private static XiaoNuoStaffRevokeResolver xiaoNuoStaffRevokeResolver;
    /**
     * Recall goes through this path only when this flag is true and a handler is set; one setter
     * assigns both together.
     */
    private static boolean cgmFriendGroupRecallEnabled;
    private static CgmFriendGroupRecallHandler cgmFriendGroupRecallHandler;
    private static RevokeTipSuppressor revokeTipSuppressor;

    private ChatMessagePolicyDelegate() {
    }

    public static void setQuoteAbstractResolver(QuoteAbstractResolver resolver) {
        quoteAbstractResolver = resolver;
    }

    public static void setDefaultPopMenuResolver(DefaultPopMenuResolver resolver) {
        defaultPopMenuResolver = resolver;
    }

    public static void setAfterNewMessageSettledHook(AfterNewMessageSettledHook hook) {
        afterNewMessageSettledHook = hook;
    }

    public static void setXiaoNuoStaffRevokeResolver(XiaoNuoStaffRevokeResolver resolver) {
        xiaoNuoStaffRevokeResolver = resolver;
    }

    public static void setCgmFriendGroupRecall(boolean enabled, CgmFriendGroupRecallHandler handler) {
        cgmFriendGroupRecallEnabled = enabled;
        cgmFriendGroupRecallHandler = handler;
    }

    public static void setRevokeTipSuppressor(RevokeTipSuppressor suppressor) {
        revokeTipSuppressor = suppressor;
    }

    /**
     * Returns true only when the handler received the message, and the outcome then arrives
     * through the callback. False means no handler was called, and this method never invokes the
     * callback. Example: a one-to-one message with recall enabled returns false.
     */
    public static boolean tryCgmFriendGroupRecall(TUIMessageBean bean, CgmFriendGroupRecallCallback callback) {
        if (!cgmFriendGroupRecallEnabled || cgmFriendGroupRecallHandler == null || bean == null || callback == null) {
            return false;
        }
        // Only group messages take this recall path.
        if (!bean.isGroup()) {
            return false;
        }
        cgmFriendGroupRecallHandler.recall(bean, callback);
        return true;
    }

    public static boolean canStaffRevokeXiaoNuoMessage(TUIMessageBean bean) {
        return xiaoNuoStaffRevokeResolver != null && bean != null && xiaoNuoStaffRevokeResolver.canRevoke(bean);
    }

    /**
     * cachedUserBean is not checked and may reach the suppressor as null.
     */
    public static boolean shouldSuppressRevokeTip(TUIMessageBean bean, UserBean cachedUserBean) {
        return revokeTipSuppressor != null && bean != null && revokeTipSuppressor.shouldSuppressRevokeTip(bean, cachedUserBean);
    }

    /**
     * Null means no override; a registered resolver may also return null.
     */
    public static String resolveQuoteAbstract(TUIMessageBean quotedBean) {
        if (quoteAbstractResolver == null || quotedBean == null) {
            return null;
        }
        return quoteAbstractResolver.resolve(quotedBean);
    }

    public static boolean treatAsDefaultPopMenu(TUIMessageBean bean) {
        return defaultPopMenuResolver != null && bean != null && defaultPopMenuResolver.treatAsDefaultMessage(bean);
    }

    /**
     * Does nothing when no hook is set or the adapter is null.
     */
    public static void notifyAfterNewMessageSettled(MessageAdapter adapter) {
        if (afterNewMessageSettledHook != null && adapter != null) {
            afterNewMessageSettledHook.onSettled(adapter);
        }
    }
}
