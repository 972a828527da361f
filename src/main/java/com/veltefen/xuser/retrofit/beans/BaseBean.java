package com.veltefen.xuser.retrofit.beans;

/**
 * Envelope of a reply read through Request: its code (0 = success), its payload "obj" and its message "msg".
 */
public class BaseBean<T> {
    private int code;
    private T obj;
    private String msg;

    public int getCode() {
        return code;
    }

    public T getObj() {
        return obj;
    }

    public String getMsg() {
        return msg;
    }
}
