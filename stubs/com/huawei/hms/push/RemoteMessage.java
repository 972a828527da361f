// Stand-in for Huawei Push Kit (com.huawei.hms.push): a push message, kept as its data text.
package com.huawei.hms.push;

public class RemoteMessage {

    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
