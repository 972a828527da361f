// Stand-in for TUIKit TUIConversation (com.tencent.qcloud.tuikit.tuiconversation.classicui.widget): rows of the
// conversation list (avatar, name, last message, time, unread badge), an optional search header, and the forward
// picker's choice mode.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.UnreadCountTextView;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.search.ConversationForwardSearchSupport;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    private List<ConversationInfo> dataSource = new ArrayList<>();
    private List<ConversationInfo> displayData = new ArrayList<>();
    private boolean hideSearchHeader;
    private boolean forwardMode;
    private final Set<ConversationInfo> selected = new LinkedHashSet<>();
    private OnConversationAdapterListener listener;
    private ConversationForwardSearchSupport forwardSearchSupport;

    public void setDataSource(List<ConversationInfo> data) {
        dataSource = data == null ? new ArrayList<>() : data;
        if (forwardSearchSupport != null) {
            forwardSearchSupport.onSourceDataChanged(dataSource);
        } else {
            displayData = dataSource;
            notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onConversationChanged(dataSource);
        }
    }

    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }

    public boolean isHideSearchHeader() {
        return hideSearchHeader;
    }

    public void setHideSearchHeader(boolean hide) {
        hideSearchHeader = hide;
        notifyDataSetChanged();
    }

    public void setForwardMode(boolean forwardMode) {
        this.forwardMode = forwardMode;
        hideSearchHeader = hideSearchHeader || forwardMode;
        notifyDataSetChanged();
    }

    public void setForwardSearchSupport(ConversationForwardSearchSupport support) {
        forwardSearchSupport = support;
        support.onSourceDataChanged(dataSource);
    }

    /** Rows the forward search shows (all, or the matches). */
    public void applyForwardDisplayData(List<ConversationInfo> data, boolean searching) {
        displayData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<ConversationInfo> getSelectedItem() {
        return new ArrayList<>(selected);
    }

    public void setOnConversationAdapterListener(OnConversationAdapterListener listener) {
        this.listener = listener;
    }

    private boolean hasHeader() {
        return !hideSearchHeader;
    }

    @Override
    public int getItemCount() {
        return displayData.size() + (hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeader() && position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    private ConversationInfo itemAt(int position) {
        return displayData.get(hasHeader() ? position - 1 : position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE_HEADER) {
            TextView search = new TextView(context);
            search.setText("搜索");
            search.setGravity(Gravity.CENTER);
            int pad = dp(context, 10);
            search.setPadding(pad, pad, pad, pad);
            search.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            search.setOnClickListener(v -> TUICore.startActivity(v.getContext(), "SearchMainActivity", null));
            return new RecyclerView.ViewHolder(search) {
            };
        }
        return new ItemHolder(context);
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ItemHolder)) {
            return;
        }
        ConversationInfo info = itemAt(position);
        ItemHolder item = (ItemHolder) holder;
        item.title.setText(TextUtils.isEmpty(info.getTitle()) ? info.getId() : info.getTitle());
        item.summary.setText(summaryOf(info));
        item.time.setText(info.getLastMessageTime() <= 0 ? "" : DateFormat.format("MM-dd HH:mm", new Date(info.getLastMessageTime() * 1000)));
        int unread = info.getUnRead() > 0 ? info.getUnRead() : info.isMarkUnread() ? 1 : 0;
        item.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        item.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        item.itemView.setBackgroundColor(info.isTop() ? Color.parseColor("#F4F4F4") : Color.WHITE);
        if (TextUtils.isEmpty(info.getIconUrl())) {
            item.avatar.setImageResource(android.R.drawable.sym_def_app_icon);
        } else {
            Glide.with(item.avatar.getContext()).load(info.getIconUrl()).placeholder(android.R.drawable.sym_def_app_icon).into(item.avatar);
        }
        item.check.setVisibility(forwardMode ? View.VISIBLE : View.GONE);
        item.check.setChecked(selected.contains(info));
        item.itemView.setOnClickListener(v -> {
            if (forwardMode) {
                if (!selected.remove(info)) {
                    selected.add(info);
                }
                notifyItemChanged(holder.getBindingAdapterPosition());
            }
            if (listener != null) {
                listener.onItemClick(v, TYPE_ITEM, info);
            }
        });
        item.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(v, info);
            }
            return true;
        });
    }

    private static String summaryOf(ConversationInfo info) {
        if (!TextUtils.isEmpty(info.getDraftText())) {
            return "[草稿] " + info.getDraftText();
        }
        V2TIMMessage last = info.getLastMessage();
        if (last == null) {
            return "";
        }
        TUIMessageBean bean = ChatMessageParser.parseMessage(last);
        if (bean.getStatus() == TUIMessageBean.MSG_STATUS_REVOKE) {
            return last.isSelf() ? "你撤回了一条消息" : "\"" + bean.getUserDisplayName() + "\"撤回了一条消息";
        }
        String summary = bean.onGetDisplayString() == null ? "" : bean.onGetDisplayString();
        return info.isGroup() && !last.isSelf() && bean.getUserDisplayName() != null ? bean.getUserDisplayName() + ": " + summary : summary;
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final ImageView avatar;
        final TextView title;
        final TextView summary;
        final TextView time;
        final UnreadCountTextView unread;

        ItemHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(context, 12);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            check = new CheckBox(context);
            check.setClickable(false);
            row.addView(check);
            avatar = new ImageView(context);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(context, 44), dp(context, 44)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setSingleLine(true);
            texts.addView(title);
            summary = new TextView(context);
            summary.setSingleLine(true);
            summary.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(summary);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            LinearLayout side = new LinearLayout(context);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.END);
            time = new TextView(context);
            time.setTextColor(Color.GRAY);
            side.addView(time);
            unread = new UnreadCountTextView(context);
            unread.setMinWidth(dp(context, 18));
            side.addView(unread);
            row.addView(side);
        }
    }
}
