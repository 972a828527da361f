package com.veltefen.xuser.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daltenex.utils.DateUtils;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ThreeManageGroupHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.User;

import java.util.Date;
import java.util.List;

/**
 * Message rows of the legacy patient home: the dietitian (row 0), the assistant 小诺 (row 1), and the
 * three-doctors group or the doctor (row 2). Each shows the last message, its time and the unread count; a tap
 * opens the chat. A row without a user (uid 0) outside the group row is a placeholder and opens nothing.
 */
public class GuideRecyclerAdapter extends RecyclerView.Adapter<GuideRecyclerAdapter.Holder> {

    private static final int SERVICE_ID = 189245;
    private static final int GROUP_ROW = 2;

    private final Context mContext;
    private final List<MsgDAOImpl.LastMsg> mList;

    public GuideRecyclerAdapter(Context context, List<MsgDAOImpl.LastMsg> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_guide_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MsgDAOImpl.LastMsg row = mList.get(position);
        boolean groupRow = position == GROUP_ROW && row.uid <= 0 && ThreeManageGroupHelper.hasThreeManageGroup();
        User user = row.uid > 0 ? DAOFactory.getInstance().getUserDAO().getUser(row.uid) : null;
        String name;
        if (groupRow) {
            String groupName = PreferenceHelper.getString("tab_group_name");
            name = TextUtils.isEmpty(groupName) ? "三师共管" : groupName;
        } else if (row.uid == SERVICE_ID) {
            name = "小诺";
        } else if (user != null && !TextUtils.isEmpty(user.getRealName())) {
            name = user.getRealName();
        } else {
            name = position == 0 ? "营养师" : "医生";
        }
        holder.name.setText(name);
        holder.text.setText(row.text == null ? "" : row.text);
        holder.time.setText(row.ctime > 0 ? DateUtils.dateFormat(new Date(row.ctime), "MM-dd HH:mm") : "");
        holder.unread.setVisibility(row.timUnreadCount > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(String.valueOf(Math.min(row.timUnreadCount, 99)));
        if (user != null && !TextUtils.isEmpty(user.avatar)) {
            Glide.with(mContext).load(user.avatar).into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.mipmap.ic_launcher);
        }
        holder.itemView.setOnClickListener(v -> {
            if (groupRow) {
                VeltefenImNav.openGroupChat(mContext, ThreeManageGroupHelper.getGroupIdString(), name);
            } else if (row.uid > 0) {
                VeltefenImNav.openC2CChat(mContext, row.uid, name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView text;
        final TextView time;
        final TextView unread;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.guide_msg_avatar);
            name = view.findViewById(R.id.guide_msg_name);
            text = view.findViewById(R.id.guide_msg_text);
            time = view.findViewById(R.id.guide_msg_time);
            unread = view.findViewById(R.id.guide_msg_unread);
        }
    }
}
