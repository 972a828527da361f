// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.util): the kit's views carry the ids the app looks
// them up by (R.id.<name> of the app's resources); this resolves such an id by name at run time, and gives a fresh id
// when the app's resources do not define it.
package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.Context;
import android.view.View;

public final class KitViewIds {
    private KitViewIds() {
    }

    public static int id(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }
}
