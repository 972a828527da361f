/*
 * Holds request paths that network calls add to a server base URL; nothing here joins or sends
 * them. Every entry is a const val, so Kotlin and Java callers inline the string at compile time,
 * and a changed value only reaches modules that are recompiled. Paths come in two forms, with and
 * without a leading '/', and a few differ only by that slash. Resolved as a URI reference, a
 * leading '/' replaces the base URL's whole path, while a bare path is added after the base's last
 * '/'.
 */
package com.common.core.net.def

/**
 * CGM 相关接口路径
 */
object CgmApi {
    const val CGMS_GET_MY_RECORD = "/Cgms/get_my_record"
    /**
     * The appRemind paths down to pushRemindClick all lack a leading slash, so they stay under any
     * path the base URL carries.
     */
    const val CGM_APPREMIND_LIST = "cgm/appRemind/list"
    const val CGM_APPREMIND_ADDCOMPONENTRECORD = "cgm/appRemind/addComponentRecord"
    const val CGM_APPREMIND_GETCOMPONENT = "cgm/appRemind/getComponent"
    const val CGM_APPREMIND_GETHOMEPOPUP = "cgm/appRemind/getHomePopup"
    const val CGM_APPREMIND_SET = "cgm/appRemind/set"
    const val CGM_APPREMIND_PUSHREMINDCLICK = "cgm/appRemind/pushRemindClick"
    const val CGM_CGMUSER_DETAIL = "cgm/cgmUser/detail"
    /**
     * Starts a run of slash-prefixed paths through CGM_GUARDHEALTHY_HEALTHYPUSHWEIGHT_IGNOREDATA,
     * broken only by CGM_SLEEP_ADD and the bluetoothUnbind path.
     */
    const val CGM_GLUCOSE = "/cgm/glucose"
    const val CGM_DIARY_ADDINDEX = "/cgm/diary/addIndex"
    /**
     * Bind and unbind sit under deviceUserBind, a different path from CGM_DEVICEUSER_BIND further
     * down, which sits under deviceUser.
     */
    const val CGM_DEVICEUSERBIND_BIND = "/cgm/deviceUserBind/bind"
    const val CGM_DEVICEUSERBIND_UNBIND = "/cgm/deviceUserBind/unbind"
    const val CGM_DEVICEUSER_DEVICEUSERDATALIST = "/cgm/deviceUser/deviceUserDataList"
    const val CGM_DEVICECOMMONDIM_LIST = "/cgm/deviceCommonDim/list"
    const val CGM_DEVICEUSER_LIST = "/cgm/deviceUser/list"
    const val CGM_EATINGUSER_EATLIST = "/cgm/eatingUser/eatList"
    const val CGM_QUESTIONNAIRE_LIST = "/cgm/questionnaire/list"
    const val CGM_SLEEP_ADD = "cgm/sleep/add"
    const val CGM_SPORTUSER_LIST = "/cgm/sportUser/list"
    const val CGM_DICTDATA_GETDICTBYTYPE = "/cgm/dictData/getDictByType"
    const val CGM_GUARDHEALTHY_HEALTHYPUSHWEIGHT_GETMYDATA = "/cgm/guardHealthy/healthyPushWeight/getMyData"
    /**
     * Unlike its three healthyPushWeight siblings, this path has no leading slash.
     */
    const val CGM_GUARDHEALTHY_HEALTHYPUSHWEIGHT_BLUETOOTHUNBIND = "cgm/guardHealthy/healthyPushWeight/bluetoothUnbind"
    const val CGM_GUARDHEALTHY_HEALTHYPUSHWEIGHT_WAITGETLIST = "/cgm/guardHealthy/healthyPushWeight/waitGetList"
    const val CGM_GUARDHEALTHY_HEALTHYPUSHWEIGHT_IGNOREDATA = "/cgm/guardHealthy/healthyPushWeight/ignoreData"
    const val CGM_GUARDHEALTHY_HEALTHYANALYSEBODYFAT_LIST = "cgm/guardHealthy/healthyAnalyseBodyFat/list"
    const val CGM_DOWITHME_INDEXPAGELIST = "cgm/doWithMe/indexPageList"
    const val CGM_DOWITHME_DOCONFIG = ""
    const val CGM_DOWITHME_LASTAIFEEDBACK = "cgm/doWithMe/lastAiFeedBack"
    const val CGM_DOWITHME_COMPLETEDOWITHME = ""
    const val CGM_USERACHIEVEMENT_MYACHIEVEMENT = "cgm/userAchievement/myAchievement"
    const val CGM_USERSCORE_MYACCOUNT = "cgm/userScore/myAccount"
    const val CGM_APP_LOG = "cgm/app/log"
    const val CGM_USER_GETMYGLPCUSTOMER = "cgm/user/getMyGlpCustomer"
    const val CGM_GLPUSER_PLAN_DETAIL = "cgm/glpUser/plan/detail"
    const val CGM_LEARNWITHME_INDEXLEARNWITHMELIST = "cgm/learnWithMe/indexLearnWithMeList"
    const val CGM_LEARNWITHME_GETLEARNNUM = "cgm/learnWithMe/getLearnNum"
    const val CGM_LEARNWITHME_COMPLETELEARNWITHME = "cgm/learnWithMe/completeLearnWithMe"
    const val CGM_LEARNWITHME_INDEXLEARNWITHME = "cgm/learnWithMe/indexLearnWithMe"
    const val CGM_AI_ANALYSIS_FOOD = "cgm/ai/aiAnalysisFood"
    const val CGM_USERPHOTO_GETUSERPHOTONUM = "cgm/userPhoto/getUserPhotoNum"
    const val CGM_FRIENDGROUP_GETTHREEMANAGEGROUP = "cgm/friendGroup/getThreeManageGroup"
    const val CGM_FRIENDGROUP_BUILDTHREEMANAGEGROUP = "cgm/friendGroup/buildThreeManageGroup"
    const val CGM_TENCENTIM_GETUSERSIG = "cgm/tencentIm/getUserSig"
    const val CGM_CLNT_IM_CARD_ADD = ""
    const val CGM_TENCENTIM_RECALLMSG = "cgm/tencentIm/recallMsg"
    const val CGM_CODE_LIST = "cgm/code/list"
    /**
     * Same /Cgms/ form as CGMS_GET_MY_RECORD, with underscores instead of the camel case the cgm/
     * paths use.
     */
    const val CGMS_GET_MY_GLUCOSE = "/Cgms/get_my_glucose"
    const val CGM_DATAUSERPORTRAIT_GETINDEXINFO = "cgm/dataUserPortrait/getIndexInfo"
    const val CGM_DATAUSERPORTRAIT_GETINFO = "cgm/dataUserPortrait/getInfo"
    const val CGM_GLPUSER_FEEL_MODIFY = "cgm/glpUser/feel/modify"
    const val CGM_GLPUSERGUIDE_LIST = "cgm/glpUserGuide/list"
    const val CGM_GLPUSERDRUGRECORD_FEELLIST = "cgm/glpUserDrugRecord/feelList"
    const val CGM_GLPUSERDRUGRECORD_MYLIST = "cgm/glpUserDrugRecord/myList"
    const val CGM_GLPINDEX_RECOMMEND = "cgm/glpIndex/recommend"
    const val CGM_DEVICEUSER_BIND = "cgm/deviceUser/bind"
    const val CGM_DEVICEUSER_CANCELAUTHORIZATION = "cgm/deviceUser/cancelAuthorization"
    const val CGM_BUSINTERVFILE_INFO = "cgm/busIntervfile/info"
    const val CGM_AIDEX_SAVEBATCHRECORDDATA = "cgm/aidex/saveBatchRecordData"
    /**
     * Differs from CGM_DEVICEUSER_LIST only by the leading slash, so the two resolve to different
     * URLs once the base URL carries a path.
     */
    const val CGM_DEVICEUSER_LIST_1 = "cgm/deviceUser/list"
    const val CGM_DEVICEUSER_SYNCHWDATA = "cgm/deviceUser/syncHwData"
    /**
     * The add, detail and list prescribe paths further down extend this path by one more segment.
     */
    const val CGM_DOCTOR_PRESCRIBE = "cgm/doctor/prescribe"
    const val CGM_DOCTOR_MYDOCTOR_HY = "cgm/doctor/myDoctor/hy"
    const val CGM_DOCTOR_MYSERVICE = "cgm/doctor/myService"
    const val CGM_DOCTOR_PATIENTCASE = "cgm/doctor/patientCase"
    const val CGM_DOCTOR_GUIDEPUSH_SETSTATUS = "cgm/doctor/guidePush/setStatus"
    const val CGM_DOCTOR_GUIDEPUSH_STATUS = "cgm/doctor/guidePush/status"

