/*
 * URI handler that only writes the payload, or the word dummy when it is null, to the debug log.
 */
package com.veltefen.xuser.urihdl;

import android.util.Log;

import com.veltefen.xuser.UriService;

import org.json.JSONObject;

public class DummyHdl implements UriService.Handler {
    @Override
    public void handle(JSONObject uriObj) {
        if (uriObj != null) {
            Log.d("uri_debug", uriObj.toString());
        } else {
            Log.d("uri_debug", "dummy");
        }
    }
}
