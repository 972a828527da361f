/*
 * Routes wristband error-status broadcasts to whoever is waiting for them. A status whose group
 * type matches the command group CommandManager is tracking becomes a CheckStatus, delivered once
 * to the pending result callback. A command-less status (GROUP_TYPE_NONE_CMD) goes to the
 * connection change listener together with this receiver's device. Anything else is logged and
 * dropped.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.constant.WristCmdConst;
import com.yolanda.health.qnblesdk.a.CommandManager;
import com.yolanda.health.qnblesdk.a.WristDataTransform;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

/**
 * 手环状态监听处理
 */
public class WristStatusReceiver extends BroadcastReceiver {
    /**
     * May be null; command-less statuses are then dropped.
     */
    private QNBleDevice device;

    public WristStatusReceiver(QNBleDevice device) {
        this.device = device;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            QNLogUtils.error("WristStatusReceiver", "获取的action为空");
            return;
        }
        if (action.equals("action_wrist_state")) {
            String address = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
            int type = intent.getIntExtra("extra_wrist_group_type", 0);
            int hintInfo = intent.getIntExtra("extra_wrist_state", 0);
            QNLogUtils.error("WristStatusReceiver", "返回手环错误状态信息：" + hintInfo + ";mac:" + address);
            // A zero group type or status, which is also what missing extras read as, carries
            // nothing to report.
            if (type == 0 || hintInfo == 0) return;

            QNResultCallback callback = CommandManager.getInstance().getResultCallback();
            // Command-bound statuses need a waiting callback; only command-less ones may continue
            // without one.
            if (callback == null && type != WristCmdConst.GROUP_TYPE_NONE_CMD) {
                QNLogUtils.error("WristStatusReceiver", "返回手环错误状态信息时callback == null");
                return;
            }

            int valType = CommandManager.getInstance().getCurrentGroupType();
            // A matching pending callback takes precedence over the connection listener.
            if (type == valType && callback != null) {
                CheckStatus ret = WristDataTransform.toCheckStatus(hintInfo);
                // The callback is cleared right after this, so each command gets at most one error
                // result from here.
                callback.onResult(ret.getCode(), ret.getMsg());
                //这里清空callback
                CommandManager.getInstance().setResultCallback((QNResultCallback) null);
            } else if (type == WristCmdConst.GROUP_TYPE_NONE_CMD) {
                QNBleConnectionChangeListener bleConnectionListener = CommandManager.getInstance().getConnectionChangeListener();
                if (bleConnectionListener != null && device != null) {
                    CheckStatus ret = WristDataTransform.toCheckStatus(hintInfo);
                    // The CheckStatus code, not a QNDeviceStatus value, is passed as the device
                    // state.
                    bleConnectionListener.onDeviceStateChange(device, ret.getCode());
                }
            }
        }
    }
}
