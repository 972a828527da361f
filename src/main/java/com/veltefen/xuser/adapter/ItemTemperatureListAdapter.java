/*
 * Shows temperature records as rows of date and temperature text. Each row has edit and delete
 * buttons that appear only while edit mode is on. setIsEdit switches the mode and redraws every
 * row. Button taps pass the bound position to the listener's onItemEdit or onItemDelete.
 * getCheckedCount counts the entries whose isChecked() returns true across the whole list.
 */
package com.veltefen.xuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemTemperatureListBinding;
import com.daltenex.utils.bean.TemperatureListInfo;

import java.util.List;

public class ItemTemperatureListAdapter extends RecyclerView.Adapter<ItemTemperatureListAdapter.MyViewHolder> {

    private final Context mContext;
    private List<TemperatureListInfo> mList;
    private OnItemClickListener listener;
    /**
     * This is a boxed Boolean that starts as false. setIsEdit must not be given null, because the
     * bind unboxes the value in its if test.
     */
    private Boolean mIsEdit = false;

    public ItemTemperatureListAdapter(Context mContext, List<TemperatureListInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setIsEdit(Boolean isEdit) {
        this.mIsEdit = isEdit;
        // The rebind is needed because button visibility is set only in onBindViewHolder.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemTemperatureListBinding binding = ItemTemperatureListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        TemperatureListInfo infoData = mList.get(position);

        // Both branches set visibility explicitly because holders are recycled. Setting only
        // VISIBLE would leave the buttons showing on reused rows after edit mode is turned off.
        if (mIsEdit) {
            holder.mBinding.ivEdit.setVisibility(View.VISIBLE);
            holder.mBinding.ivDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mBinding.ivEdit.setVisibility(View.GONE);
            holder.mBinding.ivDelete.setVisibility(View.GONE);
        }

        holder.mBinding.tvDate.setText(infoData.physical_examination_day);
        // The temperature string is shown exactly as stored, with no unit or formatting added.
        String leftContent = infoData.body_temperature;
        holder.mBinding.tvWen.setText(leftContent);

        holder.mBinding.ivEdit.setOnClickListener(v -> {
            if (listener != null) {
                getCheckedCount();
                // The listener receives the position captured at bind time. If items are inserted
                // or removed, the adapter has to be notified so that rows rebind with current
                // positions.
                listener.onItemEdit(position);
            }
        });
        holder.mBinding.ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                getCheckedCount();
                listener.onItemDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemTemperatureListBinding mBinding;

        public MyViewHolder(ItemTemperatureListBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }

    public interface OnItemClickListener {
        void onItemEdit(int position);

        void onItemDelete(int position);
    }

    /**
     * Walks the whole list on each call and returns 0 for an empty list. For example, three
     * entries with isChecked true, false, true give 2.
     */
    public int getCheckedCount() {
        int count = 0;
        for (TemperatureListInfo info : mList) {
            if (info.isChecked()) {
                count++;
            }
        }
        return count;
    }
}
