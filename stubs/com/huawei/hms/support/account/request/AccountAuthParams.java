// Stand-in for Huawei Account Kit (com.huawei.hms.support.account.request): what a sign-in asks for.
package com.huawei.hms.support.account.request;

import java.util.List;

public class AccountAuthParams {

    final boolean accessToken;
    final List<String> scopes;

    AccountAuthParams(boolean accessToken, List<String> scopes) {
        this.accessToken = accessToken;
        this.scopes = scopes;
    }
}
