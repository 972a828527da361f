// Stand-in for TUIKit AtomicX (io.trtc.tuikit.atomicx.widget.basicwidget.toast): a styled toast.
package io.trtc.tuikit.atomicx.widget.basicwidget.toast;

import android.content.Context;
import android.widget.Toast;

public class AtomicToast {
    public enum Style {
        INFO,
        WARNING,
        ERROR
    }

    public static void show(Context context, String message, Style style) {
        Toast.makeText(context, message, style == Style.INFO ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
