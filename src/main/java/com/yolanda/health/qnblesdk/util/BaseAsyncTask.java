package com.yolanda.health.qnblesdk.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * AsyncTask that holds its owner weakly; the steps are skipped once the owner is gone.
 */
public abstract class BaseAsyncTask<Params, Progress, Result, T> extends AsyncTask<Params, Progress, Result> {

    private final WeakReference<T> owner;

    public BaseAsyncTask(T owner) {
        this.owner = new WeakReference<>(owner);
    }

    protected abstract void onPreExecute(T owner);

    protected abstract Result doInBackground(T owner, Params... params);

    protected abstract void onPostExecute(T owner, Result result);

    @Override
    protected final void onPreExecute() {
        T t = owner.get();
        if (t != null) {
            onPreExecute(t);
        }
    }

    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        T t = owner.get();
        return t == null ? null : doInBackground(t, params);
    }

    @Override
    protected final void onPostExecute(Result result) {
        T t = owner.get();
        if (t != null) {
            onPostExecute(t, result);
        }
    }
}
