package com.veltefen.xuser.common;

import com.common.core.appset.AppSetKeys;
import com.common.core.config.WebAgreementConfig;
import com.common.core.net.def.ApiConfig;
import com.common.core.net.def.LegacyApi;

/**
 * PreferenceHelper keys and fixed page addresses shared by several screens.
 */
public class Const {
    /** Bound weight scale: type (int), MAC list and device name. */
    public static final String PREFS_WEIGHT_SCALE_TYPE = "prefs_weight_scale_type";
    public static final String PREFS_WEIGHT_SCALE_MACS = "prefs_weight_scale_macs";
    public static final String PREFS_WEIGHT_SCALE_NAME = "prefs_weight_scale_name";
    /** Last weight in kg (float), the key LastWeightCache also uses. */
    public static final String PREFS_LAST_WEIGHT = AppSetKeys.PREFS_LAST_WEIGHT;
    /** Share type of the last successful share, sent as an analytics label. */
    public static final String PREFS_SUCCEED_SHARE_TYPE = "prefs_succeed_share_type";

    /** "|"-joined record of user ids whose band binding was reported. */
    public static final String BH_SHOUHUAN_BANGDING_RECORD = "bh_shouhuan_bangding_record";
    /** CGM QR code of the bound device, and the device code it was paired with. */
    public static final String BH_CGM_ONLY_CODE = "bh_cgm_only_code";
    public static final String BH_CGM_SEND_CODE = "bh_cgm_send_code";
    /** "true" / "false": glucose meter connected. */
    public static final String BH_XUETANGYI_CONNECT_STATE = "bh_xuetangyi_connect_state";
    /** Dongtai CGM binding key and the next indexes to sync (counting from 1). */
    public static final String BH_DONG_TAI_KEY = "bh_dong_tai_key";
    public static final String BH_DONG_TAI_NEXT_EVENT_INDEX = "bh_dong_tai_next_event_index";
    public static final String BH_DONG_TAI_NEXT_SENSOR_INDEX = "bh_dong_tai_next_sensor_index";
    public static final String BH_DONG_TAI_FULL_EVENT_INDEX = "bh_dong_tai_full_event_index";
    /** Time of the last CGM broadcast, in seconds. */
    public static final String BH_LAST_BROADCAST_TIME = "bh_last_broadcast_time";

    /** Registration agreement page. */
    public static final String AGREEMENT = WebAgreementConfig.URL_USER_AGREEMENT;
    /** Calendar event page; callers append "?calendar_id=". */
    public static final String CALENDAR_DETAIL_URL = calendarDetailUrl();

    public static String calendarDetailUrl() {
        return ApiConfig.legacyServerHost() + LegacyApi.CALENDAR_CALENDAR;
    }

    /** Calendar template page; callers append the template id. */
    public static String templateInfoUrl() {
        return ApiConfig.legacyServerHost() + "/diarytemp/temp_info?id=";
    }
}
