/*
 * Shows reminder items in a RecyclerView, each row with a title, subtitle, image and a state icon
 * chosen from the item's isDone string. When a listener is set, tapping a row does three things in
 * order: it records a trace event with source "push", sends a completion request for the item id
 * through CgmJsonTransport, and passes the row position to the listener. Every tap then flips
 * isDone between "0" and "1" on the model object and redraws the list. The model objects in the
 * caller's list are therefore changed in place.
 */
package com.veltefen.xuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.AppTraceDoWithMe;
import com.veltefen.xuser.databinding.ItemFollowDoBinding;
import com.veltefen.xuser.model.cgm.ItemFollowDoListModel;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemRemindAdapter extends RecyclerView.Adapter<ItemRemindAdapter.MyViewHolder> {
    private final Context mContext;
    private List<ItemFollowDoListModel> mList;

    private OnItemClickListener mListener;

    public ItemRemindAdapter(Context mContext, ArrayList<ItemFollowDoListModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFollowDoBinding binding = ItemFollowDoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final ItemFollowDoListModel listModel = mList.get(position);
        holder.mBinding.tvDoTitle.setText(listModel.title);
        holder.mBinding.tvDoContent.setText(listModel.subTitle);
        GlideUtil.loadImage(mContext, listModel.img, holder.mBinding.ivDoHead);
        // Only the exact string "0" shows the arrow icon. Null, "1" or any other value shows the
        // done icon.
        if ("0".equals(listModel.isDone)) {
            holder.mBinding.ivDoState.setImageResource(R.mipmap.icon_study_arrow);
        } else {
            holder.mBinding.ivDoState.setImageResource(R.mipmap.icon_do_it);
        }
        // The handler captures the model and the position at bind time, so a tap acts on the item
        // that was bound to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    AppTraceDoWithMe.onEntryClicked("push", listModel.id);
                    completeDoWithMe(listModel.id);
                    mListener.onClickItem(position);
                }

                // The toggle runs whether or not a listener is set, so without a listener the icon
                // still flips but no request is sent. For example, "0" becomes "1", while "1" or
                // null becomes "0".
                listModel.isDone = "0".equals(listModel.isDone) ? "1" : "0";
                // This rebinds every row, which redraws the changed isDone value with its new
                // icon.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemFollowDoBinding mBinding;

        public MyViewHolder(ItemFollowDoBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }

    public interface OnItemClickListener {
        void onClickItem(int position);
    }

    public void setItemListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Sends the completion request with source "push". All three callbacks are empty, so the local
     * isDone toggle stays as it is whatever the server answers.
     */
    private void completeDoWithMe(String key) {
        CgmJsonTransport.completeDoWithMe(key, "push", new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onFail(Throwable exception) {
            }

            @Override
            public void onToast(String msg) {
            }
        });
    }
}
