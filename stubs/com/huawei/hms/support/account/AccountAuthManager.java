// Stand-in for Huawei Account Kit (com.huawei.hms.support.account), a sign-in service that is not rebuilt:
// no Huawei account is signed in here, so cancelling an authorisation has nothing to undo and succeeds.
package com.huawei.hms.support.account;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;

public class AccountAuthManager {

    public static Service getService(Context context, AccountAuthParams params) {
        return new Service();
    }

    public static class Service {
        public Task<Void> cancelAuthorization() {
            return Task.succeeded(null);
        }
    }
}
