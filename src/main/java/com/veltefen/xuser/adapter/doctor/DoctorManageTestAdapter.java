/*
 * Builds a fixed three-section screen. Each position gets a titled card holding a nested
 * RecyclerView fed by one of the lists passed to the constructor. Position 0 shows patient
 * categories horizontally, with a scroll indicator and a link to the full patient list. Position 1
 * shows weight-loss results horizontally, and position 2 shows disease-improvement rows
 * vertically. A new layout manager and child adapter are created on every bind, so each nested
 * list shows what its shared list holds at that moment.
 */
package com.veltefen.xuser.adapter.doctor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.databinding.ItemDoctorPatientBinding;
import com.veltefen.xuser.guide.activity.DoctorPatients3Activity;
import com.veltefen.xuser.model.cgm.ItemDiseaseListModel;
import com.daltenex.utils.DpUtil;

import java.util.List;

public class DoctorManageTestAdapter extends RecyclerView.Adapter<DoctorManageTestAdapter.MyViewHolder> {

    private final Context mContext;
    private List<ItemDiseaseListModel> mList;
    private List<ItemDiseaseListModel> mLisResult;
    /**
     * All three lists are kept by reference and read only when a section is bound.
     */
    private List<ItemDiseaseListModel> mLisChange;

    public DoctorManageTestAdapter(Context mContext, List<ItemDiseaseListModel> mList, List<ItemDiseaseListModel> mLisResult, List<ItemDiseaseListModel> mLisChange) {
        this.mContext = mContext;
        this.mList = mList;
        this.mLisResult = mLisResult;
        this.mLisChange = mLisChange;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDoctorPatientBinding binding = ItemDoctorPatientBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        //患者分类
        if (0 == position) {
            holder.mBinding.tvClass.setText("患者分类");
            // Sections 1 and 2 hide these two views explicitly, because a holder recycled from
            // section 0 would otherwise keep them visible.
            holder.mBinding.tvAllPatient.setVisibility(View.VISIBLE);
            holder.mBinding.sfIndicator.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holder.mBinding.rvPatient.setLayoutManager(layoutManager);
            DoctorPatientClassAdapter mClassAdapter = new DoctorPatientClassAdapter(mContext, mList);
            holder.mBinding.rvPatient.setAdapter(mClassAdapter);
            // The holder may be rebound, so old listeners are cleared first. Otherwise every bind
            // would add another scroll listener.
            holder.mBinding.rvPatient.clearOnScrollListeners();
            holder.mBinding.rvPatient.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The indicator slides between 0 and 15 dp: the scroll fraction times 15 dp
                    // converted to pixels. For example, a category list scrolled halfway moves it
                    // by 7.5 dp.
                    holder.mBinding.scrollIndicator.setTranslationX(DpUtil.dp2px(mContext, 15) * computeScrollPercent(holder.mBinding.rvPatient));
                }
            });

            holder.mBinding.tvAllPatient.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mContext, DoctorPatients3Activity.class);
                // The user id is turned into a string by concatenation, so the activity receives
                // it as text.
                intent.putExtra("userid", CommonUtils.getSelfInfo().userId + "");
                intent.putExtra("username", CommonUtils.getSelfInfo().realName);
                mContext.startActivity(intent);
            });
        }
        //减重效果
        else if (1 == position) {
            holder.mBinding.tvClass.setText("减重效果");
            holder.mBinding.tvAllPatient.setVisibility(View.GONE);
            holder.mBinding.sfIndicator.setVisibility(View.GONE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holder.mBinding.rvPatient.setLayoutManager(layoutManager);
            DoctorPatientResultAdapter mClassAdapter = new DoctorPatientResultAdapter(mContext, mLisResult);
            holder.mBinding.rvPatient.setAdapter(mClassAdapter);
        }
        //疾病改善情况
        else if (2 == position) {
            holder.mBinding.tvClass.setText("疾病改善情况");
            holder.mBinding.tvAllPatient.setVisibility(View.GONE);
            holder.mBinding.sfIndicator.setVisibility(View.GONE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            holder.mBinding.rvPatient.setLayoutManager(layoutManager);
            DoctorPatientChangeAdapter mClassAdapter = new DoctorPatientChangeAdapter(mContext, mLisChange);
            holder.mBinding.rvPatient.setAdapter(mClassAdapter);
        }
    }


    @Override
    public int getItemCount() {
        // The count is fixed at 3 whatever the lists hold, matching the three positions that
        // onBindViewHolder handles.
        return 3;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemDoctorPatientBinding mBinding;

        public MyViewHolder(ItemDoctorPatientBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }

    //计算RecyclerView水平滚动的百分比
    private float computeScrollPercent(RecyclerView v) {
        // Converts the horizontal scroll into a fraction from 0 to 1 of the scrollable distance. A
        // null view gives 0.
        if (v != null) {
            int offset = v.computeHorizontalScrollOffset();//水平滚动距离
            int extent = v.computeHorizontalScrollExtent();//可见区域宽度
            int range = v.computeHorizontalScrollRange();//内容区总宽度

            // When the content is no wider than the visible area, nothing can scroll. Returning 0
            // here also avoids dividing by zero.
            if (range - extent <= 0) {
                return 0;
            }
            // For example, an offset of 150 with a range of 1000 and an extent of 400 gives 150 /
            // 600 = 0.25.
            float percent = (float) offset / (range - extent);//百分比
            // Capped at 1 so the indicator never moves past its 15 dp travel.
            if (percent > 1) {
                percent = 1;
            }
            return percent;
        }
        return 0;
    }
}
