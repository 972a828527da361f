// Stand-in for Umeng Push (com.umeng.message.api): receives a phone maker's push token.
package com.umeng.message.api;

public interface UPushThirdTokenCallback {

    void onToken(String type, String token);
}
