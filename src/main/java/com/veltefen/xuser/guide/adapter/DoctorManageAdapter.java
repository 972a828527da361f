/*
 * Binds a JSON array of number/title pairs to tappable rows, and every row opens
 * DoctorPatients3Activity for the signed-in user. The user's id and real name come from
 * CommonUtils.getSelfInfo() at tap time, not at bind time. Only the row at position 2 also passes
 * a currentClick extra.
 */
package com.veltefen.xuser.guide.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.databinding.ItemDoctorManageBinding;
import com.veltefen.xuser.guide.activity.DoctorPatients3Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorManageAdapter extends RecyclerView.Adapter<DoctorManageAdapter.MyViewHolder> {
    private final Context mContext;
    private final JSONArray mArray;

    public DoctorManageAdapter(Context mContext, JSONArray mArray) {
        this.mContext = mContext;
        this.mArray = mArray;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDoctorManageBinding mBinding = ItemDoctorManageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            JSONObject itemObj = mArray.getJSONObject(position);
            // "num" is read with getString, so a numeric JSON value is shown in its text form.
            holder.mBinding.number.setText(itemObj.getString("num"));
            holder.mBinding.title.setText(itemObj.getString("title"));
            holder.mBinding.llDoctorManage.setOnClickListener(v -> {
                // The position here is the one captured at bind time. The third row (index 2) is
                // the only row that adds currentClick = 2; all other rows send just the id and
                // name.
                if (position == 2) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DoctorPatients3Activity.class);
                    // Appending "" turns the numeric user id into a String extra, so the receiving
                    // activity must read it as a string.
                    intent.putExtra("userid", CommonUtils.getSelfInfo().userId + "");
                    intent.putExtra("username", CommonUtils.getSelfInfo().realName);
                    intent.putExtra("currentClick", 2);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DoctorPatients3Activity.class);
                    intent.putExtra("userid", CommonUtils.getSelfInfo().userId + "");
                    intent.putExtra("username", CommonUtils.getSelfInfo().realName);
                    mContext.startActivity(intent);
                }
            });
        } catch (JSONException e) {
            // A missing num or title is only logged, and this bind then sets no click listener on
            // the row.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return mArray.length();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemDoctorManageBinding mBinding;

        public MyViewHolder(ItemDoctorManageBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

    }
}
