/*
 * Lists reminder items by title only. Tapping a row opens WebViewActivity and passes the item's
 * link in the "com.nu.extra.url" extra. A click-listener interface and setter store a listener for
 * callers that want one.
 */
package com.veltefen.xuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.databinding.ItemRemindProblemBinding;
import com.veltefen.xuser.model.cgm.ItemFollowDoListModel;

import java.util.ArrayList;
import java.util.List;

public class ItemRemindMeAdapter extends RecyclerView.Adapter<ItemRemindMeAdapter.MyViewHolder> {
    private final Context mContext;
    private List<ItemFollowDoListModel> mList;

    private ItemRemindMeAdapter.OnItemClickListener mListener;

    public ItemRemindMeAdapter(Context mContext, ArrayList<ItemFollowDoListModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ItemRemindMeAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemRemindProblemBinding binding = ItemRemindProblemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemRemindMeAdapter.MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRemindMeAdapter.MyViewHolder holder, int position) {
        // The model is captured as final, so the click handler opens the link of the item bound at
        // this position.
        final ItemFollowDoListModel listModel = mList.get(position);
        holder.mBinding.stTitle.setText(listModel.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started from the Context given to the constructor, so that
                // Context has to be one that can start activities.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("com.nu.extra.url", listModel.link);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemRemindProblemBinding mBinding;

        public MyViewHolder(ItemRemindProblemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }

    /**
     * Callback type accepted by setItemListener. It receives a row position.
     */
    public interface OnItemClickListener {
        void onClickItem(int position);
    }

    public void setItemListener(ItemRemindMeAdapter.OnItemClickListener listener) {
        mListener = listener;
    }
}
