// Stand-in for TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact.classicui.widget): a list of contacts (friends,
// groups, blacklist, group members) with an optional choice mode and the search the fork attaches.
package com.tencent.qcloud.tuikit.tuicontact.classicui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean;
import com.tencent.qcloud.tuikit.tuicontact.classicui.search.ContactListSearchSupport;
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends LinearLayout {
    public static final class DataSource {
        public static final int FRIEND_LIST = 1;
        public static final int BLACK_LIST = 2;
        public static final int GROUP_LIST = 3;
        public static final int CONTACT_LIST = 4;
        public static final int GROUP_MEMBER_LIST = 5;

        private DataSource() {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }

    private final RecyclerView recyclerView;
    private final TextView notFoundTip;
    private final ContactAdapter adapter = new ContactAdapter();
    private List<ContactItemBean> source = new ArrayList<>();
    private List<ContactItemBean> shown = new ArrayList<>();
    private ContactPresenter presenter;
    private ContactListSearchSupport searchSupport;
    private OnItemClickListener onItemClickListener;
    private OnSelectChangedListener onSelectChangedListener;
    private boolean groupList;
    private boolean selectMode;

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        notFoundTip = new TextView(context);
        notFoundTip.setGravity(Gravity.CENTER);
        notFoundTip.setVisibility(GONE);
        addView(notFoundTip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setPresenter(ContactPresenter presenter) {
        this.presenter = presenter;
    }

    public void setIsGroupList(boolean groupList) {
        this.groupList = groupList;
    }

    public boolean isGroupList() {
        return groupList;
    }

    public void setSingleSelectMode(boolean ignored) {
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        adapter.notifyDataSetChanged();
    }

    public void setNotFoundTip(String tip) {
        notFoundTip.setText(tip);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        onSelectChangedListener = listener;
    }

    public void setSearchSupport(ContactListSearchSupport support) {
        searchSupport = support;
        support.onSourceDataChanged(source);
    }

    public void loadDataSource(int dataSource) {
        if (presenter != null) {
            presenter.loadDataSource(dataSource);
        }
    }

    /** New rows from the presenter. */
    public void onDataSourceChanged(List<ContactItemBean> data) {
        source = data == null ? new ArrayList<>() : data;
        if (searchSupport != null) {
            searchSupport.onSourceDataChanged(source);
        } else {
            applyDisplayData(source, false, null);
        }
    }

    public List<ContactItemBean> getSourceData() {
        return source;
    }

    /** Shows these rows; an empty list shows the empty message (or the not-found tip). */
    public void applyDisplayData(List<ContactItemBean> data, boolean searching, String emptyMessage) {
        shown = data == null ? new ArrayList<>() : data;
        boolean empty = shown.isEmpty();
        if (empty && !TextUtils.isEmpty(emptyMessage)) {
            notFoundTip.setText(emptyMessage);
        }
        notFoundTip.setVisibility(empty && !TextUtils.isEmpty(notFoundTip.getText()) ? VISIBLE : GONE);
        adapter.notifyDataSetChanged();
    }

    public void notifyContactItemChanged(ContactItemBean changed) {
        int index = shown.indexOf(changed);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    public List<ContactItemBean> getSelectedItems() {
        List<ContactItemBean> result = new ArrayList<>();
        for (ContactItemBean bean : source) {
            if (bean.isSelected()) {
                result.add(bean);
            }
        }
        return result;
    }

    private final class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new CheckBox(parent.getContext()));
            ImageView avatar = new ImageView(parent.getContext());
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            row.addView(avatar, new LayoutParams(size, size));
            TextView name = new TextView(parent.getContext());
            name.setTextColor(Color.BLACK);
            name.setPadding(pad, 0, 0, 0);
            row.addView(name);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ContactItemBean bean = shown.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            CheckBox check = (CheckBox) row.getChildAt(0);
            ImageView avatar = (ImageView) row.getChildAt(1);
            TextView name = (TextView) row.getChildAt(2);
            name.setText(bean.getDisplayName());
            check.setVisibility(selectMode ? VISIBLE : GONE);
            check.setChecked(bean.isSelected());
            check.setEnabled(bean.isEnable());
            check.setClickable(false);
            if (TextUtils.isEmpty(bean.getAvatarUrl())) {
                avatar.setImageResource(android.R.drawable.sym_def_app_icon);
            } else {
                Glide.with(avatar.getContext()).load(bean.getAvatarUrl()).placeholder(android.R.drawable.sym_def_app_icon).into(avatar);
            }
            row.setOnClickListener(v -> {
                if (selectMode) {
                    if (!bean.isEnable()) {
                        return;
                    }
                    bean.setSelected(!bean.isSelected());
                    notifyItemChanged(holder.getBindingAdapterPosition());
                    if (onSelectChangedListener != null) {
                        onSelectChangedListener.onSelectChanged(bean, bean.isSelected());
                    }
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getBindingAdapterPosition(), bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
