// Stand-in for Umeng Push (org.android.agoo.control): reports a phone maker's push token; with no push
// server here, the latest token of each type is kept in SharedPreferences.
package org.android.agoo.control;

import android.content.Context;
import android.content.SharedPreferences;

public class NotifManager {

    private SharedPreferences prefs;

    public void init(Context context) {
        prefs = context.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
    }

    public void reportThirdPushToken(String token, String type) {
        if (prefs == null) throw new IllegalStateException("NotifManager.init was not called");
        prefs.edit().putString("third_token_" + type, token).apply();
    }
}
