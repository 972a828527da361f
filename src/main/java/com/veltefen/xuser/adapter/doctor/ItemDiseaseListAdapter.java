/*
 * Shows a list of strings, each in one text row. The constructor takes an ArrayList and keeps it
 * by reference as mList, and onBindViewHolder writes the string at each position into tvName.
 */
package com.veltefen.xuser.adapter.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemDiseaseListBinding;

import java.util.ArrayList;
import java.util.List;

public class ItemDiseaseListAdapter extends RecyclerView.Adapter<ItemDiseaseListAdapter.MyViewHolder> {

    /**
     * Read on every bind and count, so changes made by the caller show after a notify call.
     */
    private List<String> mList;
    private final Context mContext;

    public ItemDiseaseListAdapter(Context context, ArrayList<String> itemList) {
        this.mContext = context;
        this.mList = itemList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDiseaseListBinding binding = ItemDiseaseListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The string goes to setText unchanged; a null entry shows as empty text, since TextView
        // treats null as an empty string.
        String itemModel = mList.get(position);
        holder.mBinding.tvName.setText(itemModel);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row binding so tvName is reached without a lookup.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemDiseaseListBinding mBinding;

        public MyViewHolder(@NonNull ItemDiseaseListBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }
}
