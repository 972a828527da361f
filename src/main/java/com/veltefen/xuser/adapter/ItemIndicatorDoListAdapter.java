/*
 * Draws one indicator per model and fills it with one of two opaque colors depending on the
 * model's isCheck flag. The listener can be set, but binding attaches no click handling.
 */
package com.veltefen.xuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemIndicatorDoBinding;
import com.veltefen.xuser.model.cgm.ItemFollowDoListModel;

import java.util.List;

public class ItemIndicatorDoListAdapter extends RecyclerView.Adapter<ItemIndicatorDoListAdapter.MyViewHolder> {
    private final Context mContext;
    /**
     * The list is kept by reference, so the caller flips isCheck on its own models and then calls
     * a notify method to move the highlight.
     */
    private List<ItemFollowDoListModel> mList;
    private OnItemClickListener listener;

    public ItemIndicatorDoListAdapter(Context mContext, List<ItemFollowDoListModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemIndicatorDoBinding binding =  ItemIndicatorDoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemIndicatorDoListAdapter.MyViewHolder holder, int position) {
        // Both branches set the fill, because a recycled holder would otherwise keep the color
        // from the row it showed before.
        if (mList.get(position).isCheck) {
            // The leading 0xFF alpha byte makes both fills fully opaque.
            holder.mBinding.svDoIndicator.getShapeDrawableBuilder().setSolidColor(0xFF21ADB9).intoBackground();
        } else {
            holder.mBinding.svDoIndicator.getShapeDrawableBuilder().setSolidColor(0xFFBAEFF4).intoBackground();
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemIndicatorDoBinding mBinding;

        public MyViewHolder(final ItemIndicatorDoBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;
        }
    }


    //设置点击事件
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
