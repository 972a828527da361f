/*
 * Lists projects from a JSON array, with each row showing the project's name and a head count.
 * Tapping a row opens DoctorProjectManagerActivity for that project. The name, type and id are
 * read once at bind time and captured by the click listener, together with the signed-in user's id
 * read at tap time.
 */
package com.veltefen.xuser.guide.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.databinding.ItemDoctorProjectBinding;
import com.veltefen.xuser.guide.activity.DoctorProjectManagerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorProjectCopyAdapter extends RecyclerView.Adapter<DoctorProjectCopyAdapter.MyViewHolder> {
    private final Context mContext;
    private final JSONArray mArray;

    public DoctorProjectCopyAdapter(Context mContext, JSONArray mArray) {
        this.mContext = mContext;
        this.mArray = mArray;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDoctorProjectBinding mBinding = ItemDoctorProjectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            JSONObject itemObj = mArray.getJSONObject(position);
            final String projectName = itemObj.getString("projectName");
            // Read as int, so a non-numeric projectType or projectId makes binding throw.
            final int projectType = itemObj.getInt("projectType");
            final int projectId = itemObj.getInt("projectId");
            holder.mBinding.text.setText(projectName);
            // The count gets a "人" suffix, the Chinese counter for people, so "12" becomes "12人".
            holder.mBinding.number.setText(itemObj.getString("num") + "人");
            holder.mBinding.llDoctorProject.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, DoctorProjectManagerActivity.class);
                intent.putExtra("doctorId", CommonUtils.getSelfInfo().userId + "");
                // Every extra is sent as a String, with the ints converted by + "". For example,
                // projectId 37 becomes "37", so the activity must read these extras with string
                // getters.
                intent.putExtra("projectType", projectType + "");
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId", projectId + "");
                // visitType is fixed at "1" for every row of this adapter.
                intent.putExtra("visitType", "1");
                mContext.startActivity(intent);

            });
        } catch (JSONException e) {
            // A malformed item fails at once rather than showing a row with stale text from a
            // recycled view.
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemCount() {
        return mArray.length();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemDoctorProjectBinding mBinding;

        public MyViewHolder(ItemDoctorProjectBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

    }
}
