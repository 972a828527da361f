// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message): the rows of the message
// list. Each bean class gets its holder from the registered types (ClassicUIService, custom businessIDs), else the
// built-in one; recalled messages and local tips show as tip rows. Also keeps the multi-select choice.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.bean.message.FaceMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.FileMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TipsMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.ClassicUIService;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.DefaultMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.FaceMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.FileMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.ImageMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.SoundMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.TextMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.TipsMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.VideoMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TIPS = 0;
    private static final long TIME_GAP_SECONDS = 5 * 60;

    private List<TUIMessageBean> dataSource = new ArrayList<>();
    private final List<Class<? extends RecyclerView.ViewHolder>> holderTypes = new ArrayList<>();
    private final Set<TUIMessageBean> selected = new LinkedHashSet<>();
    private OnItemClickListener onItemClickListener;
    private boolean multiSelectMode;
    private boolean forwardMode;

    public void setDataSource(List<TUIMessageBean> dataSource) {
        this.dataSource = dataSource == null ? new ArrayList<>() : dataSource;
        notifyDataSetChanged();
    }

    public List<TUIMessageBean> getDataSource() {
        return dataSource;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setForwardMode(boolean forwardMode) {
        this.forwardMode = forwardMode;
    }

    public void onDataSourceChanged() {
        notifyDataSetChanged();
    }

    public void onItemInserted(int position) {
        notifyItemInserted(position);
        if (position + 1 < getItemCount()) {
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    public void onItemRefresh(TUIMessageBean bean) {
        int index = dataSource.indexOf(bean);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public boolean isShowMultiSelectCheckBox() {
        return multiSelectMode;
    }

    public void setShowMultiSelectCheckBox(boolean show) {
        multiSelectMode = show;
        if (!show) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public void setItemChecked(TUIMessageBean bean, boolean checked) {
        if (checked) {
            selected.add(bean);
        } else {
            selected.remove(bean);
        }
        onItemRefresh(bean);
    }

    public boolean isItemChecked(TUIMessageBean bean) {
        return selected.contains(bean);
    }

    /** The chosen messages in list order. */
    public List<TUIMessageBean> getSelectedItem() {
        List<TUIMessageBean> result = new ArrayList<>();
        for (TUIMessageBean bean : dataSource) {
            if (selected.contains(bean)) {
                result.add(bean);
            }
        }
        return result;
    }

    public TUIMessageBean getItem(int position) {
        return position >= 0 && position < dataSource.size() ? dataSource.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        TUIMessageBean bean = dataSource.get(position);
        if (bean.getStatus() == TUIMessageBean.MSG_STATUS_REVOKE || bean instanceof TipsMessageBean) {
            return TYPE_TIPS;
        }
        Class<? extends RecyclerView.ViewHolder> holder = holderClassFor(bean.getClass());
        int index = holderTypes.indexOf(holder);
        if (index < 0) {
            holderTypes.add(holder);
            index = holderTypes.size() - 1;
        }
        return index + 1;
    }

    private static Class<? extends RecyclerView.ViewHolder> holderClassFor(Class<? extends TUIMessageBean> beanClass) {
        Class<? extends RecyclerView.ViewHolder> holder = ClassicUIService.getInstance().holderFor(beanClass);
        if (holder == null) {
            holder = TUIChatConfigs.customHolders().get(beanClass);
        }
        if (holder != null) {
            return holder;
        }
        if (TextMessageBean.class.isAssignableFrom(beanClass)) {
            return TextMessageHolder.class;
        }
        if (beanClass == ImageMessageBean.class) {
            return ImageMessageHolder.class;
        }
        if (beanClass == SoundMessageBean.class) {
            return SoundMessageHolder.class;
        }
        if (beanClass == VideoMessageBean.class) {
            return VideoMessageHolder.class;
        }
        if (beanClass == FileMessageBean.class) {
            return FileMessageHolder.class;
        }
        if (beanClass == FaceMessageBean.class) {
            return FaceMessageHolder.class;
        }
        return DefaultMessageHolder.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TIPS) {
            return new TipsMessageHolder(TipsMessageHolder.createItemView(parent));
        }
        Class<? extends RecyclerView.ViewHolder> holderClass = holderTypes.get(viewType - 1);
        View itemView = MessageContentHolder.createItemView(parent.getContext());
        try {
            return holderClass.getConstructor(View.class).newInstance(itemView);
        } catch (ReflectiveOperationException e) {
            return new DefaultMessageHolder(MessageContentHolder.createItemView(parent.getContext()));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof MessageBaseHolder)) {
            return;
        }
        TUIMessageBean bean = dataSource.get(position);
        MessageBaseHolder baseHolder = (MessageBaseHolder) holder;
        baseHolder.setOnItemClickListener(onItemClickListener);
        baseHolder.setMultiSelectMode(multiSelectMode);
        baseHolder.setForwardMode(forwardMode);
        if (holder instanceof MessageContentHolder) {
            TUIMessageBean previous = position > 0 ? dataSource.get(position - 1) : null;
            ((MessageContentHolder) holder).setShowTimeStamp(previous == null
                    || bean.getMessageTime() - previous.getMessageTime() > TIME_GAP_SECONDS);
            ((MessageContentHolder) holder).setMultiSelectChecked(selected.contains(bean));
        }
        baseHolder.layoutViews(bean, position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof MessageBaseHolder) {
            ((MessageBaseHolder<?>) holder).onRecycled();
        }
    }
}
