/*
 * Lists one reminder row per model, with a switch that is on when isOpen is 1 and a time label
 * shown only while the reminder is open. Tapping the label opens a 24-hour TimePickerDialog that
 * starts at the row's time. Picking a time writes the label, updates the shared mTime and reports
 * the position and "HH:mm" to the listener. Switch changes are reported only by position, and the
 * models are never changed here. setIsEdit stores a flag and redraws every row.
 */
package com.veltefen.xuser.adapter;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.databinding.ItemPushSetBinding;
import com.veltefen.xuser.model.cgm.ItemPushSetListModel;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.StringUtils;

import java.util.Calendar;
import java.util.List;

public class ItemPushListAdapter extends RecyclerView.Adapter<ItemPushListAdapter.MyViewHolder> {
    private final Context mContext;
    private List<ItemPushSetListModel> mList;
    private OnItemClickListener listener;
    private Boolean mIsEdit = false;
    /**
     * mTime is shared by all rows. It holds the value of whichever open row was bound last, or the
     * last picked time. Each row's picker starts from that row's own time.
     */
    private String mRuler, mDate, mTime;

    public ItemPushListAdapter(Context mContext, List<ItemPushSetListModel> languageList) {
        this.mContext = mContext;
        this.mList = languageList;
    }

    public void setIsEdit(Boolean isEdit) {
        mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemPushSetBinding binding = ItemPushSetBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemPushListAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ItemPushSetListModel model = mList.get(position);

        holder.mBinding.tvPushName.setText(model.fastRegisterName +"登记提醒");
        // The listener is removed before setChecked, so restoring a recycled row's state does not
        // fire onItemSetCheck with a position from the previous binding.
        holder.mBinding.cbCheck.setOnCheckedChangeListener(null);
        holder.mBinding.cbCheck.setChecked(model.isOpen == 1);

        if (model.isOpen == 1){
            holder.mBinding.tvPushTime.setVisibility(View.VISIBLE);
            // With no saved time, the label shows a prompt and the picker starts from the value
            // DateUtils.formatToadyTime returns.
            if (StringUtils.isEmpty(model.remindTime)){
                mTime = DateUtils.formatToadyTime();
                holder.mBinding.tvPushTime.setText("请设置提示时间");
            }else {
                mTime = model.remindTime;
                holder.mBinding.tvPushTime.setText("提示时间："+model.remindTime);
            }
        }else {
            // A GONE label cannot be tapped, so the picker opens only for rows that are switched
            // on.
            holder.mBinding.tvPushTime.setVisibility(View.GONE);
        }
        // A one-element array lets the lambda both read and replace this row's time after a pick,
        // while mTime keeps moving as other rows bind.
        final String[] rowTime = {mTime};
        holder.mBinding.tvPushTime.setOnClickListener(view -> {
            Calendar mCalendar = Calendar.getInstance();
            // rowTime must look like "HH:mm". For example, "07:30" gives hour 7 and minute 30.
            // Without a colon, substring throws.
            String hour = rowTime[0].substring(0, rowTime[0].indexOf(":"));
            String minute = rowTime[0].substring(rowTime[0].indexOf(":") + 1);

            final TimePickerDialog mDatePickerDialog = new TimePickerDialog(mContext, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Zero-padding keeps the "HH:mm" shape parsed above; for example, 7 and 5 give
                    // "07:05".
                    String hor = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                    String min = minute < 10 ? "0" + minute : String.valueOf(minute);
                    String currentTime = hor + ":" + min;
                    // The label now shows the bare time without the "提示时间：" prefix until the row
                    // is bound again.
                    holder.mBinding.tvPushTime.setText(currentTime);
                    mTime = currentTime;
                    rowTime[0] = currentTime;
                    if (listener != null) {
                        listener.onItemSetTime(position, currentTime);
                    }
                }
            }, Integer.parseInt(hour), Integer.parseInt(minute), true);
            mDatePickerDialog.show();
        });
        // The listener gets only the position, not the new checked value b, so whoever handles it
        // decides the new isOpen state.
        holder.mBinding.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (listener != null) {
                    listener.onItemSetCheck(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemPushSetBinding mBinding;

        public MyViewHolder(final ItemPushSetBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;
        }
    }

    //设置点击事件
    public interface OnItemClickListener {
        void onItemSetCheck(int pos);

        void onItemSetTime(int pos, String time);
    }
}
