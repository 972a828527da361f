/*
 * A bubble-shaped popup placed above a chat message, offering up to eight actions. Its rows are
 * shown or hidden according to the message's msgType and whether the current user created it. Each
 * row reports a fixed index to the listener set through setClickListener: copy 0, send 1, collect
 * 2, cancel 3, delete 4, more 5, save 6, zxing 7. The listener may be set after construction
 * because each click reads mListener when it happens; until then clicks do nothing.
 */
package com.veltefen.xuser.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.model.MsgBase;
import com.daltenex.widgets.bubble.BubbleDialog;
import com.daltenex.widgets.bubble.BubbleLayout;

public class CustomOperateDialog extends BubbleDialog {

    private ViewHolder mViewHolder;
    private OnClickCustomButtonListener mListener;

    /**
     * photo gates the own-message check. When it is false, every case that sets the cancel row
     * hides it, whatever createId is.
     */
    public CustomOperateDialog(Context context, MsgBase msg, boolean photo) {
        super(context);

        setPosition(BubbleDialog.Position.TOP);
        setTransParentBackground();
        BubbleLayout bubbleLayout = new BubbleLayout(context);
        bubbleLayout.setBubbleColor(0xFF333333);
        setBubbleLayout(bubbleLayout);

        // All rows come from dialog_view4, which is inflated without a parent and handed to the
        // bubble as its content.
        View viewContent = LayoutInflater.from(context).inflate(R.layout.dialog_view4, null);
        mViewHolder = new ViewHolder(viewContent);

        addContentView(viewContent);

        // Rows not named in a case keep the visibility they have in the inflated layout, and
        // msgType values without a case change nothing.
        String[] operateArr;
        switch (msg.msgType) {
            // The cancel row appears only when photo is true and the message's createId equals the
            // user id stored in preferences under the xuser userid key. The same test is used in
            // cases 1, 3/5 and 4.
            case 2:
                if (photo && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) { //是自己的消息
                    mViewHolder.llPopCancel.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.llPopCancel.setVisibility(View.GONE);
                }
                mViewHolder.llPopCopy.setVisibility(View.GONE);
                mViewHolder.llPopCollect.setVisibility(View.GONE);
                mViewHolder.llPopSave.setVisibility(View.VISIBLE);
                mViewHolder.llPopZxing.setVisibility(View.VISIBLE);
                break;
            // Type 1 hides save and zxing, and leaves copy, collect, send, delete and more at
            // their layout visibility.
            case 1:
                if (photo && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) { //是自己的消息
                    operateArr = new String[]{"复制", "转发", "收藏", "撤回", "删除", "更多"};
                    mViewHolder.llPopCancel.setVisibility(View.VISIBLE);
                } else {
                    operateArr = new String[]{"复制", "收藏", "转发", "删除", "更多"};
                    mViewHolder.llPopCancel.setVisibility(View.GONE);
                }
                mViewHolder.llPopSave.setVisibility(View.GONE);
                mViewHolder.llPopZxing.setVisibility(View.GONE);
                break;
            // Types 3 and 5 share this branch and leave send, delete and more as the layout has
            // them.
            case 3:
            case 5:
                if (photo && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) { //是自己的消息
                    operateArr = new String[]{"转发", "撤回", "删除", "更多"};
                    mViewHolder.llPopCancel.setVisibility(View.VISIBLE);
                } else {
                    operateArr = new String[]{"转发", "删除", "更多"};
                    mViewHolder.llPopCancel.setVisibility(View.GONE);
                }
                mViewHolder.llPopCopy.setVisibility(View.GONE);
                mViewHolder.llPopCollect.setVisibility(View.GONE);
                mViewHolder.llPopSave.setVisibility(View.GONE);
                mViewHolder.llPopZxing.setVisibility(View.GONE);
                break;
            // Type 4 leaves collect, send, delete and more at their layout visibility.
            case 4:
                if (photo && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) { //是自己的消息
                    mViewHolder.llPopCancel.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.llPopCancel.setVisibility(View.GONE);
                }
                mViewHolder.llPopCopy.setVisibility(View.GONE);
                mViewHolder.llPopSave.setVisibility(View.GONE);
                mViewHolder.llPopZxing.setVisibility(View.GONE);
                break;
            // Type 9 only hides save and zxing; the cancel row keeps its layout visibility
            // regardless of who sent the message.
            case 9:
                mViewHolder.llPopSave.setVisibility(View.GONE);
                mViewHolder.llPopZxing.setVisibility(View.GONE);
                break;
        }

        mViewHolder.llPopCopy.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(0);
            }
        });
        mViewHolder.llPopSend.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(1);
            }
        });
        mViewHolder.llPopCollect.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(2);
            }
        });
        mViewHolder.llPopCancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(3);
            }
        });
        mViewHolder.llPopDelete.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(4);
            }
        });
        mViewHolder.llPopMore.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(5);
            }
        });
        mViewHolder.llPopSave.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(6);
            }
        });
        mViewHolder.llPopZxing.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(7);
            }
        });

        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public void setClickListener(OnClickCustomButtonListener l) {
        this.mListener = l;
    }

    /**
     * Holds the eight action rows, looked up once from the inflated layout, so the constructor can
     * toggle and wire them by field.
     */
    private static class ViewHolder {
        LinearLayout llPopCopy;
        LinearLayout llPopSend;
        LinearLayout llPopCollect;
        LinearLayout llPopCancel;
        LinearLayout llPopDelete;
        LinearLayout llPopMore;
        LinearLayout llPopSave;
        LinearLayout llPopZxing;

        public ViewHolder(View layout) {
            llPopCopy = (LinearLayout) layout.findViewById(R.id.ll_pop_copy);
            llPopSend = (LinearLayout) layout.findViewById(R.id.ll_pop_send);
            llPopCollect = (LinearLayout) layout.findViewById(R.id.ll_pop_collect);
            llPopCancel = (LinearLayout) layout.findViewById(R.id.ll_pop_cancel);
            llPopDelete = (LinearLayout) layout.findViewById(R.id.ll_pop_delete);
            llPopMore = (LinearLayout) layout.findViewById(R.id.ll_pop_more);
            llPopSave = (LinearLayout) layout.findViewById(R.id.ll_pop_save);
            llPopZxing = (LinearLayout) layout.findViewById(R.id.ll_pop_zxing);
        }
    }

    /**
     * Receives the tapped row's index, from 0 for copy to 7 for zxing.
     */
    public interface OnClickCustomButtonListener{
        void onClick(int i);
    }
}
