/*
 * Gathers the outcomes of a batch of list reloads into one callback. begin resets the shared
 * static counters and stores the callback, each onListReloadFinished counts one reload, and the
 * callback fires once the expected number have reported; cancel drops it. All methods lock the
 * class, so the counters change one call at a time.
 */
package com.tencent.qcloud.tuikit.tuiconversation.presenter;

public final class ConsultConversationReloadNotifier {

    public interface Callback {
        void onFinished(boolean success, int totalConversationCount);
    }

    private static int expectedCount;
    private static int finishedCount;
    private static int totalConversationCount;
    private static boolean hasError;
    private static Callback callback;

    private ConsultConversationReloadNotifier() {
    }

    public static synchronized void begin(int persistedConversationCount, Callback callback) {
        // A count of zero or less still waits for one report; for example, begin(0, cb) fires on
        // the first finish.
        expectedCount = Math.max(persistedConversationCount, 1);
        finishedCount = 0;
        totalConversationCount = 0;
        hasError = false;
        ConsultConversationReloadNotifier.callback = callback;
    }

    public static synchronized void onListReloadFinished(boolean success, int conversationCount) {
        if (!success) {
            hasError = true;
        }
        totalConversationCount += Math.max(conversationCount, 0);
        finishedCount++;
        if (finishedCount < expectedCount) {
            return;
        }
        Callback currentCallback = callback;
        // The callback is cleared before it is invoked, so extra reports past the expected count
        // fire nothing.
        callback = null;
        if (currentCallback != null) {
            currentCallback.onFinished(!hasError, totalConversationCount);
        }
    }

    public static synchronized void cancel() {
        callback = null;
        expectedCount = 0;
        finishedCount = 0;
        totalConversationCount = 0;
        hasError = false;
    }
}
