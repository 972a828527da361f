package com.veltefen.xuser.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daltenex.utils.DateUtils;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.databinding.ItemMsgSessionBinding;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetUnknownGroupTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.utils.ImageDisplay;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Rows of the message list: one conversation each (type 1 one-to-one, 2 group), with its name,
 * avatar, last text, time and unread count. A user or group not stored yet is fetched once; the
 * fragment redraws when it arrives.
 */
public class MessageAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<MsgDAOImpl.LastMsg> list = new ArrayList<>();
    private final Set<String> requested = new HashSet<>();

    public MessageAdapter(Context context) {
        mContext = context;
    }

    public void dataChanged(ArrayList<MsgDAOImpl.LastMsg> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemMsgSessionBinding b = convertView == null
                ? ItemMsgSessionBinding.inflate(LayoutInflater.from(mContext), parent, false)
                : ItemMsgSessionBinding.bind(convertView);
        MsgDAOImpl.LastMsg msg = list.get(position);
        String name = "";
        String avatar = null;
        if (msg.type == 2) {
            Group group = DAOFactory.getInstance().getGroupDAO().getGroup(msg.sid);
            if (group != null) {
                name = group.groupName;
                avatar = group.groupAvatar;
            } else if (requested.add("g" + msg.sid)) {
                HttpTaskQueue.getInstance().addTask(new GetUnknownGroupTask(msg.sid));
            }
        } else {
            User user = DAOFactory.getInstance().getUserDAO().getUser(msg.sid);
            if (user != null) {
                name = user.getRealName();
                avatar = user.avatar;
            } else if (requested.add("u" + msg.sid)) {
                HttpTaskQueue.getInstance().addTask(new GetUserInfoTask(msg.sid));
            }
        }
        b.title.setText(name);
        b.groupSign.setVisibility(msg.type == 2 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(avatar)) {
            ImageDisplay.display(b.avatar, avatar);
        }
        b.msgText.setText(msg.text);
        b.date.setText(msg.ctime > 0 ? DateUtils.formatDate(msg.ctime) : "");
        int unread = DAOFactory.getInstance().getMsgDAO().getUnreadMsg(msg.sid, msg.type);
        b.unRead.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        b.unRead.setText(String.valueOf(Math.min(unread, 99)));
        return b.getRoot();
    }
}
