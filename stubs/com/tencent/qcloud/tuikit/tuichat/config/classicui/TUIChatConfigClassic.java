// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.config.classicui): switches of the classic chat page
// (typing indicator, hidden "more" items, hidden long-press items).
package com.tencent.qcloud.tuikit.tuichat.config.classicui;

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TUIChatConfigClassic {
    // Items of the input "more" panel.
    public static final int CUSTOM = 1;
    public static final int RECORD_VIDEO = 2;
    public static final int TAKE_PHOTO = 3;
    public static final int ALBUM = 4;
    public static final int FILE = 5;
    public static final int AUDIO_CALL = 6;
    public static final int VIDEO_CALL = 7;

    // Items of the message long-press menu.
    public static final int REPLY = 1;
    public static final int QUOTE = 2;
    public static final int EMOJI_REACTION = 3;
    public static final int MULTI_SELECT = 4;
    public static final int COPY = 5;
    public static final int TRANSLATE = 6;
    public static final int CONVERT = 7;
    public static final int FORWARD = 8;
    public static final int RECALL = 9;
    public static final int DELETE = 10;
    public static final int INFO = 11;

    private static boolean enableTypingIndicator;
    private static final Set<Integer> hiddenMoreItems = new HashSet<>();
    private static final Set<Integer> hiddenLongPressItems = new HashSet<>();
    private static ChatInputMoreDataSource chatInputMoreDataSource;

    public interface ChatInputMoreDataSource {
        List<Integer> inputBarShouldHideItemsInMoreMenuOfInfo(ChatInfo chatInfo);
    }

    public static boolean isEnableTypingIndicator() {
        return enableTypingIndicator;
    }

    public static void setEnableTypingIndicator(boolean enable) {
        enableTypingIndicator = enable;
    }

    public static void hideItemsInMoreMenu(Integer... items) {
        for (Integer item : items) {
            hiddenMoreItems.add(item);
        }
    }

    public static void hideItemsWhenLongPressMessage(Integer... items) {
        for (Integer item : items) {
            hiddenLongPressItems.add(item);
        }
    }

    public static void setChatInputMoreDataSource(ChatInputMoreDataSource dataSource) {
        chatInputMoreDataSource = dataSource;
    }

    /** Whether a "more" panel item shows for this chat. */
    public static boolean isMoreItemVisible(int item, ChatInfo chatInfo) {
        if (hiddenMoreItems.contains(item)) {
            return false;
        }
        List<Integer> hidden = chatInputMoreDataSource == null ? null : chatInputMoreDataSource.inputBarShouldHideItemsInMoreMenuOfInfo(chatInfo);
        return hidden == null || !hidden.contains(item);
    }

    public static boolean isLongPressItemVisible(int item) {
        return !hiddenLongPressItems.contains(item);
    }
}
