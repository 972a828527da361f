/*
 * Shows key-value pairs (BaseInfo), with the key in tvBaseUnit and the value in tvBaseValue.
 * ItemPastHistoryListAdapter creates one of these for the inner list of each history section.
 */
package com.veltefen.xuser.adapter.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemFilesBaseBinding;
import com.veltefen.xuser.model.cgm.ItemMultiFilesListModel;

import java.util.ArrayList;
import java.util.List;

public class ItemFilesListItemAdapter extends RecyclerView.Adapter<ItemFilesListItemAdapter.MyViewHolder> {

    /**
     * Kept by reference from the caller, here the otherList of one history section.
     */
    private List<ItemMultiFilesListModel.BaseInfo> mList;
    private final Context mContext;

    public ItemFilesListItemAdapter(Context context, ArrayList<ItemMultiFilesListModel.BaseInfo> itemList) {
        this.mContext = context;
        this.mList = itemList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFilesBaseBinding binding = ItemFilesBaseBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ItemMultiFilesListModel.BaseInfo itemModel = mList.get(position);
        // The key goes into the view named tvBaseUnit, and the value goes into the view beside it.
        holder.mBinding.tvBaseUnit.setText(itemModel.key);
        holder.mBinding.tvBaseValue.setText(itemModel.value);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row binding so both text views are set without lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemFilesBaseBinding mBinding;

        public MyViewHolder(@NonNull ItemFilesBaseBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }
}
