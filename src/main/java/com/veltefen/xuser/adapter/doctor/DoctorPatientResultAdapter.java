/*
 * Lists weight-loss results, one row per ItemDiseaseListModel, with the loseWeightRate text, a
 * percent sign in its own unit view and the rateTypeName label. Rows are inflated into
 * MyViewHolder bindings and filled in onBindViewHolder from the caller's list, which is kept by
 * reference; only the first row shows its divider.
 */
package com.veltefen.xuser.adapter.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemPatientResultBinding;
import com.veltefen.xuser.model.cgm.ItemDiseaseListModel;

import java.util.List;

public class DoctorPatientResultAdapter extends RecyclerView.Adapter<DoctorPatientResultAdapter.MyViewHolder> {

    private List<ItemDiseaseListModel> mList;
    private final Context mContext;

    public DoctorPatientResultAdapter(Context context, List<ItemDiseaseListModel> itemList) {
        this.mContext = context;
        this.mList = itemList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPatientResultBinding binding = ItemPatientResultBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ItemDiseaseListModel itemModel = mList.get(position);
        // The rate text and its unit sit in separate views; tvResultUnit gets the same "%" on
        // every bind.
        holder.mBinding.tvResult.setText(itemModel.loseWeightRate);
        holder.mBinding.tvResultUnit.setText("%");
        holder.mBinding.tvResultClass.setText(itemModel.rateTypeName);

        // The divider is shown at position 0 only, and every other row sets GONE explicitly so a
        // recycled first-row view does not keep it; with three results the divider appears on row
        // 0 alone.
        if(position == 0){
            holder.mBinding.viewDivider.setVisibility(View.VISIBLE);
        }else{
            holder.mBinding.viewDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row binding so onBindViewHolder can set the three text views and the divider
     * directly.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemPatientResultBinding mBinding;

        public MyViewHolder(@NonNull ItemPatientResultBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }
}
