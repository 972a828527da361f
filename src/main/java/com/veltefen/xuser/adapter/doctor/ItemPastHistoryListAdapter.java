/*
 * Shows past-history sections, each with a title and a nested vertical list of key-value rows. For
 * each bound OtherListInfo, onBindViewHolder gives the inner RecyclerView a new
 * LinearLayoutManager and a new ItemFilesListItemAdapter over that item's otherList, so each
 * nested list is rebuilt on every bind.
 */
package com.veltefen.xuser.adapter.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemPastHistoryBinding;
import com.veltefen.xuser.model.cgm.ItemMultiFilesListModel;

import java.util.ArrayList;
import java.util.List;

public class ItemPastHistoryListAdapter extends RecyclerView.Adapter<ItemPastHistoryListAdapter.MyViewHolder> {

    /**
     * Outer list of sections, kept by reference from the caller.
     */
    private List<ItemMultiFilesListModel.OtherListInfo> mList;
    private final Context mContext;

    public ItemPastHistoryListAdapter(Context context, ArrayList<ItemMultiFilesListModel.OtherListInfo> itemList) {
        this.mContext = context;
        this.mList = itemList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPastHistoryBinding binding = ItemPastHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ItemMultiFilesListModel.OtherListInfo itemModel = mList.get(position);
        holder.mBinding.tvPastTitle.setText(itemModel.title);
        // The layout manager is set before the adapter so the inner list can lay out its rows, and
        // a new one each bind replaces whatever the recycled row used for its previous section.
        holder.mBinding.rvPastHistory.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Each section's inner rows come only from its own otherList, so a section with three
        // entries shows three key-value rows under its title.
        ItemFilesListItemAdapter questionPaperListItemAdapter = new ItemFilesListItemAdapter(mContext, itemModel.otherList);
        holder.mBinding.rvPastHistory.setAdapter(questionPaperListItemAdapter);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the section binding, which holds both the title view and the inner RecyclerView.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemPastHistoryBinding mBinding;

        public MyViewHolder(@NonNull ItemPastHistoryBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }
}
