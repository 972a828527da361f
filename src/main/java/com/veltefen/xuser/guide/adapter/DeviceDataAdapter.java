/*
 * Shows device measurement records as checkable rows, each with a time, weight text, body-fat text
 * and a check icon. The constructor clears every record's checked flag, so the selection starts
 * empty each time the adapter is built. Tapping a row flips that record's flag, redraws the list
 * and reports the new total to the ActionListener. getCheckedCount and getCheckedId read the flags
 * straight from the same list the caller passed in.
 */
package com.veltefen.xuser.guide.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.model.DeviceDataConfirmInfo;

import java.util.List;

public class DeviceDataAdapter extends RecyclerView.Adapter<DeviceDataAdapter.ViewHolder> {

    /**
     * Held by reference, and the checked flags live on these record objects, so the caller's list
     * carries the same selection state.
     */
    private final List<DeviceDataConfirmInfo> mList;
    /**
     * Both icons are loaded once here and shared by all rows, rather than fetched on each bind.
     */
    private final Drawable mCheckedDrawable;
    private final Drawable mUnCheckedDrawable;
    private Context mContext;
    private ActionListener mActionListener;

    public DeviceDataAdapter(Context context, List<DeviceDataConfirmInfo> list) {
        mContext = context;
        mList = list;
        mCheckedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_select_checked);
        mUnCheckedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_select_normal);
        // This changes the caller's records, so any selection made before the adapter was created
        // is lost.
        for (DeviceDataConfirmInfo info : mList) {
            info.setChecked(false);
        }
    }

    @Override
    public DeviceDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceDataAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        final DeviceDataConfirmInfo info = mList.get(position);
        holder.tv_time.setText(info.detectTime);
        holder.tv_weight.setText("体重" + info.weight + "kg");
        // An empty or null body-fat value shows a dash placeholder instead of a number; otherMap
        // itself must be non-null.
        if (!TextUtils.isEmpty(info.otherMap.bodyFatRate)) {
            holder.tv_bodyFatRate.setText("体脂" + info.otherMap.bodyFatRate + "%");
        } else {
            holder.tv_bodyFatRate.setText("体脂--%");
        }
        // Set on every bind because a recycled row still holds the icon of the record it showed
        // before.
        holder.iv_check.setImageDrawable(info.isChecked() ? mCheckedDrawable : mUnCheckedDrawable);

        holder.itemView.setOnClickListener(view -> {
            info.setChecked(!info.isChecked());
            // Redraws every row, so onBindViewHolder picks the icon again from the flag it just
            // flipped.
            notifyDataSetChanged();
            if (mActionListener != null) {
                // Counted after the toggle, so checking a second record while one is already
                // checked reports 2.
                int checkedCount = getCheckedCount();
                mActionListener.onCheckedItem(checkedCount);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time, tv_weight, tv_bodyFatRate;
        private ImageView iv_check;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_weight = itemView.findViewById(R.id.tv_weight);
            tv_bodyFatRate = itemView.findViewById(R.id.tv_bodyFatRate);
            iv_check = itemView.findViewById(R.id.img_check);
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Within this adapter only onCheckedItem is called, once per row tap.
     */
    public interface ActionListener {
        void onEditChanged(boolean edit);
        void onCheckedItem(int checkedCount);
        void onCheckedAll(Drawable drawable);
    }

    public int getCheckedCount() {
        int count = 0;
        for (DeviceDataConfirmInfo info : mList) {
            if (info.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Joins the ids of the checked records with commas and drops the last comma. For example,
     * checked ids 5 and 9 build "5,9," and return "5,9". When nothing is checked it returns null.
     */
    public String getCheckedId() {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (DeviceDataConfirmInfo info : mList) {
            if (info.isChecked()) {
                sb.append(info.getId()).append(",");
                count++;
            }
        }
        String result = sb.toString();
        if (!result.isEmpty() && count == getCheckedCount()) {
            return result.substring(0, result.length() - 1);
        }
        return null;
    }
}
