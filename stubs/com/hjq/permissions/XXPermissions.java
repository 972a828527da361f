// Stand-in for XXPermissions (com.hjq.permissions): collects the permissions to ask for, asks Android for
// the ones not granted yet through a headless fragment, and reports the granted and denied lists.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class XXPermissions {

    private static final String TAG = "XXPermissions";
    private static boolean checkMode;

    private final Context context;
    private final Fragment fragment;
    private final List<IPermission> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor;
    private OnPermissionDescription description;

    private XXPermissions(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context, null);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getContext(), fragment);
    }

    /** In check mode each request logs the permissions that the app's manifest doesn't declare. */
    public static void setCheckMode(boolean enabled) {
        checkMode = enabled;
    }

    public XXPermissions permission(String... names) {
        for (String name : names) permissions.add(PermissionLists.getPermission(name));
        return this;
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        this.description = description;
        return this;
    }

    /** Kotlin callers pass the result as a lambda of (granted, denied). */
    public void request(Function2<? super List<IPermission>, ? super List<IPermission>, Unit> result) {
        request(new OnPermissionCallback() {
            @Override
            public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                result.invoke(grantedList, deniedList);
            }
        });
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = fragment != null ? fragment.requireActivity() : findActivity(context);
        final List<IPermission> requested = new ArrayList<>(permissions);
        if (checkMode) checkManifest(activity, requested);
        List<IPermission> missing = new ArrayList<>();
        for (IPermission permission : requested) {
            if (!permission.isGranted(activity)) missing.add(permission);
        }
        if (missing.isEmpty()) {
            finish(activity, requested, callback);
            return;
        }
        if (description != null) description.askWhilePermissionRequest(activity, missing);
        PermissionFragment.request(activity, missing, () -> {
            if (description != null) description.onRequestPermissionEnd(activity, missing);
            finish(activity, requested, callback);
        });
    }

    private void finish(Activity activity, List<IPermission> requested, OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission permission : requested) {
            (permission.isGranted(activity) ? granted : denied).add(permission);
        }
        if (interceptor != null) interceptor.onRequestResult(activity, granted, denied, callback);
        else deliver(activity, granted, denied, callback);
    }

    /** Hands a result to the callback in both of its forms. */
    public static void deliver(Activity activity, List<IPermission> granted, List<IPermission> denied,
                               OnPermissionCallback callback) {
        if (callback == null) return;
        callback.onResult(granted, denied);
        if (!granted.isEmpty()) callback.onGranted(names(granted), denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(names(denied), isDoNotAskAgainPermissions(activity, denied));
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!permission.isGranted(context)) return false;
        }
        return true;
    }

    /** True when a denied runtime permission can no longer be asked for: Android shows no rationale for it. */
    public static boolean isDoNotAskAgainPermissions(Activity activity, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!permission.isSpecial() && !permission.isGranted(activity)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getPermissionName())) {
                return true;
            }
        }
        return false;
    }

    /** Opens the app's page in the system settings, where the user can grant the permissions by hand. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        activity.startActivity(appSettingsIntent(activity));
    }

    /** Opens the app's settings page; when the user returns, reports which of the permissions are granted now. */
    public static void startPermissionActivity(Activity activity, List<IPermission> permissions,
                                               OnPermissionCallback callback) {
        PermissionFragment.openSettings(activity, () -> {
            List<IPermission> granted = new ArrayList<>();
            List<IPermission> denied = new ArrayList<>();
            for (IPermission permission : permissions) {
                (permission.isGranted(activity) ? granted : denied).add(permission);
            }
            deliver(activity, granted, denied, callback);
        });
    }

    static Intent appSettingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    private static List<String> names(List<IPermission> permissions) {
        List<String> names = new ArrayList<>();
        for (IPermission permission : permissions) names.add(permission.getPermissionName());
        return names;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("XXPermissions needs an Activity context, got " + context);
    }

    private static void checkManifest(Context context, List<IPermission> permissions) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> declared = info.requestedPermissions == null
                    ? new ArrayList<>() : Arrays.asList(info.requestedPermissions);
            for (IPermission permission : permissions) {
                if (!declared.contains(permission.getPermissionName())) {
                    Log.e(TAG, permission.getPermissionName() + " is not declared in the manifest");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "cannot read the manifest", e);
        }
    }
}
