/*
 * Base for push backends: subclasses implement the hooks and keep their device token in mDevToken,
 * which starts empty and is returned unchanged by token().
 */
package com.veltefen.xuser.push;

import android.app.Activity;
import android.content.Intent;

abstract class PushAdapter {
    String mDevToken = "";

    public String token() {
        return this.mDevToken;
    }

    abstract String getRegData();

    abstract void requestToken();

    abstract void onRegistered(String[] sId);

    abstract void onResult(Activity context, int requestCode, int resultCode, Intent data);

    abstract void clearNotify();

    abstract boolean register();
}
