// Stand-in for TUIKit AtomicX (io.trtc.tuikit.atomicx.common.util): dp to px.
package io.trtc.tuikit.atomicx.common.util;

import android.util.DisplayMetrics;

public class ScreenUtil {
    public static float dp2px(float dp, DisplayMetrics metrics) {
        return dp * metrics.density;
    }
}
