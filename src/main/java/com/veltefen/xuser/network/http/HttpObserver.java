package com.veltefen.xuser.network.http;

/**
 * Callback interface whose update receives an HttpTask, so the observer can read that task's
 * result fields.
 */
public interface HttpObserver {

    void update(HttpTask task);
}
