/*
 * Delivers decoded band data from "action_wrist_decode_data" broadcasts to the callbacks and the
 * event listener held in CommandManager. onReceive reads the group type, takes the parcelable list
 * from a single extra key, and converts items through WristDataTransform. It converts the first
 * item, or every item for history, and passes the result with an OK code. Most one-shot callbacks
 * are cleared after delivery, which pairs with WristCmdReceiver handling the failure side of the
 * same requests. The device given to setDevice is the one handed to band event listeners.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.model.WristInfo;
import com.dravanex.wrist.model.response.BindPhoneInfo;
import com.dravanex.wrist.model.response.WristHealthData;
import com.dravanex.wrist.model.response.WristRealData;
import com.yolanda.health.qnblesdk.a.CommandManager;
import com.yolanda.health.qnblesdk.a.WristDataTransform;
import com.yolanda.health.qnblesdk.bean.QNBandInfo;
import com.yolanda.health.qnblesdk.bean.QNHealthData;
import com.yolanda.health.qnblesdk.bean.QNRealTimeData;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBandEventListener;
import com.yolanda.health.qnblesdk.listener.QNObjCallback;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

import java.util.ArrayList;
import java.util.List;

public class WristDataReceiver extends BroadcastReceiver {
    /**
     * 当前连接的设备
     */
    private QNBleDevice device;

    /**
     * Replaces the device used by the disconnect check and by the band events. Passing null causes
     * every group except 1004 and 1005 to be dropped.
     */
    public void setDevice(QNBleDevice device) {
        this.device = device;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            QNLogUtils.error("WristDataReceiver", "获取的action为空");
            return;
        }
        if (action.equals("action_wrist_decode_data")) {
            // 手环数据解析返回信息
            int groupType = intent.getIntExtra("extra_wrist_group_type", 0);
            QNLogUtils.log("WristDataReceiver", "获取手环信息：" + groupType);
            // Zero is the default for a missing group type.
            if (groupType == 0) return;
            // Without a device, only groups 1004 and 1005 still go through. For example, a 1001
            // device-info broadcast after disconnect is logged and dropped, and its callback is
            // left pending.
            if (device == null && groupType != 1004 && groupType != 1005) {
                QNLogUtils.error("WristDataReceiver", "获取数据时已经断开连接");
                return;
            }
            switch (groupType) {
                case 1001:
                    ArrayList<WristInfo> deviceInfos = intent.getParcelableArrayListExtra("extra_wrist_decode_data");
                    // Only the first WristInfo is used; an empty or missing list leaves the
                    // callback pending.
                    if (deviceInfos != null && deviceInfos.size() > 0) {
                        QNObjCallback<QNBandInfo> callback = CommandManager.getInstance().getBandInfoCallback();
                        if (callback != null) {
                            callback.onResult(WristDataTransform.buildBandInfo(deviceInfos.get(0)), CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                            CommandManager.getInstance().setBandInfoCallback(null);
                        }

                    }
                    break;
                case 1004:
                    int status = intent.getIntExtra("extra_wrist_data_status", 0);
                    // A missing or zero data status drops the broadcast before the callback is
                    // looked up; the same check guards group 1005.
                    if (status == 0) return;
                    ArrayList<WristHealthData> healthData = intent.getParcelableArrayListExtra("extra_wrist_decode_data");
                    QNObjCallback<QNHealthData> callback1 = CommandManager.getInstance().getTodayHealthDataCallback();
                    if (callback1 != null) {
                        // Unlike device info, an empty list still completes the request: the
                        // callback gets null data with an OK code and is then cleared.
                        if (healthData != null && healthData.size() > 0) {
                            callback1.onResult(WristDataTransform.buildHealthData(healthData.get(0)), CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                        } else {
                            callback1.onResult(null, CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                        }
                        CommandManager.getInstance().setTodayHealthDataCallback(null);
                    }
                    break;
                case 1005:
                    int status1 = intent.getIntExtra("extra_wrist_data_status", 0);
                    if (status1 == 0) return;
                    ArrayList<WristHealthData> healthData1 = intent.getParcelableArrayListExtra("extra_wrist_decode_data");
                    QNObjCallback<List<QNHealthData>> callback2 = CommandManager.getInstance().getHistoryDataCallback();
                    if (callback2 != null) {
                        // History always returns a list, empty when nothing decoded. Items for
                        // which buildHealthData returns null are skipped, so three raw entries
                        // with one null conversion yield a list of two.
                        List<QNHealthData> healthDataList = new ArrayList<>();
                        if (healthData1 != null && healthData1.size() > 0) {
                            for (WristHealthData healthData2 : healthData1) {
                                QNHealthData data = WristDataTransform.buildHealthData(healthData2);
                                if (data != null) {
                                    healthDataList.add(data);
                                }
                            }
                        }
                        callback2.onResult(healthDataList, CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                        CommandManager.getInstance().setHistoryDataCallback(null);
                    }
                    break;
                case 1010:
                    ArrayList<BindPhoneInfo> bindPhoneInfos = intent.getParcelableArrayListExtra("extra_wrist_decode_data");
                    if (bindPhoneInfos != null && bindPhoneInfos.size() > 0) {
                        QNObjCallback<Boolean> callbackBind = CommandManager.getInstance().getCheckBindPhoneCallback();
                        if (callbackBind != null) {
                            BindPhoneInfo info = bindPhoneInfos.get(0);
                            // Reports true when the current bind id equals the last bind id.
                            callbackBind.onResult(info.getCurBindId().equals(info.getLastBindId()), CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                            CommandManager.getInstance().setCheckBindPhoneCallback((QNObjCallback<Boolean>) null);
                        }
                    }
                    break;
                case 1011:
                    ArrayList<WristRealData> realDatas = intent.getParcelableArrayListExtra("extra_wrist_decode_data");
                    // 心率
                    QNObjCallback<Integer> heartCallback = CommandManager.getInstance().getRealHeartCallback();
                    // Neither real-time callback is cleared in this group, so each later 1011
                    // broadcast reaches them again. An empty or missing list gives each one null
                    // with an OK code.
                    if (heartCallback != null) {
                        if (realDatas != null && realDatas.size() > 0) {
                            // Only the first entry's current heart value is sent, cast to int.
                            heartCallback.onResult((int) realDatas.get(0).getCurHeart(), CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                        } else {
                            heartCallback.onResult(null, CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                        }
                    }

                    // 实时数据
                    QNObjCallback<QNRealTimeData> realCallback = CommandManager.getInstance().getRealTimeDataCallback();
                    if (realCallback != null) {
                        if (realDatas != null && realDatas.size() > 0) {
                            realCallback.onResult(WristDataTransform.buildRealTimeData(realDatas.get(0)), CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                        } else {
                            realCallback.onResult(null, CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                        }
                    }
                    break;
                case 1002:
                    // Group 1002 is only logged; the first entry is written out and no callback is
                    // involved.
                    List macs = intent.getParcelableArrayListExtra("extra_wrist_decode_data");
                    if (macs != null && macs.size() > 0) {
                        QNLogUtils.log("WristDataReceiver", "获取手环mac：" + macs.get(0));
                    }
                    break;
                case 2008:
                case 2012:
                    List finds = intent.getParcelableArrayListExtra("extra_wrist_decode_data");
                    if (finds != null && finds.size() > 0) {
                        // Both groups share the list check: 2008 fires strikeTakePhotos and 2012
                        // fires strikeFindPhone. Each passes the stored device and fires only when
                        // a listener is set.
                        if (groupType == 2008) {
                            QNLogUtils.log("WristDataReceiver", "拍照");
                            QNBandEventListener listener = CommandManager.getInstance().getBandEventListener();
                            if (listener != null) listener.strikeTakePhotos(device);
                        }else {
                            QNLogUtils.log("WristDataReceiver", "寻找手机");
                            QNBandEventListener listener = CommandManager.getInstance().getBandEventListener();
                            if (listener != null) listener.strikeFindPhone(device);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
