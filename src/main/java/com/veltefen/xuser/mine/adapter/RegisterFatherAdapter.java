/*
 * Lists day groups from a JSONArray, with each row showing the object's day text above a nested
 * ListView of its child array. Every bind builds a fresh RegisterChildAdapter for the row, so a
 * recycled row shows this day's children, and then sizes the nested list through CommonUtils.
 */
package com.veltefen.xuser.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登记事项一级列表
 * */
public class RegisterFatherAdapter extends BaseAdapter {
    private Context context;
    private JSONArray fatherArray;

    public RegisterFatherAdapter(Context context, JSONArray fatherArray) {
        this.context = context;
        this.fatherArray = fatherArray;
    }

    @Override
    public int getCount() {
        // Unlike the child adapter, this does not check for null, so the constructor must receive
        // a non-null array.
        return fatherArray.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FatherViewHolder holder = null;
        if(convertView==null){
            holder = new FatherViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_register_data_father, parent, false);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.time_txt);
            holder.childRecyclerView = (ListView) convertView.findViewById(R.id.child_recycler_view);
            convertView.setTag(holder);
        }else{
            holder = (FatherViewHolder) convertView.getTag();
        }
        try {
            JSONObject object = fatherArray.getJSONObject(position);
            holder.timeTxt.setText(object.getString("day"));
            // A missing child key throws before setAdapter. The recycled row then keeps its
            // earlier child list beneath the new day text.
            RegisterChildAdapter adapter = new RegisterChildAdapter(context,object.getJSONArray("child"));
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            //设置反向翻转
            layoutManager.setReverseLayout(false);
            holder.childRecyclerView.setAdapter(adapter);
            holder.childRecyclerView.setDividerHeight(0);
            // Called only after the new adapter and the zero divider are set, so it works on this
            // row's list.
            CommonUtils.setListViewHeightBasedOnChildren(holder.childRecyclerView);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the day label and the nested ListView, found once for each inflated row.
     */
    public class FatherViewHolder {
        TextView timeTxt;
        ListView childRecyclerView;
    }
}
