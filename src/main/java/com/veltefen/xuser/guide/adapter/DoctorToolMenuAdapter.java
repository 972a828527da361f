/*
 * Binds a JSON array of tool shortcuts, each with an icon and a title, and on tap passes the whole
 * item to LocalJumpUtils.jumpView. Each item is checked at bind time for scene_type and
 * scene_info. JSON errors are logged instead of thrown.
 */
package com.veltefen.xuser.guide.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.databinding.ItemDoctorToolMenuBinding;
import com.veltefen.xuser.utils.ImageDisplay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorToolMenuAdapter extends RecyclerView.Adapter<DoctorToolMenuAdapter.MyViewHolder> {
    private final Context mContext;
    private final JSONArray mArray;

    public DoctorToolMenuAdapter(Context mContext, JSONArray mArray) {
        this.mContext = mContext;
        this.mArray = mArray;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDoctorToolMenuBinding mBinding = ItemDoctorToolMenuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            JSONObject itemObj = mArray.getJSONObject(position);
            // both fields are required; a missing one skips binding this item
            itemObj.getInt("scene_type");
            itemObj.getJSONObject("scene_info");
            ImageDisplay.display(holder.mBinding.image, itemObj.getString("icon"));
            holder.mBinding.text.setText(itemObj.getString("title"));
            holder.mBinding.llDoctorTool.setOnClickListener(v -> {
                // The full item object is passed here, not a nested subpage object as in the team
                // and ask adapters.
                LocalJumpUtils.jumpView(mContext, itemObj);
            });

        } catch (JSONException e) {
            // An item that fails the check, or lacks an icon or title, gets no click listener from
            // this bind. Its row keeps whatever the reused view last showed.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return mArray.length();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemDoctorToolMenuBinding mBinding;

        public MyViewHolder(ItemDoctorToolMenuBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

    }
}
