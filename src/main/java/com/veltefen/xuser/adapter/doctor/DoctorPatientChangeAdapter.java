/*
 * Shows disease improvement as table rows of name, total, improved count and normal count, each
 * set directly from the model's fields. Row 0 is styled as a header with a light grey background,
 * grey text and no divider. Every other row gets a white background, dark text and a visible
 * divider.
 */
package com.veltefen.xuser.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemPatientChangeBinding;
import com.veltefen.xuser.model.cgm.ItemDiseaseListModel;

import java.util.List;

public class DoctorPatientChangeAdapter extends RecyclerView.Adapter<DoctorPatientChangeAdapter.MyViewHolder> {

    private final Context mContext;
    private List<ItemDiseaseListModel> mList;

    public DoctorPatientChangeAdapter(Context mContext, List<ItemDiseaseListModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPatientChangeBinding binding = ItemPatientChangeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The whole list is bound row by row, including the first item. That means the header
        // labels come from the first element of the list.
        final ItemDiseaseListModel diseaseListModel = mList.get(position);
        holder.mBinding.tvChangeClass.setText(diseaseListModel.diseaseName);
        holder.mBinding.tvChangeAll.setText(diseaseListModel.diseaseNum);
        holder.mBinding.tvChange.setText(diseaseListModel.diseaseImproveNum);
        holder.mBinding.tvChangeGood.setText(diseaseListModel.diseaseNormalNum);
        // Both branches set the background, all four text colours and the divider, because holders
        // are recycled between the header row and the data rows. Colours are ARGB with full alpha,
        // so 0xffF5F5F5 is a light grey fill and 0xff666666 a mid grey text.
        if (0 == position) {
            holder.mBinding.slChange.getShapeDrawableBuilder().setSolidColor(0xffF5F5F5).intoBackground();
            holder.mBinding.viewDivider.setVisibility(View.GONE);
            holder.mBinding.tvChangeClass.setTextColor(0xff666666);
            holder.mBinding.tvChangeAll.setTextColor(0xff666666);
            holder.mBinding.tvChange.setTextColor(0xff666666);
            holder.mBinding.tvChangeGood.setTextColor(0xff666666);
        } else {
            // Data rows switch back to a white fill and near-black text (0xff1A1A1A), and the
            // divider is shown.
            holder.mBinding.slChange.getShapeDrawableBuilder().setSolidColor(0xffFFFFFF).intoBackground();
            holder.mBinding.tvChangeClass.setTextColor(0xff1A1A1A);
            holder.mBinding.tvChangeAll.setTextColor(0xff1A1A1A);
            holder.mBinding.tvChange.setTextColor(0xff1A1A1A);
            holder.mBinding.tvChangeGood.setTextColor(0xff1A1A1A);
            holder.mBinding.viewDivider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemPatientChangeBinding mBinding;

        public MyViewHolder(ItemPatientChangeBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
