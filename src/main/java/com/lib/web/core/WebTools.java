package com.lib.web.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** Links that the web container hands to other apps. */
public final class WebTools {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private WebTools() {
    }

    /** Opens the url in the app that views it (the browser); nothing happens when none can. */
    public static void openWebpage(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /** Whether WeChat is installed. */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
