/*
 * Supplies a push backend whose device token is read from the Umeng push registry once
 * registration is reported; registration always reports success at once, and the other hooks do
 * nothing or return an empty string.
 */
package com.veltefen.xuser.push;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.common.core.application.KtxKt;
import com.common.core.umeng.UmengPushRegistry;

class MiPushAdapter extends PushAdapter {

    @Override
    String getRegData() {
        return "";
    }

    @Override
    void requestToken() {
    }

    @Override
    void onRegistered(String[] ids) {
        final Application appContext = KtxKt.getAppContext();
        // The ids argument is ignored; the token comes from the registry using the application
        // context.
        this.mDevToken = UmengPushRegistry.push().getRegistrationId(appContext);
    }

    @Override
    void onResult(Activity context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    void clearNotify() {
    }

    @Override
    boolean register() {
        return true;
    }
}
