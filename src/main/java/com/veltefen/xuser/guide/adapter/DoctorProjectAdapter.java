package com.veltefen.xuser.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltefen.xuser.databinding.ItemDoctorProjectBinding;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Project rows of a doctor's research-project list (ListView): the project name and its member count. The
 * list's item click opens the project.
 */
public class DoctorProjectAdapter extends BaseAdapter {
    private final Context mContext;
    private final JSONArray mArray;

    public DoctorProjectAdapter(Context mContext, JSONArray mArray) {
        this.mContext = mContext;
        this.mArray = mArray;
    }

    @Override
    public int getCount() {
        return mArray.length();
    }

    @Override
    public Object getItem(int position) {
        return mArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemDoctorProjectBinding binding;
        if (convertView == null) {
            binding = ItemDoctorProjectBinding.inflate(LayoutInflater.from(mContext), parent, false);
            binding.getRoot().setTag(binding);
        } else {
            binding = (ItemDoctorProjectBinding) convertView.getTag();
        }
        JSONObject itemObj = mArray.optJSONObject(position);
        binding.text.setText(itemObj.optString("projectName"));
        binding.number.setText(itemObj.optString("num") + "人");
        return binding.getRoot();
    }
}
