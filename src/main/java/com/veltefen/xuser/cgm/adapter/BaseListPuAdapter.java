/*
 * Binds a list of CgmPuListInfo records to RecyclerView rows built from the ItemBasePuList view
 * binding, showing each record's create_time and detection_time as text. The constructor keeps the
 * given list by reference and reads it on every bind, and nothing in the adapter notifies
 * RecyclerView, so whoever changes the list must call the notify methods.
 */
package com.veltefen.xuser.cgm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemBasePuListBinding;
import com.veltefen.xuser.model.cgm.CgmPuListInfo;

import java.util.List;

public class BaseListPuAdapter extends RecyclerView.Adapter<BaseListPuAdapter.MyViewHolder> {

    private OnItemClickListener listener;

    private final Context mContext;
    private List<CgmPuListInfo> mList;

    public BaseListPuAdapter(Context mContext, List<CgmPuListInfo> list ) {
        this.mContext = mContext;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        ItemBasePuListBinding binding = ItemBasePuListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder( binding );
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        // RecyclerView passes positions in 0..getItemCount()-1, which is the current size of
        // mList.
        CgmPuListInfo info = mList.get(position);

        holder.mBinding.tvData.setText( info.create_time );
        holder.mBinding.tvTime.setText( info.detection_time );

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The holder keeps the generated binding so each bind reaches the row's views without looking
     * them up again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemBasePuListBinding mBinding;

        public MyViewHolder(ItemBasePuListBinding binding ) {
            super(binding.getRoot());
            mBinding = binding;
        }

    }
}
