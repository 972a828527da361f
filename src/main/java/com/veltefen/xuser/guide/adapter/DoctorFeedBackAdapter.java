/*
 * Shows up to two feedback entries from a JSON array. Each entry appears as a rounded avatar with
 * a white border, a "new" marker, a name and a content text. Tapping an entry opens
 * WebViewActivity with the entry's url under the "com.nu.extra.url" extra. Binding errors are
 * logged rather than thrown, so a malformed entry still takes up a row.
 */
package com.veltefen.xuser.guide.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.databinding.ItemDoctorFeedBackBinding;
import com.veltefen.xuser.utils.ImageDisplay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorFeedBackAdapter extends RecyclerView.Adapter<DoctorFeedBackAdapter.MyViewHolder> {
    private final Context mContext;
    private final JSONArray mArray;

    public DoctorFeedBackAdapter(Context mContext, JSONArray mArray) {
        this.mContext = mContext;
        this.mArray = mArray;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDoctorFeedBackBinding mBinding = ItemDoctorFeedBackBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            JSONObject itemObj = mArray.getJSONObject(position);
            // The styling is reapplied on each bind: a corner radius of 64 and a white border 2
            // wide.
            holder.mBinding.image.setCornerRadius(64);
            holder.mBinding.image.setBorderColor(Color.parseColor("#ffffff"));
            holder.mBinding.image.setBorderWidth(2);
            // An empty image string falls back to the bundled avatar drawable instead of loading a
            // URL.
            if (itemObj.getString("image").isEmpty()) {
                holder.mBinding.image.setImageResource(R.drawable.ic_avatar);
            } else {
                ImageDisplay.display(holder.mBinding.image, itemObj.getString("image"));
            }
            if (itemObj.getBoolean("isNew")) {
                holder.mBinding.hint.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the marker keeps its space in the layout even
                // when the entry is not new.
                holder.mBinding.hint.setVisibility(View.INVISIBLE);
            }
            holder.mBinding.name.setText(itemObj.getString("name"));
            holder.mBinding.content.setText(itemObj.getString("content"));
            holder.mBinding.llDoctorFeed.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // If url is missing, the error is logged and the activity still starts, only
                // without the url extra.
                try {
                    intent.putExtra("com.nu.extra.url", itemObj.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mContext.startActivity(intent);
            });
        } catch (JSONException e) {
            // A missing field stops binding at that point. Views set before it keep their new
            // values, and views after it keep whatever the recycled row showed.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Caps the list at two rows: an array of 5 shows 2, an array of 1 shows 1, and an empty
        // array shows none.
        return Math.min(mArray.length(), 2);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemDoctorFeedBackBinding mBinding;

        public MyViewHolder(ItemDoctorFeedBackBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

    }
}
