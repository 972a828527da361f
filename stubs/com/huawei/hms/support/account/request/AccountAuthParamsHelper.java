// Stand-in for Huawei Account Kit (com.huawei.hms.support.account.request): builds sign-in parameters.
package com.huawei.hms.support.account.request;

import java.util.ArrayList;
import java.util.List;

public class AccountAuthParamsHelper {

    private boolean accessToken;
    private List<String> scopes = new ArrayList<>();

    public AccountAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public AccountAuthParamsHelper setScopeList(List<String> scopes) {
        this.scopes = scopes;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(accessToken, scopes);
    }
}
