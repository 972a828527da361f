// Stand-in for Umeng Push (com.umeng.message): the result of an alias call.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
