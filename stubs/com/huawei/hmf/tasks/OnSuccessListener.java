// Stand-in for Huawei's task library (com.huawei.hmf.tasks): called with a task's outcome.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
