/*
 * Loads one page of foods of one type from "/signs/get_food" and appends them to the shared static
 * DietFoodSelectActivity.foodDetail array instead of keeping them in the task. Callers set page,
 * size and type id through the setters before running. After parsing, currentPosition marks where
 * this page begins in foodDetail, and isMore tells whether another page may follow.
 */
package com.veltefen.xuser.network.http;

import com.veltefen.xuser.mine.health.DietFoodSelectActivity;

import org.json.JSONException;

/**
 * 获取某类食物的详情列表
 *
 */

public class GetFoodTypeDetailTask extends PlatformTask {

    private int size;
    public boolean isMore = false;

    public GetFoodTypeDetailTask() {
    }

    public int currentPosition = 0;

    public void setPage(int page) {
        this.bodyKv.put("page", page);
    }

    public void setSize(int size) {
        this.size = size;
        this.bodyKv.put("size", size);
    }

    public int getQuerySize() {
        return size;
    }

    public void setTagString(String typeid) {
        this.bodyKv.put("typeid", typeid);
    }


    @Override
    protected void parseOk() throws JSONException {
        int count = this.rspJo.getJSONArray("obj").length();

        // A full page means more may follow: with size 20, a reply of 20 items sets isMore and 19
        // clears it. If setSize was never called, size is 0, so only an empty reply sets isMore.
        if (count == this.size) {
            isMore = true;
        } else {
            isMore = false;
        }
        // Taken before appending, so it is the index of this page's first item; for example, 40
        // existing items give 40.
        currentPosition = DietFoodSelectActivity.foodDetail.length();
        for (int i = 0; i < this.rspJo.getJSONArray("obj").length(); i++) {
            DietFoodSelectActivity.foodDetail.put(this.rspJo.getJSONArray("obj").getJSONObject(i));
        }
    }

    @Override
    public String getUrl() {
        return platformServer.concat("/signs/get_food");
    }

    public void applyTransportSuccess() {
        this.rspCode = 0;
        this.isNotifyUI = true;

        super.setResultCode(ResultCode.OK);
    }

    public void applyTransportFailure(int httpResponseCode, String msg,
                                      ResultCode resultCode) {
        this.rspCode = httpResponseCode;
        if (null != msg && msg.length() > 0) {
            this.setErrorMsg(msg);
        }

        this.isNotifyUI = true;

        if (resultCode == ResultCode.ERROR && httpResponseCode > 0)
            super.setResultCode(resultCode.setCode(httpResponseCode));
        else
            super.setResultCode(resultCode);
    }
}
