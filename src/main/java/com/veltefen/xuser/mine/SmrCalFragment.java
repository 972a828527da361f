/*
 * Caldroid calendar that supplies SmrCalAdapter grids, each given a reference to this fragment so
 * its public JSON array, month and type fields are reachable; type starts at 0.
 */
package com.veltefen.xuser.mine;

import com.veltefen.xuser.mine.adapter.SmrCalAdapter;
import com.roomorama.caldroid.CaldroidFragment;

import org.json.JSONArray;

public class SmrCalFragment  extends CaldroidFragment {
    public JSONArray curArray;
    public int month;
    public int type=0;

    @Override
    public SmrCalAdapter getNewDatesGridAdapter(int month, int year) {
        SmrCalAdapter adapter = new SmrCalAdapter(getActivity(), month , year, getCaldroidData(), extraData);
        adapter.setCalFragment(this);
        return adapter;
    }
}
