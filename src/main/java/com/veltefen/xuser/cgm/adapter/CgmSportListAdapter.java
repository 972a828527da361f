/*
 * Fills RecyclerView rows from a list of CgmSportListInfo, each row showing the sport's name,
 * minutes and calories as text through the ItemCgmSportList view binding. The constructor keeps
 * the given list by reference. Rows are read from it on each bind and its size is the item count,
 * so later changes show only after the caller notifies the adapter.
 */
package com.veltefen.xuser.cgm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemCgmSportListBinding;
import com.veltefen.xuser.model.cgm.CgmSportListInfo;

import java.util.List;

public class CgmSportListAdapter extends RecyclerView.Adapter<CgmSportListAdapter.MyViewHolder> {

    private OnItemClickListener listener;

    private final Context mContext;

    private List<CgmSportListInfo> mList;

    public CgmSportListAdapter(Context mContext, List<CgmSportListInfo> list ) {
        this.mContext = mContext;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        ItemCgmSportListBinding binding = ItemCgmSportListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder( binding );
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        // Position stays within 0..mList.size()-1, the range getItemCount reports.
        CgmSportListInfo info = mList.get(position);

        holder.mBinding.tvSportName.setText( info.getSportName() );
        holder.mBinding.tvSportMinute.setText( info.getSportMinute() );
        holder.mBinding.tvSportKa.setText( info.getSportCalorie() );

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Keeping the binding lets each bind set the three text views directly.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        ItemCgmSportListBinding mBinding;

        public MyViewHolder(ItemCgmSportListBinding binding ) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
