/*
 * Loads one User for a ViewAdapter, first from the local user DAO and, if nothing is found there,
 * through a GetUserInfoTask whose result is accepted only when its code is 0.
 */
package com.veltefen.xuser.viewadapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.PlatformTask;

public class UserAdapter extends ViewAdapter<User> {
    private int mUserid;

    public UserAdapter(FragmentActivity activity, View view, int userid, Listener l) {
        super(activity, view, l);
        mUserid = userid;
    }

    @Override
    public User fromLocal() {
        // Ids below 1 skip the lookup, and newPTask likewise returns null, so commit then reports
        // null to the listener.
        if (mUserid < 1) {
            return null;
        }
        return DAOFactory.getInstance().getUserDAO().getUser(mUserid);
    }

    @Override
    public User task2data(PlatformTask task) {
        if (task == null) {
            return null;
        }

        if (task instanceof GetUserInfoTask) {
            GetUserInfoTask t = (GetUserInfoTask) task;
            // A nonzero code yields null, which the listener receives as no data.
            if (t.getCode() == 0) {
                return t.user;
            }
        }

        return null;
    }

    @Override
    public PlatformTask newPTask() {
        if (mUserid < 1) {
            return null;
        }
        return new GetUserInfoTask(mUserid);
    }
}
