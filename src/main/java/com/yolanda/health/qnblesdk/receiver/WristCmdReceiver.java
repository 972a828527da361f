/*
 * Turns command-state broadcasts from the band layer into results for the callbacks parked in the
 * CommandManager singleton. onReceive reads the state, group type, command type, group index and
 * success flag from an "action_cmd_state" intent, then picks the pending callback by group type. A
 * failed send or a timeout ends that callback with an error code and clears it. A plain success
 * only logs and leaves the callback in place for WristDataReceiver, which answers it with the
 * decoded data. Commands that return no data go to the shared result callback in the default
 * branch.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.constant.WristStateConst;
import com.yolanda.health.qnblesdk.a.CommandManager;
import com.yolanda.health.qnblesdk.bean.QNBandInfo;
import com.yolanda.health.qnblesdk.bean.QNHealthData;
import com.yolanda.health.qnblesdk.bean.QNRealTimeData;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNObjCallback;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;

import java.util.List;

/**
 * Holds no state of its own; every callback it reads or clears lives in CommandManager and is
 * shared with WristDataReceiver.
 */
public class WristCmdReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or an intent without an action, is dropped before any extra is read.
        if (intent == null) return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            QNLogUtils.error("WristCmdReceiver", "获取的action为空");
            return;
        }
        // Only this action is handled; any other action falls through and is ignored.
        if (action.equals("action_cmd_state")) {
            // Each int extra defaults to 0 when absent, and the success flag defaults to false.
            int status = intent.getIntExtra("extra_cmd_state_type", 0);
            int groupType = intent.getIntExtra("extra_wrist_group_type", 0);
            int cmdType = intent.getIntExtra("extra_wrist_cmd_type", 0);
            int groupIndex = intent.getIntExtra("extra_cmd_group_index", 0);
            boolean success = intent.getBooleanExtra("extra_cmd_state_issuc", false);
            QNLogUtils.log("WristCmdReceiver", "返回交互状态信息--groupType：" + groupType
                    + ";status:" + status
                    + ";cmdType:" + cmdType
                    + ";groupIndex:" + groupIndex);
            // Zero is the default for a missing extra, so an intent lacking any of the four int
            // extras is ignored. For example, groupIndex 0 returns here even when success is true.
            if (status == 0
                    || groupType == 0
                    || cmdType == 0
                    || groupIndex == 0) {
                return;
            }
            // 具体命令分发
            switch (groupType) {
                case 1001:
                    // 设备信息
                    QNObjCallback<QNBandInfo> infoCallback = CommandManager.getInstance().getBandInfoCallback();
                    if (infoCallback != null) {
                        if (success) {
                            // A successful send is only logged. The callback stays registered so
                            // the decoded data for group 1001 can still reach it through
                            // WristDataReceiver.
                            QNLogUtils.log("WristCmdReceiver", "GROUP_TYPE_FETCH_DEVICE_INFO--发送命令成功：" + status + "；groupIndex：" + groupIndex);
                        } else {
                            // Failures map by status: CMD_START_STATE reports a send failure and
                            // CMD_RECEIVE_OUT_STATE reports a response timeout. Any other status
                            // is only logged, and the caller gets no result from this branch.
                            if (status == WristStateConst.CMD_START_STATE) {
                                infoCallback.onResult(null, CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(), CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
                            } else if (status == WristStateConst.CMD_RECEIVE_OUT_STATE) {
                                infoCallback.onResult(null, CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getCode(), CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getMsg());
                            } else {
                                QNLogUtils.error("WristCmdReceiver", "GROUP_TYPE_FETCH_DEVICE_INFO--发送命令失败：" + status + "；groupIndex：" + groupIndex);
                            }
                            // The callback is cleared after every failure, whether or not onResult
                            // ran, so a later data broadcast for this group finds no callback and
                            // is skipped.
                            CommandManager.getInstance().setBandInfoCallback(null);
                        }

                    }
                    break;
                // No callback is pending for group 1002 here; WristDataReceiver only logs its
                // data.
                case 1002:
                    // 此分组不处理
                    break;
                case 1004:
                    // 当日健康数据
                    QNObjCallback<QNHealthData> todayHealthCallback = CommandManager.getInstance().getTodayHealthDataCallback();
                    if (todayHealthCallback != null) {
                        if (success) {
                            QNLogUtils.log("WristCmdReceiver", "GROUP_TYPE_SYNC_TODAY_DATA--发送命令成功：" + status + "；groupIndex：" + groupIndex);
                        } else {
                            // Uses the same failure mapping as group 1001; the today-data callback
                            // receives null data with the error code.
                            if (status == WristStateConst.CMD_START_STATE) {
                                todayHealthCallback.onResult(null, CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(), CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
                            } else if (status == WristStateConst.CMD_RECEIVE_OUT_STATE) {
                                todayHealthCallback.onResult(null, CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getCode(), CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getMsg());
                            } else {
                                QNLogUtils.error("WristCmdReceiver", "GROUP_TYPE_SYNC_TODAY_DATA--发送命令失败：" + status + "；groupIndex：" + groupIndex);
                            }
                            CommandManager.getInstance().setTodayHealthDataCallback(null);
                        }
                    }
                    break;
                case 1010:
                    // 绑定手机检查
                    QNObjCallback<Boolean> bdCallback = CommandManager.getInstance().getCheckBindPhoneCallback();
                    if (bdCallback != null) {
                        if (success) {
                            QNLogUtils.log("WristCmdReceiver", "GROUP_TYPE_CHECK_BIND_PHONE--发送命令成功：" + status + "；groupIndex：" + groupIndex);
                        } else {
                            if (status == WristStateConst.CMD_START_STATE) {
                                // The bind-check callback takes a Boolean, so failures report
                                // false rather than null alongside the error code.
                                bdCallback.onResult(false, CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(), CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
                            } else if (status == WristStateConst.CMD_RECEIVE_OUT_STATE) {
                                bdCallback.onResult(false, CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getCode(), CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getMsg());
                            } else {
                                QNLogUtils.error("WristCmdReceiver", "GROUP_TYPE_CHECK_BIND_PHONE--发送命令失败：" + status + "；groupIndex：" + groupIndex);
                            }
                            CommandManager.getInstance().setCheckBindPhoneCallback((QNObjCallback<Boolean>) null);
                        }
                    }
                    break;
                case 1005:
                    // 历史数据
                    QNObjCallback<List<QNHealthData>> hisCallback = CommandManager.getInstance().getHistoryDataCallback();
                    if (hisCallback != null) {
                        if (success) {
                            QNLogUtils.log("WristCmdReceiver", "GROUP_TYPE_SYNC_HISTORY_DATA--发送命令成功：" + status + "；groupIndex：" + groupIndex);
                        } else {
                            // History failures pass null, not an empty list; only a successful
                            // decode in WristDataReceiver yields a list.
                            if (status == WristStateConst.CMD_START_STATE) {
                                hisCallback.onResult(null, CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(), CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
                            } else if (status == WristStateConst.CMD_RECEIVE_OUT_STATE) {
                                hisCallback.onResult(null, CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getCode(), CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getMsg());
                            } else {
                                QNLogUtils.error("WristCmdReceiver", "GROUP_TYPE_SYNC_HISTORY_DATA--发送命令失败：" + status + "；groupIndex：" + groupIndex);
                            }
                            CommandManager.getInstance().setHistoryDataCallback(null);
                        }
                    }
                    break;
                case 1011:
                    // 实时心率
                    QNObjCallback<Integer> realHeartCallback = CommandManager.getInstance().getRealHeartCallback();
                    if (realHeartCallback != null) {
                        if (success) {
                            QNLogUtils.log("WristCmdReceiver", "GROUP_TYPE_SYNC_TODAY_DATA--发送命令成功：" + status + "；groupIndex：" + groupIndex);
                        } else {
                            if (status == WristStateConst.CMD_START_STATE) {
                                realHeartCallback.onResult(null, CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(), CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
                            } else if (status == WristStateConst.CMD_RECEIVE_OUT_STATE) {
                                realHeartCallback.onResult(null, CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getCode(), CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getMsg());
                            } else {
                                QNLogUtils.error("WristCmdReceiver", "GROUP_TYPE_SYNC_TODAY_DATA--发送命令失败：" + status + "；groupIndex：" + groupIndex);
                            }

                            // Clearing the heart callback does not touch the real-time data
                            // callback that is handled next.
                            CommandManager.getInstance().setRealHeartCallback(null);
                        }
                    }
                    // 当日实时数据
                    QNObjCallback<QNRealTimeData> todayRealCallback = CommandManager.getInstance().getRealTimeDataCallback();
                    if (todayRealCallback != null) {
                        if (success) {
                            QNLogUtils.log("WristCmdReceiver", "GROUP_TYPE_SYNC_TODAY_DATA--发送命令成功：" + status + "；groupIndex：" + groupIndex);
                        } else {
                            if (status == WristStateConst.CMD_START_STATE) {
                                todayRealCallback.onResult(null, CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(), CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
                            } else if (status == WristStateConst.CMD_RECEIVE_OUT_STATE) {
                                todayRealCallback.onResult(null, CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getCode(), CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getMsg());
                            } else {
                                QNLogUtils.error("WristCmdReceiver", "GROUP_TYPE_SYNC_TODAY_DATA--发送命令失败：" + status + "；groupIndex：" + groupIndex);
                            }
                            CommandManager.getInstance().setRealTimeDataCallback(null);
                        }
                    }
                    break;
                default:
                    // Every other group type is treated as a command that returns no data and
                    // reports through the single shared QNResultCallback.
                    QNResultCallback callback = CommandManager.getInstance().getResultCallback();
                    if (callback != null) {
                        if (success) {
                            // Success counts as finished only at CMD_END_STATE with group index 10
                            // or 13. For example, success with index 13 at CMD_END_STATE reports
                            // OK, while index 5, or any earlier state, returns at once.
                            if (status == WristStateConst.CMD_END_STATE && (groupIndex == 10 || groupIndex == 13)) {
                                callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                            }else {
                                // Returning here skips the clear below, so the callback stays
                                // registered for a later broadcast of the same command.
                                return;
                            }
                        } else {
                            if (status == WristStateConst.CMD_START_STATE) {
                                callback.onResult(CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getCode(), CheckStatus.ERROR_DEVICE_SEND_CMD_FAIL.getMsg());
                            } else if (status == WristStateConst.CMD_RECEIVE_OUT_STATE) {
                                callback.onResult(CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getCode(), CheckStatus.ERROR_DEVICE_RESPONSE_OVERTIME.getMsg());
                            } else {
                                QNLogUtils.error("WristCmdReceiver", "不需要手环返回数据的命令--发送命令失败：" + status + "；groupIndex：" + groupIndex);
                            }
                        }
                        // This line is reached after the OK report or after any failure, so the
                        // shared callback answers one command only; a new command has to set it
                        // again.
                        CommandManager.getInstance().setResultCallback((QNResultCallback) null);
                    }
                    break;
            }
        }
    }
}
