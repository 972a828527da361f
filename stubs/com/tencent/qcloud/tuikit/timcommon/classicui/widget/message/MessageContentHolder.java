// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.classicui.widget.message): a message row with time,
// avatar, sender name, bubble, send status / read mark and the bottom extension area. Subclasses fill the bubble
// (msgContentFrame) from getVariableLayout() or in code, in layoutVariableViews.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.MaxWidthFrameLayout;
import com.tencent.qcloud.tuikit.timcommon.component.MaxWidthLinearLayout;
import com.tencent.qcloud.tuikit.timcommon.util.NtChatBubbleStyle;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class MessageContentHolder<T extends TUIMessageBean> extends MessageBaseHolder<T> {
    public static final String BOTTOM_EXTENSION_ID = "ChatMessageBottomExtensionClassicID";

    protected final TextView chatTimeText;
    protected final CheckBox mMutiSelectCheckBox;
    protected final ImageView leftUserIcon;
    protected final ImageView rightUserIcon;
    protected final LinearLayout contentColumn;
    protected final LinearLayout contentRow;
    protected final TextView usernameText;
    protected final ProgressBar sendingProgress;
    protected final TextView statusImage;
    protected final TextView isReadText;
    protected final MaxWidthLinearLayout msgArea;
    protected final MaxWidthFrameLayout msgContentFrame;
    protected final FrameLayout messageExtraLayout;
    protected SelectionHelper selectionHelper;
    protected boolean showTimeStamp;
    protected boolean multiSelectChecked;

    public MessageContentHolder(View itemView) {
        super(itemView);
        Parts parts = (Parts) itemView.getTag();
        chatTimeText = parts.chatTimeText;
        mMutiSelectCheckBox = parts.checkBox;
        leftUserIcon = parts.leftUserIcon;
        rightUserIcon = parts.rightUserIcon;
        contentColumn = parts.contentColumn;
        contentRow = parts.contentRow;
        usernameText = parts.usernameText;
        sendingProgress = parts.sendingProgress;
        statusImage = parts.statusImage;
        isReadText = parts.isReadText;
        msgArea = parts.msgArea;
        msgContentFrame = parts.msgContentFrame;
        messageExtraLayout = parts.messageExtraLayout;
        int layout = getVariableLayout();
        if (layout != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(layout, msgContentFrame, true);
        }
    }

    /** The layout put into the bubble, or 0 when the holder builds its views in code. */
    public abstract int getVariableLayout();

    public abstract void layoutVariableViews(T msg, int position);

    public void setShowTimeStamp(boolean showTimeStamp) {
        this.showTimeStamp = showTimeStamp;
    }

    public void setMultiSelectChecked(boolean checked) {
        this.multiSelectChecked = checked;
    }

    @Override
    public void layoutViews(T msg, int position) {
        boolean self = msg.isSelf() && !msg.isUseMsgReceiverAvatar();
        chatTimeText.setVisibility(showTimeStamp ? View.VISIBLE : View.GONE);
        chatTimeText.setText(DateFormat.format("yyyy-MM-dd HH:mm", new Date(msg.getMessageTime() * 1000)));

        mMutiSelectCheckBox.setVisibility(isMultiSelectMode ? View.VISIBLE : View.GONE);
        mMutiSelectCheckBox.setChecked(multiSelectChecked);
        mMutiSelectCheckBox.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageClick(v, msg);
            }
        });

        leftUserIcon.setVisibility(self ? View.GONE : View.VISIBLE);
        rightUserIcon.setVisibility(self ? View.VISIBLE : View.GONE);
        ImageView avatar = self ? rightUserIcon : leftUserIcon;
        String faceUrl = msg.getFaceUrl();
        if (TextUtils.isEmpty(faceUrl)) {
            avatar.setImageResource(android.R.drawable.sym_def_app_icon);
        } else {
            Glide.with(avatar.getContext()).load(faceUrl).placeholder(android.R.drawable.sym_def_app_icon).into(avatar);
        }
        avatar.setOnClickListener(v -> {
            if (onItemClickListener != null && !isForwardMode) {
                onItemClickListener.onUserIconClick(v, msg);
            }
        });

        contentColumn.setGravity(self ? Gravity.END : Gravity.START);
        contentRow.setGravity(self ? Gravity.END : Gravity.START);
        boolean showName = msg.isGroup() && !msg.isSelf();
        usernameText.setVisibility(showName ? View.VISIBLE : View.GONE);
        usernameText.setText(showName ? msg.getUserDisplayName() : null);

        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(dp(8));
        bubble.setColor(NtChatBubbleStyle.bubbleBg(self));
        msgArea.setBackground(bubble);
        msgArea.setOnLongClickListener(v -> {
            if (onItemClickListener != null && !isForwardMode && !isMultiSelectMode) {
                onItemClickListener.onMessageLongClick(v, msg);
            }
            return true;
        });
        msgContentFrame.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageClick(v, msg);
            }
        });

        int status = msg.getStatus();
        sendingProgress.setVisibility(msg.isSelf() && status == TUIMessageBean.MSG_STATUS_SENDING ? View.VISIBLE : View.GONE);
        boolean failed = msg.isSelf() && status == TUIMessageBean.MSG_STATUS_SEND_FAIL;
        statusImage.setVisibility(failed ? View.VISIBLE : View.GONE);
        statusImage.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onSendFailBtnClick(v, msg);
            }
        });
        boolean showRead = msg.isSelf() && !msg.isGroup() && status == TUIMessageBean.MSG_STATUS_SEND_SUCCESS
                && msg.getV2TIMMessage() != null && msg.getV2TIMMessage().isNeedReadReceipt();
        isReadText.setVisibility(showRead ? View.VISIBLE : View.GONE);
        isReadText.setText(msg.isPeerRead() ? "已读" : "未读");

        layoutVariableViews(msg, position);

        Map<String, Object> param = new HashMap<>();
        param.put("messageBean", msg);
        boolean raised = !isForwardMode && TUICore.raiseExtension(BOTTOM_EXTENSION_ID, messageExtraLayout, param);
        messageExtraLayout.setVisibility(raised ? View.VISIBLE : View.GONE);
    }

    /** Replaces the bubble drawn behind the content (null for none). */
    public void setMessageBubbleBackground(android.graphics.drawable.Drawable background) {
        msgArea.setBackground(background);
    }

    public void setMessageBubbleZeroPadding() {
        msgArea.setPadding(0, 0, 0, 0);
    }

    /** Long press on the bubble or the text selects the whole text and reports it to the list. */
    public void setSelectionHelper(T msg, TextView textView, int position) {
        if (selectionHelper == null) {
            selectionHelper = new SelectionHelper();
        }
        SelectionHelper helper = selectionHelper;
        helper.setTextView(textView);
        helper.setFrozen(isMultiSelectMode || isForwardMode);
        helper.setSelectListener(new SelectionHelper.OnSelectListener() {
            @Override
            public void onTextSelected(CharSequence content) {
                msg.setSelectText(content == null ? null : content.toString());
                SelectionHelper.setSelected(helper);
                if (onItemClickListener != null) {
                    onItemClickListener.onTextSelected(msgArea, position, msg);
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
        View.OnLongClickListener longClick = v -> {
            helper.selectAll();
            return true;
        };
        msgArea.setOnLongClickListener(longClick);
        textView.setOnLongClickListener(longClick);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, itemView.getResources().getDisplayMetrics());
    }

    /** Builds the row every message holder of the list is made on. */
    public static View createItemView(Context context) {
        Parts parts = new Parts();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        int icon = (int) (40 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        parts.chatTimeText = new TextView(context);
        parts.chatTimeText.setGravity(Gravity.CENTER);
        parts.chatTimeText.setTextColor(Color.GRAY);
        parts.chatTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        root.addView(parts.chatTimeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        parts.checkBox = new CheckBox(context);
        parts.checkBox.setVisibility(View.GONE);
        row.addView(parts.checkBox);

        parts.leftUserIcon = new ImageView(context);
        parts.leftUserIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        parts.leftUserIcon.setContentDescription("头像");
        row.addView(parts.leftUserIcon, new LinearLayout.LayoutParams(icon, icon));

        parts.contentColumn = new LinearLayout(context);
        parts.contentColumn.setOrientation(LinearLayout.VERTICAL);
        parts.contentColumn.setPadding(pad, 0, pad, 0);
        row.addView(parts.contentColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        parts.usernameText = new TextView(context);
        parts.usernameText.setTextColor(Color.GRAY);
        parts.usernameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        parts.contentColumn.addView(parts.usernameText);

        parts.contentRow = new LinearLayout(context);
        parts.contentRow.setOrientation(LinearLayout.HORIZONTAL);
        parts.contentRow.setGravity(Gravity.CENTER_VERTICAL);
        parts.contentColumn.addView(parts.contentRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        parts.isReadText = new TextView(context);
        parts.isReadText.setTextColor(Color.GRAY);
        parts.isReadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        parts.isReadText.setPadding(0, 0, pad / 2, 0);
        parts.contentRow.addView(parts.isReadText);

        parts.sendingProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        parts.contentRow.addView(parts.sendingProgress);

        parts.statusImage = new TextView(context);
        parts.statusImage.setText("!");
        parts.statusImage.setTextColor(Color.WHITE);
        parts.statusImage.setGravity(Gravity.CENTER);
        GradientDrawable failDot = new GradientDrawable();
        failDot.setShape(GradientDrawable.OVAL);
        failDot.setColor(Color.RED);
        parts.statusImage.setBackground(failDot);
        parts.contentRow.addView(parts.statusImage, new LinearLayout.LayoutParams((int) (18 * density), (int) (18 * density)));

        parts.msgArea = new MaxWidthLinearLayout(context);
        parts.msgArea.setOrientation(LinearLayout.VERTICAL);
        parts.msgArea.setPadding(pad, pad, pad, pad);
        parts.msgArea.setMaxWidthPx((int) (context.getResources().getDisplayMetrics().widthPixels * 0.65f));
        parts.contentRow.addView(parts.msgArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        parts.msgContentFrame = new MaxWidthFrameLayout(context);
        parts.msgArea.addView(parts.msgContentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        parts.messageExtraLayout = new FrameLayout(context);
        parts.messageExtraLayout.setVisibility(View.GONE);
        parts.contentColumn.addView(parts.messageExtraLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        parts.rightUserIcon = new ImageView(context);
        parts.rightUserIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        parts.rightUserIcon.setContentDescription("头像");
        row.addView(parts.rightUserIcon, new LinearLayout.LayoutParams(icon, icon));

        root.setTag(parts);
        return root;
    }

    /** The views of a row, kept as the row's tag. */
    static final class Parts {
        TextView chatTimeText;
        CheckBox checkBox;
        ImageView leftUserIcon;
        ImageView rightUserIcon;
        LinearLayout contentColumn;
        LinearLayout contentRow;
        TextView usernameText;
        ProgressBar sendingProgress;
        TextView statusImage;
        TextView isReadText;
        MaxWidthLinearLayout msgArea;
        MaxWidthFrameLayout msgContentFrame;
        FrameLayout messageExtraLayout;
    }
}
