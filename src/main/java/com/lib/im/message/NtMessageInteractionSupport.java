/*
 * Static helpers that wire long-press text selection onto a message view through a
 * BindingDelegate, one for plain text and one for markdown-rendered text. Both return before
 * selection setup in forward and reply-detail modes and freeze the shared SelectionHelper in
 * multi-select mode. When text is selected, the chosen string is written to the message, the
 * helper is marked as selected, and the item click listener is told with the message area as
 * anchor. Dismissing resets the message's select text to its extra. The markdown variant also runs
 * a caller-supplied render action first and forwards touches to the view's movement method.
 */
package com.lib.im.message;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.SelectionHelper;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;

public final class NtMessageInteractionSupport {
    private NtMessageInteractionSupport() {
    }

    /**
     * Expects the delegate's message area to be non-null, since a long-click listener is set on
     * it.
     */
    public static void bindTextSelection(final BindingDelegate delegate,
                                         final TUIMessageBean msg,
                                         final TextView textView,
                                         final int position,
                                         final String selectionSourceOverride) {
        if (delegate.isForwardMode() || delegate.isReplyDetailMode()) {
            return;
        }

        final SelectionHelper helper = delegate.getOrCreateSelectionHelper();
        helper.setTextView(textView);
        // isForwardMode is always false here because of the early return above, so freezing
        // depends only on multi-select mode.
        helper.setFrozen(delegate.isMultiSelectMode() || delegate.isForwardMode());
        helper.setSelectListener(new SelectionHelper.OnSelectListener() {
            @Override
            public void onTextSelected(CharSequence content) {
                // A non-empty override always wins over what was actually selected: with override
                // "abc" and selected "b", "abc" is stored; if both are empty, selectedText is null
                // and nothing is reported.
                String selectedText = !TextUtils.isEmpty(selectionSourceOverride)
                        ? selectionSourceOverride : (TextUtils.isEmpty(content) ? null : content.toString());
                if (TextUtils.isEmpty(selectedText)) {
                    return;
                }
                msg.setSelectText(selectedText);
                SelectionHelper.setSelected(helper);
                final OnItemClickListener itemClickListener = delegate.getOnItemClickListener();
                if (itemClickListener != null) {
                    itemClickListener.onTextSelected(delegate.getMsgArea(), position, msg);
                }
            }

            @Override
            public void onDismiss() {
                // Restores the select text to the message's extra once the selection closes.
                msg.setSelectText(msg.getExtra());
            }

            @Override
            public void onClickUrl(String url) {
            }

            @Override
            public void onShowPop() {
            }

            @Override
            public void onDismissPop() {
            }
        });

        // Long press selects the whole text and returns true, consuming the event; the same
        // listener is put on both the message area and the text view.
        final View.OnLongClickListener longClickListener = v -> {
            helper.selectAll();
            return true;
        };
        delegate.getMsgArea().setOnLongClickListener(longClickListener);
        textView.setOnLongClickListener(longClickListener);
    }

    /**
     * The render action runs before any touch or selection wiring in both branches, so the text
     * and movement method it sets are what the touch handlers read.
     */
    public static void bindMarkdownInteraction(final BindingDelegate delegate,
                                               final TUIMessageBean msg,
                                               final TextView messageText,
                                               final int position,
                                               final String selectionSourceOverride,
                                               final Runnable markdownBindAction) {
        if (delegate.isForwardMode() || delegate.isReplyDetailMode()) {
            if (markdownBindAction != null) {
                markdownBindAction.run();
            }
            // In forward and reply-detail modes only movement-method touches are handled, so links
            // can still respond; it returns false when the text is not Spannable or no movement
            // method is set.
            messageText.setOnTouchListener((v, event) -> {
                CharSequence text = messageText.getText();
                if (text instanceof Spannable) {
                    MovementMethod method = messageText.getMovementMethod();
                    if (method != null) {
                        return method.onTouchEvent(messageText, (Spannable) text, event);
                    }
                }
                return false;
            });
            return;
        }

        if (markdownBindAction != null) {
            markdownBindAction.run();
        }

        final SelectionHelper markdownSelectionHelper = delegate.getOrCreateSelectionHelper();
        markdownSelectionHelper.attachTextViewOnly(messageText);
        // As above, only multi-select mode can freeze the helper here.
        markdownSelectionHelper.setFrozen(delegate.isMultiSelectMode() || delegate.isForwardMode());
        markdownSelectionHelper.setSelectListener(new SelectionHelper.OnSelectListener() {
            @Override
            public void onTextSelected(CharSequence content) {
                String selectedText = !TextUtils.isEmpty(selectionSourceOverride)
                        ? selectionSourceOverride : (TextUtils.isEmpty(content) ? null : content.toString());
                if (TextUtils.isEmpty(selectedText)) {
                    return;
                }
                msg.setSelectText(selectedText);
                SelectionHelper.setSelected(markdownSelectionHelper);
                final OnItemClickListener itemClickListener = delegate.getOnItemClickListener();
                if (itemClickListener != null) {
                    itemClickListener.onTextSelected(delegate.getMsgArea(), position, msg);
                }
            }

            @Override
            public void onDismiss() {
                msg.setSelectText(msg.getExtra());
            }

            @Override
            public void onClickUrl(String url) {
            }

            @Override
            public void onShowPop() {
            }

            @Override
            public void onDismissPop() {
            }
        });

        final View.OnLongClickListener longClickListener = v -> {
            markdownSelectionHelper.selectAll();
            return true;
        };
        // Only the message area gets a long-click listener; long press on the text itself is
        // caught by the GestureDetector below.
        delegate.getMsgArea().setOnLongClickListener(longClickListener);

        // A GestureDetector is used because the touch listener can return true, which stops the
        // view's own touch handling and with it the normal long-click callback.
        final GestureDetector longPressDetector = new GestureDetector(messageText.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {
                        markdownSelectionHelper.selectAll();
                    }
                });
        messageText.setOnTouchListener((v, event) -> {
            // The detector sees every event before the movement method, so a long press is still
            // detected when it starts over a link.
            longPressDetector.onTouchEvent(event);
            CharSequence text = messageText.getText();
            if (text instanceof Spannable) {
                MovementMethod method = messageText.getMovementMethod();
                if (method != null && method.onTouchEvent(messageText, (Spannable) text, event)) {
                    return true;
                }
            }
            // Returning false lets the TextView process the event itself.
            return false;
        });
    }

    /**
     * Gives the static helpers access to holder state without depending on the holder class; the
     * mode flags are read at each bind call.
     */
    public interface BindingDelegate {
        View getItemView();

        View getMsgArea();

        SelectionHelper getOrCreateSelectionHelper();

        OnItemClickListener getOnItemClickListener();

        boolean isForwardMode();

        boolean isReplyDetailMode();

        boolean isMultiSelectMode();
    }
}
