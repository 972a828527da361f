// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.component.interfaces): the page title bar contract.
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

import android.view.View;

public interface ITitleBarLayout {
    enum Position {
        LEFT,
        MIDDLE,
        RIGHT
    }

    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    void setTitle(String title, Position position);
}
