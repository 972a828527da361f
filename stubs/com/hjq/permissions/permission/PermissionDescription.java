// Stand-in for the XXPermissions description popup (com.hjq.permissions.permission): while Android asks for
// permissions, a popup at the top of the screen says what they are for.
package com.hjq.permissions.permission;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.permission.base.IPermission;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionDescription implements OnPermissionDescription {

    private PopupWindow popup;

    @Override
    public void askWhilePermissionRequest(Activity activity, List<IPermission> permissions) {
        Set<String> lines = new LinkedHashSet<>();
        for (IPermission permission : permissions) {
            lines.add(PermissionConverter.getDescriptionByPermission(activity, permission));
        }
        TextView message = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        message.setPadding(padding, padding, padding, padding);
        message.setBackgroundColor(Color.WHITE);
        message.setTextColor(Color.BLACK);
        message.setText(String.join("\n", lines));
        popup = new PopupWindow(message, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View anchor = activity.getWindow().getDecorView();
        anchor.post(() -> {
            if (popup != null && !activity.isFinishing()) popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
        });
    }

    @Override
    public void onRequestPermissionEnd(Activity activity, List<IPermission> permissions) {
        if (popup != null && popup.isShowing()) popup.dismiss();
        popup = null;
    }
}
