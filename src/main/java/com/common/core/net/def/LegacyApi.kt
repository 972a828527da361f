/*
 * Holds the relative request paths of the legacy backend as compile-time string constants in one
 * singleton, so network code can name each endpoint instead of repeating a literal. No member
 * computes or combines anything. Every value is a fixed string starting with '/', with no host,
 * scheme or query part, so a base address must be joined to it elsewhere. Names are the path
 * segments in upper case joined by underscores. Because each is a const val, its value is inlined
 * where it is read, so a changed path only takes effect in code recompiled against it.
 */
package com.common.core.net.def

/**
 * 旧后端接口路径常量。
 */
object LegacyApi {
    /**
     * Entries are sorted by name in ASCII order, where letters sort before the underscore; for
     * example DIARYTEMP_GET_TEMP precedes DIARY_INDEX, so a new entry belongs where that rule puts
     * its name, not where its path text would fall.
     */
    const val ADDRESS_ADDRESS_DEFAULT = "/address/address_default"
    const val ADDRESS_ADDRESS_LIST = "/address/address_list"
    const val APP_ABOUT = "/app/about"
    /**
     * The doubled APP_APP prefix follows the naming rule literally: the first segment 'app' and
     * the action 'app_upgrade' each contribute their text.
     */
    const val APP_APP_UPGRADE = "/app/app_upgrade"
    const val APP_AUTO_DOWN = "/app/auto_down"
    const val APP_GET_APP = "/app/get_app"
    /**
     * A trailing digit in a segment, as in get_cover2, is copied into the name without an extra
     * underscore; only the string value reaches the request, so the name can be changed freely but
     * the value cannot without requesting a different path.
     */
    const val APP_GET_COVER2 = "/app/get_cover2"
    const val APP_GET_MSG_BANNER = "/app/get_msg_banner"
    const val APP_HOME_PAGE = "/app/home_page"
    const val APP_HOME_PAGE_CALORIE = "/app/home_page_calorie"
    const val APP_MENU = "/app/menu"
    const val APP_MY_NAVIGATION2 = "/app/my_navigation2"
    const val APP_MY_SERVICE = "/app/my_service"
    const val APP_SENDMSG = "/app/sendmsg"
    const val APP_SMS_DOWN = "/app/sms_down"
    /**
     * Unlike the rest, this path carries two fixed segments after the action, 'pid' and '35',
     * which also appear in the name; nothing is substituted at run time, so another value would
     * need its own constant or string building outside this object.
     */
    const val APP_SUB_NAV_PID_35 = "/app/sub_nav/pid/35"
    const val APP_S_LOG = "/app/s_log"
    /**
     * The first segment here begins with an upper-case C while the other CALENDAR_* paths use
     * lower case; the all-capital name hides this, so read the string, not the name, when checking
     * how a path is spelled.
     */
    const val CALENDAR_CALENDAR = "/Calendar/calendar"
    const val CALENDAR_CREATE_CALENDAR = "/calendar/create_calendar"
    const val CALENDAR_DELETE_CALENDAR_LOG = "/calendar/delete_calendar_log"
    const val CALENDAR_GET_CALENDAR_LOG = "/calendar/get_calendar_log"
    const val CALENDAR_GET_CALENDAR_LOG_HTML = "/calendar/get_calendar_log_html"
    const val CALENDAR_GET_USER_CALENDARV2 = "/calendar/get_user_calendarv2"
    const val CALENDAR_SET_READ_STATUS = "/calendar/set_read_status"
    const val CALENDAR_UPDATE_CALENDAR = "/calendar/update_calendar"
    const val CALENDAR_VIEW_USER_CALENDAR = "/calendar/view_user_calendar"
    /**
     * Paths such as /Clink and /Cms keep their leading capital; Kotlin string comparison is case
     * sensitive, so any code that matches on these values must use the same casing.
     */
    const val CLINK_CALLOUT = "/Clink/callout"
    const val CMS_CONTENT_LIST_NEW = "/cms/content_list_new"
    const val CMS_INDEX = "/Cms/index"
    const val CMS_SET_MYTAG = "/cms/set_mytag"
    const val CMS_TAG_LIST = "/cms/tag_list"
    const val CMS_TAG_LIST_2 = "/cms/tag_list_2"
    const val COLLECTION_ADD_COLLECTION = "/collection/add_collection"
    const val COLLECTION_DELETE_COLLECTION = "/collection/delete_collection"
    const val COLLECTION_GET_COLLECTION = "/collection/get_collection"
    const val COLLECTION_KEYWORD = "/collection/keyword"
    /**
     * Within the DIARYTEMP group only this path capitalises its first segment, so a shared name
     * prefix does not mean a shared string prefix.
     */
    const val DIARYTEMP_GET_TEMP = "/Diarytemp/get_temp"
    const val DIARYTEMP_GET_TEMP_EVENT = "/diarytemp/get_temp_event"
    const val DIARYTEMP_GET_TEMP_LIST = "/diarytemp/get_temp_list"
    const val DIARYTEMP_GET_TEMP_TYPE = "/diarytemp/get_temp_type"
    const val DIARY_INDEX = "/Diary/index"
    const val DISEASE_GET_BLOOD_SUGAR_HISTORY = "/disease/get_blood_sugar_history"
    const val DISEASE_GET_HISTORY = "/disease/get_history"
    const val DISEASE_GET_TODAY = "/disease/get_today"
    const val DISEASE_INPUT_DISEASE = "/disease/input_disease"
    const val DOCTOR_DIAGNOSIS_RECORDS = "/doctor/diagnosis_records"
    const val DOCTOR_DIAGNOSIS_RECORDS_SEARCH = "/doctor/diagnosis_records_search"
    const val DOCTOR_GET_DOCTOR_WORKDAY = "/doctor/get_doctor_workday"
    const val DOCTOR_GET_DOCTOR_WORKSTATE = "/doctor/get_doctor_workstate"
    const val DOCTOR_GET_VIPPATIENT_INFO = "/Doctor/get_vippatient_info"
    const val DOCTOR_PATIENT_CASE = "/doctor/patient_case"
    const val DOCTOR_PATIENT_CASE_FILTER = "/doctor/patient_case_filter"
    const val DOCTOR_PATIENT_CASE_SEARCH = "/doctor/patient_case_search"
    const val DOCTOR_PATIENT_FILTER_ITEMS = "/doctor/patient_filter_items"
    const val DOCTOR_PATIENT_RESERVATION = "/doctor/patient_reservation"
    const val DOCTOR_PRIVACY_SOLUTION_SETTING = "/doctor/privacy_solution_setting"
    const val DOCTOR_SET_DOCTOR_WORKDAY = "/doctor/set_doctor_workday"
    const val DOCTOR_SET_DOCTOR_WORKSTATE = "/doctor/set_doctor_workstate"
    const val DOCTOR_SET_PRIVACY_SOLUTION = "/doctor/set_privacy_solution"
    const val DOCTOR_USER_GET_RESERVATION = "/doctor/user_get_reservation"
    const val DOCTOR_USER_SET_RESERVATION = "/doctor/user_set_reservation"
    const val EXAM_MYEXAM_LIST = "/exam/myexam_list"
    /**
     * FILE_UPLOAD, FILE_UPLOADFILE and FILE_UPLOAD_HEAD are three separate paths whose names
     * differ only in how the action segment is written.
     */
    const val FILE_UPLOAD = "/file/upload"
    const val FILE_UPLOADFILE = "/file/uploadfile"
    const val FILE_UPLOAD_HEAD = "/file/upload_head"
    const val FRIEND_ADD_FRIEND = "/friend/add_friend"
    const val FRIEND_ADD_GROUP = "/friend/add_group"
    const val FRIEND_CREATE_GROUP = "/friend/create_group"
    const val FRIEND_CREATE_TAG = "/friend/create_tag"
    const val FRIEND_DEL_FRIEND = "/friend/del_friend"
    const val FRIEND_DEL_GROUP = "/friend/del_group"
    const val FRIEND_DEL_GROUP_USER = "/friend/del_group_user"
    const val FRIEND_DEL_TAG = "/friend/del_tag"
    const val FRIEND_DIARY_REPLY = "/friend/diary_reply"
    const val FRIEND_DIET_DETAIL1 = "/friend/diet_detail1"
    const val FRIEND_EXIT_GROUP = "/friend/exit_group"
    const val FRIEND_FAT_MASS_HISTORY = "/friend/fat_mass_history"
    const val FRIEND_GET_AUTH_MSG = "/friend/get_auth_msg"
    const val FRIEND_GET_FOLLOW_DIETICIAN = "/friend/get_follow_dietician"
    const val FRIEND_GET_NO_REPLY_SIGNS = "/friend/get_no_reply_signs"
    /**
     * Segment spellings such as histroy are reproduced in both name and value; the value has to
     * match the server path letter for letter, while the name is only a Kotlin identifier.
     */
    const val FRIEND_HIP_HISTROY = "/friend/hip_histroy"
    const val FRIEND_INTERVENTION = "/friend/intervention"
    const val FRIEND_INTERVENTION_HISTROY = "/friend/intervention_histroy"
    /**
     * Both *_HTML entries in this group start with /Friend, whereas their siblings
     * FRIEND_INTERVENTION_HISTROY and FRIEND_REPLY_HISTROY use lower-case /friend.
     */
    const val FRIEND_INTERVENTION_HISTROY_HTML = "/Friend/intervention_histroy_html"
    const val FRIEND_INVITE_GROUP_USER = "/friend/invite_group_user"
    const val FRIEND_LIKE_CUSTOMER = "/friend/like_customer"
    const val FRIEND_LIKE_FRIEND = "/friend/like_friend"
    const val FRIEND_MUSCLE_MASS_HISTORY = "/friend/muscle_mass_history"
    const val FRIEND_MYCUSTOMER_TOTAL = "/friend/mycustomer_total"
    const val FRIEND_MYFRIEND = "/friend/myfriend"
    const val FRIEND_MYFRIEND2 = "/friend/myfriend2"
    const val FRIEND_MYGROUP = "/friend/mygroup"
    const val FRIEND_MYGROUP_USER = "/friend/mygroup_user"
    const val FRIEND_MYTAG = "/friend/mytag"
    const val FRIEND_MYTAG_USER = "/friend/mytag_user"
    const val FRIEND_PASS_AUTH_MSG = "/friend/pass_auth_msg"
    const val FRIEND_RECENTFRIEND = "/friend/recentfriend"
    const val FRIEND_REPLY_HISTROY = "/friend/reply_histroy"
    const val FRIEND_REPLY_HISTROY_HTML = "/Friend/reply_histroy_html"
    const val FRIEND_SERCH_GROUP = "/friend/serch_group"
    const val FRIEND_SETTING_FRIEND = "/friend/setting_friend"
    const val FRIEND_SIGNS = "/friend/signs"
    const val FRIEND_SIGNS_DATA_LIST = "/friend/signs_data_list"
    const val FRIEND_SIGNS_TYPE_LIST = "/friend/signs_type_list"
    const val FRIEND_SPORT_INFO = "/friend/sport_info"
    const val FRIEND_UPDATE_GROUP_SET = "/friend/update_group_set"
    const val FRIEND_UPDATE_MY_GROUP = "/friend/update_my_group"
    const val FRIEND_UPDATE_TAG = "/friend/update_tag"
    const val FRIEND_WAIST_HISTROY = "/friend/waist_histroy"
    const val FRIEND_WEIGHT_HISTROY_NEW = "/friend/weight_histroy_new"
    /**
     * GOODS_GOODSLIST and GOODS_GOODSLIST_1, like the ORDERLIST pair below, differ only in the
     * case of the first segment; since their names would otherwise collide, the lower-case variant
     * carries a _1 suffix that is not part of the path.
     */
    const val GOODS_GOODSLIST = "/Goods/goodslist"
    const val GOODS_GOODSLIST_1 = "/goods/goodslist"
    const val GOODS_ORDERLIST = "/Goods/orderlist"
    const val GOODS_ORDERLIST_1 = "/goods/orderlist"
    const val GROUP_ADD_NOTICE = "/group/add_notice"
    const val GROUP_GET_NOTICE_NEW = "/group/get_notice_new"
    const val GROUP_GROUP_INFO = "/group/group_info"
    const val GROUP_INPUT_NOTICE = "/group/input_notice"
    const val HWAPI_TOAUTH = "/hwapi/toauth"
    const val INTERVENEPLAN_MY_INTERPLAN = "/Interveneplan/my_interplan"
    const val LBS_CITYLIST = "/lbs/citylist"
    const val LBS_GET_HOSPITAL_DOCTOR = "/lbs/get_hospital_doctor"
    const val LBS_NEARHOSPITAL = "/lbs/nearhospital"
    const val LBS_NEARUSER = "/lbs/nearuser"
    const val MEMBER_STATISTICS = "/member/statistics"
    const val MESSAGE_ADDCOMMENT = "/message/addcomment"
    const val MESSAGE_ADDMESSAGE = "/message/addmessage"
    /**
     * The action segments delComment and delMessage are mixed case; the all-capital names drop
     * that, so the string is the only record of the exact casing.
     */
    const val MESSAGE_DELCOMMENT = "/message/delComment"
    const val MESSAGE_DELMESSAGE = "/message/delMessage"
    const val MESSAGE_GETFRIENDS = "/message/getfriends"
    const val MESSAGE_GETMESSAGE = "/message/getmessage"
    const val MESSAGE_GETMESSAGECOUNT = "/message/getmessagecount"
    const val MESSAGE_GETMESSAGES = "/message/getmessages"
    const val MESSAGE_GET_COMMENT = "/message/get_comment"
    const val MESSAGE_GET_PHOTO = "/message/get_photo"
    const val MESSAGE_MSG_LIST_TAB = "/message/msg_list_tab"
    /**
     * The OPEN_* entries are separate paths beside ADDCOMMENT, GET_COMMENT and the follow calls;
     * no constant is built from another, so each must be edited on its own.
     */
    const val MESSAGE_OPEN_ADD_COMMENT = "/message/open_add_comment"
    const val MESSAGE_OPEN_FOLLOW = "/message/open_follow"
    const val MESSAGE_OPEN_GET_COMMENT = "/message/open_get_comment"
    const val MESSAGE_OPEN_GET_FOLLOW = "/message/open_get_follow"
    const val MESSAGE_OPEN_UNFOLLOW = "/message/open_unfollow"
    const val MESSAGE_RECOMMEND = "/message/recommend"
    const val MESSAGE_SET_MESSAGE = "/message/set_message"
    const val MESSAGE_TOPICDIM = "/message/topicdim"
    const val MYSERVICE_ADD_EVALUATE = "/myservice/add_evaluate"
    const val MYSERVICE_APP_HOMEPAGE = "/Myservice/app_homepage"
    const val MYSERVICE_CENTER = "/myservice/center"
    const val MYSERVICE_GET_CUSTOMER = "/myservice/get_customer"
    const val MYSERVICE_GET_TOOL_MENU = "/Myservice/get_tool_menu"
    const val MYSERVICE_MYHOMEPAGE = "/myservice/myhomepage"
    /**
     * Most OIPCONSULT_* values start with /Oipconsult, but OIPCONSULT_SERVICE_DESCRIPTION uses
     * /oipconsult; names alone cannot tell them apart.
     */
    const val OIPCONSULT_ALL_DOCTOR = "/Oipconsult/all_doctor"
    const val OIPCONSULT_DOCTOR_CARD = "/Oipconsult/doctor_card"
    const val OIPCONSULT_DOCTOR_COMMENT = "/Oipconsult/doctor_comment"
    const val OIPCONSULT_DOCTOR_PROGRESSING_ORDER = "/Oipconsult/doctor_progressing_order"
    const val OIPCONSULT_FREE_OIP_CNT = "/Oipconsult/free_oip_cnt"
    const val OIPCONSULT_GET_DOCTOR_CONSULT_PRICE = "/Oipconsult/get_doctor_consult_price"
    const val OIPCONSULT_GET_TAG = "/Oipconsult/get_tag"
    const val OIPCONSULT_MAKE_DOCTOR_COMMENT = "/Oipconsult/make_doctor_comment"
    const val OIPCONSULT_MAKE_VISIT_INFO = "/Oipconsult/make_visit_info"
    const val OIPCONSULT_PATIENT_VISIT_HISTORY = "/Oipconsult/patient_visit_history"
    const val OIPCONSULT_RECOMMEND_DOCTOR = "/Oipconsult/recommend_doctor"
    const val OIPCONSULT_SERVICE_DESCRIPTION = "/oipconsult/service_description"
    const val OIPCONSULT_SET_DOCTOR_CONSULT_PRICE = "/Oipconsult/set_doctor_consult_price"
    const val OIPCONSULT_SET_DOCTOR_STATE = "/Oipconsult/set_doctor_state"
    const val OIPSCORE_SCORE_DAY = "/oipscore/score_day"
    const val OIPSCORE_SCORE_HISTORY = "/oipscore/score_history"
    /**
     * OIP_DAY_MISSION and its V2, V3 and V4 variants are four independent strings; a version
     * suffix on the action becomes a V suffix on the name, and choosing between them is left to
     * the calling code.
     */
    const val OIP_DAY_MISSION = "/oip/day_mission"
    const val OIP_DAY_MISSIONV2 = "/oip/day_missionv2"
    const val OIP_DAY_MISSIONV3 = "/oip/day_missionv3"
    const val OIP_DAY_MISSIONV4 = "/oip/day_missionv4"
    /**
     * In the OIP group the bookmark, rights-record and show-msg paths start with /Oip, while the
     * day, week and month mission paths start with /oip.
     */
    const val OIP_DEL_MISSION_BOOKMARK = "/Oip/del_mission_bookmark"
    const val OIP_GET_MISSION_BOOKMARK = "/Oip/get_mission_bookmark"
    const val OIP_MONTH_MISSION = "/oip/month_mission"
    const val OIP_MY_RIGHTS_RECORD = "/Oip/my_rights_record"
    const val OIP_SHOW_MSG = "/Oip/show_msg"
    const val OIP_WEEK_MISSION = "/oip/week_mission"
    const val OPENAI_AIH5 = "/openai/aih5"
    const val OPENAI_SENDMSGTOGROUP = "/openai/sendmsgtogroup"
    const val ORDER_GET_ORDER_LIST = "/order/get_order_list"
    const val PHASEWEIGHT_PHASE_WEIGHT = "/phaseweight/phase_weight"
    const val PHASEWEIGHT_SET_GOAL_WEIGHT = "/phaseweight/set_goal_weight"
    const val PHASEWEIGHT_SET_WEIGHT_LOWER = "/phaseweight/set_weight_lower"
    const val PHASEWEIGHT_SET_WEIGHT_TOP = "/phaseweight/set_weight_top"
    const val REPLYTEMPLATE_ADD_REPLAY = "/replytemplate/add_replay"
    const val REPLYTEMPLATE_DEL_REPLAY = "/replytemplate/del_replay"
    const val REPLYTEMPLATE_GET_REPLAYS = "/replytemplate/get_replays"
    const val REPLYTEMPLATE_SEARCH_REPLAYS = "/replytemplate/search_replays"
    const val REPLYTEMPLATE_SET_REPLAY_SORT = "/replytemplate/set_replay_sort"
    const val REPLYTEMPLATE_UPDATE_REPLAY = "/replytemplate/update_replay"
    const val ROOM_ADD_FILE = "/room/add_file"
    const val ROOM_CREATE_ROOM = "/room/create_room"
    const val ROOM_DELETE_FILE = "/room/delete_file"
    const val ROOM_DEL_MEMBER = "/room/del_member"
    const val ROOM_GET_FILE_LIST = "/room/get_file_list"
    const val ROOM_GET_FILE_LIST2 = "/room/get_file_list2"
    const val ROOM_GUEST = "/room/guest"
    const val ROOM_INVITE_USER_JOIN = "/room/invite_user_join"
    const val ROOM_JOIN = "/room/join"
    const val ROOM_JOINED_ROOM_LIST = "/room/joined_room_list"
    const val ROOM_MEMBERLIST = "/room/memberlist"
    const val ROOM_MEMBERLIST_SEARCH = "/room/memberlist_search"
    const val ROOM_MKDIR = "/room/mkdir"
    const val ROOM_MOVE_FILE = "/room/move_file"
    const val ROOM_PUBLIC_ROOM_LIST = "/room/public_room_list"
    const val ROOM_QUIT = "/room/quit"
    const val ROOM_RENAME_FILE = "/room/rename_file"
    const val ROOM_ROOM_INFO = "/room/room_info"
    const val ROOM_SET_FILE_LIST = "/room/set_file_list"
    const val ROOM_SET_FORBID = "/room/set_forbid"
    const val ROOM_UPDATE_ROOM = "/room/update_room"
    const val RUN_ADDRUN = "/run/addrun"
    const val RUN_DELRUN = "/run/delrun"
    const val RUN_RANKING = "/run/ranking"
    const val RUN_RUNINFO = "/run/runinfo"
    const val RUN_RUNYEAR = "/run/runyear"
    /**
     * Every SIGNSEXPAND_* value uses the mixed-case segment /SignsExpand, which the name flattens
     * to SIGNSEXPAND; that name sorts ahead of SIGNS_* because E precedes the underscore.
     */
    const val SIGNSEXPAND_BIND_BLOODPRESSER_TOOL = "/SignsExpand/bind_bloodpresser_tool"
    const val SIGNSEXPAND_BIND_BLOODPRESSER_USERB = "/SignsExpand/bind_bloodpresser_userb"
    const val SIGNSEXPAND_GET_BANDDATA_HISTORY = "/SignsExpand/get_banddata_history"
    const val SIGNSEXPAND_GET_BLOODPRESSER = "/SignsExpand/get_bloodpresser"
    const val SIGNSEXPAND_GET_BLOODPRESSER_USERB = "/SignsExpand/get_bloodpresser_userb"
    const val SIGNSEXPAND_UNBIND_BLOODPRESSER_TOOL = "/SignsExpand/unbind_bloodpresser_tool"
    const val SIGNSEXPAND_UNBIND_BLOODPRESSER_USERB = "/SignsExpand/unbind_bloodpresser_userb"
    const val SIGNSEXPAND_UPDATE_HEARTRATE_BLOODPRESSURE = "/SignsExpand/update_heartrate_bloodpressure"
    const val SIGNSEXPAND_UPDATE_SLEEP = "/SignsExpand/update_sleep"
    const val SIGNSEXPAND_UPDATE_STEP = "/SignsExpand/update_step"
    const val SIGNS_ADD_FOOD = "/signs/add_food"
    const val SIGNS_DEL_FOOD = "/signs/del_food"
    const val SIGNS_DEL_SPORT = "/signs/del_sport"
    const val SIGNS_GET_FOOD = "/signs/get_food"
    const val SIGNS_GET_FOOD_TYPE = "/signs/get_food_type"
    const val SIGNS_GET_INTERVENTION = "/signs/get_intervention"
    const val SIGNS_GET_MENSTRUATION_BYMONTH = "/signs/get_menstruation_bymonth"
    const val SIGNS_GET_MENSTRUATION_INFO = "/signs/get_menstruation_info"
    const val SIGNS_GET_PHOTO_HISTORY = "/signs/get_photo_history"
    const val SIGNS_GET_PRIVACY = "/signs/get_privacy"
    const val SIGNS_GET_SIGNS1 = "/signs/get_signs1"
    const val SIGNS_GET_SIGNS_HISTORY = "/signs/get_signs_history"
    const val SIGNS_GET_SMR_BYMONTH = "/signs/get_smr_bymonth"
    const val SIGNS_GET_SPORT = "/signs/get_sport"
    const val SIGNS_GET_SPORT_TYPE = "/signs/get_sport_type"
    const val SIGNS_GET_USER_FOOD = "/signs/get_user_food"
    const val SIGNS_INPUT_FEEL = "/signs/input_feel"
    const val SIGNS_INPUT_PHOTO = "/signs/input_photo"
    const val SIGNS_INPUT_PHYSICAL = "/signs/input_physical"
    const val SIGNS_INPUT_SIGNS = "/signs/input_signs"
    const val SIGNS_INPUT_SPORT = "/signs/input_sport"
    const val SIGNS_LIKE_FOOD = "/signs/like_food"
    const val SIGNS_LIKE_SPORT = "/signs/like_sport"
    const val SIGNS_MENSTRUATION_EXPLAIN = "/signs/menstruation_explain"
    const val SIGNS_SEARCH_FOOD = "/signs/search_food"
    const val SIGNS_SEARCH_SPORT = "/signs/search_sport"
    const val SIGNS_SET_MENSTRUATION_HAPPEN = "/signs/set_menstruation_happen"
    const val SIGNS_SET_MENSTRUATION_INFO = "/signs/set_menstruation_info"
    const val SIGNS_SET_PRIVACY = "/signs/set_privacy"
    const val SIGNS_SET_SMR_HAPPEN = "/signs/set_smr_happen"
    /**
     * The segment set_taday_food_status is kept exactly as written; changing its spelling in the
     * value would send requests to another path.
     */
    const val SIGNS_SET_TADAY_FOOD_STATUS = "/signs/set_taday_food_status"
    const val SIGNS_SMR_DESCRIBE = "/signs/smr_describe"
    const val SIGNS_TROPHIC_ANALYSIS = "/signs/trophic_analysis"
    const val SIGNS_UPDATE_EATING1 = "/signs/update_eating1"
    const val SIGNS_UPDATE_EATINGTIME = "/signs/update_eatingtime"
    const val SIGNS_UPDATE_SPORT = "/signs/update_sport"
    const val SIGNS_UPDATE_STEPCOUNT = "/signs/update_stepcount"
    const val SIGNS_USER_SIGNS_EXT = "/signs/user_signs_ext"
    /**
     * This is the only value ending in '/', a trailing separator the name does not show; text
     * concatenated directly after it forms a further segment, and code that adds or strips slashes
     * when joining paths has to allow for it.
     */
    const val SRAPP_EATINGSATIETY = "/srapp/eatingsatiety/"
    const val SRAPP_WEIGHT_DATA = "/srapp/weight_data"
    const val SRAPP_WEIGHT_DATA_H = "/srapp/weight_data_h"
    /**
     * /Srproject and /Support below also begin with a capital letter, which their names do not
     * reveal.
     */
    const val SRPROJECT_COMMUNITY_INDEX = "/Srproject/community_index"
    const val SUPPORT_HOMEPAGE = "/Support/homepage"
    const val TOOL_DISEASELIST = "/tool/diseaselist"
    const val TOOL_DOCTOR = "/tool/doctor"
    const val TOOL_NOVIP = "/tool/novip"
    const val TOOL_PRIVACY = "/tool/privacy"
    const val TOOL_SETMYDISEASE = "/tool/setmydisease"
    /**
     * TOOL_SETMYDISEASE and TOOL_SETMYDISEASE1 are distinct paths that differ only by the trailing
     * digit of the action segment.
     */
    const val TOOL_SETMYDISEASE1 = "/tool/setmydisease1"
    const val TOOL_VIP = "/tool/vip"
    const val USERINFO_FILESLIST = "/userinfo/fileslist"
    const val USERINFO_USERPHOTOLIST = "/userinfo/userphotolist"
    /**
     * All USERTHINCASE_* values start with /Userthincase; USERINFO and USERTHINCASE come before
     * USER_* in the listing because letters precede the underscore.
     */
    const val USERTHINCASE_ADD_THINCASE = "/Userthincase/add_thincase"
    const val USERTHINCASE_DEL_THINCASE = "/Userthincase/del_thincase"
    const val USERTHINCASE_GET_THINCASE = "/Userthincase/get_thincase"
    const val USER_AGREEMENT = "/user/agreement"
    const val USER_APP_ONLINE_DURATION = "/user/app_online_duration"
    const val USER_BINDEMAIL = "/user/bindemail"
    const val USER_BINDHOSPITAL = "/user/bindhospital"
    const val USER_BINDPHONE = "/user/bindphone"
    const val USER_CHECK_CODE = "/user/check_code"
    const val USER_CHECK_PROMO = "/user/check_promo"
    const val USER_COMPLAIN = "/user/complain"
    const val USER_DISCOVER_MENU = "/user/discover_menu"
    const val USER_FEEDBACK = "/user/feedback"
    const val USER_FIND = "/user/find"
    const val USER_GETPRIVACY = "/user/getprivacy"
    const val USER_GET_DIETICIAN = "/user/get_dietician"
    const val USER_IMONOFF = "/user/imonoff"
    /**
     * Login, registration, password and binding endpoints sit together only through the name
     * ordering; nothing in this object links related calls or fixes an order in which they must be
     * made.
     */
    const val USER_LOGIN = "/user/login"
    const val USER_LOGOUT = "/user/logout"
    const val USER_MYDOCTOR1 = "/user/mydoctor1"
    const val USER_MYINFO_DYN_MENU = "/user/myinfo_dyn_menu"
    const val USER_MY_NAVIGATION = "/user/my_navigation"
    /**
     * USER_MY_NAVIGATION and USER_MY_NAVIGATION1 live under /user, while APP_MY_NAVIGATION2 lives
     * under /app; each numeric suffix is part of its own path.
     */
    const val USER_MY_NAVIGATION1 = "/user/my_navigation1"
    const val USER_OPENID_LOGIN = "/user/openid_login"
    const val USER_REG = "/user/reg"
    const val USER_RESETPWD = "/user/resetpwd"
    const val USER_SENDCODE = "/user/sendcode"
    const val USER_SET_PWD = "/user/set_pwd"
    const val USER_SHARE_PROMO_CODE = "/user/share_promo_code"
    const val USER_UNBINDPHONE = "/user/unbindphone"
    const val USER_UPDATEINFO = "/user/updateinfo"
    const val USER_UPDATEINFO1 = "/user/updateinfo1"
    const val USER_UPDATE_PWD = "/user/update_pwd"
    const val USER_USERINFO = "/user/userinfo"
    const val USER_USER_EXIST = "/user/user_exist"
    const val USER_USER_LIST = "/user/user_list"
    /**
     * /Vote and /WxPatient keep their capitals; like SignsExpand, WxPatient has a capital inside
     * the segment, which the name WXPATIENT flattens.
     */
    const val VOTE_GO_VOTE = "/Vote/go_vote"
    const val WXPATIENT_INDEX = "/WxPatient/index"
}
