/*
 * Shows a short toast, centred on the screen, that uses the custom layout_toast view. showSuccess
 * keeps the layout's own icon, and showError swaps in toast_error. Both fall back to
 * MainTabActivity.instance() when no Context is given. An empty message keeps the layout's default
 * text.
 */
package com.veltefen.xuser.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.daltenex.utils.StringUtils;

public class MyToast {
    public static void showSuccess(Context context, String msg){
        if(context == null) context = MainTabActivity.instance();
        View v = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView tv = v.findViewById(R.id.msg);
        if(!StringUtils.isEmpty(msg)) tv.setText(msg);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }

    /**
     * This is the same as showSuccess except for the icon swap below, so changes to the shared
     * layout handling must go in both methods.
     */
    public static void showError(Context context, String msg){
        if(context == null) context = MainTabActivity.instance();
        View v = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView tv = v.findViewById(R.id.msg);
        if(!StringUtils.isEmpty(msg)) tv.setText(msg);
        ImageView iconView = v.findViewById(R.id.icon);
        iconView.setImageResource(R.drawable.toast_error);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }
}
