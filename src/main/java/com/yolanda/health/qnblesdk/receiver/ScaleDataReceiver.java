/*
 * Turns scale broadcasts into QNDataListener callbacks for one bound device and one user. Both
 * must be set before broadcasts arrive: the device through setBleDevice, and the user through the
 * constructor or setUser. Otherwise each broadcast is logged and dropped. Real-time measurements
 * are checked against the bound device's MAC and converted with the user. Stored records, battery
 * level and unsteady weight are passed on without any address check.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.listener.QNDataListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.util.ArrayList;
import java.util.List;

public class ScaleDataReceiver extends BroadcastReceiver {
    private QNBleDevice bleDevice;
    private QNUser user;
    private QNDataListener dataListener;

    /**
     * The data listener may be null, because every callback below is guarded.
     */
    public ScaleDataReceiver(QNUser user, QNDataListener dataListener) {
        this.user = user;
        this.dataListener = dataListener;
    }

    public void setBleDevice(QNBleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public void setUser(QNUser user) {
        this.user = user;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (bleDevice == null) {
            QNLogUtils.logAndWrite("ScaleDataEventReceiver", "当前绑定的秤为null");
            return;
        }
        if (user == null) {
            QNLogUtils.logAndWrite("ScaleDataEventReceiver", "当前绑定的用户为null");
            return;
        }
        final String action = intent.getAction();
        ScaleMeasuredBean scaleMeasuredBean;
        String mac;
        BleScaleData bleScaleData;
        double weight;
        int battery;
        // Only these four actions are handled. Any other action is ignored.
        switch (action) {
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA":
                scaleMeasuredBean = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA");
                mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                // A missing bean or a bean with no data collapses to null, so the next check
                // handles both cases.
                bleScaleData = scaleMeasuredBean == null ? null : scaleMeasuredBean.getData();

                // A missing measurement or address returns silently, without the logging the other
                // early exits do.
                if (bleScaleData == null || mac == null) {
                    return;
                }
                // Measurements from any scale other than the bound one are logged and discarded.
                if (!bleDevice.getMac().equals(mac)) {
                    QNLogUtils.logAndWrite("ScaleDataEventReceiver", "获取数据的当前设备和传递绑定的设备不同:" + mac + ";mScaleDevice:" + bleDevice.getMac());
                    return;
                }
                // The measurement is converted with the current user, so setUser changes how later
                // readings are converted.
                QNScaleData scaleData = new QNScaleData().convertData(bleDevice, bleScaleData, user);
                if (dataListener != null) {
                    dataListener.onGetScaleData(bleDevice, scaleData);
                }
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA":
                List<ScaleMeasuredBean> storeList = intent.getParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS");
                // A missing or empty list fires no callback. A list made only of null entries
                // still fires onGetStoredScale with an empty list.
                if (storeList != null && storeList.size() > 0) {
                    List<QNScaleStoreData> ndScaleMeasuredBeans = new ArrayList<>();
                    QNScaleStoreData converBean;
                    for (ScaleMeasuredBean bean : storeList) {
                        if (bean == null || bean.getData() == null) {
                            continue;
                        }
                        // Each stored record is converted without the user and is attributed to
                        // the bound device. For example, the list [null, bean] gives a result with
                        // one element.
                        converBean = new QNScaleStoreData().getStoreData(bean.getData(), bleDevice);
                        ndScaleMeasuredBeans.add(converBean);
                    }
                    if (dataListener != null) {
                        dataListener.onGetStoredScale(bleDevice, ndScaleMeasuredBeans);
                    }
                }
                break;

            case "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA":
                battery = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", 0);
                // A level of 0 is the default when the extra is missing, so it is never reported.
                if (battery != 0) {
                    if (dataListener != null) {
                        dataListener.onGetElectric(bleDevice, battery);
                    }
                }
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT":
                // A missing weight is reported as 0.0.
                weight = intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0);
                if (dataListener != null) {
                    dataListener.onGetUnsteadyWeight(bleDevice, weight);
                }
                break;
        }
    }

}
