/*
 * Shows each patient category as a rounded count and a name in a horizontal row of cards. Only the
 * first item shows its divider.
 */
package com.veltefen.xuser.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemDoctorManageBinding;
import com.veltefen.xuser.model.cgm.ItemDiseaseListModel;

import java.util.List;

public class DoctorPatientClassAdapter extends RecyclerView.Adapter<DoctorPatientClassAdapter.MyViewHolder> {

    private final Context mContext;
    private List<ItemDiseaseListModel> mList;

    public DoctorPatientClassAdapter(Context mContext, List<ItemDiseaseListModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDoctorManageBinding binding = ItemDoctorManageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ItemDiseaseListModel listModel = mList.get(position);
        // diseaseNum is parsed as a decimal and rounded half up, then cast to int. For example,
        // "12.6" and "12.5" give 13, and "3" gives 3. A null value throws NullPointerException and
        // a non-numeric string throws NumberFormatException, either of which ends the bind.
        int num = (int) Math.round(Double.parseDouble(listModel.diseaseNum));
        holder.mBinding.number.setText(num+"");
        holder.mBinding.title.setText(listModel.diseaseName);
        // The divider is set in both branches because holders are recycled, and a reused holder
        // would otherwise keep the first row's visible divider.
        if (0 == position) {
            holder.mBinding.viewDivider.setVisibility(View.VISIBLE);
        } else {
            holder.mBinding.viewDivider.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemDoctorManageBinding mBinding;

        public MyViewHolder(ItemDoctorManageBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
