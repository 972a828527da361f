/*
 * Fills a table of index changes: each ItemDiseaseListModel row shows its indexName, first value,
 * last value and change. Any of the last three that StringUtils.isEmpty reports as empty shows
 * "--" instead. The row at position 0 gets its own background, text color and hidden divider, and
 * every other row gets the opposite settings. All the views are reached through the generated view
 * binding kept on each holder.
 */
package com.veltefen.xuser.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemZhibiaoChangeBinding;
import com.veltefen.xuser.model.cgm.ItemDiseaseListModel;
import com.daltenex.utils.StringUtils;

import java.util.List;

public class PatientDetailChangeAdapter extends RecyclerView.Adapter<PatientDetailChangeAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Held by reference and not null-checked; getItemCount calls size on it directly.
     */
    private List<ItemDiseaseListModel> mList;

    public PatientDetailChangeAdapter(Context mContext, List<ItemDiseaseListModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params
        // and leaves adding the view to RecyclerView.
        ItemZhibiaoChangeBinding binding=ItemZhibiaoChangeBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ItemDiseaseListModel model = mList.get(position);
        holder.mBinding.tvChangeClass.setText(model.indexName);
        // Each of the three values falls back to "--" on its own, so a row with only a last value
        // shows "--", the value, "--".
        if (StringUtils.isEmpty(model.firstValue)){
            holder.mBinding.tvChangeAll.setText("--");
        }else {
            holder.mBinding.tvChangeAll.setText(model.firstValue);
        }
        if (StringUtils.isEmpty(model.lastValue)){
            holder.mBinding.tvChange.setText("--");
        }else {
            holder.mBinding.tvChange.setText(model.lastValue);
        }
        if (StringUtils.isEmpty(model.indexChange)){
            holder.mBinding.tvChangeGood.setText("--");
        }else {
            holder.mBinding.tvChangeGood.setText(model.indexChange);
        }

        //如果是第一个
        int tvColor1 = 0xFF666666;
        // tvColor1 is used for the text of the first row and tvColor2 for the text of all other
        // rows; both are opaque ARGB values.
        int tvColor2 = 0xFF1A1A1A;
        // Every property set in one branch is set again in the other because holders are recycled.
        // A holder that once showed row 0 and is reused for row 5 must get its white background,
        // darker text and visible divider back.
        if (position == 0) {
            // The shape builder is given a new solid color and then applied as the view's
            // background.
            holder.mBinding.slChange.getShapeDrawableBuilder().setSolidColor(0xFFF5F5F5).intoBackground();
            holder.mBinding.viewDivider.setVisibility(View.GONE);
            holder.mBinding.tvChangeClass.setTextColor(tvColor1);
            holder.mBinding.tvChangeAll.setTextColor(tvColor1);
            holder.mBinding.tvChange.setTextColor(tvColor1);
            holder.mBinding.tvChangeGood.setTextColor(tvColor1);
        } else {
            holder.mBinding.slChange.getShapeDrawableBuilder().setSolidColor(0xFFFFFFFF).intoBackground();
            holder.mBinding.tvChangeClass.setTextColor(tvColor2);
            holder.mBinding.tvChangeAll.setTextColor(tvColor2);
            holder.mBinding.tvChange.setTextColor(tvColor2);
            holder.mBinding.tvChangeGood.setTextColor(tvColor2);
            holder.mBinding.viewDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is exactly the list size, so the row at position 0 is an entry from the
        // list itself, not an extra header.
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The generated binding is kept on the holder so that onBindViewHolder reaches the views
         * without calling findViewById.
         */
        ItemZhibiaoChangeBinding mBinding;
        public MyViewHolder(ItemZhibiaoChangeBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }
}
