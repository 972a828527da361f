/*
 * Shows one row per string in mList: each row sets that string as the patient name and fills a
 * nested horizontal RecyclerView that snaps one page at a time. The nested list always uses
 * MultiItemAdapter over the same three fixed ItemMultiPatientModel entries, built once in the
 * constructor and shared by every row. Each bind replaces the nested list's snap helper, layout
 * manager and adapter, so a recycled row starts fresh.
 */
package com.veltefen.xuser.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemPatientDetailBinding;
import com.veltefen.xuser.model.cgm.ItemMultiPatientModel;

import java.util.ArrayList;
import java.util.List;

public class PatientDetailScrollAdapter extends RecyclerView.Adapter<PatientDetailScrollAdapter.MyViewHolder> {


    private final Context mContext;
    private final List<String> mList;
    private final List<ItemMultiPatientModel> mData;

    public PatientDetailScrollAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
        // Three entries with item types 1, 2 and 3, so each of MultiItemAdapter's three layouts
        // appears once per row.
        mData = new ArrayList<>();
        mData.clear();
        mData.add(new ItemMultiPatientModel(1, "陈瑶"));
        mData.add(new ItemMultiPatientModel(2, "李嘉欣"));
        mData.add(new ItemMultiPatientModel(3,"小龙女"));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemPatientDetailBinding binding = ItemPatientDetailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // mList supplies both the row count and each row's name text.
        holder.mBinding.tvPatientName.setText(mList.get(position));

        // attachToRecyclerView throws IllegalStateException if the RecyclerView already has an
        // OnFlingListener, which a recycled row keeps from its last bind. Clearing the listener
        // first lets each new helper attach.
        PagerSnapHelper mDartSnap = new PagerSnapHelper();
        holder.mBinding.rvPatientType.setOnFlingListener(null);//RecyclerView 防止重复添加SnapHelper,需要这一句
        mDartSnap.attachToRecyclerView(holder.mBinding.rvPatientType);

        // Horizontal scrolling together with the snap helper shows the three nested items as
        // pages, swiped one by one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        //添加布局管理器
        holder.mBinding.rvPatientType.setLayoutManager(linearLayoutManager);

        // Every row gets a new adapter, but all of them read the same mData list.
        MultiItemAdapter multiItemAdapter = new MultiItemAdapter(mContext, mData);
        holder.mBinding.rvPatientType.setAdapter(multiItemAdapter);
    }

    @Override
    public int getItemCount() {
        // A null mList counts as zero rows, so onBindViewHolder never indexes it.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemPatientDetailBinding mBinding;

        public MyViewHolder(ItemPatientDetailBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

    }
}
