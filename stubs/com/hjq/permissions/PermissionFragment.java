// Stand-in for XXPermissions (com.hjq.permissions): a headless fragment that asks Android for runtime
// permissions, or opens a settings page for the special ones and for the app's permission settings, and
// reports back when the answer is in.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    interface Listener {
        void onDone();
    }

    private static final int REQUEST_RUNTIME = 1025;
    private static final int REQUEST_SETTINGS = 1026;

    private final List<IPermission> runtime = new ArrayList<>();
    private final List<IPermission> special = new ArrayList<>();
    private boolean openAppSettings;
    private Listener listener;
    private boolean started;

    /** Asks for the permissions that aren't granted yet, then calls the listener. */
    static void request(Activity activity, List<IPermission> permissions, Listener listener) {
        PermissionFragment fragment = new PermissionFragment();
        for (IPermission permission : permissions) {
            (permission.isSpecial() ? fragment.special : fragment.runtime).add(permission);
        }
        fragment.listener = listener;
        fragment.attach(activity);
    }

    /** Opens the app's permission settings page and calls the listener when the user comes back. */
    static void openSettings(Activity activity, Listener listener) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.openAppSettings = true;
        fragment.listener = listener;
        fragment.attach(activity);
    }

    private void attach(Activity activity) {
        activity.getFragmentManager().beginTransaction().add(this, "XXPermissions" + System.identityHashCode(this))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (started) return;
        started = true;
        if (openAppSettings) {
            startActivityForResult(XXPermissions.appSettingsIntent(getActivity()), REQUEST_SETTINGS);
        } else {
            next();
        }
    }

    private void next() {
        if (!runtime.isEmpty()) {
            String[] names = new String[runtime.size()];
            for (int i = 0; i < names.length; i++) names[i] = runtime.get(i).getPermissionName();
            runtime.clear();
            requestPermissions(names, REQUEST_RUNTIME);
        } else if (!special.isEmpty()) {
            IPermission permission = special.remove(0);
            startActivityForResult(permission.getSettingIntent(getActivity()), REQUEST_SETTINGS);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RUNTIME) next();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SETTINGS) return;
        if (openAppSettings) finish();
        else next();
    }

    private void finish() {
        Listener done = listener;
        listener = null;
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (done != null) done.onDone();
    }
}
