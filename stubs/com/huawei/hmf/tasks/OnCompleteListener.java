// Stand-in for Huawei's task library (com.huawei.hmf.tasks): called with a task's outcome.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
