/*
 * Shows follow-up task rows in a RecyclerView through view binding. Each row gets the model's
 * title, a rounded image loaded by GlideUtil, and a status label whose text and colour depend on
 * isDone. The adapter keeps the caller's list reference, so later changes to that list appear only
 * after the caller notifies the adapter.
 */
package com.veltefen.xuser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemChatFollowDoBinding;
import com.veltefen.xuser.model.cgm.ItemFollowDoListModel;
import com.veltefen.xuser.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemChatFollowDoAdapter extends RecyclerView.Adapter<ItemChatFollowDoAdapter.MyViewHolder> {
  /**
   * This is the list object passed to the constructor, not a copy, and getItemCount and
   * onBindViewHolder read it directly.
   */
  private List<ItemFollowDoListModel> mList;
  private final Context mContext;
  private OnItemClickListener mListener;
  private Boolean isFromGuide;

  public ItemChatFollowDoAdapter(Context mContext, ArrayList<ItemFollowDoListModel> list,  Boolean isFromGuide) {
    this.mContext = mContext;
    this.mList = list;
    this.isFromGuide = isFromGuide;
  }

  @Override
  public MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
    ItemChatFollowDoBinding binding =
        ItemChatFollowDoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    return new MyViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, final int position) {
    ItemFollowDoListModel dataModel = mList.get(position);
    holder.mBinding.tvDoContent.setText(dataModel.title);
    GlideUtil.loadRoundImage(mContext, dataModel.img, holder.mBinding.ivDoHead);
    // Only the string "0" gives the red pending label. Any other value, including null, gives the
    // grey completed label.
    if("0".equals(dataModel.isDone)){
      holder.mBinding.tvDoState.setText("未完成");
      holder.mBinding.tvDoState.setTextColor(Color.parseColor("#ffff4d4c"));
    }else{
      holder.mBinding.tvDoState.setText("已完成");
      holder.mBinding.tvDoState.setTextColor(Color.parseColor("#ff999999"));
    }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  static class MyViewHolder extends RecyclerView.ViewHolder {
    ItemChatFollowDoBinding mBinding;

    public MyViewHolder(ItemChatFollowDoBinding binding) {
      super(binding.getRoot());
      this.mBinding = binding;
    }
  }

  /**
   * Callback with a type and a row position; setItemListener stores it in mListener, replacing any
   * earlier listener.
   */
  public interface OnItemClickListener {
    void onClickItem(int type, int position);
  }

  public void setItemListener(OnItemClickListener listener) {
    mListener = listener;
  }
}
