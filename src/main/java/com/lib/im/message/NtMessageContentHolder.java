/*
 * Base view holder for chat messages that NtMessageRegistry has capabilities for. After the base
 * layout pass it wires the content frame's click, and subclasses call bindNtInteraction to set up
 * long-press text selection. An anonymous BindingDelegate exposes the holder's inherited fields to
 * NtMessageInteractionSupport, so the static helpers read current mode flags and share one
 * SelectionHelper per holder.
 */
package com.lib.im.message;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.SelectionHelper;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;

public abstract class NtMessageContentHolder extends MessageContentHolder<TUIMessageBean> {
    /**
     * Each getter reads the holder's inherited field at call time rather than a captured copy, so
     * mode flags and listeners reflect their values when a bind runs.
     */
    private final NtMessageInteractionSupport.BindingDelegate bindingDelegate = new NtMessageInteractionSupport.BindingDelegate() {
        @Override
        public View getItemView() {
            return itemView;
        }

        @Override
        public View getMsgArea() {
            return msgArea;
        }

        @Override
        public SelectionHelper getOrCreateSelectionHelper() {
            // The helper is created lazily and stored in the inherited field, so repeated binds on
            // the same holder reuse one instance.
            if (selectionHelper == null) {
                selectionHelper = new SelectionHelper();
            }
            return selectionHelper;
        }

        @Override
        public OnItemClickListener getOnItemClickListener() {
            return onItemClickListener;
        }

        @Override
        public boolean isForwardMode() {
            return isForwardMode;
        }

        @Override
        public boolean isReplyDetailMode() {
            return isReplyDetailMode;
        }

        @Override
        public boolean isMultiSelectMode() {
            return isMultiSelectMode;
        }
    };

    public NtMessageContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(TUIMessageBean msg, int position) {
        // The base layout runs first; the content-frame click is wired after it.
        super.layoutViews(msg, position);
        ensureNtContentFrameClick(msg);
    }

    /**
     * Returns early without touching the frame when the frame is absent, the message is null, the
     * holder is in forward or reply-detail mode, the registry has no capabilities for the message,
     * or the send failed; the frame keeps any listener it already had.
     */
    private void ensureNtContentFrameClick(TUIMessageBean msg) {
        if (msgContentFrame == null || msg == null || isForwardMode || isReplyDetailMode) {
            return;
        }
        if (NtMessageRegistry.capabilitiesFor(msg) == null) {
            return;
        }

        if (msg.getStatus() == TUIMessageBean.MSG_STATUS_SEND_FAIL) {
            return;
        }

        // In multi-select mode a tap is handed to onMessageClick instead of the capability's
        // content click.
        if (isMultiSelectMode) {
            msgContentFrame.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageClick(v, msg);
                }
            });
        } else {
            msgContentFrame.setClickable(true);
            msgContentFrame.setOnClickListener(v -> bindNtContentClick(msg, msgContentFrame));
        }
    }

    protected final void bindNtInteraction(TUIMessageBean msg, TextView textView, int position) {
        // Without capabilities the base setSelectionHelper path is used; with capabilities but a
        // policy other than TEXT_SELECTION, nothing is bound here.
        NtMessageCapabilities capabilities = NtMessageRegistry.capabilitiesFor(msg);
        if (capabilities == null) {
            setSelectionHelper(msg, textView, position);
            return;
        }

        if (capabilities.longPressPolicy() == NtLongPressPolicy.TEXT_SELECTION) {
            // The capability may supply a selection text different from what the view shows; it is
            // passed on as the override reported on selection.
            String selectionSourceText = capabilities.selectionSourceText(msg, textView.getText());
            NtMessageInteractionSupport.bindTextSelection(bindingDelegate, msg, textView, position, selectionSourceText);
        }
    }

    protected final void bindNtContentClick(TUIMessageBean msg, View anchorView) {
        NtMessageCapabilities capabilities = NtMessageRegistry.capabilitiesFor(msg);
        if (capabilities != null) {
            capabilities.onContentClick(msg, anchorView);
        }
    }
}
