/*
 * Lists past weight-loss attempts (LoseWeightTypeListInfo), one row each with type name, start
 * month, duration, effect and rebound. onBindViewHolder builds the last three lines by putting
 * fixed Chinese labels in front of the model values; rows have no click handling.
 */
package com.veltefen.xuser.adapter.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemFilesBaseFeiBinding;
import com.veltefen.xuser.model.cgm.ItemMultiFilesListModel;

import java.util.ArrayList;
import java.util.List;

public class ItemFilesBaseFeiHistoryAdapter extends RecyclerView.Adapter<ItemFilesBaseFeiHistoryAdapter.MyViewHolder> {

    private List<ItemMultiFilesListModel.LoseWeightTypeListInfo> mList;
    private final Context mContext;

    public ItemFilesBaseFeiHistoryAdapter(Context context, ArrayList<ItemMultiFilesListModel.LoseWeightTypeListInfo> itemList) {
        this.mContext = context;
        this.mList = itemList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFilesBaseFeiBinding binding = ItemFilesBaseFeiBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ItemMultiFilesListModel.LoseWeightTypeListInfo itemModel = mList.get(position);
        // Type name and start month are shown as the model holds them, with no label.
        holder.mBinding.tvFeiType.setText(itemModel.lwtTypeName);
        holder.mBinding.tvFeiDate.setText(itemModel.startMonth);
        // Duration and its unit name are joined with no space, so a duration of 3 with unit text
        // "months" shows the label followed by "3months"; a null value in any of these labelled
        // lines shows as the text "null", because string concatenation converts it that way.
        holder.mBinding.tvFeiTime.setText("持续时长："+itemModel.duration + itemModel.durationUnitName);
        holder.mBinding.tvFeiResult.setText("减重效果："+itemModel.lwtEffect);
        holder.mBinding.tvFeiFan.setText("反弹情况："+itemModel.rebound);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row binding so the five text views are set directly.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemFilesBaseFeiBinding mBinding;

        public MyViewHolder(@NonNull ItemFilesBaseFeiBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }
}
