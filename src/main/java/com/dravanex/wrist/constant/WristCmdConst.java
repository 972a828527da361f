/*
 * Number codes and string keys that name wristband commands and their parameters. Group types 1001
 * to 1012 cover device queries, data sync, binding and OTA preparation, 2001 to 2016 cover
 * settings, and 901 means no command. Command types 101 to 103 pick the sport, sleep or heart rate
 * sync. All of these numbers are distinct from one another, so any one value names exactly one
 * constant. The extra and action strings are keys under which command details and requests are
 * identified.
 */
package com.dravanex.wrist.constant;

/**
 * 手环命令常量
 */
public interface WristCmdConst {
    /**
     * 901 lies outside both the 1001 range and the 2001 range, so it cannot be mistaken for a real
     * group.
     */
    int GROUP_TYPE_NONE_CMD = 901;
    /**
     *设置用户
     */
    int GROUP_TYPE_SET_USER = 2001;

    /**
     *设置单位
     */
    int GROUP_TYPE_SET_UNIT = 2002;

    /**
     *拨打电话
     */
    int GROUP_TYPE_CALL_PHONE = 2003;

    /**
     *设置久坐提醒
     */
    int GROUP_TYPE_SET_SEDENTARY = 2004;

    /**
     *设置闹钟
     */
    int GROUP_TYPE_SET_ALARM_CLOCK = 2005;

    /**
     *设置消息提醒
     */
    int GROUP_TYPE_MSG_REMIND = 2006;

    /**
     *设置目标步数
     */
    int GROUP_TYPE_SET_GOAL = 2007;

    /**
     *拍照模式
     */
    int GROUP_TYPE_CAMERA_MODEL = 2008;

    /**
     *心率类型
     */
    int GROUP_TYPE_HEART_RATE_TYPE = 2009;

    /**
     *拍一拍识别（手掌识别）
     */
    int GROUP_TYPE_PALMING_RECOGNITION = 2010;

    /**
     *防丢提醒
     */
    int GROUP_TYPE_ANTI_LOST_REMINDER = 2011;

    /**
     *查找手机
     */
    int GROUP_TYPE_FIND_PHONE = 2012;

    /**
     *测量时间间隔
     */
    int GROUP_TYPE_HEART_RATE_INTERVAL = 2013;

    /**
     *清空设置
     */
    int GROUP_TYPE_CLEAR_SET = 2014;

    /**
     *勿扰模式
     */
    int GROUP_TYPE_NO_DISTURB = 2015;
    /**
     *分段提醒
     */
    int GROUP_TYPE_SECTION_SET = 2016;

    /**
     *获取设备信息
     */
    int GROUP_TYPE_FETCH_DEVICE_INFO = 1001;

    /**
     *获取设备mac地址
     */
    int GROUP_TYPE_FETCH_DEVICE_MAC = 1002;

    /**
     *同步时间
     */
    int GROUP_TYPE_SYNC_TIME = 1003;

    /**
     *同步今日数据
     */
    int GROUP_TYPE_SYNC_TODAY_DATA = 1004;

    /**
     *同步历史数据
     */
    int GROUP_TYPE_SYNC_HISTORY_DATA = 1005;

    /**
     *同步所有数据
     */
    int GROUP_TYPE_SYNC_ALL_DATA = 1006;

    /**
     *重启设备
     */
    int GROUP_TYPE_RESTART_DEVICE = 1007;

    /**
     *用户绑定设备
     */
    int GROUP_TYPE_BIND_DEVICE = 1008;

    /**
     *解除绑定设备
     */
    int GROUP_TYPE_UNBIND_DEVICE = 1009;

    /**
     *查询是否绑定过手机
     */
    int GROUP_TYPE_CHECK_BIND_PHONE = 1010;

    /**
     *实时数据
     */
    int GROUP_TYPE_REAL_TIME_DATA = 1011;

    /**
     *OTA升级准备
     */
    int GROUP_TYPE_PREPARE_OTA = 1012;

    /**
     * Each key's value is its constant name in lowercase, for example EXTRA_CUR_SET_GOAL maps to
     * extra_cur_set_goal; a new key added on the same pattern cannot collide with these.
     */
    String EXTRA_WRIST_CMD_TYPE = "extra_wrist_cmd_type";
    String EXTRA_WRIST_GROUP_TYPE = "extra_wrist_group_type";
    String EXTRA_CUR_SET_MSG = "extra_cur_set_msg";
    String EXTRA_CUR_SET_ALARM = "extra_cur_set_alarm";
    String EXTRA_CUR_SET_SEDENTARY = "extra_cur_set_sedentary";
    String EXTRA_CUR_CALL_PHONE = "extra_cur_call_phone";
    String EXTRA_CUR_BLE_USER = "extra_cur_ble_user";
    String EXTRA_CUR_WRIST_UNIT = "extra_cur_wrist_unit";
    String EXTRA_CUR_WRIST_DEVICE = "extra_cur_wrist_device";
    String EXTRA_CUR_SET_GOAL = "extra_cur_set_goal";
    /**
     * The enable and mills keys have generic names and are not tied to one setting, unlike the
     * other set keys.
     */
    String EXTRA_CUR_SET_ENABLE = "extra_cur_set_enable";
    String EXTRA_CUR_SET_MILLS = "extra_cur_set_mills";
    String EXTRA_CUR_HEART_MAX = "extra_cur_heart_max";
    String EXTRA_CLEAR_SET_DATA = "extra_clear_set_data";
    String EXTRA_CONFIG_DISTURB_DATA = "extra_config_disturb_data";
    String EXTRA_SECTION_SET_DATA = "extra_section_set_data";


    /**
     * 命令类型（步数、睡眠、心率）
     */
    /**
     *同步步数
     */
    int CMD_TYPE_SYNC_SPORT = 101;

    /**
     *同步睡眠
     */
    int CMD_TYPE_SYNC_SLEEP = 102;

    /**
     *同步心率
     */
    int CMD_TYPE_SYNC_HEART = 103;

    /**
     * 通信组合命令
     */
    String ACTION_SEND_CMD = "action_send_cmd";
    /**
     * These follow the same lowercase naming as ACTION_SEND_CMD and are distinct from every extra
     * key.
     */
    String ACTION_CONNECT = "action_connect";
    String ACTION_DISCONNECT = "action_disconnect";
    String ACTION_GET_BLE_STATE = "action_get_ble_state";

}
