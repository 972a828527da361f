// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.component.face): the registered face groups
// (emoji and sticker packs) and emoji insertion into an input field.
package com.tencent.qcloud.tuikit.timcommon.component.face;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.tencent.qcloud.tuikit.timcommon.bean.ChatFace;
import com.tencent.qcloud.tuikit.timcommon.bean.Emoji;
import com.tencent.qcloud.tuikit.timcommon.bean.FaceGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FaceManager {
    private static final FaceManager INSTANCE = new FaceManager();

    private Map<Integer, FaceGroup<?>> faceGroupMap = new LinkedHashMap<>();
    private final Map<String, Emoji> emojiMap = new HashMap<>();

    private FaceManager() {
    }

    private static FaceManager getInstance() {
        return INSTANCE;
    }

    public static void addFaceGroup(int groupId, FaceGroup<?> faceGroup) {
        if (faceGroup == null) {
            return;
        }
        faceGroup.setGroupID(groupId);
        synchronized (INSTANCE) {
            getInstance().faceGroupMap.put(groupId, faceGroup);
            for (Map.Entry<String, ? extends ChatFace> entry : faceGroup.getFaces().entrySet()) {
                if (entry.getValue() instanceof Emoji) {
                    getInstance().emojiMap.put(entry.getKey(), (Emoji) entry.getValue());
                }
            }
        }
    }

    public static List<FaceGroup<?>> getFaceGroupList() {
        synchronized (INSTANCE) {
            return new ArrayList<>(getInstance().faceGroupMap.values());
        }
    }

    public static Emoji getEmoji(String key) {
        synchronized (INSTANCE) {
            return getInstance().emojiMap.get(key);
        }
    }

    /** Inserts the emoji key at the index, drawn with its bitmap when one is known. */
    public static void insertEmoji(EditText editText, String key, int index) {
        if (editText == null || key == null) {
            return;
        }
        Editable text = editText.getText();
        int at = index < 0 || index > text.length() ? text.length() : index;
        text.insert(at, key);
        Emoji emoji = getEmoji(key);
        if (emoji != null && emoji.getIcon() != null) {
            BitmapDrawable drawable = new BitmapDrawable(editText.getResources(), emoji.getIcon());
            int size = (int) editText.getTextSize();
            drawable.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(drawable), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        editText.setSelection(at + key.length());
    }
}
