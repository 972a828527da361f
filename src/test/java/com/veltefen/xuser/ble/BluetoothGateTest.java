package com.veltefen.xuser.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.DialogFragment;

import com.veltefen.stub.device.TestPhone;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.activity.LeXinDeviceActivity;
import com.veltefen.xuser.ble.activity.LeXinWifiActivity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.model.RequestId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A screen behind the Bluetooth gate (the scale's Wi-Fi set-up) first asks to switch Bluetooth on, then for
 * the scan permissions, and goes on once they are granted.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothGateTest {

    @Test
    public void asksForBluetoothThenPermissionsThenGoesOn() throws Exception {
        PreferenceHelper.putString(Const.PREFS_WEIGHT_SCALE_MACS, "C4:7C:8D:6A:11:0B");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        LeXinDeviceActivity page = Robolectric.buildActivity(LeXinDeviceActivity.class).setup().get();

        page.findViewById(R.id.rl_connect_wifi).performClick();
        ShadowActivity.IntentForResult enable = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        assertEquals(RequestId.REQUEST_ENABLE_BLUETOOTH, enable.requestCode);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        page.findViewById(R.id.rl_connect_wifi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment notice = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("权限提醒");
        assertNotNull("no permission notice, started " + shadowOf(page).peekNextStartedActivity(), notice);
        notice.requireDialog().findViewById(com.hjq.permissions.R.id.tv_ok).performClick(); // the app's notice first
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult ask = shadowOf(page).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.BLUETOOTH_SCAN));
        assertFalse(wifiOpened(page)); // nothing goes on before the answer

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        shadowOf(page).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifiOpened(page));
    }

    /** Whether the Wi-Fi list was among the screens started since the last look. */
    private static boolean wifiOpened(Activity page) {
        boolean opened = false;
        for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; ) {
            opened |= next.getComponent() != null && LeXinWifiActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return opened;
    }
}
