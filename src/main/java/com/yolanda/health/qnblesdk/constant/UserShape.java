package com.yolanda.health.qnblesdk.constant;

/**
 * 用户体型。QNUser is parcelled by ordinal, so the order is fixed.
 */
public enum UserShape {
    SHAPE_NONE(0),
    SHAPE_SLIM(1),
    SHAPE_NORMAL(2),
    SHAPE_STRONG(3),
    SHAPE_PLIM(4);

    private final int code;

    UserShape(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
