/*
 * List item for a user service with dates, report link and status, plus a local selection flag
 * that toggle flips.
 */
package com.veltefen.xuser.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserServiceListInfo implements Serializable{
    private boolean mChecked;
    //用来管理表格选中状态

    @JSONField(serialize = false)
    public boolean isChecked() {
        return mChecked;
    }

    @JSONField(serialize = false)
    public void setChecked(boolean checked) {
        mChecked = checked;
    }


    public void toggle() {
        mChecked = !mChecked;
    }
public OtherMap otherMap;
/**
 * Inner non-static class, so each OtherMap instance is tied to an enclosing UserServiceListInfo.
 */
public class OtherMap {
    public String bodyFatRate = "";
    public String icon = "";
    public long last_use = 0;
    public int uses = 0;
    public int list_order = 0;
}
    public String begin_day;
    public String end_day;
    public String pdf_url;//体测报告
    public String serve_status_name;//状态name
    public String serve_status;// 服务状态
}
