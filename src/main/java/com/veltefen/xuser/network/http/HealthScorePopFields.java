/*
 * Immutable holder for the health-score popup fields of a reply's "obj". parse reads the flag,
 * title and text with defaults. The private constructor turns null strings into "", so both text
 * fields are never null. empty() and a null obj both give a hidden popup with empty texts.
 */
package com.veltefen.xuser.network.http;

import org.json.JSONObject;

/**
 * 解析接口 {@code obj} 中的健康分弹窗字段。
 *
 * <ul>
 *   <li>{@code is_pop_up}：是否弹窗，1=弹，其他/缺失=不弹</li>
 *   <li>{@code pop_title}：弹窗标题</li>
 *   <li>{@code pop_health_score}：分数/说明文案</li>
 * </ul>
 */
public final class HealthScorePopFields {

    public final boolean isShowToast;
    public final String toastTitle;
    public final String toastDetail;

    private HealthScorePopFields(boolean isShowToast, String toastTitle, String toastDetail) {
        this.isShowToast = isShowToast;
        this.toastTitle = toastTitle == null ? "" : toastTitle;
        this.toastDetail = toastDetail == null ? "" : toastDetail;
    }

    /** @param obj 接口返回的 {@code obj}，可 null */
    public static HealthScorePopFields parse(JSONObject obj) {
        if (obj == null) {
            return new HealthScorePopFields(false, "", "");
        }
        // Only the value 1 shows the popup. A missing key defaults to 0, and any other number
        // counts as not shown.
        boolean flag = obj.optInt("is_pop_up", 0) == 1;
        String title = obj.optString("pop_title", "");
        String detail = obj.optString("pop_health_score", "");
        return new HealthScorePopFields(flag, title, detail);
    }

    public static HealthScorePopFields empty() {
        return new HealthScorePopFields(false, "", "");
    }
}
