/*
 * Requests /qsvrinfo from the IM server and requires an integer svrid in the response; parseOk
 * throws if it is missing.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONException;

public class QsvrInfoTask extends IMTask {
    public QsvrInfoTask( ) {
    }

    @Override
    protected void parseOk() throws JSONException {
        int svrId = rspJo.getInt("svrid");
    }

    @Override
    public String getUrl() {
        return this.imServer.concat("/qsvrinfo");
    }
}
