/*
 * Resolves one piece of data for a view and hands it to a Listener. commit tries the subclass's
 * local lookup, and only if that gives null does it queue the subclass's network task on the
 * shared HttpTaskQueue, with this adapter as caller. When the task finishes, update converts it
 * via task2data and calls the listener with the same activity and view. The listener fires once
 * per commit, either synchronously or later from update, and null means nothing was found.
 */
package com.veltefen.xuser.viewadapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.network.http.PlatformTask;

public abstract class ViewAdapter<TD> implements HttpObserver {
    public interface Listener {
        void onData(FragmentActivity activity, View view, Object data);
    }

    private Listener mListener = null;
    private View mView = null;
    private FragmentActivity mActivity = null;
    private int taskid = 0;

    /**
     * Kept private so that subclasses must pass an activity, a view and a listener.
     */
    @SuppressWarnings("unused")
    private ViewAdapter() {
    }

    public ViewAdapter(FragmentActivity activity, View view, Listener l) {
        mActivity = activity;
        mView = view;
        mListener = l;
    }

    public void commit() {
        if (mActivity == null) {
            return;
        }

        if (mView == null) {
            return;
        }

        if (mListener == null) {
            return;
        }

        TD data = fromLocal();
        if (data != null) {
            mListener.onData(mActivity, mView, data);
            return;
        }

        PlatformTask task = newPTask();
        if (task == null) {
            mListener.onData(mActivity, mView, data);
            return;
        }

        task.setCaller(this);
        HttpTaskQueue.getInstance().addTask(task);
    }

    @Override
    public void update(HttpTask task) {
        if (!(task instanceof PlatformTask)) {
            return;
        }

        TD data = task2data((PlatformTask) task);
        mListener.onData(mActivity, mView, data);
    }

    public abstract TD fromLocal();

    public abstract TD task2data(PlatformTask task);

    public abstract PlatformTask newPTask();
}
