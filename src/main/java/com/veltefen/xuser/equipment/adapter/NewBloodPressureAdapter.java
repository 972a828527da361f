/*
 * Shows blood-pressure readings as a grouped list, with one header row per group and one child row
 * per reading. The adapter keeps its own list of pairs: the first half of each pair is the header
 * text and the second half is that group's readings. update refills that list and asks the
 * grouped-adapter base to redraw. The base class then drives the count and bind methods here. No
 * group has a footer.
 */
package com.veltefen.xuser.equipment.adapter;

import android.content.Context;
import android.util.Pair;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.veltefen.xuser.R;
import com.veltefen.xuser.model.BloodPressure;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewBloodPressureAdapter extends GroupedRecyclerViewAdapter {

    /**
     * The list object is created once and never replaced. update changes its contents only, so the
     * outer list is not the caller's, but the pairs and reading lists inside it are shared with
     * the caller.
     */
    private ArrayList<Pair<String, List<BloodPressure>>> mDatas = new ArrayList<>();

    public NewBloodPressureAdapter(Context context) {
        super(context);
    }

    /**
     * Clearing before adding means a repeated call replaces the groups rather than appending to
     * them.
     */
    public void update(List<Pair<String, List<BloodPressure>>> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A pair whose list is null counts as an empty group, so only its header is shown.
        List<BloodPressure> group = mDatas.get(groupPosition).second;
        return group == null ? 0 : group.size();
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_new_blood_pressure_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Zero means no footer layout; hasFooter returning false keeps it from being asked for.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_new_blood_pressure;
    }


    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        String date = mDatas.get(groupPosition).first;
        if (date == null) date = "";
        // Only an eight-character value is split into 4-2-2 parts, for example "12345678" becomes
        // "1234-56-78". Any other length, including the empty string that replaces null, is shown
        // as it is.
        if (date.length() == 8) {
            date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" +  date.substring(6);
        }
        holder.setText(R.id.lb_date, date);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        List<BloodPressure> group = mDatas.get(groupPosition).second;
        // getChildrenCount reports no children for a null list, so this guard only returns early
        // if a child is bound anyway.
        if (group == null) return;
        BloodPressure entity = group.get(childPosition);
        holder.setText(R.id.time, entity.getTime());
        // The first number is getHigh and the second is getLow; 120 and 80 give "120/80 mmHg". The
        // default locale decides how the digits are written.
        String bp = String.format(Locale.getDefault(),"%d/%d mmHg", entity.getHigh(), entity.getLow());
        holder.setText(R.id.bp, bp);
        String pulse = String.format(Locale.getDefault(),"%d/分钟", entity.getPulse());
        holder.setText(R.id.pulse, pulse);
    }
}
