package com.veltefen.xuser.mine;

import com.veltefen.xuser.mine.adapter.MenstruationCalAdapter;
import com.roomorama.caldroid.CaldroidFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Caldroid fragment of the menstrual calendar: holds the month's data (the last period, the one before the
 * month, the month's days and the one after) that each MenstruationCalAdapter reads.
 */
public class MenstruationCalFragment extends CaldroidFragment {
    public JSONObject lastObject = new JSONObject();
    public JSONObject preObject = new JSONObject();
    public JSONArray curArray = new JSONArray();
    public JSONObject nextObject = new JSONObject();
    public int month;
    public int type = 0;

    @Override
    public MenstruationCalAdapter getNewDatesGridAdapter(int month, int year) {
        MenstruationCalAdapter adapter = new MenstruationCalAdapter(getActivity(), month, year, getCaldroidData(), extraData);
        adapter.setCalFragment(this);
        return adapter;
    }
}
