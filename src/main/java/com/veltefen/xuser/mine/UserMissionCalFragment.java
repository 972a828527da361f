/*
 * Calendar fragment that builds each month's date grid with a UserMissionCalAdapter and gives
 * every adapter a reference to this fragment; the public fields below are left for other code to
 * set.
 */
package com.veltefen.xuser.mine;

import com.veltefen.xuser.mine.adapter.UserMissionCalAdapter;
import com.roomorama.caldroid.CaldroidFragment;

import org.json.JSONArray;

public class UserMissionCalFragment extends CaldroidFragment {
    public JSONArray curArray;
    public int type=0;
    public boolean isDateOverTodayCanClick;
    public String missionStartDay;
    public int month;
    @Override
    public UserMissionCalAdapter getNewDatesGridAdapter(int month, int year) {
        UserMissionCalAdapter adapter = new UserMissionCalAdapter(getActivity(),month,year,getCaldroidData(),extraData);
        adapter.setCalFragment(this);
        return adapter;
    }
}
