// Stand-in for the Honor push SDK (com.hihonor.push.sdk): a data message, kept as its text.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {

    private final String data;

    public HonorPushDataMsg(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return data;
    }
}
