/*
 * Reasons for removing the H5 operation overlay, each with a display label for logs.
 */
package com.veltefen.xuser.common;

/**
 * H5 操作提示移除原因（用于日志与成功判定）。
 */
public enum HomeOperationOverlayDismissReason {
    H5_CLOSE("H5协议关闭"),
    H5_NAVIGATE("H5跳转Native"),
    WEB_ERROR("WebView加载失败"),
    MANUAL("主动移除");

    public final String label;

    HomeOperationOverlayDismissReason(String label) {
        this.label = label;
    }

    /**
     * Only the two H5-driven reasons count as success; WEB_ERROR and MANUAL do not.
     */
    public boolean isH5Success() {
        return this == H5_CLOSE || this == H5_NAVIGATE;
    }
}
