package com.veltefen.xuser.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltefen.xuser.model.QuickReplyMsg;

import java.util.ArrayList;
import java.util.List;

/** One quick-reply text per row. */
public class QuickReplyAdapter extends BaseAdapter {
    private final Context context;
    private final List<QuickReplyMsg> msgs = new ArrayList<>();

    public QuickReplyAdapter(Context context) {
        this.context = context;
    }

    public void dataChanged(List<QuickReplyMsg> list) {
        msgs.clear();
        if (list != null) {
            msgs.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return msgs.get(position).svr_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setText(msgs.get(position).content);
        return tv;
    }
}