    const val CGM_DOCTOR_WORKSCHEDULE_SETSTATUS = "cgm/doctor/workSchedule/setStatus"
    const val CGM_DOCTOR_WORKSCHEDULE_STATUS = "cgm/doctor/workSchedule/status"

    const val CGM_DOCTOR_HOME_PAGE = "cgm/doctor/homePage"
    /**
     * Slash-prefixed twin of CGM_DOCTOR_HOME_PAGE; which one fits depends on how the caller joins
     * it to its base URL.
     */
    const val CGM_DOCTOR_HOME_PAGE_SLASH = "/cgm/doctor/homePage"

    const val CGM_DOCTOR_SUGGEST_LIST = "cgm/doctor/suggest/list"
    const val CGM_HOSPITALINQUIRYGIVEFACT_GETMYCONSULTANTDOCTORLIST = "cgm/hospitalInquiryGiveFact/getMyConsultantDoctorList"
    const val CGM_DATADOCTORUSERDISEASE_GETINFO = "cgm/dataDoctorUserDisease/getInfo"
    const val CGM_SERV_USERINPROGRESSSERV = "cgm/serv/userInProgressServ"
    const val CGM_SERV_GETSERVINTERVENTIONURL = "cgm/serv/getServInterventionUrl"
    const val CGM_DOCTORPROJECT_LIST = "cgm/doctorProject/list"
    const val CGM_DOCTORPROJECT_USERLIST = "cgm/doctorProject/userList"
    const val CGM_DOCTORPROJECT_STATUS = "cgm/doctorProject/status"
    const val CGM_DOCTORPROJECT_SETSRUSER = "cgm/doctorProject/setSrUser"
    const val CGM_DOCTORPROJECT_ADDSRUSER = "cgm/doctorProject/addSrUser"
    const val CGM_USERAPPFACT_INFO = "cgm/userAppFact/info"
    const val CGM_USERAPPFACT_BINDDEVICETOKEN = "cgm/userAppFact/bindDeviceToken"
    const val CGM_FEEDBACK_LIST = "cgm/feedBack/list"
    const val CGM_FEEDBACK_DEFINITION = "cgm/feedBack/definition"
    const val CGM_FEEDBACK_ADD = "cgm/feedBack/add"
    const val CGM_DOCTOR_PRESCRIBE_ADD = "cgm/doctor/prescribe/add"
    const val CGM_USER_SIGNS_SELFLIST = "cgm/user/signs/selfList"
    const val CGM_DOCTOR_PRESCRIBE_DETAIL = "cgm/doctor/prescribe/detail"
    const val CGM_DOCTOR_PRESCRIBE_LIST = "cgm/doctor/prescribe/list"
    const val CGMS_OPEN_CMGS_SERVICE = ""
    /**
     * Not under cgm/, like the /Cgms/, pay/, SignsExpand and signs paths.
     */
    const val APP_GET_COVER3 = "/app/get_cover3"
    const val CGMS_ADD_CGMS_DATA = ""
    const val PAY_CMB_WECHAT_AUTH = "pay/cmb/wechat/auth" //招行微信支付验证
    const val PAY_CMB_ALIPAY_AUTH = "pay/cmb/alipay/auth" //招行支付宝支付验证

    const val CGM_GLPUSER_FEEL = ""

    const val CGM_APP_TRACE = "cgm/appTrace"

    //内容：体温
    const val SIGNSEXPAND_GET_BODY_TEMPERATURE = "/SignsExpand/get_body_temperature" // 获取体温
    const val SIGNSEXPAND_ADD_BODY_TEMPERATURE = "/SignsExpand/add_body_temperature" // 添加体温
    const val SIGNSEXPAND_DELETE_BODY_TEMPERATURE = "/SignsExpand/delete_body_temperature" // 删除体温

    //问题反馈
    const val SIGNS_GET_QUESTION_FEEDBACK = "/signs/get_question_feedback" // 问题反馈列表
    const val SIGNS_QUESTION_FEEDBACK = "/signs/question_feedback" // 添加问题反馈

    /**
     * Slash-prefixed, unlike most cgm/ entries after the first block.
     */
    const val CGM_STS_GET_CREDENTIAL_TOKEN = "/cgm/sts/getCredentialToken"
}
