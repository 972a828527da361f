/*
 * Shows meal entries in RecyclerView rows, each with a food image loaded through GlideUtil and the
 * food name. The quickReport flag picks between two layouts. Zero shows weight with unit, heat and
 * the getBaoDian value. Any other value shows the quick-report block with photo and voice counts,
 * and tapping the check view opens ShowMyFoodActivity with the entry's JSON. setFoodList refills
 * the list given to the constructor in place and redraws every row.
 */
package com.veltefen.xuser.cgm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemCgmFoodListBinding;
import com.veltefen.xuser.mine.customer.ShowMyFoodActivity;
import com.veltefen.xuser.model.cgm.CgmFoodListInfo;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.utils.GlideUtil;
import com.daltenex.utils.LogUtil;

import java.util.List;

import org.json.JSONObject;

public class CgmFoodListAdapter extends RecyclerView.Adapter<CgmFoodListAdapter.MyViewHolder> {

    private OnItemClickListener listener;

    private JSONObject object = new JSONObject();

    private final Context mContext;
    /**
     * The same list object is shared with the caller and emptied and refilled by setFoodList, so
     * it must support clear and addAll; a list from Arrays.asList or Collections.unmodifiableList
     * would throw there.
     */
    private List<CgmFoodListInfo> mList;

    public CgmFoodListAdapter(Context mContext, List<CgmFoodListInfo> list ) {
        this.mContext = mContext;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        ItemCgmFoodListBinding binding = ItemCgmFoodListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder( binding );
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        CgmFoodListInfo info = mList.get(position);

        GlideUtil.loadImage(mContext, info.picUrl, holder.mBinding.ivFood);
        holder.mBinding.tvFoodName.setText(info.foodName);
        // All six detail views get a visibility in both branches because holders are recycled, and
        // a view hidden for one entry would otherwise stay hidden when the holder shows another.
        if (info.quickReport == 0) {
            holder.mBinding.stFoodQuick.setVisibility(View.GONE);
            holder.mBinding.tvPicNum.setVisibility(View.GONE);
            holder.mBinding.tvAudioNum.setVisibility(View.GONE);
            holder.mBinding.tvFoodWeight.setVisibility(View.VISIBLE);
            holder.mBinding.tvFoodHeat.setVisibility(View.VISIBLE);
            holder.mBinding.tvFoodBao.setVisibility(View.VISIBLE);
            // Weight and unit are joined with no separator, so a weight of 150 with unit "g" shows
            // as "150g".
            holder.mBinding.tvFoodWeight.setText(info.getFoodWeight() + info.getFoodUnit());
            holder.mBinding.tvFoodHeat.setText(info.getFoodHeat());
            holder.mBinding.tvFoodBao.setText(info.getBaoDian());
        } else {
            holder.mBinding.stFoodQuick.setVisibility(View.VISIBLE);
            holder.mBinding.tvFoodWeight.setVisibility(View.GONE);
            holder.mBinding.tvFoodHeat.setVisibility(View.GONE);
            holder.mBinding.tvFoodBao.setVisibility(View.GONE);
            // Each count row appears only when EmptyUtils.isNotEmptyJsonArray accepts the array;
            // an entry with 3 pictures shows "3张图片".
            if (EmptyUtils.isNotEmptyJsonArray(info.picList)) {
                holder.mBinding.tvPicNum.setVisibility(View.VISIBLE);
                holder.mBinding.tvPicNum.setText(info.picList.length() + "张图片");
            } else {
                holder.mBinding.tvPicNum.setVisibility(View.GONE);
            }
            if (EmptyUtils.isNotEmptyJsonArray(info.audio)) {
                holder.mBinding.tvAudioNum.setVisibility(View.VISIBLE);
                holder.mBinding.tvAudioNum.setText(info.audio.length() + "段语音");
            } else {
                holder.mBinding.tvAudioNum.setVisibility(View.GONE);
            }
            // The lambda captures this bind's info and is set again on every bind, so a recycled
            // holder opens the entry it currently shows. No new-task flag is added, so mContext
            // must be an Activity context for startActivity to work.
            holder.mBinding.slCheck.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, ShowMyFoodActivity.class);
                intent.putExtra("CGM_JSON", info.jsonObject.toString());
                intent.putExtra("FROM", "cgm_food");
                mContext.startActivity(intent);
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setFoodJson(JSONObject object) {
        this.object = object;
    }

    /**
     * Copies into the existing list instead of keeping the argument, so passing the adapter's own
     * list clears it first and leaves it empty.
     */
    public void setFoodList(List<CgmFoodListInfo> list) {
        mList.clear();
        mList.addAll(list);
        // Every row is rebound, because no finer-grained change is tracked.
        notifyDataSetChanged();
        LogUtil.e("早餐列表长度-" + mList.size());
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemCgmFoodListBinding mBinding;

        public MyViewHolder( ItemCgmFoodListBinding binding ) {
            super(binding.getRoot());
            mBinding = binding;
        }

    }
}
