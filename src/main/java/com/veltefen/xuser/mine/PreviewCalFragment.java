/*
 * Caldroid calendar whose month grids are PreviewCalAdapter instances, each given a back-reference
 * to this fragment. Its public fields (event lists keyed by string, the last clicked date and the
 * last selected view) are left for other code to read and set.
 */
package com.veltefen.xuser.mine;

import android.view.View;

import com.veltefen.xuser.mine.adapter.PreviewCalAdapter;
import com.veltefen.xuser.model.CalendarEvent;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;

public class PreviewCalFragment extends CaldroidFragment {
    public DateTime lastClickDate;
    public View lastSel;
    public HashMap<String,ArrayList<CalendarEvent>> eventMap=new HashMap<>();

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        PreviewCalAdapter adapter = new PreviewCalAdapter(getActivity(), month , year, getCaldroidData(), extraData);
        adapter.setCalFragment(this);
        return adapter;
    }
}
