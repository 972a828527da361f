/*
 * Turns a JSONArray of records holding medicationDay, medicationTime and params.sideEffectsStr
 * into list rows. The array is held by reference, so entries added to it by the caller appear
 * after notifyDataSetChanged.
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

public class GlpFeelHistoryAdapter extends BaseAdapter {
    private Context context;
    private JSONArray array;
    public GlpFeelHistoryAdapter(Context context, JSONArray array) {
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
        // A new row is inflated on every call; convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_glp_feel_history, null);
        try {
            JSONObject jo = array.getJSONObject(position);
            TextView date_day = (TextView) convertView.findViewById(R.id.date_day);
            TextView date_hour = (TextView) convertView.findViewById(R.id.date_hour);
            TextView detail = (TextView) convertView.findViewById(R.id.detail);
            date_day.setText(jo.getString("medicationDay"));
            // Takes characters 11 to 15 of medicationTime, the HH:mm part of a value shaped like
            // yyyy-MM-dd HH:mm:ss, so the value must have at least 16 characters.
            date_hour.setText(jo.getString("medicationTime").substring(11,16) );
            detail.setText(jo.getJSONObject("params").getString("sideEffectsStr"));
        } catch (JSONException e) {
            // A missing key or a non-object entry ends in an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
        return convertView;
    }


}
