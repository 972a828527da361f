/*
 * Turns a JSONArray of records with createTime and guide fields into list rows. The array is read
 * by reference, so what the caller appends shows up after notifyDataSetChanged.
 */
package com.veltefen.xuser.glp1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltefen.xuser.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlpGuideAdapter extends BaseAdapter {
    private Context context;
    private JSONArray array;
    public GlpGuideAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }
    @Override
    public int getCount() {
        return array.length() ;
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
        // Inflates a fresh row each time and ignores convertView.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_glp_guide, null);
        try {
            JSONObject jo = array.getJSONObject(position);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            TextView content = (TextView) convertView.findViewById(R.id.content);
            // Keeps the first 16 characters, so yyyy-MM-dd HH:mm:ss shows as yyyy-MM-dd HH:mm;
            // createTime must be at least that long.
            time.setText(jo.getString("createTime").substring(0,16));
            content.setText(jo.getString("guide"));
        } catch (JSONException e) {
            // Missing keys become an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
        return convertView;
    }


}
