/*
 * Binds a JSONArray of child records, one row each, to three text views that show each record's
 * time, des1 and des2 values, with a dash placeholder for empty strings. Rows are recycled through
 * a ChildViewHolder kept in the view tag.
 */
package com.veltefen.xuser.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltefen.xuser.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孩子列表
 * */
public class RegisterChildAdapter extends BaseAdapter {
    private Context context;
    private JSONArray childArray;

    public RegisterChildAdapter(Context context, JSONArray childArray) {
        this.context = context;
        this.childArray = childArray;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of failing.
        return childArray!=null?childArray.length():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if(convertView==null){
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_register_data_child, parent, false);

            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.value = (TextView) convertView.findViewById(R.id.value);
            convertView.setTag(holder);

        }else{
            holder = (ChildViewHolder)convertView.getTag();
        }
        // getString throws when a key is missing, which skips the remaining fields of this row.
        // Those fields keep the text from the recycled view's earlier binding.
        try {
            JSONObject jsonObject = childArray.getJSONObject(position);
            if(TextUtils.isEmpty(jsonObject.getString("time"))){
                holder.time.setText("——");
            }else{
                holder.time.setText(jsonObject.getString("time"));
            }
            // Each field is read twice, once for the empty check and once for display, and both
            // reads need the key to be present.
            if(TextUtils.isEmpty(jsonObject.getString("des1"))){
                holder.desc.setText("——");
            }else{
                holder.desc.setText(jsonObject.getString("des1"));
            }
            if(TextUtils.isEmpty(jsonObject.getString("des2"))){
                holder.value.setText("——");
            }else{
                holder.value.setText(jsonObject.getString("des2"));
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the row's three text views, so a recycled row skips findViewById.
     */
    public class ChildViewHolder {
        TextView time;
        TextView desc;
        TextView value;
    }
}
