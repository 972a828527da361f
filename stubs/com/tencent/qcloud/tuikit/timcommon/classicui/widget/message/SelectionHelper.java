// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.classicui.widget.message): text selection in a
// message bubble. selectAll() selects the whole text and reports it; only one helper holds a selection at a time.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.widget.TextView;

public class SelectionHelper {
    public interface OnSelectListener {
        void onTextSelected(CharSequence content);

        void onDismiss();

        void onClickUrl(String url);

        void onShowPop();

        void onDismissPop();
    }

    private static SelectionHelper selected;

    private TextView textView;
    private boolean frozen;
    private OnSelectListener selectListener;
    private boolean selecting;

    public void setTextView(TextView textView) {
        this.textView = textView;
        if (textView != null) {
            textView.setTextIsSelectable(false);
        }
    }

    /** Same as setTextView, for views whose own touch handling must stay untouched. */
    public void attachTextViewOnly(TextView textView) {
        this.textView = textView;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public boolean isSelecting() {
        return selecting;
    }

    public void selectAll() {
        if (frozen || textView == null || textView.getText() == null) {
            return;
        }
        selecting = true;
        if (selectListener != null) {
            selectListener.onTextSelected(textView.getText());
            selectListener.onShowPop();
        }
    }

    public void reset() {
        if (!selecting) {
            return;
        }
        selecting = false;
        if (selectListener != null) {
            selectListener.onDismissPop();
            selectListener.onDismiss();
        }
    }

    /** Makes the helper the one holding the selection, ending the previous one's. */
    public static void setSelected(SelectionHelper helper) {
        if (selected != null && selected != helper) {
            selected.reset();
        }
        selected = helper;
    }

    public static void resetSelected() {
        if (selected != null) {
            selected.reset();
            selected = null;
        }
    }
}
