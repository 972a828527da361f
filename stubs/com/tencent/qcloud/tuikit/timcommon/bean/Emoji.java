// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.bean): a small emoji drawn from a bitmap.
package com.tencent.qcloud.tuikit.timcommon.bean;

import android.graphics.Bitmap;

public class Emoji extends ChatFace {
    private transient Bitmap icon;

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
