/*
 * Shows patient-type choices as selectable labels, where each TypeListInfo's checked flag decides
 * whether its label is drawn larger and bold in the highlight colour or smaller and normal. A tap
 * flips that item's flag in the shared list, redraws every row with notifyDataSetChanged, then
 * reports the tapped position to the listener set through setOnItemClickListener. A tap changes
 * only the tapped item, so several items can be checked at once.
 */
package com.veltefen.xuser.adapter.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemPatientTypeBinding;
import com.daltenex.utils.bean.TypeListInfo;

import java.util.List;

public class DoctorPatientTypeAdapter extends RecyclerView.Adapter<DoctorPatientTypeAdapter.MyViewHolder> {

    private List<TypeListInfo> mList;
    private final Context mContext;

    /**
     * Optional; stays null until setOnItemClickListener is called, and taps still toggle the style
     * without it.
     */
    private OnItemClickListener listener;

    public DoctorPatientTypeAdapter(Context context, List<TypeListInfo> itemList) {
        this.mContext = context;
        this.mList = itemList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPatientTypeBinding binding = ItemPatientTypeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TypeListInfo itemModel = mList.get(position);
        // Text size is 17 when checked and 14 otherwise, in sp since setTextSize with one argument
        // uses that unit. Both branches set colour, size and typeface so a recycled row never
        // keeps the other style.
        if(mList.get(position).isChecked()){
            holder.mBinding.tvPatientType.setTextColor(Color.parseColor("#ff21adb9"));
            holder.mBinding.tvPatientType.setTextSize(17);
            holder.mBinding.tvPatientType.setTypeface(null, Typeface.BOLD);
        }else{
            holder.mBinding.tvPatientType.setTextColor(Color.parseColor("#ff666666"));
            holder.mBinding.tvPatientType.setTextSize(14);
            holder.mBinding.tvPatientType.setTypeface(null, Typeface.NORMAL);
        }
        holder.mBinding.tvPatientType.setText(itemModel.name);
        // The order matters: the flag is flipped first and the rows are redrawn next, so a
        // listener that reads the list afterwards already sees the new checked state. The position
        // is the one captured at this bind.
        holder.itemView.setOnClickListener(view -> {
            itemModel.setChecked(!itemModel.isChecked());
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemPatientTypeBinding mBinding;

        public MyViewHolder(@NonNull ItemPatientTypeBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }

    // 定义点击事件的接口
    public interface OnItemClickListener {
        /**
         * Receives the adapter position the row had when it was last bound.
         */
        void onItemClick(int position);
    }

    // 设置点击事件的监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; passing null stops the reports.
        this.listener = listener;
    }
}
