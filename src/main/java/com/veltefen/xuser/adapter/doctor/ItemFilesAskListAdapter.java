/*
 * Lists consultation records (AskInfo) showing type, description, consult time and state as given,
 * and opens a detail web page when a record is tapped. Each row tap starts
 * UserDataInputWebViewActivity with that record's url and a fixed title, passed under the
 * "com.nu.extra.url" and "TITLE" extra keys that the activity reads.
 */
package com.veltefen.xuser.adapter.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemFilesAskBinding;
import com.veltefen.xuser.guide.activity.UserDataInputWebViewActivity;
import com.veltefen.xuser.model.cgm.ItemMultiFilesListModel;

import java.util.ArrayList;
import java.util.List;

public class ItemFilesAskListAdapter extends RecyclerView.Adapter<ItemFilesAskListAdapter.MyViewHolder> {

    private List<ItemMultiFilesListModel.AskInfo> mList;
    private final Context mContext;

    public ItemFilesAskListAdapter(Context context, ArrayList<ItemMultiFilesListModel.AskInfo> itemList) {
        this.mContext = context;
        this.mList = itemList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFilesAskBinding binding = ItemFilesAskBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ItemMultiFilesListModel.AskInfo itemModel = mList.get(position);
        // The four fields are copied into their text views without any formatting, so consult_time
        // appears exactly as the model holds it.
        holder.mBinding.tvAskType.setText(itemModel.type);

        holder.mBinding.tvAskDesc.setText(itemModel.des);
        holder.mBinding.tvAskDate.setText(itemModel.consult_time);
        holder.mBinding.tvAskState.setText(itemModel.state);

        // The listener captures the item bound here, so a tap always opens the url of the record
        // this row currently shows; a rebind replaces it.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, UserDataInputWebViewActivity.class);
            // These two extra keys have to match the names UserDataInputWebViewActivity reads, or
            // the page opens without its address or title.
            intent.putExtra("com.nu.extra.url", itemModel.url);
            intent.putExtra("TITLE", "问诊详情");
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemFilesAskBinding mBinding;

        public MyViewHolder(@NonNull ItemFilesAskBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }
}
