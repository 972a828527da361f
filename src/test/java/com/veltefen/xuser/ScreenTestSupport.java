package com.veltefen.xuser;

import com.lib.im.ImTestSupport;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.network.session.LoginSession;

import org.robolectric.RuntimeEnvironment;

/** Screens' tests: the start's database and network wiring, and a login committed as the login screen does. */
public final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    /** Logs the account in; its user id. */
    public static int logIn(String account, int userId, int role) throws Exception {
        // What the start does in AppSetPreInstallHelper, so the screens find the database and the network.
        DAOFactory.init(RuntimeEnvironment.getApplication());
        CommonUtils.init(RuntimeEnvironment.getApplication());
        ImTestSupport.logIn(account, userId, role);
        LoginSession.INSTANCE.onLoginSuccessFromFastJson(account, "pw", ImTestSupport.lastLogin);
        return userId;
    }
}
