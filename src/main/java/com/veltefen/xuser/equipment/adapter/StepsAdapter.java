/*
 * Shows one row per step record, with the step count and a date formatted as yyyy-MM-dd. update
 * replaces the adapter's own list, and RecyclerView reads it back through getItemCount and
 * onBindViewHolder.
 */
package com.veltefen.xuser.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.model.Steps;
import com.daltenex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StepsAdapter extends RecyclerView.Adapter<StepsAdapter.StepVH> {

    private List<Steps> mDatas = new ArrayList<>();
    private Context mContext;

    public StepsAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null argument just empties the list, so the view shows no rows.
     */
    public void update(List<Steps> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public StepVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false with the parent sizes the row against the parent's layout params but
        // leaves attaching to RecyclerView.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_steps, parent, false);
        return new StepVH(v);
    }

    @Override
    public void onBindViewHolder(StepVH holder, int position) {
        Steps steps = mDatas.get(position);
        holder.steps.setText(String.format(Locale.getDefault(), "%d", steps.getSteps()));
        // The raw date from the record is given to DateUtils.dateFormat together with the pattern,
        // and whatever string it returns is shown.
        holder.date.setText(DateUtils.dateFormat(steps.getDate(), "yyyy-MM-dd"));

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up the two text views once per row view, so binding only sets their text.
     */
    public class StepVH extends RecyclerView.ViewHolder {

        TextView steps;
        TextView date;

        public StepVH(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            steps = itemView.findViewById(R.id.steps);
        }
    }
}
