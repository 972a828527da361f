// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.config): the shortcut bar above the chat input.
package com.tencent.qcloud.tuikit.tuichat.config;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

import java.util.List;

public class ShortcutMenuConfig {
    private static ChatShortcutViewDataSource dataSource;

    public interface ChatShortcutViewDataSource {
        List<TUIChatShortcutMenuData> itemsInShortcutViewOfInfo(ChatInfo chatInfo);

        default Drawable shortcutViewBackgroundOfInfo(ChatInfo chatInfo) {
            return null;
        }
    }

    public static void setShortcutViewDataSource(ChatShortcutViewDataSource source) {
        dataSource = source;
    }

    public static ChatShortcutViewDataSource getShortcutViewDataSource() {
        return dataSource;
    }

    public static class TUIChatShortcutMenuData {
        public String text;
        public int textColor;
        public int textFontSize;
        public Drawable background;
        public Drawable icon;
        public View.OnClickListener onClickListener;
    }
}
